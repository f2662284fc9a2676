/*
 * Views of one menu entry, filled by whoever inflates it.
 */
package com.ld.sdk.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder {
    TextView hotText;
    TextView title;
    ImageView icon;
}
