/*
 * Area-averaging downscaler for the QR logo, working on an ARGB int copy of the source pixels.
 * scale allocates one running sum per source column for each channel and runs accumulateRows over
 * the whole image; that method splits every source pixel into fractional areas, adds
 * alpha-premultiplied channels into the target column sums and calls writeRow each time a target
 * row fills. writeRow divides by the area of one target pixel, un-premultiplies the colour and
 * writes it through putArgb. Dimensions are measured in cross units: a source pixel spans
 * targetWidth units and a target column spans sourceWidth units.
 */
package com.ld.sdk.charge.util;

import android.graphics.Bitmap;

/**
 * 缩放二维码中间的logo图片
 */
public class BitmapResizer {

    /**
     * Running sums per target column for the row being built, weighted by overlap area; sized to
     * sourceWidth in scale, which is at least targetWidth.
     */
    float[] sumReds;
    float[] sumBlues;
    float[] sumGreens;
    float[] sumAlphas;
    private int targetWidth;
    private int targetHeight;
    private int sourceWidth;
    private int sourceHeight;
    private Bitmap sourceBitmap;
    protected int[] pixels;

    public BitmapResizer(Bitmap bitmap) {
        sourceWidth = bitmap.getWidth();
        sourceHeight = bitmap.getHeight();
        sourceBitmap = bitmap;
        loadPixels(sourceBitmap);
    }

    // 按面积加权累加源像素到目标行, xstart未使用, 始终从第0列开始
    private void accumulateRows(int xstart, int ystart, int width, int height, Bitmap output) {
        // ty is what remains of the current source row in units of targetHeight, sy what remains
        // of the current target row in units of sourceHeight; h, the smaller, is the overlap
        // height.
        int ty = targetHeight;
        int i = ystart;
        int sy = 0;
        int ty_ = 0;
        while (i < ystart + height) {
            if (sy == 0) {
                for (int x = 0; x < this.targetWidth; ++x) {
                    sumAlphas[x] = 0;
                    sumReds[x] = 0;
                    sumGreens[x] = 0;
                    sumBlues[x] = 0;
                }
                sy = sourceHeight;
            }
            int h;
            if (ty < sy) {
                h = ty;
            } else {
                h = sy;
            }
            // Same scheme across: tx is what remains of source pixel j and sx what remains of
            // target column tx_. With source width 100 and target 48, target column 0 takes 48+48
            // from the first two source pixels and 4 from the third.
            int sx = sourceWidth;
            int j = 0;
            int tx = 0;
            int tx_ = 0;
            float rr = 0;
            float rg = 0;
            float rb = 0;
            float ra = 0;

            while (j < width) {
                if (tx == 0) {
                    tx = targetWidth;
                    ra = getAlpha(j, i);
                    rr = getRed(j, i);
                    rg = getGreen(j, i);
                    rb = getBlue(j, i);
                    // Colours are premultiplied by alpha so transparent pixels add no colour to
                    // the average; writeRow divides it back out.
                    if (ra != 255) {
                        float factor = ra / 255;
                        rr *= factor;
                        rg *= factor;
                        rb *= factor;
                    }
                }

                int a;
                if (tx < sx) {
                    a = tx;
                } else {
                    a = sx;
                }
                float fa = (float) a * h;
                this.sumAlphas[tx_] += fa * ra;
                this.sumReds[tx_] += fa * rr;
                this.sumGreens[tx_] += fa * rg;
                this.sumBlues[tx_] += fa * rb;

                tx -= a;
                if (tx == 0) {
                    ++j;
                }
                sx -= a;
                if (sx == 0) {
                    ++tx_;
                    sx = sourceWidth;
                }
            }
            // When the target row is full it is written; the loop repeats only when h equals
            // sourceHeight, which a downscale with sourceHeight above targetHeight never reaches.
            sy -= h;
            if (sy == 0) {
                do {
                    writeRow(ty_, output);
                    ++ty_;
                    ty -= h;
                }
                while (ty >= h && h == sourceHeight);
            } else {
                ty -= h;
            }

            if (ty == 0) {
                ty = targetHeight;
                ++i;
            }
        }

    }


