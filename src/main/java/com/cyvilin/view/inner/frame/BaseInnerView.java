/*
 * Base for inner pages shown over an Activity: it keeps the context, optional Bundle arguments and
 * the group view that holds the main drawer, and gives subclasses resource lookup by name, drawer
 * control and action sending. getParentView locks the drawer and then asks the subclass for its
 * layout through getBaseView. A subclass reaches its host through sendAction, which passes the
 * action code, this container and a Bundle to the IActionListener set by setActionListener. close
 * removes the page from ActionContainerSet and finishes the Activity.
 */
package com.cyvilin.view.inner.frame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.game.sdk.base.IResourceStore;
import com.cyvilin.view.ActionContainerSet;
import com.cyvilin.view.inner.FrameInnerContent;

//IActionContainer用于版块跳转和参数传递之类的操作
//IResourceStore用于ResLoader的引用（id、drawable之类）
public abstract class BaseInnerView extends FrameInnerContent implements IActionContainer, IResourceStore {
    public static final String ARGUMENT_USER = "InnerView_user";
    private Context mContext;
    private IActionContainer parentContainer;

    private Bundle mArguments;
    protected IActionListener actionListener;

    /**
     * Root view searched for the drawer layout; when it is null, every drawer method does nothing.
     */
    protected View groupView;
    private DrawerLayout drawerLayout;

    public BaseInnerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseInnerView(Context context, Bundle arguments) {
        this(context, arguments, null);

    }

    public BaseInnerView(Context context, View groupView) {
        this(context, null, groupView);
    }

    /**
     * Every other constructor ends here; arguments and groupView may both be null.
     */
    public BaseInnerView(Context context, Bundle arguments, View groupView) {
        this(context);
        setArguments(arguments);
        this.groupView = groupView;
    }

    public void setArguments(Bundle arguments) {
        this.mArguments = arguments;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    @Override
    protected final View getParentView(LayoutInflater inflater) {
        // Runs before getBaseView, so the drawer is locked closed for every subclass whether or
        // not it locks it again itself.
        lockDrawer(); //do this first!!
        return getBaseView(inflater);
    }

    protected abstract View getBaseView(LayoutInflater inflater);

    @Override
    protected void initVariable() {
    }


    @Override
    protected void initChildView(View homepageView) {
    }

    @Override
    protected void resume(boolean stateRestore, int displayStatus) {
    }

    @Override
    public int getType() {
        // Fixed type code returned for every inner page unless a subclass overrides it.
        return -12;
    }

    @Override
    public void notifyDataChanged(int code, Object body) {
    }

    public void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private DrawerLayout getDrawerLayout() {
        // The lookup is lazy and cached; a failed lookup leaves the field null, so the search
        // repeats on the next call.
        if (groupView != null && drawerLayout == null) {
            drawerLayout = (DrawerLayout) groupView.findViewById(loadId("main_drawer_layout"));
        }
        return drawerLayout;
    }

    //打开左侧栏
    protected void openDrawer() {
        if (getDrawerLayout() != null) {
            // The field can be used directly because getDrawerLayout only returns non-null after
            // setting it.
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    protected void closeDrawer() {
        if (getDrawerLayout() != null) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    protected void unlockDrawer() {
        if (getDrawerLayout() != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    protected void lockDrawer() {
        if (getDrawerLayout() != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    //传入的context须为Activity
    @Override
    public Activity getActivity() {
        return (Activity) mContext;
    }

    //作为ID标记，所以返回了当前页面的类路径
    @Override
    public String getContainerClass() {
        return getClass().getName();
    }

    @Override
    public void close() {
        // Unregisters the page first, so ActionContainerSet no longer holds it when the Activity
        // finishes.
        remove();
        getActivity().finish();
    }

    protected void remove() {
        ActionContainerSet.get().remove(this);
    }

    @Override
    public void sendAction(int actionCode, Bundle payload) {
        // With no listener set, the action is dropped without notice.
        if (actionListener != null) {
            actionListener.handleAction(actionCode, this, payload);
        }
    }

    @Override
    public IActionContainer getParentContainer() {
        return parentContainer;
    }

    @Override
    public void setParentContainer(IActionContainer container) {
        parentContainer = container;
    }

    //判断所在Activity是否仍然有效
    @Override
    public boolean isShowing() {
        Activity activity = getActivity();
        // getActivity only returns null when the constructor was given a null context.
        if (activity == null) {
            return false;
        }
        return !getActivity().isFinishing()
                && !getActivity().isDestroyed();
    }

    @Override
    public final int loadLayout(String id) {
        // Each load method turns a resource name into its integer id through ResLoader for the
        // current Activity, so all of them need the context to be an Activity.
        return ResLoader.get(getActivity()).layout(id);
    }

    @Override
    public final int loadId(String id) {
        return ResLoader.get(getActivity()).id(id);
    }

    @Override
    public final int loadDrawable(String id) {
        return ResLoader.get(getActivity()).drawable(id);
    }

    @Override
    public final int loadStyle(String id) {
        return ResLoader.get(getActivity()).style(id);
    }

    @Override
    public final int loadString(String id) {
        return ResLoader.get(getActivity()).string(id);
    }

    @Override
    public final int loadColor(String id) {
        return ResLoader.get(getActivity()).color(id);
    }

    @Override
    public final int loadDimen(String id) {
        return ResLoader.get(getActivity()).dimen(id);
    }

    @Override
    public final int loadAnim(String id) {
        return ResLoader.get(getActivity()).anim(id);
    }

    @Override
    public final String getString(String id) {
        return ResLoader.get(getActivity()).getString(id);
    }

    @Override
    public boolean allowAccess() {
        // Base pages report no access; subclasses may override this.
        return false;
    }

}
