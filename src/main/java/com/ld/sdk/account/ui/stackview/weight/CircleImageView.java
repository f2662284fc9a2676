/*
 * Image view that works out its corner radius again on each size change, so the image stays
 * rounded to its current size.
 */
package com.ld.sdk.account.ui.stackview.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvilin.widget.RoundCornerImageView;

/**
 * Avatar drawn as a circle: a rounded image whose corner radius is half its shorter side.
 */
public class CircleImageView extends RoundCornerImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: 120 by 80 px gives radius 40; unequal sides give a pill shape, and only a
        // square gives a full circle.
        setCorner(Math.min(w, h) / 2f);
    }
}
