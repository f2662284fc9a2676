/*
 * Singleton that owns a single ImageView added straight to the activity's decor view, and builds a
 * new one when the activity changes. onTouch tells a drag from a tap with a 10 px slop. A drag
 * moves the view, and on release it snaps the view to the nearer side and clamps it vertically. A
 * tap hides the view and posts popup action 0.
 */
package com.ld.sdk.account.ui.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * The floating ball over the game activity. It can be dragged and rests against the nearer side
 * edge; a tap hides it and opens the user centre, whose dismissal shows it again.
 */
public class FlyingBall implements View.OnTouchListener {

    /**
     * Created lazily under the class lock in getInstance. The instance keeps the activity and its
     * view, and only destroy releases them.
     */
    private static FlyingBall instance;

    private Activity activity;
    private ImageView ballView;
    private float downRawX, downRawY, startX, startY;
    private boolean moved;

    public static synchronized FlyingBall getInstance() {
        if (instance == null) {
            instance = new FlyingBall();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Repeated calls with the same activity only make the existing view visible and bring it to
     * the front; a null or finishing activity is ignored.
     */
    public void displayFull(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A ball attached to a different activity is removed first, so at most one ball exists at
        // a time.
        if (ballView != null && this.activity != activity) {
            destroy();
        }
        this.activity = activity;
        if (ballView == null) {
            int size = CommonUtil.dip2px(activity, 48);
            ballView = new ImageView(activity);
            ballView.setImageResource(ResourceUtil.getResId(activity, "drawable", "ld_float_ball"));
            ballView.setOnTouchListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.TOP);
            // Starts a third of the way down the screen at the left edge, e.g. y 640 on a display
            // 1920 px tall.
            ballView.setY(activity.getResources().getDisplayMetrics().heightPixels / 3f);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(ballView, params);
        }
        ballView.setVisibility(View.VISIBLE);
        ballView.bringToFront();
    }

    public void disappear() {
        if (ballView != null) {
            ballView.setVisibility(View.GONE);
        }
    }

    /**
     * Both references are cleared, so the next displayFull builds a new view.
     */
    public void destroy() {
        if (ballView != null && ballView.getParent() != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
        ballView = null;
        activity = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = v.getX();
                startY = v.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Until the finger moves more than 10 px on either axis the gesture still counts
                // as a tap; once set, moved stays set until the next down.
                if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    moved = true;
                }
                if (moved) {
                    // Each position is the start position plus the total offset since down, so it
                    // does not depend on earlier move events.
                    v.setX(startX + dx);
                    v.setY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    View parent = (View) v.getParent();
                    // Example: parent 1080 px wide, ball 144 px wide at x 500; its centre 572 is
                    // past 540, so x becomes 1080 − 144 = 936.
                    boolean right = v.getX() + v.getWidth() / 2f > parent.getWidth() / 2f;
                    v.setX(right ? parent.getWidth() - v.getWidth() : 0);
                    // Y is clamped to the range 0 to parent height minus ball height, so a release
                    // half off the top or bottom lands fully inside.
                    v.setY(Math.max(0, Math.min(v.getY(), parent.getHeight() - v.getHeight())));
                } else {
                    // Only hidden, not removed, so displayFull can show the same view again later.
                    disappear();
                    AccountManager.getInstance().postPopupAction(0);
                }
                return true;
            default:
                // Other actions such as cancel are not consumed, so a cancelled drag stays where
                // it stopped without snapping.
                return false;
        }
    }
}
