/*
 * Resolves resource ids by name and type in the running app's package, so views can be found by a
 * string id. getResId, getId and getIdentifier all forward to getResourceId.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.view.View;

/**
 * Looks resources up by name, so the SDK needs no generated R class.
 */
public class ResourceUtil {

    /**
     * An empty type means an id.
     */
    public static int getResourceId(Context context, String type, String name) {
        if (type == null || type.equals("")) {
            type = "id";
        }
        // getIdentifier returns 0 when the app's package has no resource of that type and name,
        // for example a misspelled name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    public static int getId(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    public static int getIdentifier(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Context context, String idName, View root) {
        // The cast is unchecked: a wrong T fails with ClassCastException where the caller assigns
        // the result, not here.
        return (T) root.findViewById(getResourceId(context, "id", idName));
    }

    public static <T extends View> T findViewByName(Context context, String idName, View root) {
        return findView(context, idName, root);
    }
}
