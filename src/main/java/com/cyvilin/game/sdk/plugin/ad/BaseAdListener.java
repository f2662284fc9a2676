/*
 * Gives every AdListener callback an empty body, so a subclass overrides only the events it cares
 * about and all other callbacks are silently ignored. The class is abstract only to force
 * subclassing; none of its methods are abstract.
 */
package com.cyvilin.game.sdk.plugin.ad;

/**
 * 默认广告监听实现
 *
 */

public abstract class BaseAdListener implements AdListener {

    @Override
    public void onAdLoadFailed(String errorInfo) {
        // do nothing
    }

    @Override
    public void onAdLoaded() {
        // do nothing
    }

    @Override
    public void onAdShow(String adPosition) {
        // do nothing
    }

    @Override
    public void onAdShowFailed(String adPosition, String errorInfo) {
        // do nothing
    }

    @Override
    public void onAdClicked(String adPosition) {
        // do nothing
    }

    @Override
    public void onVideoPlayStart(String adPosition) {
        // do nothing
    }

    @Override
    public void onVideoPlayEnd(String adPosition) {
        // do nothing
    }

    @Override
    public void onVideoPlayFailed(String adPosition, String errorInfo) {
        // do nothing
    }

    @Override
    public void onAdClose(String adPosition) {
        // do nothing
    }

    /**
     * Like every method here, this ignores both the success flag and the URL.
     */
    @Override
    public void onDeeplinkCallback(boolean isSuccess, String distinationUrl) {
        // do nothing
    }
}
