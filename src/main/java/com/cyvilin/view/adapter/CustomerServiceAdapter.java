/*
 * Lists customer-service entries and turns a tap on a row into either a clipboard copy with a
 * prompt, or an action sent to the container. setCustomerServiceList swaps in the list and
 * refreshes. getView builds each row's title, icon and text from a CustomerServiceData.Config,
 * with resources looked up by name through ResLoader. Rows whose link passes Utils.matchesQQ show
 * the link itself and copy it on tap. All other rows show a fixed string and send
 * ACTION_GOTO_ONLINE_CUSTOMER_SERVICE with the config.
 */
package com.cyvilin.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvilin.common.ResLoader;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.theme.ITheme;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.dialog.MessageTipsDialog;

import java.util.List;

public class CustomerServiceAdapter extends BaseAdapter {
    private List<CustomerServiceData.Config> customerServiceList;
    private ITheme theme;

    private IActionContainer mContainer;
    private IActionListener actionListener;

    /**
     * The container supplies the Activity used for inflation, resources and dialogs, and it
     * receives the navigation action, so it must be non-null by the time getView runs.
     */
    public CustomerServiceAdapter(ITheme theme, IActionContainer mContainer, IActionListener actionListener){
        this.theme = theme;
        this.mContainer = mContainer;
        this.actionListener = actionListener;
    }

    /**
     * Keeps the given list reference and refreshes at once; passing null makes the adapter report
     * zero rows.
     */
    public void setCustomerServiceList(List<CustomerServiceData.Config> customerServiceList){
        this.customerServiceList = customerServiceList;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return customerServiceList == null ? 0 : customerServiceList.size();
    }

    @Override
    public Object getItem(int position) {
        return customerServiceList == null ? null : customerServiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        Context activity = mContainer.getActivity();

        if (convertView == null) {
            // Inflated without a parent, so the item layout's root layout params are not applied
            // by the list.
            convertView = LayoutInflater.from(activity).inflate(
                    ResLoader.get(activity).layout(theme.customerServiceListItemLayout()), null);
            holder = new Holder();

            holder.tvTitle = (TextView) convertView.findViewById(ResLoader.get(activity).id("tv_kf_item_title"));
            holder.tvText = (TextView) convertView.findViewById(ResLoader.get(activity).id("tv_kf_item_text"));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // getCount returns 0 for a null list, so this line is only reached once a list has been
        // set.
        final CustomerServiceData.Config config = customerServiceList.get(position);

        // Computed once per bind and captured by the click listener, so the shown text and the tap
        // behaviour agree for the row.
        final boolean isQQ = Utils.matchesQQ(config.link);

        if (isQQ) {
            holder.tvText.setText(config.link);
        } else {
            holder.tvText.setText(ResLoader.get(activity).getString("fs_click_enter_text"));
        }

        holder.tvTitle.setText(config.name);

        Drawable d;
        // plat must be non-null; any value containing "qq" picks the first icon, and every other
        // value picks the other drawable.
        if (config.plat.contains("qq")) {
            d = activity.getResources().getDrawable(ResLoader.get(activity).drawable("fs_icon_qq_customer_enable"));
        } else {
            d = activity.getResources().getDrawable(ResLoader.get(activity).drawable("fs_icon_line_customer_enable"));
        }

        if (d != null) {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        }

        // A new listener is set on each bind, replacing the one left on a recycled view, so a tap
        // acts on the config of the current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // An empty or null link only shows an error toast.
                if (TextUtils.isEmpty(config.link)) {
                    ToastUtils.toastShow(view.getContext(), "链接错误");
                } else {
                    if (isQQ) {
                        Utils.copyQQ2Clipboard(view.getContext(), config.link);

                        MessageTipsDialog dialog = new MessageTipsDialog(mContainer.getActivity(),
                                "提示", "已复制QQ号至剪切板，是否跳转QQ？",
                                "好的","不了");

                        dialog.setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The client check runs at confirm time, so the copy and the
                                // dialog still happen when the client is missing.
                                if (!Utils.isQQClientAvailable(view.getContext())) {
                                    ToastUtils.toastShow(view.getContext(), "请安装QQ");
                                } else {
                                    Utils.start2QQCustomerService(mContainer.getActivity(), config.link);
                                }
                            }
                        });

                        dialog.show();
                    } else {
                        // The whole config travels in the bundle under "ActionCode.Argument.data"
                        // for the container to act on.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ActionCode.Argument.data", config);
                        mContainer.sendAction(ActionCode.ACTION_GOTO_ONLINE_CUSTOMER_SERVICE, bundle);
                    }
                }
            }
        });

        return convertView;
    }

    class Holder {
        TextView tvTitle;
        TextView tvText;
    }
}
