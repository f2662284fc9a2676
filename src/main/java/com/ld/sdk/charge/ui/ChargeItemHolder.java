/*
 * Keeps the views of one pay-type row. Each view is looked up once, by its id name through
 * ResourceUtil, when the holder is built, so a rebind only sets data on views already found.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

class ChargeItemHolder {
    ImageView checkView;
    TextView nameView;
    ImageView iconView;
    View itemLayout;

    ChargeItemHolder(ChargeAdapter adapter, View view, Context context) {
        checkView = (ImageView) ResourceUtil.findView(context, "checkView", view);
        nameView = (TextView) ResourceUtil.findView(context, "nameView", view);
        iconView = (ImageView) ResourceUtil.findView(context, "iconView", view);
        itemLayout = ResourceUtil.findView(context, "itemLayout", view);
    }
}
