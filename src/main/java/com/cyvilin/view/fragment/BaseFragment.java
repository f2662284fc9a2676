/*
 * Provides the shared base for the SDK's dialog-style fragments. When the dialog is built it
 * applies a theme style and a window animation, then inflates content through a subclass hook and
 * wires an optional cancel button to close(). Resource ids are looked up by name through ResLoader
 * against the host activity, so most lookups only work once the fragment is attached. show()
 * registers the fragment in the global ActionContainerSet and adds it through the activity's
 * FragmentManager, while dismiss() and onCancel() remove it again and report buttonId to the close
 * listener. Subclass actions flow through sendAction() to the IActionListener, and window size,
 * gravity and dim come from the theme returned by SDKThemeFactory.
 */
package com.cyvilin.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvilin.common.ResLoader;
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

public abstract class BaseFragment extends DialogFragment implements IActionContainer, IResourceStore {

    public static final String KEY_BUTTON = "IActionContainer.button";

    protected View btnCancel;

    protected IActionListener actionListener;
    /**
     * Reported unchanged to the close listener on every dismiss or cancel. It stays -3 unless a
     * subclass assigns another value before closing.
     */
    protected int buttonId = -3;
    private IDismissListener onCloseListener;
    private IShowListener showListener;
    private IActionContainer parentContainer;
    /**
     * Read by getCloseButton when the view is built, so it only takes effect if set before the
     * content view is created.
     */
    private boolean showCloseButton = true;
    private UserInfoData user;
    /**
     * When false, updateWindowGravity and resetWindowSize return without touching the window.
     */
    private boolean allowResize = true;

    /**
     * Initialised by calling the overridable getDefaultLayoutParams during construction, before
     * subclass fields are initialised, so an override must not rely on subclass field values.
     */
    private ViewGroup.LayoutParams mLayoutParams = getDefaultLayoutParams();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A result of 0 (style name not resolved) keeps the default DialogFragment style.
        // loadStyle needs getActivity(), which is available once onCreate runs.
        if (getThemeStyle() > 0) {
            setStyle(STYLE_NORMAL, getThemeStyle());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        int windowAnimationsId = getWindowAnimationsId();
        // 0 is the default from getWindowAnimationsId and means the dialog keeps its platform
        // animation.
        if (windowAnimationsId > 0 && dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = windowAnimationsId;
            window.setAttributes(params);
        }
        return dialog;
    }

    public void putUserArgument(UserInfoData user) {
        this.user = user;
    }

    public UserInfoData getUserArgument() {
        return user;
    }

    protected int getThemeStyle() {
        return loadStyle("FSLoginDialogTransparent");
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Content comes entirely from the subclass. A null view is returned as-is and skips the
        // cancel-button wiring.
        View v = getContentView(inflater, container, savedInstanceState);

        if (v != null) {
            // If the name lookup throws, loadId yields 0 instead of propagating the error.
            btnCancel = v.findViewById(loadId("btn_dialog_cancel"));

            if (btnCancel != null) {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
            }
        }

        return v;
    }

