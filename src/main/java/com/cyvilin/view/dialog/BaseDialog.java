/*
 * Base for the SDK's dialogs: it resolves resources by name through ResLoader, builds the window
 * in a final onCreate, and routes user actions to an IActionListener. onCreate applies the
 * optional full-screen flags, window animation and background, inflates getContentLayoutId with
 * the layout params computed at construction, and then hands the root view to setupView. show and
 * dismiss keep the dialog registered in the shared ActionContainerSet and notify the show and
 * dismiss listeners. show consults that set so that a unique dialog already on screen is not shown
 * twice. Results come back to subclasses through notifyDataChanged.
 */
package com.cyvilin.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.game.sdk.base.IResourceStore;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.theme.ITheme;
import com.cyvilin.theme.SDKThemeFactory;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.ActionContainerSet;
import com.cyvilin.view.IDismissListener;
import com.cyvilin.view.IShowListener;

public abstract class BaseDialog extends Dialog implements IActionContainer, IResourceStore {
    /**
     * Receives every sendAction call; while it is null, actions are dropped.
     */
    protected IActionListener actionListener;
    /**
     * Passed unchanged to the dismiss listener on every dismiss; it stays 0 unless it is assigned.
     */
    protected int buttonId;
    private boolean showCloseButton = true;
    private IDismissListener dismissListener;
    private IShowListener showListener;
    /**
     * Used by setContentView in onCreate. It is computed from the screen at construction, and
     * setViewSize can replace it only before the dialog is first created.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    protected Context mContext;
    private UserInfoData currentUser;
    /**
     * Closed together with this dialog by closeWithParent.
     */
    private IActionContainer parentContainer;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public BaseDialog(@NonNull Context context) {
        // Uses the SDK's transparent dialog style, looked up by name.
        this(context, ResLoader.get(context).style("FSLoginDialogTransparent"));
    }

    /**
     * mContext is assigned before getDefaultLayoutParams because that method casts it to Activity,
     * so the constructor's context must be an Activity or a ClassCastException follows.
     */
    private void init(Context context) {
        mContext = context;
        setCanceledOnTouchOutside(false);
        mLayoutParams = getDefaultLayoutParams();
    }

    public void setUserInfo(UserInfoData user) {
        this.currentUser = user;
    }

    protected UserInfoData getCurrentUser() {
        return currentUser;
    }

    protected abstract @LayoutRes int getContentLayoutId();

    protected abstract void setupView(View view);

    /**
     * Final, so every dialog is built in the same order; subclasses change the result only through
     * the hook methods.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFullScreen()) {
            // Android requires requestWindowFeature before setContentView, which is why the
            // full-screen setup comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // A value of 0 from these hooks keeps the theme's default. Animations apply only when the
        // id is positive; the background applies for any non-zero id.
        if (getWindowAnimationsId() > 0) {
            getWindow().setWindowAnimations(getWindowAnimationsId());
        }

        if (getBackgroundDrawableId() != 0) {
            getWindow().setBackgroundDrawableResource(getBackgroundDrawableId());
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent; the layout params are supplied separately through
        // getLayoutParams in setContentView.
        View containerView = inflater.inflate(getContentLayoutId(), null);

        setContentView(containerView, getLayoutParams());

        // Repeated after setContentView so that the window itself, and not only the content, fills
        // the screen.
        if (isFullScreen()) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        // Runs last, once the content is attached, so findViewById and setTitleText work inside
        // setupView.
        setupView(containerView);
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setViewSize(ViewGroup.LayoutParams lp) {
        this.mLayoutParams = lp;
    }

    protected final ITheme getSDKTheme() {
        return SDKThemeFactory.get();
    }

    /**
     * Does nothing when the title id resolves to 0 or the layout has no view with that id.
     */
    protected final void setTitleText(String text) {
        int id = getTitleId();
        if (id > 0 && findViewById(id) != null) {
            ((TextView) findViewById(id)).setText(text);
        }
    }

    protected final void setTitleText(int resId) {
        setTitleText(mContext.getString(resId));
    }

    private void updateTitle(int viewId, int viewVisibility, int titleVisibility) {
        findViewById(viewId).setVisibility(viewVisibility);
        int id = getTitleId();
        View title = findViewById(id);
        if (id > 0 && title != null) {
            title.setVisibility(titleVisibility);
        }
    }

