/*
 * Lists saved accounts from a list it shares with the login page, showing each account's avatar or
 * a default image. A confirmed delete goes through a dialog, then storage, the shared list, a
 * redraw and finally the optional Callback, in that order.
 */
package com.ld.sdk.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.ui.dialog.DeleteAccountDialog;
import com.ld.sdk.account.ui.dialog.DeleteCallback;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Saved accounts of the login page: avatar, name and a delete button. A confirmed delete removes
 * the account from storage and from the list the page shares with this adapter.
 */
public class AccountListAdapter extends BaseAdapter {

    /**
     * Called only after the account has left both storage and the list, so remaining is the count
     * that is now left.
     */
    public interface Callback {
        void onDelete(String userName, int remaining);
    }

    private Activity activity;
    /**
     * Held by reference, not copied, so removals made here also change the caller's list.
     */
    private List<PublicUserInfo> accounts;
    private Callback callback;

    public AccountListAdapter(Activity activity, List<PublicUserInfo> accounts) {
        this.activity = activity;
        this.accounts = accounts;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after every delete.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when given; inflation passes a null parent, so the root's layout params
        // from XML are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    ResourceUtil.getResourceId(activity, "layout", "ld_account_list_item"), null);
        }
        final PublicUserInfo info = accounts.get(position);
        // Views are found by resource name on every bind, because no holder is cached on the row.
        TextView nameText = (TextView) ResourceUtil.findView(activity, "account_item_name", convertView);
        ImageView avatarImage = (ImageView) ResourceUtil.findView(activity, "account_item_avatar", convertView);
        View deleteView = ResourceUtil.findView(activity, "account_item_delete", convertView);
        nameText.setText(info.username);
        // An empty or null URL sets the default drawable, which also clears an avatar left on a
        // reused row.
        if (info.portrait_url != null && !info.portrait_url.isEmpty()) {
            Picasso.with(activity).load(info.portrait_url).into(avatarImage);
        } else {
            avatarImage.setImageResource(ResourceUtil.getResourceId(activity, "drawable", "ld_default_avatar"));
        }
        // The listener is set again on every bind so it captures this row's info rather than the
        // info of an earlier row that used the same view.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteAccountDialog(activity).showDeleteConfirm(info.username, new DeleteCallback() {
                    @Override
                    public void callback(boolean delete) {
                        if (delete) {
                            deleteAccount(info);
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * With three saved accounts, deleting one calls back with remaining = 2; storage is updated
     * before the list, so the callback never sees the two out of step.
     */
    private void deleteAccount(PublicUserInfo info) {
        AccountFileSystem.getInstance().deleteUser(activity, info.username);
        accounts.remove(info);
        notifyDataSetChanged();
        if (callback != null) {
            callback.onDelete(info.username, accounts.size());
        }
    }
}