    private void writeRow(int row, Bitmap dest) {
        // Each target pixel covers sourceWidth x sourceHeight units in total, so dividing by this
        // turns the weighted sums into averages.
        float normalizer = (float) sourceWidth * sourceHeight;
        for (int col = 0; col < sourceWidth; ++col) {
            float recAlpha;
            int alpha = Math.round(sumAlphas[col] / normalizer);
            if (alpha <= 0) {
                alpha = 0;
                recAlpha = normalizer;
            } else if (alpha >= 255) {
                alpha = 255;
                recAlpha = normalizer;
            } else {
                // Dividing premultiplied sums by sumAlpha/255 un-premultiplies; for example a
                // half-transparent red pixel averages back to red 255 with alpha about 128.
                recAlpha = sumAlphas[col] / 255;
            }
            int red = Math.round(sumReds[col] / recAlpha);
            int green = Math.round(sumGreens[col] / recAlpha);
            int blue = Math.round(sumBlues[col] / recAlpha);
            // Rounding can push a channel slightly past its range, so each is clamped to 0..255
            // before packing.
            if (red < 0) red = 0;
            else if (red > 255) red = 255;
            if (green < 0) green = 0;
            else if (green > 255) green = 255;
            if (blue < 0) blue = 0;
            else if (blue > 255) blue = 255;
            putArgb(dest, col, row, red, green, blue, alpha);
        }
    }

    private void loadPixels(Bitmap bitmap) {
        // Row-major ARGB copy of the source, index row * sourceWidth + column, read by the get*
        // helpers.
        pixels = new int[sourceWidth * sourceHeight];
        int i = 0;
        int k = 0;
        bitmap.getPixels(pixels, 0, sourceWidth, i, k, sourceWidth, sourceHeight);
        for (int r = 0; r < sourceHeight; r++) {
            for (int c = 0; c < sourceWidth; c++) {
                int idx = r * sourceWidth + c;
                int a = (pixels[idx] >> 24) & 0xFF;
                int red = (pixels[idx] >> 16) & 0xFF;
                int green = (pixels[idx] >> 8) & 0xFF;
                int blue = pixels[idx] & 0xFF;
                pixels[idx] = (a) << 24 | (red << 16) | (green << 8) | blue;
            }
        }
    }

    private void putArgb(Bitmap dest, int x, int y, int r, int g, int b, int a) {
        // The value is stored in the source buffer at the target coordinates, but only
        // target-bounded positions reach the output bitmap.
        pixels[x + (y * sourceWidth)] = (a << 24) + (r << 16) + (g << 8) + b;
        if (x < targetWidth && y < targetHeight) {
            dest.setPixel(x, y, pixels[x + (y * sourceWidth)]);
        }
    }

    private int getAlpha(int i, int j) {
        return (pixels[((j) * sourceWidth + (i))] & 0xff000000) >>> 24;
    }

    private int getRed(int i, int j) {
        return (pixels[((j) * sourceWidth + (i))] & 0x00ff0000) >>> 16;
    }

    private int getGreen(int i, int j) {
        return (pixels[((j) * sourceWidth + (i))] & 0x0000ff00) >>> 8;
    }

    private int getBlue(int i, int j) {
        return (pixels[((j) * sourceWidth + (i))] & 0x000000ff);
    }


    public Bitmap scale(int width, int height) {
        // Only a strict downscale in both directions is done; if either side is already at or
        // below its target, the source bitmap is returned unchanged.
        if (sourceWidth <= width || sourceHeight <= height) {
            return sourceBitmap;
        }
        targetWidth = width;
        targetHeight = height;
        this.sumReds = new float[this.sourceWidth];
        this.sumGreens = new float[this.sourceWidth];
        this.sumBlues = new float[this.sourceWidth];
        this.sumAlphas = new float[this.sourceWidth];
        Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        accumulateRows(0, 0, sourceWidth, sourceHeight, output);
        return output;
    }
}