    /**
     * The window gravity changes only when the theme asks for something other than CENTER.
     */
    protected void updateWindowGravity() {
        int gravity = getSDKTheme().getFloatViewWindowGravity();
        if (gravity != Gravity.CENTER) {
            getWindow().setGravity(gravity);
        }
    }

    protected int getWindowAnimationsId() {
        return 0;
    }

    protected int getBackgroundDrawableId() {
        return 0;
    }

    protected int getTitleId() {
        return loadId("tv_dialog_title");
    }

    protected int getLeftButtonId() {
        return loadId("btn_dialog_title_bar_left");
    }

    protected int getRightButtonId() {
        return loadId("btn_dialog_title_bar_right");
    }

    /**
     * A button value of -1 shows the left title-bar button and hides the right one; any other
     * value does the reverse. The chosen button is visible only while showCloseButton is true. The
     * result is null if the layout lacks that button.
     */
    protected final View getCloseButton(View content, int button) {
        View visible;
        View invisible;
        if (button == -1) {
            visible = content.findViewById(getLeftButtonId());
            invisible = content.findViewById(getRightButtonId());
        } else {
            visible = content.findViewById(getRightButtonId());
            invisible = content.findViewById(getLeftButtonId());
        }
        if (invisible != null) {
            invisible.setVisibility(View.GONE);
        }
        if (visible != null) {
            visible.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        }
        return visible;
    }

    /**
     * 设置是否显示关闭按钮，默认为显示
     *
     * @param show true 显示；false 不显示
     */
    public void setShowCloseButton(boolean show) {
        this.showCloseButton = show;
    }

    /**
     * Reads the integer meta-data FSSDK_GAME_TYPE through the activity, falling back to 1.
     */
    public int getGameViewType() {
        return Utils.getIntFromMateData(getActivity(), "FSSDK_GAME_TYPE", 1);
    }

    @Override
    public final int loadLayout(String name) {
        return ResLoader.get(getContext()).layout(name);
    }

