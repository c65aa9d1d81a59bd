// Stands in for androidx.fragment's FragmentTransaction (commit runs at once).
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Object[]> adds = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        adds.add(new Object[]{containerViewId, fragment, tag});
        return this;
    }

    /** Returns -1: nothing goes on a back stack. */
    public int commit() {
        FragmentActivity activity = manager.activity;
        for (Object[] add : adds) {
            Fragment fragment = (Fragment) add[1];
            fragment.activity = activity;
            fragment.tag = (String) add[2];
            manager.fragments.add(fragment);
            ViewGroup container = activity.findViewById((Integer) add[0]);
            // Only onCreateView runs; androidx also drives onAttach, onCreate and the later
            // lifecycle callbacks.
            View view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
            if (view != null) {
                container.addView(view);
            }
        }
        return -1;
    }
}
