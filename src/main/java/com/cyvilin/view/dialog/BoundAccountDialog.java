/*
 * Lists the accounts given at construction in a ListView, one account name per row. Tapping a name
 * sends ACTION_SHOW_SET_PASSWORD with that name to the action listener. A null or empty list shows
 * the empty view instead. The back and confirm buttons only dismiss, and the underlined
 * customer-service link asks for the customer dialog and then dismisses.
 */
package com.cyvilin.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.entity.SimpleUserData;

import java.util.List;

public class BoundAccountDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Stored as given and read by the adapter on every getCount and getView call.
     */
    private List<SimpleUserData> userInfoList;
    private View btnBack;
    private View progressView;
    private View emptyView;
    private ListView lvAccount;
    private TextView tvCustomer;
    private Button btnConfirm;

    public BoundAccountDialog(@NonNull Context context, List<SimpleUserData> list) {
        super(context);
        userInfoList = list;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().bindAccountLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("fs_bound_account_title_text"));
        // A value of -1 makes the left title-bar button the back button and hides the right one.
        btnBack = getCloseButton(view, -1);
        btnBack.setOnClickListener(this);
        progressView = view.findViewById(loadId("pv_bound_progress"));
        emptyView = view.findViewById(loadId("ll_view_bound_account_empty"));
        lvAccount = (ListView) view.findViewById(loadId("lv_bound_account"));
        tvCustomer = view.findViewById(loadId("tv_bound_account_customer"));
        // Wraps the layout's own text in <u> tags so that it renders underlined.
        tvCustomer.setText(Html.fromHtml("<u>" + tvCustomer.getText().toString() + "</u>"));
        tvCustomer.setOnClickListener(this);
        btnConfirm = view.findViewById(loadId("btn_bound_account_confirm"));
        btnConfirm.setOnClickListener(this);

        // With an empty view set, ListView swaps to it by itself whenever the adapter reports no
        // rows.
        lvAccount.setEmptyView(emptyView);

        applyDialogCompat();

        // The data arrives through the constructor, so the progress view is hidden at once.
        progressView.setVisibility(View.GONE);
        lvAccount.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // For a null or empty list, the empty view is shown directly and no adapter is set.
        if (userInfoList == null || userInfoList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            AccountAdapter adapter = new AccountAdapter();
            lvAccount.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack || v == btnConfirm) {
            dismiss();
        } else if (v == tvCustomer) {
            // The customer-dialog action is sent first, then this dialog closes.
            showCustomerDialog();
            dismiss();
        }
    }

    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never asked for a row.
            return userInfoList == null ? 0 : userInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return userInfoList == null ? null : userInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new row is inflated only when there is none to recycle; the Holder caches its
            // TextView in the tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        loadLayout(getSDKTheme().findPwdAccountItemLayout()),
                        null);
                holder = new Holder();
                holder.tvAccount = (TextView) convertView.findViewById(loadId("tv_item_bound_account"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The click listener is replaced on every bind, so a recycled row always sends the
            // name at its current position.
            holder.tvAccount.setText(userInfoList.get(position).uname);
            holder.tvAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ActionCode.Argument.account", userInfoList.get(position).uname);
                    sendAction(ActionCode.ACTION_SHOW_SET_PASSWORD, bundle);
                }
            });
            return convertView;
        }

        class Holder {
            TextView tvAccount;
        }
    }
}
