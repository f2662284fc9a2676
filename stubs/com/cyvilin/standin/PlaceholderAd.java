// Stands in for an ad network's plugin (type 7 of fs_plugin_config.xml; ads are not rebuilt): shows a placeholder and reports it to the game's AdListener.
package com.cyvilin.standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.base.IAd;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.game.sdk.plugin.ad.AdListener;
import com.cyvilin.game.sdk.plugin.ad.AdOptions;
import com.cyvilin.game.sdk.plugin.ad.RewardVideoAdListener;

/**
 * Every ad type shows as one placeholder dialog: shown when it opens, then on close a reward
 * (reward-video ads with a RewardVideoAdListener) and closed.
 */
public class PlaceholderAd implements IAd {

    private boolean inited;
    private String device;
    private String openId;

    @Override
    public void init(IPresenter iPresenter) {
        inited = true;
        Log.d("ad placeholder init, device " + device);
    }

    @Override
    public void showAd(Activity activity, final int channel, AdOptions options, final AdListener adListener) {
        final String position = options == null ? "" : options.getPlacementId();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("广告")
                .setMessage("广告位 " + position + "（占位，不播放广告）")
                .setCancelable(false)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (adListener == null) return;
                        if (channel == AD_REWARD_VIDEO || channel == AD_FULL_VIDEO) {
                            adListener.onVideoPlayEnd(position);
                        }
                        if (channel == AD_REWARD_VIDEO && adListener instanceof RewardVideoAdListener) {
                            ((RewardVideoAdListener) adListener).onAdReward(position);
                        }
                        adListener.onAdClose(position);
                    }
                })
                .create();
        if (adListener != null) adListener.onAdLoaded();
        dialog.show();
        Log.d("ad placeholder shown: type " + channel + ", position " + position + ", user " + openId);
        if (adListener != null) {
            adListener.onAdShow(position);
            if (channel == AD_REWARD_VIDEO || channel == AD_FULL_VIDEO) adListener.onVideoPlayStart(position);
        }
    }

    @Override
    public void setDevice(String deviceType) {
        device = deviceType;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public void login(String openId) {
        this.openId = openId;
    }

    @Override
    public void register(String openId) {
        this.openId = openId;
    }

    @Override
    public void onPlayerStatusChange(FSGamePlayerInfo sgPlayerInfo) {
    }

    @Override
    public boolean isSupportMethod(String sdkMethod) {
        return true;
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
    }
}
