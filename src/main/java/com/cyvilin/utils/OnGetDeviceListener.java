/*
 * Receives device identifiers from Utils.getDeviceInfo; unavailable values arrive as empty
 * strings.
 */
package com.cyvilin.utils;

/**
 * 设备信息获取完成回调，在主线程调用
 */
public interface OnGetDeviceListener {
    void onFinish(String imei, String oaid, String androidId);
}
