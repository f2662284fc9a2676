/*
 * Opens a full-screen frame without a title for one user's centre views. The user comes from the
 * intent, or else from the float view, and the activity finishes at once when neither has one. It
 * builds a panel helper and wraps it in an inner-view manager. It then binds both, with the user,
 * to the shared FrameInnerViewOperator singleton and asks that singleton to show the requested
 * view. Back presses go to the operator, and on destroy the operator is cleared only if it still
 * belongs to this activity.
 */
package com.cyvilin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.theme.SDKThemeFactory;
import com.cyvilin.view.inner.FrameInnerViewManager;
import com.cyvilin.view.inner.FrameInnerViewOperator;
import com.cyvilin.view.inner.FramePlatformPanelHelper;
import com.cyvilin.view.inner.FrameViewID;

/**
 * Personal-centre frame (view type other than 1). It hosts the panel with the drawer and shows
 * the inner views (600 personal centre, 602 password, 603 phone, 608 real name) as a stack.
 */
public class ControlCenterActivity extends Activity {

    /**
     * Both fields stay null when onCreate finishes early for lack of a user, which is why
     * onDestroy checks mHelper before using it.
     */
    private FramePlatformPanelHelper mHelper;
    private FrameInnerViewManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls have to stay
        // ahead of the helper's frame being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        UserInfoData user = (UserInfoData) intent.getSerializableExtra(FrameInnerViewOperator.INTENT_ACCOUNT);
        // The operator has no user until this activity inits it, so the float view's user is taken.
        if (user == null) {
            user = SDKThemeFactory.get().getFloatView().getCurrentUser();
        }
        if (user == null) {
            finish();
            return;
        }
        // A missing category arrives as -1, and a missing view id falls back to the personal
        // centre view.
        int category = intent.getIntExtra(FrameInnerViewOperator.INTENT_CATEGORY, -1);
        int viewId = intent.getIntExtra(FrameInnerViewOperator.INTENT_VIEW, FrameViewID.PERSONAL_CENTER_VIEW_ID);

        mHelper = new FramePlatformPanelHelper();
        mHelper.init(this, user);
        // The helper must be initialised first, because its frame view is what becomes the
        // content.
        setContentView(mHelper.getFrameView());

        mManager = new FrameInnerViewManager(this, mHelper);
        // The singleton must hold this manager and user before initCenterView runs, because that
        // call shows the view through whatever the operator was last given.
        FrameInnerViewOperator.getInstance().init(mManager, user);
        FrameInnerViewOperator.getInstance().initCenterView(category, viewId, null);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity does not close itself here. The
        // operator receives this activity and decides what back does.
        FrameInnerViewOperator.getInstance().back(this);
    }

    @Override
    protected void onDestroy() {
        if (mHelper != null) {
            mHelper.destroy();
        }
        // The operator is process-wide, so a newer centre activity may already have re-initialised
        // it. Clearing it only when getActivity still returns this one keeps that newer binding
        // intact.
        if (FrameInnerViewOperator.getInstance().getActivity() == this) {
            FrameInnerViewOperator.getInstance().init(null, null);
        }
        super.onDestroy();
    }
}
