package com.cyvilin.game.sdk.plugin.ad;

/**
 * 广告监听
 *
 */
 
public interface AdListener {

    /**
     * 广告加载失败
     */
    void onAdLoadFailed(String errorInfo);

    /**
     * 广告加载成功
     */
    void onAdLoaded();

    /**
     * 广告展示
     *
     * @param adPosition
     */
    void onAdShow(String adPosition);

    /**
     * 广告展示失败
     *
     * @param adPosition     广告位置
     * @param errorInfo
     */
    void onAdShowFailed(String adPosition, String errorInfo);

    /**
     * 广告点击
     *
     * @param adPosition
     */
    void onAdClicked(String adPosition);

    /**
     * 视频广告播放开始
     */
    void onVideoPlayStart(String adPosition);

    /**
     * 视频广告播放结束
     */
    void onVideoPlayEnd(String adPosition);

    /**
     * 视频广告播放失败
     */
    void onVideoPlayFailed(String adPosition, String errorInfo);

    /**
     * 广告关闭
     *
     * @param adPosition
     */
    void onAdClose(String adPosition);

    /**
     * deeplink 跳转回调
     */
    void onDeeplinkCallback(boolean isSuccess, String distinationUrl);
}
