/*
 * Backs a list view with a LinkedList of LoginUser, showing each user's account name as one padded
 * TextView row.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldavel.zeussdk.bean.LoginUser;

import java.util.LinkedList;

/**
 * The accounts to choose from after a third-party login, one account name per row.
 */
public class UserListAdapter extends BaseAdapter {
    private final LinkedList<LoginUser> users;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show once the list view
     * is refreshed.
     */
    public UserListAdapter(LinkedList<LoginUser> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list view passes one; the cast relies on every row
        // being a TextView made below.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(parent.getContext());
            // Padding is set only when a row is created, because a recycled row keeps it.
            row.setPadding(24, 24, 24, 24);
        }
        row.setText(users.get(position).getAccount());
        return row;
    }
}
