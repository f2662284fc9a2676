/*
 * Shows up to three full-screen splash images in turn, each fading in, then starts the game
 * activity. Images named fs_splash, fs_splash1 and fs_splash2 come from drawables or assets, and
 * the first missing one ends the sequence early. appendAnimation drives the chain: each
 * animation's end listener either launches the game or calls it again for the next index.
 * scaleImage scales each bitmap to screen width and, once the view is measured, crops, fits or
 * stretches it according to the FSSDK_SCALE_MODE meta-data.
 */
package com.cyvilin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvilin.common.CommonUtils;
import com.cyvilin.utils.Utils;

import java.io.InputStream;

public class SplashActivity extends Activity {

    /**
     * Caps the sequence: index moves 0→1→2→3 as the three images load, and the end listener starts
     * the game once it reaches 3.
     */
    private static final int MAX_SPLASH_COUNT = 3;

    private static final String SCALE_TOP = "top";
    private static final String SCALE_CENTER = "center";
    private static final String SCALE_BOTTOM = "bottom";
    private static final String SCALE_FIT = "fit";
    private static final String SCALE_NONE = "none";

    /**
     * top, center and bottom crop; fit uses CENTER_INSIDE; none and any unrecognised value stretch
     * with FIT_XY.
     */
    private String scaleMode = SCALE_NONE;

    /**
     * Number of the next image to show, which the end listener reads when an animation finishes.
     */
    private int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        setContentView(getResources().getIdentifier("fs_splash", "layout", getPackageName()));

        // 设置背景图片缩放模式
        String mode = Utils.getStringFromMateData(this, "FSSDK_SCALE_MODE");
        if (!TextUtils.isEmpty(mode)) scaleMode = mode;

