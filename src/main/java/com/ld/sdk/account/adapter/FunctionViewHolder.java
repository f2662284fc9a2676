/*
 * Views of one user-centre grid cell; no constructor exists, so whoever inflates the cell fills
 * every field.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FunctionViewHolder {
    TextView titleText;
    TextView descText;
    ImageView iconImage;
    View hotView;
    LinearLayout itemLayout;
    View lineView;
}
