/*
 * QR code rendering with a centred logo. createQRCode asks ZXing for a w x h matrix at the highest
 * error-correction level, then fills an ARGB pixel array, drawing black or white modules
 * everywhere except the logo rectangle, where logo pixels win unless they are fully transparent.
 * The logo actually drawn is the BitmapResizer result at a fifth of each side.
 */
package com.ld.sdk.charge.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRCodeUtils {

    public static Bitmap createQRCode(String content, int w, int h, Bitmap logoBmp) {
        // Null or empty content returns null without encoding.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Bitmap scaleLogo = getScaleLogo(logoBmp, w, h);
            int offsetX = w / 2;
            int offsetY = h / 2;
            int scaleWidth = 0;
            int scaleHeight = 0;
            if (logoBmp != null) {
                // 以指定宽高为基准缩放logo
                scaleLogo = new BitmapResizer(logoBmp).scale(w / 5, h / 5);
            }
            if (scaleLogo != null) {
                scaleWidth = scaleLogo.getWidth();
                scaleHeight = scaleLogo.getHeight();
                // Centres the logo: with w 240 and a 48-wide logo the offset is 96, covering
                // columns 96 to 143.
                offsetX = (w - scaleWidth) / 2;
                offsetY = (h - scaleHeight) / 2;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H keeps the code readable with part of it covered, which is what lets the logo
            // sit on top of modules.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN, 0);
            QRCodeWriter multiWriter = new QRCodeWriter();
            BitMatrix matrix = multiWriter.encode(content, BarcodeFormat.QR_CODE, w, h, hst);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // 判断是否在logo区域内
                    if (x >= offsetX && x < offsetX + scaleWidth && y >= offsetY && y < offsetY + scaleHeight) {
                        // 获取logo本像素点色值, 若透明则显示二维码内容, 否则显示为logo色值
                        int pixColor = scaleLogo.getPixel(x - offsetX, y - offsetY);
                        // Only a pixel value of exactly 0, fully transparent black, shows the
                        // module underneath; partly transparent pixels are copied as they are.
                        if (pixColor == 0) {
                            if (matrix.get(x, y)) {
                                pixColor = 0xff000000;
                            } else {
                                pixColor = 0xffffffff;
                            }
                        }
                        pixels[y * w + x] = pixColor;
                    } else if (matrix.get(x, y)) {
                        // 二维码黑色模块
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        // 白色背景
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }
            Bitmap qrCode = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            qrCode.setPixels(pixels, 0, w, 0, 0, w, h);
            return qrCode;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 缩放logo, 以二维码尺寸宽高较小值为准控制logo尺寸占比
     *
     * @param logo   logo
     * @param width  二维码宽
     * @param height 二维码高
     */
    private static Bitmap getScaleLogo(Bitmap logo, int width, int height) {
        if (logo == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The smaller of the two ratios keeps the aspect ratio while fitting the logo inside a
        // fifth of the width and of the height.
        float scale = Math.min(width * 1f / 5f / logo.getWidth(), height * 1f / 5f / logo.getHeight());
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
    }
}
