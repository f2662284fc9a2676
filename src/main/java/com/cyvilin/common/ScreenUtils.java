/*
 * Static helpers for Android display work. They read screen and bar sizes, switch system UI flags
 * to hide or show the navigation bar, and capture the window's view hierarchy into bitmaps. They
 * also save a bitmap as an image file, announce it to the media scanner, and probe vendor-specific
 * display-cutout and compatibility APIs. Those probes load vendor classes by name through
 * reflection, and each failure there is logged or printed and turned into a default such as false,
 * {0, 0} or "". The class holds no mutable state and cannot be instantiated.
 */
package com.cyvilin.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvilin.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * <pre>
 *     desc   : 屏幕相关工具类
 * </pre>
 */
public class ScreenUtils {

    /**
     * 是否有凹口屏
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹口屏

    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角

    /**
     * Flag added through the vendor layout-params wrapper in
     * setFullScreenWindowLayoutInDisplayCutout.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    private ScreenUtils() {
        // Throws so that even reflective construction fails; every member is static.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Return the width of screen, in pixel.
     *
     * @return the width of screen, in pixel
     */
    public static int getScreenWidth(Context context) {
        // These metrics come from the app's resources and can be smaller than the physical panel,
        // because system decorations may be excluded. The Real variants read the full display.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Return the height of screen, in pixel.
     *
     * @return the height of screen, in pixel
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Return the real width of screen, in pixel.
     *
     * @return the width of screen, in pixel
     */
    public static int getScreenRealWidth(Context context) {
        return getScreenRealDisplayMetrics(context).widthPixels;
    }

    /**
     * Return the real height of screen, in pixel.
     *
     * @return the height of screen, in pixel
     */
    public static int getScreenRealHeight(Context context) {
        return getScreenRealDisplayMetrics(context).heightPixels;
    }

    public static DisplayMetrics getScreenRealDisplayMetrics(Context context) {
        // A fresh DisplayMetrics is filled by the display. If the pre-19 reflective call fails,
        // its fields stay unset and the Real getters read 0.
        Display mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        // From API 19 the method is called directly. Earlier versions reach it by reflection,
        // where a failure is only printed.
        if (Build.VERSION.SDK_INT >= 19) {
            mDisplay.getRealMetrics(mDisplayMetrics);
        } else {
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(mDisplay, mDisplayMetrics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mDisplayMetrics;
    }

    public static int getNavigationBarHeight(Context context) {
        // The size comes from the platform dimension resource, not from the current window, so it
        // does not tell whether the bar is actually shown.
        int identifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(identifier);
    }


    public static boolean isShowNavigationBar(Activity context) {
        int uiVisibility = context.getWindow().getDecorView().getSystemUiVisibility();
        // True when the decor view's system UI flags lack the hide-navigation bit.
        return ((uiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0);
    }

    public static void hideNavigationBer(Activity context) {
        // From Lollipop the bar colour is made transparent before the flags are applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Before KitKat only the hide flag is set. From KitKat, the layout flags let content
        // extend behind the bars, and IMMERSIVE keeps them hidden while the user interacts until
        // an edge swipe reveals them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        context.getWindow().getDecorView().setSystemUiVisibility(flag);

    }

    public static void showNavigationBer(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        // Only layout flags are set, so the bars are visible while content still lays out beneath
        // them. Replacing the whole flag set clears the hide and immersive bits set by
        // hideNavigationBer.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        context.getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    public static boolean isNavBarShow(Context context) {
        // context must be an Activity, or the cast below fails. The result is true when the window
        // differs from the real display in either dimension. For example, a real height of 2340
        // against a window height of 2214 gives 126 px and true.
        boolean showMenu = false;
        /**
         * 屏幕的高度
         */
        int screenHeight = 0;
        // 取得窗口属性
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay.getMetrics(dm);
        // 窗口的高度
        int windowHeight = dm.heightPixels;

        int windowWidth = dm.widthPixels;

        DisplayMetrics realMetrics = new DisplayMetrics();
        // getRealMetrics needs API 17 and reports the full panel including system bars.
        defaultDisplay.getRealMetrics(realMetrics);
        screenHeight = realMetrics.heightPixels;
        int screenWidth = realMetrics.widthPixels;
        if ((screenWidth - windowWidth) > 0 || (screenHeight - windowHeight) > 0) {
            showMenu = true;
        }
        return showMenu;
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusHeight(Context context) {

        int statusHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource leaves the height at 0.
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * 带状态栏的截屏
     */
    public static Bitmap snapShotWithStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache returns the rendered
        // view. It is released after the crop.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Crops from the top-left corner to the resource-reported screen size, so the status bar
        // area is kept.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, getScreenWidth(activity), getScreenHeight(activity));
        view.destroyDrawingCache();
        return bmp;
    }

    /**
     * 不带状态栏的截屏
     */
    public static Bitmap snapShotWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The status bar height is taken from the top of the visible display frame rather than a
        // resource. For example, top 72 on a 1080x2214 screen gives a 1080x2142 bitmap starting at
        // y=72.
        int statusBarHeight = frame.top;
        Bitmap bp = Bitmap.createBitmap(bmp, 0, statusBarHeight, getScreenWidth(activity), getScreenHeight(activity) - statusBarHeight);
        view.destroyDrawingCache();
        return bp;
    }

    /**
     * 使用Canvas做屏幕截屏
     */
    public static Bitmap snapShotDialog(Context context, Dialog mDialog) {
        View decor = ((Activity) context).getWindow().getDecorView();
        // context must be an Activity. Its decor is cropped below the height from getStatusHeight,
        // which is a resource value, unlike the frame top used above.
        decor.setDrawingCacheEnabled(true);
        decor.buildDrawingCache();
        //截取状态栏
        int statusBarHeight = getStatusHeight(context);
        //创建一个和屏幕大小一样的bitmap
        Bitmap bp = Bitmap.createBitmap(decor.getDrawingCache(),
                0,
                statusBarHeight,
                decor.getWidth(),
                decor.getHeight() - statusBarHeight);
        View dialogDecor = mDialog.getWindow().getDecorView();
        //找到Dialog在Activity的的位置
        int[] contentloc = new int[2];
        // Both on-screen positions are read so the dialog can be placed relative to the activity's
        // window.
        decor.getLocationOnScreen(contentloc);
        int[] dialogloc = new int[2];
        dialogDecor.getLocationOnScreen(dialogloc);
        //加入Dialog截图
        dialogDecor.setDrawingCacheEnabled(true);
        dialogDecor.buildDrawingCache();
        Bitmap dialogBitmap = Bitmap.createBitmap(dialogDecor.getDrawingCache(), 0, 0, dialogDecor.getWidth(), dialogDecor.getHeight());
        // Canvas draws only into a mutable bitmap, so the crop is first copied as a mutable
        // ARGB_8888 bitmap.
        bp = bp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bp);
        // The dialog is drawn at its on-screen position minus the activity's and the cropped
        // status bar. For example, a dialog at y=600 over a decor at y=0 with a 72 px status bar
        // is drawn at y=528.
        canvas.drawBitmap(dialogBitmap, dialogloc[0] - contentloc[0], dialogloc[1] - contentloc[1] - statusBarHeight, new Paint());
        // Both caches are released only after every bitmap has been taken from them and drawn.
        decor.destroyDrawingCache();
        dialogDecor.destroyDrawingCache();
        return bp;
    }


    private static String generateFileName() {
        // A random UUID gives each capture its own file name.
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * 保存Bitmap
     *
     * @return 保存之后的绝对路径
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Returns null when FileUtils cannot create the file. Otherwise the bitmap is written and
        // a scan-file broadcast asks the media scanner to index the new file.
        String folderPath = FileUtils.getExternalStorageImagePath(context);
        String fileName = generateFileName() + ".jpg";
        File file = FileUtils.createFile(folderPath, fileName);
        if (null == file) return null;
        FileUtils.saveImage(context, file, bitmap);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        return file.getAbsolutePath();
    }


    public static boolean hasNotchInScreenAtOppo(Context context) {
        // Checks a vendor system feature through the package manager, returning false on devices
        // that do not declare it.
        return context.getPackageManager().
                hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean shouldNonImmersiveAdjustForPkg(String packageName) {
        Object result = null;
        try {
            Class compatUtilsClass = Class.forName("com.color.util.ColorDisplayCompatUtils");
            Object instance = compatUtilsClass.getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
            // packageName.getClass() is String, so the lookup finds the one-String-argument
            // method. A null packageName throws inside the try and yields false.
            result = compatUtilsClass.getMethod("shouldNonImmersiveAdjustForPkg", new Class[]{packageName.getClass()}).invoke(instance, new Object[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reflected result is compared as text, so Boolean.TRUE or "TRUE" both count. A null
        // result or any failure gives false.
        return (result != null) && ("true".equalsIgnoreCase(result.toString()));
    }

    public static boolean shouldCompatAdjustForPkg(String packageName) {
        Object result = null;
        try {
            Class compatUtilsClass = Class.forName("com.color.util.ColorDisplayCompatUtils");
            // Same reflective path as shouldNonImmersiveAdjustForPkg, calling the other query on
            // the same singleton.
            Object instance = compatUtilsClass.getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
            result = compatUtilsClass.getMethod("shouldCompatAdjustForPkg", new Class[]{packageName.getClass()}).invoke(instance, new Object[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (result != null) && ("true".equalsIgnoreCase(result.toString()));
    }

    /**
     * Reads platform system properties through android.os.SystemProperties by reflection.
     * getHeight compares the result with "1", which the "" returned on failure never matches.
     */
    public static class SystemProperties {
        public static String get(String key) {
            try {
                Class<?> clsType = Class.forName("android.os.SystemProperties");
                // A static method, so no receiver is needed. Any reflection failure is logged and
                // "" is returned.
                Method getMethod = clsType.getMethod("get", String.class);
                return (String) getMethod.invoke(null, key);
            } catch (ClassNotFoundException e) {
                Log.e("error", "get error() ", e);
            } catch (NoSuchMethodException e) {
                Log.e("error", "get error() ", e);
            } catch (IllegalAccessException e) {
                Log.e("error", "get error() ", e);
            } catch (IllegalArgumentException e) {
                Log.e("error", "get error() ", e);
            } catch (InvocationTargetException e) {
                Log.e("error", "get error() ", e);
            }
            return "";
        }
    }

    public static boolean hasNotchInScreenAtVoio(Context context) {
        // The return inside finally makes the method yield ret in every case, so it never throws
        // and reports false unless the call succeeded.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // The class is loaded through the app's class loader. The static method is invoked
            // with the Class object as the ignored receiver and NOTCH_IN_SCREEN_VOIO as the
            // feature to test.
            Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) (get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO));
        } catch (ClassNotFoundException e) {
            Log.e("hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    public static boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Unboxes the reflected result. A null would throw here, be caught and logged, and
            // leave ret false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    public static int[] getNotchSize(Context context) {
        // Defaults to a two-element zero array, which is returned when the class or method is
        // absent or the call fails.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    @TargetApi(19)
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            // The wrapper is built around the params object that getAttributes returns, and the
            // flag is added through it. Any failure is only logged.
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            Log.e("hw notch screen flag api error");
        } catch (NoSuchMethodException e) {
            Log.e("hw notch screen flag api error");
        } catch (IllegalAccessException e) {
            Log.e("hw notch screen flag api error");
        } catch (InstantiationException e) {
            Log.e("hw notch screen flag api error");
        } catch (InvocationTargetException e) {
            Log.e("hw notch screen flag api error");
        } catch (Exception e) {
            Log.e("other Exception");
        }
    }

    public static int getHeight(Context context) {
        int mHeight = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Starts from the height the default display reports.
        mHeight = display.getHeight();
        boolean has = false;
        // When the system property read here is "1", the status bar height is added. A failed read
        // returns "" and adds nothing.
        if ("1".equals(SystemProperties.get("ro.miui.notch"))) {
            has = true;
        }
        if (has) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int statubar = context.getResources().getDimensionPixelSize(resourceId);
                mHeight += statubar;
            }
        }
        // For one device model string, the status bar height scaled by 1.55 is added. The compound
        // assignment truncates the sum, so 2160 + 72 × 1.55 = 2271.6 becomes 2271. Both
        // adjustments can apply together.
        if (Build.MODEL.toUpperCase().contains("ONEPLUS A6000")) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int statubar = context.getResources().getDimensionPixelSize(resourceId);
                mHeight += (statubar * 1.55);
            }
        }
        return mHeight;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasSoftKeys(Context context) {
        // Same window-versus-real comparison as isNavBarShow, but the display comes from the
        // window service, so any Context works. getRealMetrics needs API 17, matching the
        // annotation.
        boolean showMenu = false;
        /**
         * 屏幕的高度
         */
        int screenHeight = 0;
        // 取得窗口属性
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay.getMetrics(dm);
        // 窗口的高度
        int windowHeight = dm.heightPixels;

        int windowWidth = dm.widthPixels;

        DisplayMetrics realMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(realMetrics);
        screenHeight = realMetrics.heightPixels;
        int screenWidth = realMetrics.widthPixels;

        if ((screenWidth - windowWidth) > 0 || (screenHeight - windowHeight) > 0) {
            showMenu = true;
        }
        return showMenu;
    }
}
