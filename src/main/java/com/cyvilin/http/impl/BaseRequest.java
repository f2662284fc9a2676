/*
 * Holds the endpoint URLs for the SDK and payment hosts and the helpers that subclasses chain to
 * build a request's parameter map. A subclass starts with appendCommonParams, appendDeviceParams
 * or appendPhoneInfoParams, each of which fills and returns the same map. It then adds its own
 * fields and finishes with getSignParams, which adds a sign computed from a key-sorted copy of the
 * map plus the SDK key. The IPresenter given to the constructor supplies every id, device detail
 * and user value these helpers read.
 */
package com.cyvilin.http.impl;

import android.os.Build;
import android.text.TextUtils;

import com.cyvilin.game.sdk.SDKRepeater;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.http.HttpHelper;
import com.cyvilin.http.HttpRequestTask;
import com.cyvilin.http.IHttpCallback;
import com.cyvilin.http.IHttpRequest;
import com.cyvilin.http.utils.EncryptUtil;
import com.cyvilin.utils.Utils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BaseRequest {

    /**
     * APP SDK API配置
     */
    private static final String DEFAULT_SDK_KEY = "YOUR_SDK_KEY";
    /**
     * Both base domains are read only once, when the class is initialised. SDKRepeater must
     * already hold its domains before any request class is first touched, and every URL constant
     * below stays fixed from then on.
     */
    protected static final String SDK_API = SDKRepeater.get().getDomain();
    protected static final String PAY_API = SDKRepeater.get().getPayDomain();
    protected static final String INIT_GAME_URL = SDK_API + "/Game/init";
    protected static final String ACTIVE_URL = SDK_API + "/Game/activation";
    protected static final String GAME_INFO_URL = SDK_API + "/Game/gameVersionConfig";
    protected static final String AGREEMENT_URL = SDK_API + "/Game/agreement";
    protected static final String FLOAT_WIN_INFO_URL = SDK_API + "/Game/gameFloatWinConfig";
    protected static final String WX_CONFIG_INFO_URL = SDK_API + "/Game/gameWxConfig";
    protected static final String LOGIN_H5_URL = SDK_API + "/Game/cpLogin";
    protected static final String LOGIN_H5_WEB_URL = SDK_API + "/Game/h5Login";
    protected static final String LIMIT_LOGIN_URL = SDK_API + "/Game/loginLimit";
    protected static final String SEND_PHONE_CODE_URL = SDK_API + "/Sms/sendCode";

    protected static final String CUSTOMER_SERVICE_URL = SDK_API + "/Kefu/info";
    protected static final String NOTICE_URL = SDK_API + "/Notice/info";

    protected static final String REGISTER_URL = SDK_API + "/User/reg";
    protected static final String LOGIN_URL = SDK_API + "/User/login";
    protected static final String THIRD_LOGIN_URL = SDK_API + "/ThirdParty/login";
    protected static final String LOGOUT_URL = SDK_API + "/User/logout";
    protected static final String USER_INFO_URL = SDK_API + "/User/userInfo";
    protected static final String FIND_PWD_URL = SDK_API + "/User/retrievePass";
    protected static final String MODIFY_PWD_URL = SDK_API + "/User/modifyPass";
    protected static final String BIND_PHONE_URL = SDK_API + "/User/bindPhone";
    protected static final String REAL_NAME_AUTH_URL = SDK_API + "/User/realNameAuth";

    protected static final String GIFT_INFO_URL = SDK_API + "/Gift/info";
    protected static final String GIFT_DRAW_URL = SDK_API + "/Gift/draw";

    protected static final String MESSAGE_INFO_URL = SDK_API + "/Message/info";
    protected static final String MESSAGE_READ_URL = SDK_API + "/Message/read";

    protected static final String SUBMIT_PLAYER_URL = SDK_API + "/Role/collectRoleInfo";
    protected static final String REPORT_CONFIG_URL = SDK_API + "/ReportedDataConfig/reported";
    protected static final String REPORT_LOG_URL = SDK_API + "/ReportedDataConfig/sdkReportLog";

    /**
     * Payment endpoints are built on PAY_API rather than SDK_API, so they follow the payment
     * domain that SDKRepeater reports.
     */
    protected static final String PAY_INFO_URL = PAY_API + "/Order/modeOfPayment";
    protected static final String CREATE_ORDER_URL = PAY_API + "/Order/create";
    protected static final String RECHARGE_URL = PAY_API + "/Order/payment";
    protected static final String ORDER_STATUS_URL = PAY_API + "/Order/orderStatus";

    protected static final String THIRD_PAY_URL = PAY_API + "/ThirdParty/confirm";
    protected static final String THIRD_CALLBACK_URL = PAY_API + "/ThirdParty/callback";
    protected static final String THIRD_SIGN_URL = PAY_API + "/ThirdParty/signature";
    protected static final String THIRD_BALANCE_URL = PAY_API + "/ThirdParty/balance";

    /**
     * Appended to the sorted form string just before hashing in getSignParams; it is never put
     * into the parameter map itself.
     */
    private static final String SDK_KEY = SDKRepeater.get().getSdkKey(DEFAULT_SDK_KEY);

    /**
     * Shared by all helpers and subclasses as the source of company, game, channel, device and
     * current-user data.
     */
    protected IPresenter iPresenter;

    public BaseRequest(IPresenter iPresenter) {
        this.iPresenter = iPresenter;
    }

    /**
     * Hands the method, request and callback straight to HttpRequestTask.execute; this class adds
     * no parameters or signing on this path.
     */
    protected <T> void request(int method, IHttpRequest request, IHttpCallback callback) {
        HttpRequestTask.execute(method, request, callback);
    }

    /**
     * Mutates and returns the given map, or a new HashMap when params is null, and overwrites any
     * existing keys with these names. Agent and site ids use the presenter's values when
     * non-empty, otherwise Utils looks them up from the application context.
     */
    protected Map<String, Object> appendCommonParams(Map<String, Object> params) {
        if (params == null) params = new HashMap<>();
        String agentId = TextUtils.isEmpty(iPresenter.getAgentId())
                ? Utils.getAgentId(SDKRepeater.get().getApplicationContext())
                : iPresenter.getAgentId();
        String siteId = TextUtils.isEmpty(iPresenter.getSiteId())
                ? Utils.getSiteId(SDKRepeater.get().getApplicationContext())
                : iPresenter.getSiteId();
        params.put("c_id", iPresenter.getCompanyId());
        // Unix time in seconds from integer division, e.g. 1700000000999 ms becomes 1700000000.
        params.put("timestamp", System.currentTimeMillis() / 1000);
        params.put("agent_id", agentId);
        params.put("site_id", siteId);
        params.put("game_id", iPresenter.getGameId());
        params.put("game_version", iPresenter.getGameVersion());
        params.put("sdk_version", iPresenter.getSDKVersion());
        params.put("sdk_channel", iPresenter.getChannelKey());
        return params;
    }

    /**
     * Reads iPresenter.getDeviceInfo() for each field, so the presenter must return device info
     * whenever this is called.
     */
    protected Map<String, Object> appendDeviceParams(Map<String, Object> params) {
        if (params == null) params = new HashMap<>();
        params.put("device", iPresenter.getDeviceInfo().getDeviceId());
        params.put("oaid", iPresenter.getDeviceInfo().getOaid());
        params.put("android_id", iPresenter.getDeviceInfo().getAndroidId());
        // last_device is sent only when a previous id exists and differs from the current one. For
        // example, last A with current B sends last_device=A, while last B with current B sends
        // nothing.
        if (!TextUtils.isEmpty(iPresenter.getDeviceInfo().getLastDeviceId())
                && !TextUtils.equals(iPresenter.getDeviceInfo().getLastDeviceId(),
                iPresenter.getDeviceInfo().getDeviceId())) {
            params.put("last_device", iPresenter.getDeviceInfo().getLastDeviceId());
        }
        return params;
    }

    /**
     * Brand and model come from android.os.Build and os is always the literal android.
     */
    protected Map<String, Object> appendPhoneInfoParams(Map<String, Object> params) {
        if (params == null) params = new HashMap<>();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os", "android");
        return params;
    }

    /**
     * Must run after every other put, because the sign covers the map as it stands at this point.
     * A null or empty map is returned unsigned. The sorted copy and the names in ignore go to
     * HttpHelper.toUrlEncodedFormParams, SDK_KEY is appended, and the lower-cased md5 result is
     * stored under sign in the caller's map, not in the copy.
     */
    protected Map<String, Object> getSignParams(Map<String, Object> params, String... ignore) {
        if (params == null || params.isEmpty()) return params;
        params.put("sign", EncryptUtil.md5(
                HttpHelper.toUrlEncodedFormParams(sortParams(params), ignore) + SDK_KEY
                ).toLowerCase());
        return params;
    }

    /**
     * Copies into a TreeMap ordered by String.compareTo, so insertion order in callers never
     * changes the sign. For example, keys timestamp, game_id and c_id come out as c_id, game_id,
     * timestamp. Keys must be non-null because the comparator calls compareTo on them. Null or
     * empty input is returned as is.
     */
    private Map<String, Object> sortParams(Map<String, Object> params) {
        if (params == null || params.isEmpty()) return params;
        Map<String, Object> sortParams = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String str1, String str2) {
                // 按字母由小到大排序
                return (str1).compareTo(str2);
            }
        });
        sortParams.putAll(params);
        return sortParams;
    }

}
