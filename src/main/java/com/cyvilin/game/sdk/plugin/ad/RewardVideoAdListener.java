package com.cyvilin.game.sdk.plugin.ad;

/**
 * 激励视频广告监听
 *
 */
 
public interface RewardVideoAdListener extends AdListener {

    /**
     * 激励回调
     *
     * @param adPosition
     */
    void onAdReward(String adPosition);

}
