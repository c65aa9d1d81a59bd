// Stands in for androidx.fragment's Fragment: a piece of UI added to a FragmentActivity.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity activity;
    String tag;

    public final FragmentActivity getActivity() {
        return activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
