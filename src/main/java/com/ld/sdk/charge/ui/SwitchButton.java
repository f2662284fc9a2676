/*
 * Draws a pill-shaped track with a round knob and keeps a checked flag. A state change redraws the
 * view and notifies the single SwitchListener.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch of the pay page; the owner's touch listener toggles it through setChecked.
 */
public class SwitchButton extends View {

    private boolean checked;
    private SwitchListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Tells the listener only when the state changes.
     */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    /**
     * Turns the switch on and always tells the listener.
     */
    public void setCheckedAndCallback() {
        // Skips the same-state check of setChecked, so an already-on switch notifies again.
        checked = true;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, true);
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops notifications.
     */
    public void setOnCheckedChangeListener(SwitchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The track's corner radius and the knob's offset from each end are both half the height:
        // at 100 by 40, the knob centre sits at x 80 when on and x 20 when off.
        float r = h / 2;
        paint.setColor(checked ? Color.parseColor("#F96C40") : Color.parseColor("#CCCCCC"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is two less than r, leaving a two-pixel rim of track around it.
        canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
    }
}
