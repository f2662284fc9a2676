/*
 * Keeps a view usable above the soft keyboard by watching global layout passes and shifting the
 * view up by the keyboard's height. Each assistActivity call builds an instance that is referenced
 * only by the listener it registers on the view's tree observer. The Activity form uses the first
 * child of android.R.id.content. On each pass it compares the bottom of the window's visible frame
 * with the last value seen, and only a change triggers a relayout.
 */
package com.cyvilin.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 考虑使用webview 情况下 键盘兼容问题
 */
public class WebViewKeyBoard {

    public static void assistActivity(Activity activity) {
        new WebViewKeyBoard(activity);
    }

    public static void assistActivity(View content) {
        new WebViewKeyBoard(content);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always goes through the resize check.
     */
    private int usableHeightPrevious;

    private WebViewKeyBoard(View content) {
        mChildOfContent = content;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });

    }

    private WebViewKeyBoard(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // height of the root view.
            int rootHeight = mChildOfContent.getRootView().getHeight();
            // height diff :
            // with keyboard
            // > 0
            // else
            // 0/statusBarHeight
            int heightDifference = rootHeight - usableHeightNow;
            // A gap over a quarter of the root height is taken as an open keyboard. For example,
            // root 2000 and visible bottom 1200 give 800 > 500, so the view is laid out from -800
            // to 1200, which lifts its lower part into view.
            if (heightDifference > (rootHeight / 4)) {
                int keyboardHeight = heightDifference ;

                // keyboard probably just became visible
                int top = -keyboardHeight;
                int bottom = rootHeight - keyboardHeight;
                mChildOfContent.layout(mChildOfContent.getLeft(), top, mChildOfContent.getRight(), bottom);
            } else {
                int top = 0;
                if (heightDifference == 0) {
                    top = heightDifference;
                }
                int bottom = rootHeight;
                mChildOfContent.layout(mChildOfContent.getLeft(), -top, mChildOfContent.getRight(), bottom);
            }
            // Storing the new height means later passes with the same frame do not lay the view
            // out again.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Uses the bottom edge of the visible frame, which moves up when the keyboard covers part of
     * the window.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
