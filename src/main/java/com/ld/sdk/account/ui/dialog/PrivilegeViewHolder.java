/*
 * View holder for one privilege row. It finds the icon and title views by resource name, using the
 * context of the adapter's dialog, so the adapter can fill them without looking them up again.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

class PrivilegeViewHolder {

    final PrivilegeAdapter adapter;

    ImageView icon;

    TextView title;

    PrivilegeViewHolder(PrivilegeAdapter adapter, View view) {
        this.adapter = adapter;
        icon = (ImageView) ResourceUtil.findView(adapter.dialog.context, "icon", view);
        title = (TextView) ResourceUtil.findView(adapter.dialog.context, "title", view);
    }
}
