// Stands in for androidx.fragment's FragmentManager.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no back stack, unlike AndroidX's FragmentManager.
 */
public class FragmentManager {
    final FragmentActivity activity;
    final List<Fragment> fragments = new ArrayList<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }
}
