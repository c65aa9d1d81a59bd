/*
 * Feeds a list view with title and text pairs that are appended one at a time. Each addItem
 * refreshes the view at once. getView builds a vertical row of two TextViews only when there is no
 * recycled row, then fills the title and text of the requested position.
 */
package ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Agreement sections: a bold title over its text.
 */
public class AgreementListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Index 0 of each entry is the title and index 1 is the text; the order of addItem calls is
     * the display order.
     */
    private final List<String[]> items = new ArrayList<>();

    public AgreementListAdapter(Context context) {
        this.context = context;
    }

    public void addItem(String title, String content) {
        items.add(new String[]{title, content});
        // Without this the attached list would not show the new section until something else made
        // it redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which stays stable only because items are appended and
        // never reordered or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on this adapter having a single view type, so any recycled row is one
        // built below.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(title);
            // The title is child 0 and the text is child 1, and the two setText calls depend on
            // that order.
            row.addView(new TextView(context));
        }
        ((TextView) row.getChildAt(0)).setText(items.get(position)[0]);
        ((TextView) row.getChildAt(1)).setText(items.get(position)[1]);
        return row;
    }
}