    /**
     * Unlike the other loaders, loadId and loadString catch any lookup exception and return 0, so
     * callers must handle 0; setTitleText, for one, skips it.
     */
    @Override
    public final int loadId(String name) {
        int id = 0;
        try {
            id = ResLoader.get(getContext()).id(name);
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }


    @Override
    public final int loadDrawable(String name) {
        return ResLoader.get(getContext()).drawable(name);
    }

    @Override
    public final int loadStyle(String name) {
        return ResLoader.get(getContext()).style(name);
    }

    @Override
    public final int loadString(String name) {
        int anInt = 0;
        try {
            anInt = ResLoader.get(getContext()).string(name);
        } catch (Exception e) {
            anInt = 0;
        }
        return anInt;
    }

    @Override
    public final int loadColor(String name) {
        return ResLoader.get(getContext()).color(name);
    }

    @Override
    public final int loadDimen(String name) {
        return ResLoader.get(getContext()).dimen(name);
    }

    @Override
    public final int loadAnim(String name) {
        return ResLoader.get(getContext()).anim(name);
    }

    /**
     * A name that is not found makes loadString return 0, and Context.getString(0) then throws
     * Resources.NotFoundException.
     */
    @Override
    public final String getString(String name) {
        return mContext.getString(loadString(name));
    }

    /**
     * Empty by default; subclasses override it to react to action results.
     */
    @Override
    public void notifyDataChanged(int actionCode, Object data) {
    }

    public void setActionListener(IActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public String getContainerClass() {
        return this.getClass().getName();
    }

    @Override
    public int getType() {
        return -10;
    }

    protected boolean isUnique() {
        return true;
    }

    /**
     * 获取默认的 LayoutParams
     *
     * @return 根据当前屏幕方向计算 LayoutParams
     */
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        Activity activity = getActivity();
        WindowManager wm = activity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int dialogWidth;
        int dialogHeight;
        // In landscape the width is 90% of the screen height; for example, a 2400x1080 screen
        // gives 972 px. In portrait the width fills the parent. The height always wraps the
        // content.
        if (width > height) {
            dialogWidth = (int) (height * 0.9F);
            dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            return new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        }
        dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        return new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
    }

    public Window getWindow(float lWidth, float lHeight, int lVPadding, int lHPadding,
                            float pWidth, float pHeight, int pVPadding, int pHPadding) {
        Activity activity = getActivity();
        WindowManager wm = activity.getWindowManager();
        Window window = getWindow();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int tmpWidth;
        int tmpHeight;
        WindowManager.LayoutParams p;
        // Each ratio multiplies a screen dimension, except -1 and -2, which pass through as
        // MATCH_PARENT and WRAP_CONTENT. In landscape the width comes from the screen height and
        // the height from the screen width; for example, on 2400x1080 an lWidth of 0.8 gives 864.
        if (width > height) {
            // 横屏显示
            window.getDecorView().setPadding(lHPadding, lVPadding, lHPadding, lVPadding);
            p = window.getAttributes();
            tmpWidth = getSize(height, lWidth);
            tmpHeight = getSize(width, lHeight);
            p.width = tmpWidth;
            p.height = tmpHeight;
            window.setAttributes(p);
        } else {
            // 竖屏显示
            window.getDecorView().setPadding(pHPadding, pVPadding, pHPadding, pVPadding);
            p = window.getAttributes();
            tmpWidth = getSize(width, pWidth);
            tmpHeight = getSize(height, pHeight);
            p.width = tmpWidth;
            p.height = tmpHeight;
            window.setAttributes(p);
        }
        return window;
    }

    /**
     * 设置对话框背景透明度
     *
     * @param alpha 0~1之间的数字
     */
    public void setBackGroundAlpha(float alpha) {
        Utils.setBackGroundAlpha(this, getActivity(), alpha);
    }

    /**
     * Sets the full-screen flags only on API 19 (KITKAT) and later; older versions leave the
     * window unchanged.
     */
    public void applyDialogCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 是否全屏显示
    public boolean isFullScreen() {
        return false;
    }

    // 工具方法
    @Override
    public Activity getActivity() {
        // Casts the constructor context, so every caller of getActivity relies on it being an
        // Activity.
        return (Activity) mContext;
    }

    /**
     * Returns -2 or -1 unchanged; otherwise it returns the truncated product, for example 1080 *
     * 0.55 = 594.
     */
    private int getSize(int hw, float ratio) {
        if (ratio == ViewGroup.LayoutParams.WRAP_CONTENT
                || ratio == ViewGroup.LayoutParams.MATCH_PARENT) {
            return (int) ratio;
        } else {
            return (int) (hw * ratio);
        }
    }
    @Override
    public boolean allowAccess() {
        return false;
    }

    @Override
    public void sendAction(int actionCode, Bundle bundle) {
        if (actionListener != null) {
            actionListener.handleAction(actionCode, this, bundle);
        }
    }

    @Override
    public IActionContainer getParentContainer() {
        return parentContainer;
    }

    @Override
    public void setParentContainer(IActionContainer parentContainer) {
        this.parentContainer = parentContainer;
    }
    /**
     * 关闭当前界面
     */
    @Override
    public void close() {
        dismiss();
    }

    protected void showCustomerDialog() {
        sendAction(ActionCode.ACTION_SHOW_CUSTOMER_DIALOG, null);

    }

    @Override
    public void show() {
        // Showing goes ahead when the dialog is not unique, is not registered, or is registered
        // but hidden. Only a unique dialog that is both registered and showing is skipped.
        if (!isUnique() || !ActionContainerSet.get().hasActionContainer(this) || !isShowing()) {
            // 防止重复弹出
            ActionContainerSet.get().add(this);
            super.show();

            if (showListener != null) {
                showListener.onShow(this);
            }
        }
    }

    @Override
    public void dismiss() {
        // Removing the registration lets a later show() of the same instance pass the check above.
        ActionContainerSet.get().remove(this);
        super.dismiss();

        if (dismissListener != null) {
            dismissListener.onDismiss(this, buttonId);
        }
    }

    public IDismissListener getCloseListener() {
        return dismissListener;
    }

    public void setCloseListener(IDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public IShowListener getShowListener() {
        return showListener;
    }

    public void setShowListener(IShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * Closes the parent first and then this dialog; with no parent, only this dialog closes.
     */
    protected void closeWithParent() {
        if (getParentContainer() != null) {
            getParentContainer().close();
        }
        close();
    }
}
