/*
 * Builds signed parameter sets for game initialisation, activation, configuration, SMS code,
 * notice, login-limit and log endpoints. Each call sends them through HttpHelper.get or post and
 * returns the reply parsed by Utils.fromJson into an HttpResult. Every method starts from
 * BaseRequest's common or device helpers, adds its own fields, and calls getSignParams last so all
 * added fields are covered. Methods that read iPresenter.getCurrentUser() without a null check
 * need a signed-in user.
 */
package com.cyvilin.http.impl;

import android.text.TextUtils;

import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.http.HttpHelper;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.AgreementData;
import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.http.entity.FloatWinConfigData;
import com.cyvilin.http.entity.GameConfigData;
import com.cyvilin.http.entity.InitData;
import com.cyvilin.http.entity.LimitLoginData;
import com.cyvilin.http.entity.NoticeData;
import com.cyvilin.http.entity.ReportConfigData;
import com.cyvilin.http.entity.ReportLogParams;
import com.cyvilin.http.entity.SendPhoneData;
import com.cyvilin.http.entity.WxConfigData;
import com.cyvilin.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameRequest extends BaseRequest {

    public GameRequest(IPresenter iPresenter) {
        super(iPresenter);
    }

    public HttpResult<InitData> initGame() {
        // Device fields go in before the common ones here and after them in activeGame; the order
        // does not affect the sign because sortParams reorders keys.
        Map<String, Object> params = appendDeviceParams(new HashMap<String, Object>());
        params = appendCommonParams(params);
        params = getSignParams(params);

        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson parses
        // the data field as InitData rather than a generic map.
        return Utils.fromJson(HttpHelper.post(INIT_GAME_URL, params),
                new TypeToken<HttpResult<InitData>>(){}.getType());
    }

    public HttpResult activeGame() {
        Map<String, Object> params = appendCommonParams(null);
        params = appendDeviceParams(params);
        // Activation is the only call in this class that also sends brand, model and os.
        params = appendPhoneInfoParams(params);
        params = getSignParams(params);

        return Utils.fromJson(HttpHelper.post(ACTIVE_URL, params),
                new TypeToken<HttpResult>(){}.getType());
    }

    public HttpResult<GameConfigData> getGameConfig() {
        Map<String, Object> params = appendCommonParams(null);
        params = getSignParams(params);

        // The configuration lookups use GET and sign only the common parameters.
        return Utils.fromJson(HttpHelper.get(GAME_INFO_URL, params),
                new TypeToken<HttpResult<GameConfigData>>(){}.getType());
    }

    public HttpResult<AgreementData> getRegisterAgreementUrl() {
        Map<String, Object> params = appendCommonParams(null);
        params = getSignParams(params);

        return Utils.fromJson(HttpHelper.get(AGREEMENT_URL, params),
                new TypeToken<HttpResult<AgreementData>>(){}.getType());
    }

    public HttpResult<FloatWinConfigData> getFloatWinConfig() {
        Map<String, Object> params = appendCommonParams(null);
        params = getSignParams(params);

        return Utils.fromJson(HttpHelper.get(FLOAT_WIN_INFO_URL, params),
                new TypeToken<HttpResult<FloatWinConfigData>>(){}.getType());
    }

    public HttpResult<WxConfigData> getWxConfig() {
        Map<String, Object> params = appendCommonParams(null);
        params = getSignParams(params);

        return Utils.fromJson(HttpHelper.get(WX_CONFIG_INFO_URL, params),
                new TypeToken<HttpResult<WxConfigData>>(){}.getType());
    }

    public HttpResult<SendPhoneData> sendPhoneCode(String phone, String type) {
        Map<String, Object> params = appendCommonParams(null);
        // phone and type are put before signing, so both are part of the sign.
        params.put("phone", phone);
        params.put("type", type);
        params = getSignParams(params);

        return Utils.fromJson(HttpHelper.post(SEND_PHONE_CODE_URL, params),
                new TypeToken<HttpResult<SendPhoneData>>(){}.getType());
    }

    public HttpResult<CustomerServiceData> getCustomerServiceInfo(String openid, String appid,
                                                                  String mch_id, String pf) {
        Map<String, Object> params = appendCommonParams(null);
        params = getSignParams(params);

        return Utils.fromJson(HttpHelper.get(CUSTOMER_SERVICE_URL, params),
                new TypeToken<HttpResult<CustomerServiceData>>(){}.getType());
    }

    public HttpResult<List<NoticeData>> getNotice(int type) {
        Map<String, Object> params = appendCommonParams(null);
        params.put("pos", type);
        // Position 2 also sends the signed-in user's name and so needs a current user; every other
        // position sends only the common params and pos.
        if (type == 2) params.put("uname", iPresenter.getCurrentUser().uname);
        params = getSignParams(params);

        return Utils.fromJson(HttpHelper.get(NOTICE_URL, params),
                new TypeToken<HttpResult<List<NoticeData>>>(){}.getType());
    }

    public HttpResult<ReportConfigData> reportConfig(String orderid) {
        Map<String, Object> params = appendCommonParams(null);
        // Reads the current user without a null check, so a user must be signed in.
        params.put("uname", iPresenter.getCurrentUser().uname);
        params.put("orderid", orderid);
        params = getSignParams(params);

        return Utils.fromJson(HttpHelper.get(REPORT_CONFIG_URL, params),
                new TypeToken<HttpResult<ReportConfigData>>(){}.getType());
    }

    public HttpResult<LimitLoginData> getLimitLoginConfig(String uid) {
        Map<String, Object> params = appendCommonParams(null);
        params.put("uid", uid);
        params = getSignParams(params);

        return Utils.fromJson(HttpHelper.get(LIMIT_LOGIN_URL, params),
                new TypeToken<HttpResult<LimitLoginData>>(){}.getType());
    }

    public HttpResult sdkReportLog(ReportLogParams logParams) {
        Map<String, Object> params = appendCommonParams(null);
        // Falls back to the name carried in logParams when no user is signed in, and leaves uname
        // out altogether when the chosen value is empty.
        String uname = iPresenter.getCurrentUser() == null
                ? logParams.uname : iPresenter.getCurrentUser().uname;
        if (!TextUtils.isEmpty(uname)) params.put("uname", uname);
        params = appendDeviceParams(params);
        params.put("event", logParams.event);
        params.put("platform", logParams.platform);
        params.put("money", logParams.money);
        // The boolean outcome is sent as 1 for success and 0 otherwise.
        params.put("status", logParams.success ? 1 : 0);
        // Optional ids are added only when non-empty, so absent ones are neither sent nor signed.
        if (!TextUtils.isEmpty(logParams.orderid)) params.put("orderid", logParams.orderid);
        if (!TextUtils.isEmpty(logParams.roleId)) params.put("role_id", logParams.roleId);
        if (!TextUtils.isEmpty(logParams.serverId)) params.put("server_id", logParams.serverId);
        params = getSignParams(params);

        // Parsed with the raw HttpResult class because no typed data payload is read here.
        return Utils.fromJson(HttpHelper.post(REPORT_LOG_URL, params), HttpResult.class);
    }
}
