/*
 * Normalises request parameter maps in place.
 */
package com.ld.sdk.account.utils;

import java.util.Map;

public class ParamUtil {

    /**
     * Null values become "", so the body and the signed map carry the same text.
     */
    public static void process(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                // setValue writes through to the map, so the caller's map is changed with no copy;
                // keys are left as they are.
                entry.setValue("");
            }
        }
    }
}
