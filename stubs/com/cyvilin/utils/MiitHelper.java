// Stands in for the helper around the vendor OAID SDK (com.bun.miitmdid), which no registry serves; it yields no OAID.
package com.cyvilin.utils;

import android.content.Context;

public class MiitHelper {

    public interface OnOaidListener {
        void onOaid(String oaid);
    }

    public static void onAppAttachBaseContext(Context context) {
    }

    public static void getOaid(Context context, OnOaidListener listener) {
        if (listener != null) {
            listener.onOaid("");
        }
    }
}
