package com.ld.sdk.charge.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 微信广播接收者
 */
public class WeiXinPayImpl$AppReceiver extends BroadcastReceiver {

    private PayResultCallback callback;

    public WeiXinPayImpl$AppReceiver(Context context, PayResultCallback callback){
        this.callback = callback;
        register(context);
    }

    private void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.wx.charge.result");
        // From Android 13 a dynamically registered receiver must declare whether it is exported;
        // this one accepts in-app broadcasts only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /**
     * Throws if called twice or before registration, since the receiver is then not registered.
     */
    public void unregister(Context context){
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.wx.charge.result".equals(intent.getAction())) {
            // A missing code arrives as -1.
            int code = intent.getIntExtra("code", -1);
            String msg = intent.getStringExtra("msg");
            if (null != callback) {
                callback.onPayResult(code, msg);
            }
        }
    }
}
