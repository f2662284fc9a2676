/*
 * Builds URLs for web pages instead of sending requests: a game login page, an H5 web page and a
 * game background page, each with a signed query, and a third-party payment callback address.
 * Parameters are flattened into the query with Utils.getUrlParamsByMap after signing, so the sign
 * travels with them.
 */
package com.cyvilin.http.impl;

import android.text.TextUtils;

import com.cyvilin.game.sdk.SDKRepeater;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class UrlBuilder extends BaseRequest {
    
    public UrlBuilder(IPresenter iPresenter) {
        super(iPresenter);
    }

    public String getGameLoginUrl() {
        String url = LOGIN_H5_URL;

        Map<String, Object> params = appendCommonParams(null);
        // Needs a signed-in user, since uname and sid are read from it without a null check.
        params.put("uname", iPresenter.getCurrentUser().uname);
        params.put("sid", iPresenter.getCurrentUser().sid);
        params.put("os", "android");

        params = appendDeviceParams(params);
        params = getSignParams(params);

        return url + "?" + Utils.getUrlParamsByMap(params);
    }

    public String getH5WebUrl() {
        String url = LOGIN_H5_WEB_URL;

        Map<String, Object> params = appendCommonParams(null);
        params.put("os", "android");

        params = appendDeviceParams(params);
        params = getSignParams(params);

        // Joins with & when the base URL already contains a question mark, otherwise with ?.
        return url + (url.indexOf("?") < 0 ? "?" : "&") + Utils.getUrlParamsByMap(params);
    }

    public String getGameBackgroundUrl() {
        // Unlike the static URL constants, the H5 domain is read from SDKRepeater on each call.
        String url = SDKRepeater.get().getH5Domain() + "/Game/background";

        Map<String, Object> params = appendCommonParams(null);
        params.put("os", "android");

        params = appendDeviceParams(params);
        params = getSignParams(params);

        return url + "?" + Utils.getUrlParamsByMap(params);
    }

    public String getThirdPartyPayCallbackUrl(String orderid) {
        // With an order id, the callback gets an unsigned query of c_id, game_id, sdk_channel and
        // orderid. Without one it becomes a path; for example, company 5, game 12 and channel abc
        // give THIRD_CALLBACK_URL + "1/page/5_12_abc".
        if (!TextUtils.isEmpty(orderid)) {
            Map<String, Object> params = new HashMap<>();
            params.put("c_id", iPresenter.getCompanyId());
            params.put("game_id", iPresenter.getGameId());
            params.put("sdk_channel", iPresenter.getChannelKey());
            params.put("orderid", orderid);
            String paramsStr = Utils.getUrlParamsByMap(params);
            return THIRD_CALLBACK_URL + "?" + paramsStr;
        } else {
            return THIRD_CALLBACK_URL + "1/page/" + iPresenter.getCompanyId()
                    + "_" + iPresenter.getGameId()
                    + "_" + iPresenter.getChannelKey();
        }
    }
}
