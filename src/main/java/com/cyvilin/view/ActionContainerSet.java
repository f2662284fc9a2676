/*
 * Keeps one process-wide registry of action containers. Each container is keyed by its own
 * getContainerClass name or, when that is empty, by its Java class name. Containers are added and
 * removed under that key rule, looked up by name with take, and all closed at once with closeAll.
 */
package com.cyvilin.view;

import android.text.TextUtils;

import com.cyvilin.game.sdk.base.IActionContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * webview容器管理，不加入管理的的webview不能使用sdk提供的方法
 */
public final class ActionContainerSet {

    /**
     * Created lazily in get while holding the class lock.
     */
    private static ActionContainerSet actionContainerSet;

    private Map<String, IActionContainer> actionContainers;

    private ActionContainerSet() {
        actionContainers = new HashMap<String, IActionContainer>();
    }

    public static ActionContainerSet get() {
        synchronized (ActionContainerSet.class) {
            if (actionContainerSet == null)
                actionContainerSet = new ActionContainerSet();
        }
        return actionContainerSet;
    }

    /**
     * 添加至webview容器
     */
    public void add(IActionContainer actionContainer) {
        // A container with the same key replaces the earlier one. A null container is stored under
        // a null key, which HashMap allows.
        actionContainers.put(getContainerKey(actionContainer), actionContainer);
    }

    /**
     * 检查是否已经存在该webview容器
     */
    public boolean hasActionContainer(IActionContainer actionContainer) {
        return actionContainers.containsKey(getContainerKey(actionContainer));
    }

    public void remove(IActionContainer actionContainer) {
        actionContainers.remove(getContainerKey(actionContainer));
    }

    private String getContainerKey(IActionContainer actionContainer) {
        if (actionContainer == null) {
            return null;
        }
        String containerClass = actionContainer.getContainerClass();
        // So take must be given the same string that getContainerClass returns, or the full class
        // name when that is empty.
        return TextUtils.isEmpty(containerClass) ? actionContainer.getClass().getName() : containerClass;
    }

    /**
     * 根据名称获取具体ActionContainer，不存在或当前不允许操作时返回null
     */
    @SuppressWarnings("unchecked")
    public <T extends IActionContainer> T take(String actionContainerClassName) {
        // Returns null both when nothing is registered under the name and when the container
        // refuses access. The cast is unchecked, so a wrong T fails at the caller's assignment.
        IActionContainer actionContainer = actionContainers.get(actionContainerClassName);
        if (actionContainer == null || !actionContainer.allowAccess()) {
            return null;
        }
        return (T) actionContainer;
    }

    /**
     * 关闭所有
     */
    public void closeAll() {
        if (actionContainers != null) {
            Map<String, IActionContainer> tmp = new HashMap<>(actionContainers);//防止遍历时候删除
            Set<Map.Entry<String, IActionContainer>> entrys = tmp.entrySet();
            Iterator iterator = entrys.iterator();
            Map.Entry entry;
            IActionContainer actionContainer;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                actionContainer = (IActionContainer) entry.getValue();
                if (actionContainer != null) {
                    try {
                        // A failing close is printed and skipped, so the remaining containers
                        // still get closed.
                        actionContainer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clears only after the loop, so entries added while closing are dropped too.
            actionContainers.clear();
        }
    }

}