        // 获取 ImageView 组件
        ImageView imageView = findViewById(getResources().getIdentifier("sdk_splash_img", "id", getPackageName()));
        // Fallback custom layout, whose first child must be the ImageView because of the cast.
        if (imageView == null) {
            // 获取自定义布局
            int layoutId = getResources().getIdentifier("sdk_splash_layout", "layout", getPackageName());
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(layoutId, null);
            setContentView(layout);
            imageView = (ImageView) layout.getChildAt(0);
        }
        appendAnimation(index, imageView, null);
    }

    /**
     * A null view or a missing image skips straight to the game; the first image fades from fully
     * transparent, later ones from 0.3 alpha.
     */
    private void appendAnimation(final int index, final ImageView imageView, Animation animation) {
        // check view
        if (imageView == null) {
            startGameActivity();
            return;
        }
        if (animation == null) {
            animation = getAnimation(0.0f);
        }
        this.index = index;
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (SplashActivity.this.index >= MAX_SPLASH_COUNT) {
                    startGameActivity();
                } else {
                    AlphaAnimation newAnimation = getAnimation(0.3f);
                    appendAnimation(SplashActivity.this.index, imageView, newAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        // 加载背景图片
        Bitmap resourceBitmap = getBackgroundBitmap(index == 0 ? "" : "" + index);
        boolean hasBackground = scaleImage(imageView, resourceBitmap);
        if (!hasBackground) {
            // 无背景则跳过启动画面
            startGameActivity();
            return;
        }
        // Advanced only after an image was found, so the listener sees the following number.
        this.index = index + 1;
        // 设置动画
        imageView.setAnimation(animation);
        animation.setAnimationListener(listener);
    }

    /**
     * Fades to opaque over 2000 ms; with a repeat count of 0 the reverse repeat mode has no
     * effect.
     */
    private AlphaAnimation getAnimation(float fromAlpha) {
        // 逐渐变为不透明
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, 1.0f);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(2000);
        return alphaAnimation;
    }

    /**
     * Returns false only for a missing bitmap; otherwise returns true at once and sets the
     * drawable later in pre-draw. Example: screen width 1080 with a 720x1280 image gives ratio
     * 1.7778 and target height round(1080 × 1.7778) = 1920.
     */
    private boolean scaleImage(final ImageView view, final Bitmap resourceBitmap) {
        // 检查 Bitmap 对象
        if (resourceBitmap == null) {
            // 无背景不进行缩放
            return false;
        }
        // 获取屏幕大小
        Point screenPoint = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(screenPoint);

        // 屏幕宽度
        int screenWidth = screenPoint.x;
        // 根据图片和屏幕计算需要缩放到的高度
        float resourceWidth = (float) resourceBitmap.getWidth();
        float resourceHeight = (float) resourceBitmap.getHeight();
        float scaleRatio = 1.0f * resourceHeight / resourceWidth;
        int targetHeight = Math.round(screenWidth * scaleRatio);

        // 加工后的Bitmap对象
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, screenWidth, targetHeight, false);

        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the work runs once per image.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (scaledBitmap.isRecycled()) {
                    return true;
                }
                // 计算 Bitmap 单边需要裁剪高度的大小
                // 在 Bitmap 高度大小小于 View 高度时，高度出去不裁剪
                // 故取值 最小为0
                int maxDiff = (scaledBitmap.getHeight() - view.getMeasuredHeight()) / 2;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    maxDiff = (scaledBitmap.getWidth() - view.getMeasuredWidth()) / 2;
                }
                if (maxDiff < 0) maxDiff = 0;

                // Fit and none show the original bitmap, so the scaled copy is only used by the
                // crop modes.
                Bitmap bitmap = resourceBitmap;
                // 顶部、居中、底部
                // 背景处理：截取
                if (scaleMode.equals(SCALE_TOP) || scaleMode.equals(SCALE_BOTTOM) || scaleMode.equals(SCALE_CENTER)) {
                    bitmap = createBitmap(scaledBitmap, maxDiff);
                    // The crop can be the same object as its source, so the scaled copy is
                    // recycled only when a separate bitmap came back.
                    if (!bitmap.equals(scaledBitmap)) {
                        scaledBitmap.recycle();
                    }
                } else if (scaleMode.equals(SCALE_FIT)) {
                    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                view.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                return true;
            }
        });
        return true;
    }

    /**
     * Portrait keeps the full width and trims 2 × maxDiff of height. Example: height 1920 with
     * maxDiff 60 gives 1800 rows starting at y 0 for top, 60 for center and 120 for bottom.
     * Landscape trims width instead, and any exception returns the uncropped bitmap.
     */
    private Bitmap createBitmap(final Bitmap scaledBitmap, int maxDiff) {
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight() - maxDiff * 2;
        int x = 0;
        int y = getPosition(maxDiff);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = scaledBitmap.getWidth() - maxDiff * 2;
            height = scaledBitmap.getHeight();
            x = getPosition(maxDiff);
            y = 0;
        }
        try {
            return Bitmap.createBitmap(scaledBitmap, x, y, width, height);
        } catch (Exception e) {
            return scaledBitmap;
        }
    }

    /**
     * Offset of the kept region: 0 for top, twice the margin for bottom, and the margin itself for
     * center.
     */
    private int getPosition(int maxDiff) {
        int position = maxDiff;
        if (scaleMode.equals(SCALE_TOP)) {
            position = 0;
        } else if (scaleMode.equals(SCALE_BOTTOM)) {
            position = maxDiff * 2;
        }
        return position;
    }

    private Bitmap getBackgroundBitmap(String suffix) {
        String imageName = "fs_splash" + suffix;
        // 首先通过名字+后缀 从 res 获取图片值
        int drawableResource = getResources().getIdentifier(imageName, "drawable", getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so the assets are tried next.
        if (drawableResource > 0) {
            // 从 res 解码图片
            return BitmapFactory.decodeResource(getResources(), drawableResource);
        }
        // 从 assets 获取
        return getAssetsBackgroundBitmap(imageName);
    }

    /**
     * A .jpg asset is preferred over a .png; returns null when neither exists.
     */
    private Bitmap getAssetsBackgroundBitmap(String imageName) {

        InputStream inputStream;

        // 首先获取 jpg 图片
        inputStream = CommonUtils.getAssetsInputStream(this, imageName + ".jpg");
        if (inputStream == null) {
            // 获取不到 jpg 图片则获取 png 图片
            inputStream = CommonUtils.getAssetsInputStream(this, imageName + ".png");
        }
        // 通过流生成图片
        if (inputStream != null) {
            return BitmapFactory.decodeStream(inputStream);
        }
        return null;
    }

    // 启动游戏界面
    private void startGameActivity() {

        try {
            // Loads the game activity by class name and finishes the splash only after starting
            // it; on any failure the exception is printed and the splash stays open.
            Class clazz = Class.forName("com.cndw.xxzxyfs.MainActivity");
            Intent intent = new Intent(this, clazz);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int SPLASH_DURATION = 2000;

}
