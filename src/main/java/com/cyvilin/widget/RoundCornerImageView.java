/*
 * Shows an image view with rounded corners. Each draw clips the canvas to a rounded rectangle the
 * size of the view, so the image content is cut to that shape. The background drawable is replaced
 * by a bitmap copy whose corners are transparent. onDraw renders the background with
 * drawableToBitmap, masks it with createRoundImage and installs the result. The default radius of
 * 10 is scaled by screen density.
 */
package com.cyvilin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

    private Paint paint = new Paint();
    /**
     * Becomes pixels once init scales it; setCorner takes a value already in pixels and skips that
     * scaling.
     */
    private float radius = 10.0F;
    /**
     * Compared by reference in onDraw, so a background this view produced itself is not rounded a
     * second time.
     */
    private Drawable roundedBackground;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        this.radius *= density;
    }

    public void setCorner(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        // Holds the view width, despite the name.
        int cornerRadius = getWidth();
        int cornerHeight = getHeight();
        RectF rect = new RectF(0.0F, 0.0F, cornerRadius, cornerHeight);
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // View.draw paints the background before onDraw runs, so this clip cuts only the image
        // content, which is why the background is rounded separately below.
        canvas.clipPath(clipPath);
        Drawable bg = getBackground();
        if (bg != null && bg != roundedBackground) {
            // Before the view has a size, both helpers return null, so the background stays as it
            // is until a later draw.
            Bitmap bitmap = drawableToBitmap(bg, cornerRadius, cornerHeight);
            Bitmap roundBitmap = createRoundImage(bitmap, cornerRadius, cornerHeight);
            if (roundBitmap != null) {
                // Replacing the background triggers another draw; the rounded drawable is
                // remembered so that pass leaves it as it is.
                roundedBackground = new BitmapDrawable(getContext().getResources(), roundBitmap);
                setBackground(roundedBackground);
            }
        }
        super.onDraw(canvas);
    }

    private Bitmap createRoundImage(Bitmap bitmap, int width, int height) {
        if (width != 0 && height != 0 && bitmap != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            RectF rectF = new RectF(0.0F, 0.0F, width, height);
            // The rounded rectangle acts as a mask: with SRC_IN, the bitmap drawn next survives
            // only where the mask has alpha, leaving the corners transparent.
            canvas.drawRoundRect(rectF, this.radius, this.radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
            return output;
        }
        return null;
    }

    private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (width != 0 && height != 0) {
            // -1 is PixelFormat.OPAQUE: opaque drawables get RGB_565 with no alpha channel, others
            // ARGB_8888.
            Bitmap.Config config = drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            // The drawable is stretched to the view size so it lines up with the rounded mask.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }
}