    protected abstract View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState);

    public void setAllowResize(boolean allowResize) {
        this.allowResize = allowResize;
    }

    protected boolean isAllowResize() {
        return allowResize;
    }

    @Override
    public int getType() {
        return -11;
    }

    public void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    protected IActionListener getActionListener() {
        return actionListener;
    }

    /**
     * Subclasses return an animation style resource id here; any value of 0 or less leaves window
     * animations untouched.
     */
    protected int getWindowAnimationsId() {
        return 0;
    }

    private void updateTitle(View v, int viewId, int leftBtnVisible, int titleVisible) {
        // The view at viewId must exist in v because its lookup is used directly. The title is
        // only changed when getTitleId is positive and the view is found.
        v.findViewById(viewId).setVisibility(leftBtnVisible);

        int titleId = getTitleId();
        View tvTitle = v.findViewById(titleId);
        if (titleId > 0) {
            if (tvTitle != null) {
                tvTitle.setVisibility(titleVisible);
            }
        }
    }

    /**
     * No-op until the dialog exists. The value goes straight into the window's dimAmount, which
     * the platform treats as 0 (no dim) to 1 (fully dark).
     */
    protected void setBackgroundAlpha(float alpha) {
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = alpha;
        window.setAttributes(params);
    }

    protected void updateWindowGravity() {
        Dialog dialog = getDialog();
        if (!isAllowResize() || dialog == null) return;
        int windowGravity = getSDKTheme().getFloatViewWindowGravity();
        // A CENTER gravity from the theme is skipped, so the dialog keeps whatever gravity its
        // window already has.
        if (windowGravity != Gravity.CENTER) {
            dialog.getWindow().setGravity(windowGravity);
        }
    }

    protected void resetWindowSize() {
        Dialog dialog = getDialog();
        if (!isAllowResize() || dialog == null) return;
        int[] windowSize = getSDKTheme().getFloatViewWindowSize();
        // The theme array needs at least two entries: index 0 becomes the width and index 1 the
        // height, and any extra entries are ignored. For example, {600, 400} yields a 600 by 400
        // window, while null or a one-element array leaves the size unchanged.
        if (windowSize != null && windowSize.length > 1) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = windowSize[0];
            params.height = windowSize[1];
            window.setAttributes(params);
        }
    }

    protected void applyDialogCompat() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Utils.applyDialogCompat(dialog);
    }

    protected void setDialogCanceledOnTouchOutside(boolean cancel) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(cancel);
    }

    protected void setDialogCancelable(boolean dialogCancelable) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(dialogCancelable);
    }

    /**
     * Neither getLayoutParams nor setViewSize applies these params within this class; subclasses
     * read them when laying out their content.
     */
    protected final ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setViewSize(ViewGroup.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        // Defaults to full width and content height, typed for a RelativeLayout parent.
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final int loadLayout(String name) {
        // Every load* method resolves the name against getActivity(). Only loadId catches lookup
        // exceptions and falls back to 0; the others let them propagate.
        return ResLoader.get(getActivity()).layout(name);
    }

    @Override
    public final int loadId(String name) {
        int id = 0;
        try {
            id = ResLoader.get(getActivity()).id(name);
        } catch (Exception ignored) {
        }
        return id;
    }

    @Override
    public final int loadDrawable(String name) {
        return ResLoader.get(getActivity()).drawable(name);
    }

    @Override
    public final int loadStyle(String name) {
        return ResLoader.get(getActivity()).style(name);
    }

    @Override
    public final int loadString(String name) {
        return ResLoader.get(getActivity()).string(name);
    }

    @Override
    public final int loadColor(String name) {
        return ResLoader.get(getActivity()).color(name);
    }

    @Override
    public final int loadDimen(String name) {
        return ResLoader.get(getActivity()).dimen(name);
    }

    @Override
    public final int loadAnim(String name) {
        return ResLoader.get(getActivity()).anim(name);
    }

    protected final ITheme getSDKTheme() {
        // The theme is shared through the factory, so every fragment sees the same sizing and
        // gravity values.
        return SDKThemeFactory.get();
    }

    @Override
    public final String getString(String name) {
        return ResLoader.get(getActivity()).getString(name);
    }

    protected final void setTitleText(View v, String title) {
        int titleId = getTitleId();
        // Does nothing when the title id is 0 or the view is absent. Otherwise the view at that id
        // is cast to TextView, so the layout must use a TextView there.
        if (titleId > 0) {
            View viewById = v.findViewById(titleId);
            if (viewById != null) {
                ((TextView) v.findViewById(titleId)).setText(title);
            }
        }
    }

    protected final void setTitleText(View v, int titleId) {
        // Here titleId is a string resource id, not a view id, and it is resolved through the
        // view's context.
        setTitleText(v, v.getContext().getString(titleId));
    }

    // position -1 uses the left title bar button, anything else the right one
    protected final View getCloseButton(View v, int position) {
        View btnClose;
        if (position == -1) {
            btnClose = v.findViewById(getLeftButtonId());
            // The button not chosen is always hidden, even when showCloseButton is false and the
            // chosen one is hidden too.
            View rightButton = v.findViewById(getRightButtonId());
            if (rightButton != null) {
                rightButton.setVisibility(View.GONE);
            }
        } else {
            btnClose = v.findViewById(getRightButtonId());
            View leftButton = v.findViewById(getLeftButtonId());
            if (leftButton != null) {
                leftButton.setVisibility(View.GONE);
            }
        }
        if (btnClose != null) {
            btnClose.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        }
        // May return null when the layout has no button with the chosen id.
        return btnClose;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    protected final <T> T getArguments(String key, T defaultValue) {
        // A key that is present returns its stored value even when that value is null, so the
        // default is used only for a missing key or missing arguments. The cast is unchecked: a
        // Bundle holding a String read as Integer fails at the caller's assignment, not here.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(key)) {
                return (T) bundle.get(key);
            }
        }
        return defaultValue;
    }

    public int getGameViewType() {
        // Reads the FSSDK_GAME_TYPE meta-data from the manifest through Utils, falling back to 1.
        return Utils.getIntFromMateData(getActivity(), "FSSDK_GAME_TYPE", 1);
    }

    protected int getTitleId() {
        // Goes through getId, which yields 0 when the name cannot be resolved. setTitleText treats
        // 0 as "no title view".
        return getId("tv_dialog_title");
    }

    protected int getLeftButtonId() {
        return loadId("btn_dialog_title_bar_left");
    }

    protected int getRightButtonId() {
        return loadId("btn_dialog_title_bar_right");
    }

    @Override
    public void notifyDataChanged(int actionCode, Object arg) {

    }

    private int getId(String name) {
        int id = 0;
        try {
            id = loadId(name);
        } catch (Exception ignored) {
        }
        return id;
    }

    @Override
    public final void setParentContainer(IActionContainer parentContainer) {
        this.parentContainer = parentContainer;
    }

    @Override
    public final IActionContainer getParentContainer() {
        return parentContainer;
    }

    @Override
    public String getContainerClass() {
        return getClass().getName();
    }

    @Override
    public void sendAction(int action, Bundle bundle) {
        // Without a listener the action is dropped silently.
        if (actionListener != null) {
            actionListener.handleAction(action, this, bundle);
        }
    }

    @Override
    public boolean allowAccess() {
        return false;
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // close() routes here. The dialog is dismissed first, then the fragment leaves the
        // container set and the listener receives buttonId.
        super.dismiss();
        ActionContainerSet.get().remove(BaseFragment.this);
        if (onCloseListener != null) {
            onCloseListener.onDismiss(BaseFragment.this, buttonId);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or an outside touch arrives here rather than through dismiss(), so the same
        // cleanup and notification are repeated to keep both paths consistent.
        super.onCancel(dialog);
        ActionContainerSet.get().remove(BaseFragment.this);
        if (onCloseListener != null) {
            onCloseListener.onDismiss(BaseFragment.this, buttonId);
        }
    }

    @Override
    public boolean isShowing() {
        // Returns false before the dialog is created, for example while the show transaction is
        // still pending.
        if (getDialog() == null) {
            return false;
        } else {
            return getDialog().isShowing();
        }
    }

    protected void addEmptyView(ListView listView) {
        // The list view must already have a ViewGroup parent. The empty view is added as its
        // sibling, filling the parent, and starts GONE so that ListView decides when to show it.
        View emptyView = LayoutInflater.from(getActivity()).inflate(loadLayout("fs_layout_empty_view"), null);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    public void show(Activity context) {
        boolean unique = isUnique();
        // For unique fragments this blocks a second show only while the instance is both
        // registered and visibly showing.
        if (unique && ActionContainerSet.get().hasActionContainer(this) && isShowing()) {
            return;
        }

        if (isAddContainerSet()) {
            ActionContainerSet.get().add(this);
        }
        // The transaction is committed allowing state loss, so a call after the activity saved its
        // state does not throw. The fragment is tagged with its simple class name, and the commit
        // runs asynchronously, so onShow fires before the dialog is actually on screen.
        context.getFragmentManager().beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
        if (showListener != null) {
            showListener.onShow(this);
        }
    }

    public void setCloseListener(IDismissListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public IDismissListener getCloseListener() {
        return onCloseListener;
    }

    public IShowListener getShowListener() {
        return showListener;
    }

    public void setShowListener(IShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * Subclasses return false to keep the fragment out of ActionContainerSet. The uniqueness check
     * in show() then never matches.
     */
    protected boolean isAddContainerSet() {
        return true;
    }

    protected boolean isUnique() {
        return true;
    }
}
