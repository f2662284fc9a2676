/*
 * Acts as one composite extension that holds the extension components built by ExtensionFactory
 * and forwards each IExtensionComponent and IExtensionMenuView call to them in descending getOrder
 * order. A single instance is created by init(Context) and read by get(). The sorted map is the
 * shared state, and if loading failed it stays null so the guarded methods do nothing. Results are
 * combined per method: some stop at the first true, some call all and OR the results, and
 * putFloatViewExtra chains Bundles. onLoginFinished and beforePay use executeParallel, which calls
 * the caller back once all extensions have reported.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.RechargeData;
import com.cyvilin.view.floatView.IFloatView;
import com.cyvilin.view.floatView.IMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ExtensionComponentQueue implements IExtensionComponent, IExtensionMenuView{
    /**
     * Lazily created singleton; it stays null until init(Context) runs, so get() returns null
     * before then.
     */
    private static ExtensionComponentQueue extensionSet;
    /**
     * Extensions under the factory's string keys, in priority order once sortExtComponent has run;
     * null when loading failed.
     */
    private Map<String, IExtensionComponent> extensions;

    private ExtensionComponentQueue(Context context){
        try {
            // An exception from the factory is only printed, which leaves extensions null and
            // skips all of the setup below.
            extensions = ExtensionFactory.getInstance().init(context);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(extensions!=null){
            // Sorting first means setContext and the listener collection below already run in
            // priority order.
            sortExtComponent();
            setContext(context);
            Log.d("current extension size:"+extensions.size());
            // Menu-open listeners are captured once here, so an extension whose menu view or
            // listener is null at this moment is never notified later.
            final List<IMenu.OnMenuOpenListener> listeners = new ArrayList<>();
            for(IExtensionComponent extension:extensions.values()){
                if(extension!=null&&extension.getFloatWinMenuView()!=null&&extension.getFloatWinMenuView().getFloatViewMenuOpenListener()!=null){
                    listeners.add(extension.getFloatWinMenuView().getFloatViewMenuOpenListener());
                }
            }
            // Composite listener that passes one menu-open event to every captured listener in
            // priority order; it stays null if loading failed.
            menuOpenListener = new IMenu.OnMenuOpenListener() {
                @Override
                public void onMenuOpen(IMenu menu) {
                    for(IMenu.OnMenuOpenListener listener : listeners){
                        listener.onMenuOpen(menu);
                    }
                }
            };
        }
    }

    /**
     * Creation is synchronized so concurrent first calls build one instance; only the creating
     * call's context is used, and later calls return the existing queue unchanged.
     */
    static ExtensionComponentQueue init(Context context){
        synchronized (ExtensionComponentQueue.class){
            if(extensionSet==null){
                extensionSet = new ExtensionComponentQueue(context);
            }
        }
        return extensionSet;
    }

    /**
     * Reads the singleton without locking and returns null if init has not been called yet.
     */
    static IExtensionComponent get(){
        return extensionSet;
    }

    /**
     * 按照权限，对插件进行排序，数值越大，优先级越高，因为优先判定优先级高的扩展点
     */
    private Map<String, IExtensionComponent> sortExtComponent(){
        if(extensions==null){
            return null;
        }
        // Example: orders 1, 10 and 5 are compared as b minus a and come out as 10, 5, 1, so the
        // highest order is consulted first; equal orders keep their previous relative order
        // because Collections.sort is stable.
        List<Map.Entry<String, IExtensionComponent>> list = new ArrayList<>(extensions.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, IExtensionComponent>>() {
            @Override
            public int compare(Map.Entry<String, IExtensionComponent> a, Map.Entry<String, IExtensionComponent> b) {
                return b.getValue().getOrder()-a.getValue().getOrder();
            }
        });
        // A LinkedHashMap is rebuilt so that later iteration over values() follows the sorted
        // list; the factory's map is replaced.
        extensions = new LinkedHashMap<>();
        for(Map.Entry<String, IExtensionComponent> entry:list){
            extensions.put(entry.getKey(), entry.getValue());
        }
        return extensions;
    }

    @Override
    public void setContext(Context context) {
        // Requires extensions to be non-null; the constructor calls this only after loading
        // succeeded.
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null) {
                extension.setContext(context);
            }
        }
    }

    @Override
    public void init(IPresenter sdk, ISDK sdkTool) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.init(sdk, sdkTool);
            }
        }
    }

    @Override
    public void setSDKUI(IUI ui) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.setSDKUI(ui);
            }
        }
    }

    @Override
    public void setActionListener(IActionListener listener) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.setActionListener(listener);
            }
        }
    }

    /**
     * Every extension sees every action; no extension can consume it and stop the later ones.
     */
    @Override
    public void handleExtensionAction(int action, IActionContainer container, Bundle bundle) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.handleExtensionAction(action, container, bundle);
            }
        }
    }

    @Override
    public void onLoadedFloatView(Activity activity, View rootView) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            // Extensions without a menu view are skipped; the same guard is used in each menu-view
            // forwarder below.
            if(extension!=null&&extension.getFloatWinMenuView()!=null){
                extension.getFloatWinMenuView().onLoadedFloatView(activity, rootView);
            }
        }
    }

    @Override
    public void initMenuVisible(IFloatView view) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null&&extension.getFloatWinMenuView()!=null){
                extension.getFloatWinMenuView().initMenuVisible(view);
            }
        }
    }

    @Override
    public boolean onFloatViewIconChanged(int orientation, int size) {
        if(extensions==null){
            return false;
        }
        // Stops at the first extension that reports a change, so lower-priority extensions are not
        // called once one returns true.
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null&&extension.getFloatWinMenuView()!=null){
                boolean change = extension.getFloatWinMenuView().onFloatViewIconChanged(orientation, size);
                if(change){
                    return change;
                }
            }
        }
        return false;
    }

    @Override
    public void onDrawnMenuLayout(int orientation, int width) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null&&extension.getFloatWinMenuView()!=null){
                extension.getFloatWinMenuView().onDrawnMenuLayout(orientation, width);
            }
        }
    }

    @Override
    public void putMenuItem(IMenu menu, Map iconResIds) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null&&extension.getFloatWinMenuView()!=null){
                extension.getFloatWinMenuView().putMenuItem(menu, iconResIds);
            }
        }
    }

    @Override
    public Bundle putFloatViewExtra(Bundle extras) {
        if(extensions==null){
            return extras;
        }
        // Bundles chain: each extension receives the Bundle returned by the last non-null result,
        // and a null return keeps the current one; with no extensions the input comes back as is.
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null&&extension.getFloatWinMenuView()!=null){
                Bundle bundle = extension.getFloatWinMenuView().putFloatViewExtra(extras);
                if(bundle!=null){
                    extras = bundle;
                }
            }
        }
        return extras;
    }

    @Override
    public void setupMenuView(View v, View.OnClickListener clickListener) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null&&extension.getFloatWinMenuView()!=null){
                extension.getFloatWinMenuView().setupMenuView(v, clickListener);
            }
        }
    }

    @Override
    public void onMenuViewClick(View v, IActionContainer container) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null&&extension.getFloatWinMenuView()!=null){
                extension.getFloatWinMenuView().onMenuViewClick(v, container);
            }
        }
    }

    @Override
    public void disposeMenuItems(IFloatView floatView, IMenu menu) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null&&extension.getFloatWinMenuView()!=null){
                extension.getFloatWinMenuView().disposeMenuItems(floatView, menu);
            }
        }
    }

    @Override
    public boolean changeFloatViewTip(IUI ui, boolean isShow) {
        if(extensions==null){
            return false;
        }
        // Every extension is called, but once one returns true the later ones receive true.
        // Example: input false, first returns true, second is passed true, and the method returns
        // true.
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null&&extension.getFloatWinMenuView()!=null){
                boolean show = extension.getFloatWinMenuView().changeFloatViewTip(ui, isShow);
                isShow = isShow?isShow:show;
            }
        }
        return isShow;
    }

    /**
     * Built in the constructor and handed out by getFloatViewMenuOpenListener; null when loading
     * failed.
     */
    private IMenu.OnMenuOpenListener menuOpenListener;
    @Override
    public IMenu.OnMenuOpenListener getFloatViewMenuOpenListener() {
        return menuOpenListener;
    }

    /**
     * Starts the given step on every entry and calls the caller's callback once after all have
     * reported; with a null or empty map it calls back at once.
     */
    private void executeParallel(final OnExecuteCallback callback, ParallelRunnable runnable){
        if(extensions==null||extensions.size()==0){
            if(callback!=null){
                callback.onCallback();
            }
            return;
        }
        final int size = extensions.size();
        // The counter is a one-element array so the anonymous callback can change it.
        final int[] index = {0};
        OnExecuteCallback<Void> onExecuteCallback = new OnExecuteCallback<Void>() {
            @Override
            public Void onCallback() {
                index[0]++;
                // Example: with three entries the outer callback fires on the third completion; an
                // extension that never calls back keeps it from firing at all.
                if(index[0]==size&&callback!=null){
                    callback.onCallback();
                }
                return null;
            }
        };

        for(IExtensionComponent extension:extensions.values()){
            // Null entries, or a null runnable, are counted as done immediately so they still
            // reach the total.
            if(extension!=null&&runnable!=null){
                runnable.run(extension, onExecuteCallback);
            }else {
                onExecuteCallback.onCallback();
            }
        }
    }

    /**
     * Adapts one asynchronous hook so executeParallel can start it on each extension with the
     * counting callback.
     */
    interface ParallelRunnable{
        void run(IExtensionComponent extension, OnExecuteCallback callback);
    }

    @Override
    public void onLoginFinished(final boolean success, final OnExecuteCallback callback) {
        executeParallel(callback, new ParallelRunnable() {
            @Override
            public void run(IExtensionComponent extension, OnExecuteCallback callback) {
                // The callback here is executeParallel's counting wrapper, not the one given to
                // onLoginFinished, so the caller hears back only once.
                extension.onLoginFinished(success, callback);
            }
        });
    }

    @Override
    public void submitRoleData(Activity act, FSGamePlayerInfo roleInfo) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.submitRoleData(act, roleInfo);
            }
        }
    }

    @Override
    public void beforePay(final Activity act, final SDKPayParam params, final OnExecuteCallback callback) {
        executeParallel(callback, new ParallelRunnable() {
            @Override
            public void run(IExtensionComponent extension, OnExecuteCallback callback) {
                // As with login, the caller's callback runs only after every extension has called
                // back.
                extension.beforePay(act, params, callback);
            }
        });
    }

    @Override
    public boolean payment(IActionContainer container, int payChannel, RechargeData params) {
        if(extensions==null){
            return false;
        }
        // The first extension, in priority order, to return true handles the payment and the rest
        // are not called; false means none did.
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                boolean payment = extension.payment(container, payChannel, params);
                if(payment){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onPayResult(IActionContainer container, int payChannel, boolean isSuccess, HttpResult result) {
        if(extensions==null){
            return false;
        }
        boolean isDone = false;
        // All extensions are told the result even after one returns true; the return value is true
        // if any of them did.
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                boolean done = extension.onPayResult(container, payChannel, isSuccess, result);
                isDone = isDone?isDone:done;
            }
        }
        return isDone;
    }

    @Override
    public void clear() {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.clear();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.onActivityCreated(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.onActivityNewIntent(activity, intent);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(extensions==null){
            return;
        }
        for(IExtensionComponent extension:extensions.values()){
            if(extension!=null){
                extension.onActivityDestroyed(activity);
            }
        }
    }

    @Override
    public IExtensionMenuView getFloatWinMenuView() {
        return this;
    }

    @Override
    public int getOrder() {
        return 0;
    }
}
