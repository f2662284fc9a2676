/*
 * Builds signed requests for the payment host. They cover listing payment modes, creating and
 * paying for an order, polling order status, and the confirm, signature and balance calls for
 * third-party platform orders. Each reply is parsed into an HttpResult of the matching data type
 * through Utils.fromJson and a TypeToken. Some calls pass field names to getSignParams, which
 * forwards them as the ignore list to HttpHelper.toUrlEncodedFormParams when the sign string is
 * built.
 */
package com.cyvilin.http.impl;

import android.text.TextUtils;

import com.cyvilin.game.sdk.FSPayInfo;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.http.HttpHelper;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.OrderData;
import com.cyvilin.http.entity.OrderStatusData;
import com.cyvilin.http.entity.PayConfigData;
import com.cyvilin.http.entity.RechargeData;
import com.cyvilin.http.entity.ThirdPartyBalanceData;
import com.cyvilin.http.entity.ThirdPartyBalanceParams;
import com.cyvilin.http.entity.ThirdPartyPayParams;
import com.cyvilin.http.entity.ThirdPartySignData;
import com.cyvilin.http.entity.ThirdPartySignParams;
import com.cyvilin.http.entity.ThirdPartyUserInfoData;
import com.cyvilin.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class PayRequest extends BaseRequest {

    public PayRequest(IPresenter iPresenter) {
        super(iPresenter);
    }

    public HttpResult<PayConfigData> getPayInfo(String roleId) {
        // Reads the current user's name without a null check, so a user must be signed in.
        Map<String, Object> params = appendCommonParams(null);
        params.put("uname", iPresenter.getCurrentUser().uname);
        params.put("role_id", roleId);
        params = getSignParams(params);

        return Utils.fromJson(HttpHelper.get(PAY_INFO_URL, params),
                new TypeToken<HttpResult<PayConfigData>>(){}.getType());
    }

    public HttpResult<OrderData> createOrder(String channel, FSPayInfo payInfo) {
        Map<String, Object> params = appendCommonParams(null);
        params = appendPhoneInfoParams(params);
        params.put("uname", iPresenter.getCurrentUser().uname);
        params.put("cp_orderid", payInfo.getCpOrderId());
        // money is the value from payInfo.amountConvertYuan(), not a raw amount field of payInfo.
        params.put("money", payInfo.amountConvertYuan());
        params.put("role_id", payInfo.getRoleId());
        params.put("role_name", payInfo.getRoleName());
        params.put("role_level", payInfo.getRoleLevel());
        params.put("server_id", payInfo.getServerId());
        params.put("server_name", payInfo.getServerName());
        params.put("goods_id", payInfo.getGoodsId());
        params.put("goods_name", payInfo.getGoodsName());
        params.put("pay_channel", channel);
        // extension is sent only when non-empty.
        if (!TextUtils.isEmpty(payInfo.getExtension()))
            params.put("extension", payInfo.getExtension());
        //第三方平台
        if (iPresenter.getCurrentUser() instanceof ThirdPartyUserInfoData) {
            params.put("openid", iPresenter.getCurrentUser().openid);
        }
        // role_name, server_name, goods_name and extension are passed as ignore names; extension
        // is listed even when it was left out above.
        params = getSignParams(params, "role_name", "server_name", "goods_name", "extension");


        return Utils.fromJson(HttpHelper.post(CREATE_ORDER_URL, params),
                new TypeToken<HttpResult<OrderData>>(){}.getType());
    }

    public HttpResult<RechargeData> recharge(String orderid, String channel) {
        Map<String, Object> params = appendCommonParams(null);
        params = appendPhoneInfoParams(params);
        params.put("uname", iPresenter.getCurrentUser().uname);
        params.put("orderid", orderid);
        // pay_channel is optional; an empty channel leaves the key out of both the request and the
        // sign.
        if (!TextUtils.isEmpty(channel)) params.put("pay_channel", channel);
        params = getSignParams(params);

        return Utils.fromJson(HttpHelper.post(RECHARGE_URL, params),
                new TypeToken<HttpResult<RechargeData>>(){}.getType());
    }

    public HttpResult<OrderStatusData> getOrderStatus(String orderid) {
        Map<String, Object> params = appendCommonParams(null);
        // Only the common params and orderid are sent, so this call does not read the current
        // user.
        params.put("orderid", orderid);
        params = getSignParams(params);

        return Utils.fromJson(HttpHelper.get(ORDER_STATUS_URL, params),
                new TypeToken<HttpResult<OrderStatusData>>(){}.getType());
    }

    ////////////////////// 第三方 //////////////////////

    public HttpResult<Map<String, Object>> thirdPartyConfirm(ThirdPartyPayParams params2) {
        // Device fields go first, then the call's own fields, then common params;
        // appendCommonParams overwrites its own keys, so an earlier field with one of those names
        // would be replaced.
        Map<String, Object> params = appendDeviceParams(new HashMap<String, Object>());
        params.put("orderid", params2.orderid);
        params.put("openid", params2.openid);
        params.put("pay_token", params2.payToken);
        params.put("pay_sign", params2.paySign);
        params.put("app_id", params2.appid);
        params.put("offer_id", params2.offerid);
        params.put("pf", params2.pf);
        params.put("pf_key", params2.pfkey);
        // extra is sent only when non-empty and is named in the ignore list either way.
        if (!TextUtils.isEmpty(params2.extra)) params.put("extra", params2.extra);
        params = appendCommonParams(params);
        params = getSignParams(params, "extra");

        return Utils.fromJson(HttpHelper.post(THIRD_PAY_URL, params),
                new TypeToken<HttpResult<Map<String, Object>>>(){}.getType());
    }

    public HttpResult<ThirdPartySignData> thirdPartySign(ThirdPartySignParams params2) {
        Map<String, Object> params = appendDeviceParams(new HashMap<String, Object>());
        params.put("orderid", params2.orderid);
        params.put("openid", params2.openid);
        params.put("app_id", params2.appid);
        params.put("content", params2.content);
        params.put("pay_sign", params2.paySign);
        params = appendCommonParams(params);
        // content is named in the ignore list passed to the sign step.
        params = getSignParams(params, "content");

        return Utils.fromJson(HttpHelper.post(THIRD_SIGN_URL, params),
                new TypeToken<HttpResult<ThirdPartySignData>>(){}.getType());
    }

    public HttpResult<ThirdPartyBalanceData> thirdPartyBalance(ThirdPartyBalanceParams params2) {
        Map<String, Object> params = appendDeviceParams(new HashMap<String, Object>());
        params.put("orderid", params2.orderid);
        params.put("openid", params2.openid);
        params.put("app_id", params2.appid);
        // The extra value travels under the key channel_params, which is the name given to the
        // sign step's ignore list.
        if (!TextUtils.isEmpty(params2.extra)) params.put("channel_params", params2.extra);
        params = appendCommonParams(params);
        params = getSignParams(params, "channel_params");

        return Utils.fromJson(HttpHelper.post(THIRD_BALANCE_URL, params),
                new TypeToken<HttpResult<ThirdPartyBalanceData>>(){}.getType());
    }
}
