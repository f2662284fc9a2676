/*
 * Builds and sends the account, data and reporting requests over Retrofit calls, and each answer
 * reaches the caller asynchronously through a callback. There are two request styles. Query-string
 * requests are built by makeUrl, signed by getSign with the app secret and sent through runThread,
 * which hands back the raw body text or an empty string. JSON requests are built by getRequestBody
 * or mapHandler, signed over a key-sorted Gson rendering and sent through toCallData or
 * toCallInitData, which hand back the parsed body or null. getInstance and setInit must come
 * first, because requests read the stored game, channel and secret values. Init and login calls
 * are tracked by key so they can be cancelled, and they switch the shared login service to an IP
 * host after a connect timeout.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinonex.net.NetGatewayInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.utils.DigestUtil;
import com.ld.sdk.account.utils.ParamUtil;
import com.ld.sdk.common.http.NetApi;
import com.ld.sdk.common.http.NetApiService;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient {
    private static final String TAG = "ApiClient";
    /**
     * Single shared instance. It is created by the first getInstance call and keeps that call's
     * Context for its whole life.
     */
    private static ApiClient appClient;
    protected Context mContext;
    /**
     * Service for the account endpoints, shared by most methods below. toCallInitData reassigns
     * it: to the login IP host after a connect timeout on the main host, and back to login_host on
     * any other init or login failure. Every later method that reads this field follows the
     * switch.
     */
    private NetApiService mLoginApiService;
    /**
     * Created on the first qrCodeLogin call and reused afterwards.
     */
    private NetApiService mQrCodeLoginApiService;
    private NetApiService mDataApiService;
    /**
     * gameId, channelId, sunChannelId and appSecret stay null until setInit runs. The query
     * signature and both JSON signatures read appSecret, so setInit must come before any request.
     */
    private String gameId;
    private String channelId;
    private String sunChannelId;
    private String appSecret;
    /**
     * Common fields merged into every getRequestBody body. It is built on the first call and kept
     * while it has entries, so values read then, including those from setInit, are reused for all
     * later bodies.
     */
    private Map<String, String> publicMap;
    /**
     * INIT, LOGIN and QRCODE_LOGIN are the keys under which toCallInitData stores calls and which
     * clearCall looks up.
     */
    public static final String INIT = "init";
    public static final String LDBILL = "ldbill";
    public static final String LOGIN = "login";
    public static final String QRCODE_LOGIN = "qrcode_login";
    /**
     * Scratch map reused by getRequestBody, cleared and refilled on each call before signing. As a
     * TreeMap it keeps keys in ascending order, which fixes the key order of the signed JSON.
     */
    private SortedMap<String,String> stringSortedMap = new TreeMap<>();
    /**
     * Holds the last call enqueued under each key by toCallInitData. A new call with the same key
     * replaces the old entry.
     */
    private Map<String, Call> callMap = new HashMap<>();

    protected ApiClient(Context context) {
        // Both services are fetched once here. The QR service is fetched lazily, and
        // mLoginApiService may be swapped later by toCallInitData.
        this.mContext = context;
        this.mLoginApiService = NetApi.getInstance().getApiService("login_host");
        this.mDataApiService = NetApi.getInstance().getApiService("user_data_host");
    }

    /**
     * 取消请求
     */
    public void clearCall(String key) {
        // Only calls started through toCallInitData are in callMap. A cancelled call ends in that
        // method's onFailure, which is not a timeout, so the login service is reset to login_host
        // and the callback gets null. The entry stays in the map after cancelling.
        Call call = callMap.get(key);
        if (call != null) {
            call.cancel();
        }
    }

    public static ApiClient getInstance(Context context) {
        // Lazy creation without locking. Once the instance exists, the context passed on later
        // calls is ignored.
        if (appClient == null) {
            appClient = new ApiClient(context);
        }
        return appClient;
    }

    /**
     * getRequestBody caches gameId, channelId and sunChannelId in publicMap on its first use.
     * Calling setInit again afterwards changes only the makeUrl requests, bindQQ, bindWX and the
     * appSecret used in signing.
     */
    public void setInit(String gameId, String channelId, String sunChannelId, String appSecret){
        this.gameId = gameId;
        this.channelId = channelId;
        this.sunChannelId = sunChannelId;
        this.appSecret = appSecret;
    }

    /**
     * 获取预约信息
     * @param uId   用户Id
     * @param token   凭证
     * @param callBack   回调
     */
    public void getUserBespeakInfo(String uId, String token, final StringCallback callBack){
        // Any exception while building the request is only printed, and callBack is then never
        // called.
        try {
            Map<String, String> mapParaams = new HashMap<>();
            mapParaams.put("action", "app_reser_list_useruid");
            mapParaams.put("gameid", gameId);
            mapParaams.put("channelid", channelId);
            mapParaams.put("pchannelid", sunChannelId);
            mapParaams.put("token", token);
            mapParaams.put("useruid", uId);
            mapParaams.put("ismnq", String.valueOf(DeviceInfo.isEmulator(mContext)));
            NetApiService apiService = NetApi.getInstance().getApiService("data_host");
            // makeUrl drops empty values, so a null token or uid is left out of both the query and
            // the signature rather than sent empty.
            runThread(apiService.user_data(makeUrl(mapParaams)), callBack);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 预约登记
     * @param gid   游戏Id
     * @param uid   用户Id
     * @param token   凭证
     * @param callBack   回调
     */
    public void onBespeak(String gid, String uid, String token, final StringCallback callBack){
        try {
            Map<String, String> mapParaams = new HashMap<>();
            mapParaams.put("action", "app_reser_game");
            mapParaams.put("token", token);
            mapParaams.put("useruid", uid);
            // Unlike getUserBespeakInfo, the game id here is the gid argument, and no channel
            // values are sent.
            mapParaams.put("gameid", gid);
            mapParaams.put("ismnq", String.valueOf(DeviceInfo.isEmulator(mContext)));
            NetApiService apiService = NetApi.getInstance().getApiService("data_host");
            runThread(apiService.user_data(makeUrl(mapParaams)), callBack);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 同步用户信息
     * @param uid   用户Id
     * @param uname   用户名
     * @param nickname   用户昵称
     * @param portraiturl  用户头像Url
     * @param token   凭证
     * @param callBack 回调
     */
    public void syncUserInfo(String uid, String uname, String nickname, String portraiturl, String token, final StringCallback callBack){
        // There is no try/catch here, so an exception while building the query reaches the caller.
        Map<String, String> mapParaams = new HashMap<>();
        mapParaams.put("channelid", channelId);
        // The game id sent is the fixed text 8888, not the value from setInit.
        mapParaams.put("gameid","8888");
        mapParaams.put("pchannelid", sunChannelId);
        mapParaams.put("uid", uid);
        mapParaams.put("uname", uname);
        mapParaams.put("nickname", nickname);
        mapParaams.put("portrait", portraiturl);
        mapParaams.put("token",token);
        mapParaams.put("ismnq", String.valueOf(DeviceInfo.isEmulator(mContext)));
        NetApiService apiService = NetApi.getInstance().getApiService("sync_host");
        runThread(apiService.sync_user_info(makeUrl(mapParaams)), callBack);
    }

    public void onFunnelData(String mindex, String event, String mac, String packageName, final StringCallback callBack){
        // Device values are read fresh on each call; none of them come from publicMap.
        String mnqImei = DeviceInfo.getImeiCode(mContext);
        String osVerEx = DeviceInfo.getOsVerEx(mContext);
        String openid = DeviceInfo.getEmOpenId(mContext);
        String cmid = DeviceInfo.getEmCmid(mContext);
        String mnqIndex = DeviceInfo.getPhoneIndex(mContext);
        Map<String,String> map = new HashMap<>();
        map.put("openid",openid);
        map.put("mac",mac);
        map.put("mindex",mindex);
        map.put("version",osVerEx);
        map.put("imei",mnqImei);
        map.put("appversion", "2470");
        map.put("mnqindex",mnqIndex);
        // This sign entry is an ordinary parameter. makeUrl puts it in the query and getSign
        // includes it in the digest input, then makeUrl appends its own sign after it.
        map.put("sign","1010");
        // The three empty fields are dropped by both makeUrl and getSign, so they appear in
        // neither the query nor the signature.
        map.put("oaid","");
        map.put("useragent","");
        map.put("androidmac","");
        map.put("androidid",cmid);
        map.put("pkaname",packageName);
        map.put("label","gamesdk");
        map.put("event",event);
        NetApiService apiService = NetApi.getInstance().getApiService("funnel_host");
        runThread(apiService.funnel(makeUrl(map)), callBack);
    }


    /**
     * 获取版本信息
     */
    public void getLDQVersionInfo(final StringCallback callBack){
        NetApiService apiService = NetApi.getInstance().getApiService("welfare_host");
        // Plain GET with no parameters and no signature. The result comes back through runThread
        // as body text or an empty string.
        String url = ApiConfig.redirect("https://res.game-sdk.example/sdkres/phonestore");
        runThread(apiService.http_get_data(url), callBack);
    }

    public void getGiftData(int gameId, final StringCallback callBack){
        // The int argument shadows the gameId field, so the id in the URL is the caller's value,
        // not the one from setInit.
        String url = ApiConfig.redirect("https://appstore.game-sdk.example/menu_manager?action=game_info&gameid="+gameId);
        NetApiService apiService = NetApi.getInstance().getApiService("welfare_host");
        runThread(apiService.http_get_data(url), callBack);

    }

    /**
     * Joins the non-empty entries as key=encoded-value& in the HashMap's iteration order, which is
     * unspecified, and ends with sign=digest. The query order does not affect the signature,
     * because getSign sorts the keys itself. For example, {token=t, uid=} becomes token=t&sign=...
     * with uid dropped.
     */
    private String makeUrl(Map<String, String> mapParaams) {
        StringBuilder sb = new StringBuilder();

        for (String s : mapParaams.keySet()) {
            String key = s;
            String value = mapParaams.get(s);
            if ((value != null) && (!value.isEmpty())) {
                sb.append(key);
                sb.append("=");
                // URLEncoder.encode without a charset uses the platform default encoding; a space
                // becomes + and & becomes %26.
                sb.append(URLEncoder.encode(value));
                sb.append("&");
            }
        }

        String signcode = sb.toString();

        // The sign is appended last and is not encoded. It is computed over the same map, not over
        // this string.
        signcode = signcode + "sign=" + getSign(mapParaams);
        return signcode;
    }

    /**
     * Turns every outcome into a String for callBack, so callers see only text and an empty string
     * stands for any kind of failure.
     */
    private void runThread(Call<ResponseBody> call, final StringCallback callBack){
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, gives an empty string.
                    if (response.code() == 200){
                        // string() reads the whole body and closes it. An IOException while
                        // reading lands in the catch and still yields an empty string.
                        callBack.onFinish(response.body().string());
                    }else {
                        callBack.onFinish("");
                    }
                } catch (IOException e) {
                    callBack.onFinish("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers transport errors, timeouts and cancellation alike. This path never
                // retries.
                callBack.onFinish("");
            }
        });
    }

    /**
     * Signature for makeUrl requests. Keys are sorted in natural String order, non-empty values
     * are URL-encoded and joined as key=value&, then key= plus appSecret is added and the whole
     * text is digested by DigestUtil. For example, {uid=7, action=x} gives
     * action=x&uid=7&key=<secret> before digesting.
     */
    private String getSign(Map<String, String> mapParaams) {
        Set<String> keySet = mapParaams.keySet();
        List list = new ArrayList(keySet);
        // Sorting makes the signature independent of the HashMap's iteration order.
        Collections.sort(list);
        StringBuilder signBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); ++i) {
            String key = (String) list.get(i);
            String value = mapParaams.get(key);
            // Uses the same empty-value check as makeUrl, so the signed fields match the sent
            // ones.
            if ((value != null) && (!value.equals(""))) {
                signBuilder.append(key);
                signBuilder.append("=");
                signBuilder.append(URLEncoder.encode(value));
                signBuilder.append("&");
            }
        }
        String signMain = signBuilder.toString();

        signMain = signMain + "key=" + this.appSecret;

        // The digest is returned as produced, without the upper-casing applied to JSON-body
        // signatures.
        return DigestUtil.digest(signMain.getBytes());
    }

    /**
     * 获取授权信息
     */
    public void getAuthority(final StringCallback callBack){
        // Same GET pattern as getLDQVersionInfo, through a different named service.
        NetApiService apiService = NetApi.getInstance().getApiService("huawei_ip");
        String url = ApiConfig.redirect("https://res.game-sdk.example/sdkres/authority");
        runThread(apiService.http_get_data(url), callBack);
    }

    /**
     * 初始化接口
     * @param callback
     */
    public void init(RequestCallback<ApiResponse<InitResult>> callback){
        Map<String,String> params = new HashMap<>();
        // isAdServing is sent as 1 or 0; every other field comes from getRequestBody's common set.
        String isAdServing = AccountMgr.getInstance().isAdServing() ? "1" : "0";
        params.put("isAdServing",isAdServing);
        // Registered under INIT, so clearCall(INIT) cancels it, and a connect timeout on the main
        // host retries init on the IP host.
        toCallInitData(mLoginApiService.init(getRequestBody(params)),callback, null, INIT);
    }

    /**
     * 登录接口
     * @param loginInfo
     * @param callback
     */
    public void login(LoginInfo loginInfo, RequestCallback<LoginResultInfo> callback){
        // A raw Map is used so loginInfo fields of any type can be put in. loginInfo and its
        // loginmode must not be null, because loginmode.equals is called on it.
        Map params = new HashMap<>();
        params.put("appid",loginInfo.appid);
        params.put("auth",loginInfo.auth);
        params.put("loginmode",loginInfo.loginmode);
        params.put("nickname",loginInfo.nickname);
        params.put("outopenid",loginInfo.outopenid);
        params.put("phone",loginInfo.phone);
        params.put("portraiturl",loginInfo.portraiturl);
        params.put("token",loginInfo.token);
        params.put("uid",loginInfo.uid);
        params.put("username",loginInfo.username);
        // For the username and quick modes, auth becomes the digest of the password, replacing
        // loginInfo.auth; other modes send auth as given.
        if(loginInfo.loginmode.equals("username") || loginInfo.loginmode.equals("quick")){
            params.put("auth", DigestUtil.digestString(loginInfo.password));
        }
        // Concatenating with an empty string sends the value as its text form.
        params.put("isAdServing",loginInfo.isAdServing + "");
        // newpwd is digested in every mode, not only the password modes.
        params.put("newpwd", DigestUtil.digestString(loginInfo.newpwd));
        RequestBody requestBody = getRequestBody(params);
        // The LoginInfo is passed along so a timeout retry can call login again with the same
        // data. The retry builds a fresh body with a new timestamp and sign.
        toCallInitData(mLoginApiService.login(requestBody), callback, loginInfo, LOGIN);
    }

    /**
     * 扫码登录
     * @param loginInfo
     * @param callback
     */
    public void qrCodeLogin(LoginInfo loginInfo, RequestCallback<LoginResultInfo> callback){
        Map<String,String> params = new HashMap<>();
        params.put("auth",loginInfo.auth);
        params.put("loginmode",loginInfo.loginmode);
        // The service is looked up once and cached in the field.
        if (mQrCodeLoginApiService == null){
            mQrCodeLoginApiService = NetApi.getInstance().getApiService("qrcode_login_host");
        }
        // Runs through toCallInitData, so a QR login can be cancelled with
        // clearCall(QRCODE_LOGIN). Its connect timeouts follow the same host-fallback rule as
        // login, and the retry keeps that key.
        toCallInitData(mQrCodeLoginApiService.login(getRequestBody(params)), callback, loginInfo, QRCODE_LOGIN);
    }

    /**
     * 注册接口
     * @param accountInfo
     * @param callback
     */
    public void accountReg(AccountInfo accountInfo, RequestCallback<LoginResultInfo> callback){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("username", accountInfo.userName);
        // Only the digest of the password goes into the body.
        paramMap.put("auth", DigestUtil.digestString(accountInfo.password));
        // Registration goes through toCallData, so it cannot be cancelled by key and gets no
        // timeout retry. The callback receives null on a failure or on a non-2xx reply.
        toCallData(mLoginApiService.accountReg(getRequestBody(paramMap)),callback);
    }

    /**
     * 找回密码
     * @param phone
     * @param newpwd
     * @param auth
     * @param callback
     */
    public void find_password(String phone, String newpwd, String auth, RequestCallback<ApiResponse> callback){
        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        // The new password is digested before sending; auth is sent as given.
        params.put("newpwd", DigestUtil.digestString(newpwd));
        params.put("auth",auth);
        toCallData(mLoginApiService.forgetPwd(getRequestBody(params)), callback);
    }

    /**
     * 绑定手机号
     * @param uid
     * @param phone
     * @param auth
     * @param callback
     */
    public void bind_phone(String uid,  String phone, String auth, RequestCallback<ApiResponse> callback){
        // This and the following account methods share one shape. They fill a map, let
        // getRequestBody add the common fields, timestamp and sign, and send with toCallData. If
        // building throws, the exception is printed and the callback is never called.
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("uid", uid);
            paramBaseMap.put("phone", phone);
            paramBaseMap.put("auth", auth);
            toCallData(mLoginApiService.bindPhone(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 修改手机号
     * */
    public void modifyPhone(String uid, String token,  String phone, String newphone, String auth, RequestCallback<ApiResponse> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("uid", uid);
            paramBaseMap.put("phone", phone);
            paramBaseMap.put("auth", auth);
            paramBaseMap.put("newphone", newphone);
            // modifyPhone sends the token along with both phone numbers; bind_phone sends no
            // token.
            paramBaseMap.put("token", token);
            toCallData(mLoginApiService.modifyPhone(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 验证短信验证码
     * */
    public void verifySms(String phone, String auth, String type, RequestCallback<ApiResponse> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("smstype", type);
            paramBaseMap.put("phone", phone);
            paramBaseMap.put("auth", auth);
            toCallData(mLoginApiService.verifySms(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改密码
     * @param token
     * @param uid
     * @param oldpwd
     * @param newpwd
     * @param callback
     */
    public void byOldPwdModifyPws(String uid, String token,String oldpwd,String newpwd,  RequestCallback<ApiResponse> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("uid", uid);
            paramBaseMap.put("token", token);
            // Both passwords are digested the same way before sending.
            paramBaseMap.put("newpwd", DigestUtil.digestString(newpwd));
            paramBaseMap.put("oldpwd", DigestUtil.digestString(oldpwd));
            toCallData(mLoginApiService.modifyPwd(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码
     * @param phone
     * @param smstype
     * @param uid
     * @param callback
     */
    public void get_verify_code(String phone, String smstype, String uid, RequestCallback<ApiResponse> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("smstype",smstype);
            paramBaseMap.put("phone",phone);
            paramBaseMap.put("uid",uid);
            toCallData(mLoginApiService.sendSms(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Vip信息
     * @param uid
     * @param token
     * @param callback
     */
    public void getVipInfo(String uid, String token, RequestCallback<ApiResponse<VipInfo>> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            toCallData(mLoginApiService.getVipInfo(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取平台币余额
     * @param uid
     * @param token
     * @param callback
     */
    public void getLdBitNum(String uid, String token, RequestCallback<LdBitResultInfo> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            toCallData(mLoginApiService.ldbitInfo(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取平台币详情
     * @param uid
     * @param token
     * @param callback
     */
    public void getLdBitDetails(String uid, String token, RequestCallback<DetailsResult> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            toCallData(mLoginApiService.ldbill(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改用户昵称和图像Url
     * @param uid
     * @param token
     * @param callback
     */
    public void updateUserInfo(String portraiturl, String nickname, String uid, String token, RequestCallback<ApiResponse> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            paramBaseMap.put("portraiturl",portraiturl);
            paramBaseMap.put("nickname",nickname);
            toCallData(mLoginApiService.modifyUser(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手游路由
     * @param uid
     * @param token
     * @param callback
     */
    public void selectGameNetGateway(String uid, String token, RequestCallback<ApiResponse<NetGatewayInfo>> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            toCallData(mLoginApiService.selectGameNetGateway(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的消息
     * @param uid
     * @param token
     * @param callback
     */
    public void getMsgList(String uid, String token, RequestCallback<ApiResponse<List<AccountMsgInfo>>> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            toCallData(mLoginApiService.myMsg(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取游戏公告
     * @param uid
     * @param token
     * @param callback
     */
    public void getNotifyMsg(String uid, String token, RequestCallback<ApiResponse<List<AccountMsgInfo>>> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            toCallData(mLoginApiService.notifyMsg(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty map still produces a full body, because getRequestBody adds the common fields,
     * timestamp and sign.
     */
    public void getLoginQRCode(RequestCallback<ApiResponse> callback){
        try {
            HashMap<String, String> paramBaseMap = new HashMap<>();
            toCallData(mLoginApiService.loginQRcode(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verify, scan and refuse send the same uid, token and qrcode fields and differ only in the
     * endpoint called.
     */
    public void loginQRcodeVerify(String uid, String token, String qrcode, RequestCallback<ApiResponse> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            paramBaseMap.put("qrcode",qrcode);
            toCallData(mLoginApiService.loginQRcodeVerify(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginQRcodeScan(String uid, String token, String qrcode, RequestCallback<ApiResponse> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            paramBaseMap.put("qrcode",qrcode);
            toCallData(mLoginApiService.loginQRcodeScan(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginQRcodeRefuse(String uid, String token, String qrcode, RequestCallback<ApiResponse> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            paramBaseMap.put("qrcode",qrcode);
            toCallData(mLoginApiService.loginQRcodeRefuse(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMyCoupon(String uid, String token, RequestCallback<ApiResponse<CouponResultInfo>> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            // Uses mDataApiService, the user_data_host service, which is assigned only in the
            // constructor and so is never switched to an IP host.
            toCallData(mDataApiService.myCoupon(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getNotifyCoupon(String uid, String token, RequestCallback<ApiResponse<CouponResultInfo>> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            toCallData(mDataApiService.notifyCoupon(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The String result is always null; the outcome arrives only through the callback.
     */
    public String verifyIdCard(String uid, String cardid, String realname, RequestCallback<VerifyCardIdResultInfo> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("uid", uid);
            paramBaseMap.put("cardid", cardid);
            paramBaseMap.put("realname", realname);
            toCallData(mLoginApiService.verifyIDCard(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the data service like the coupon methods, and also always returns null.
     */
    public String myPackage( String uid, String token, RequestCallback<PackageResultInfo> callback) {
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("uid", uid);
            paramBaseMap.put("token", token);
            toCallData(mDataApiService.myPackage(getRequestBody(paramBaseMap)), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void receivePackageCode(String packageId, String gid, String code, String uid, String token, RequestCallback<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> callback){
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("uid", uid);
            paramMap.put("token", token);
            paramMap.put("code",code);
            paramMap.put("packageid",packageId);
            // The three-argument getRequestBody lets gid override the gameid from publicMap. A
            // null or empty gid keeps the setInit game id.
            toCallData(mLoginApiService.receivePackage(getRequestBody(paramMap, gid, false)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报角色信息
     * @param uid
     * @param token
     * @param gameInfo
     * @param callback
     */
    public void entry_game(String uid, String token, GameInfo gameInfo, RequestCallback<ApiResponse> callback){
        try {
            // A raw Map is used because GameInfo fields are put in directly. viplevel and powernum
            // are turned into text first.
            Map paramBaseMap = new HashMap<>();
            paramBaseMap.put("uid", uid);
            paramBaseMap.put("token", token);
            paramBaseMap.put("level", gameInfo.level);
            paramBaseMap.put("roleid", gameInfo.roleId);
            paramBaseMap.put("rolename", gameInfo.roleName);
            paramBaseMap.put("partyname", gameInfo.partyName);
            paramBaseMap.put("serverid", gameInfo.serverId);
            paramBaseMap.put("money", gameInfo.money);
            paramBaseMap.put("servername", gameInfo.serverName);
            paramBaseMap.put("roletype", gameInfo.roleType);
            paramBaseMap.put("viplevel", gameInfo.vipLevel + "");
            paramBaseMap.put("powernum", gameInfo.powerNum + "");
            // Signed with the escaping-free Gson variant, unlike most bodies, which use the
            // default variant.
            toCallData(mLoginApiService.roleinfo(getRequestBodyGsonBuilder(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注销
    public String loginout(String uid, String token, RequestCallback<ApiResponse> callback) {
        // Like verifyIdCard, the String result is always null.
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("uid", uid);
            paramBaseMap.put("token", token);
            toCallData(mLoginApiService.loginout(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //申请删除账号
    public String tovoidUser(String uid, String token, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("uid", uid);
            paramBaseMap.put("token", token);
            toCallData(mLoginApiService.tovoidUser(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //解绑微信QQ
    public String unBindQQWX(String uid, String token,  String bindType, RequestCallback<ApiResponse> callback) {
        //bindtype=QQ, WX
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("uid", uid);
            paramBaseMap.put("token", token);
            // bindType is passed through as given.
            paramBaseMap.put("bindtype", bindType);
            toCallData(mLoginApiService.unBindQqWx(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //绑定QQ
    public String bindQQ(String uid, String token, String openid, String nickname, String portraiturl, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            // bindQQ and bindWX build their own body instead of using getRequestBody. It holds
            // only the listed fields plus timestamp and sign, with none of the channel, emulator
            // or version fields from publicMap.
            paramBaseMap.put("gameid", gameId);
            paramBaseMap.put("uid", uid);
            paramBaseMap.put("token", token);
            paramBaseMap.put("bindtype","QQ");
            paramBaseMap.put("outopenid", openid);
            paramBaseMap.put("nickname", nickname);
            paramBaseMap.put("portraiturl", portraiturl);
            // Built the same way as publicMap's deviceid, but rebuilt on every call.
            paramBaseMap.put("deviceid", DeviceInfo.getImeiCode(mContext)+","+DeviceInfo.getBrand()+","+DeviceInfo.getModel() + "," +DeviceInfo.getEmCmid(mContext));
            mapHandler(paramBaseMap);
            // Serialized with the same escaping-free Gson that mapHandler signs with, so the sent
            // JSON and the signed JSON escape values alike. appkey is present only in the signed
            // copy.
            String json = new GsonBuilder().disableHtmlEscaping().create().toJson(paramBaseMap);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            toCallData(mLoginApiService.bindWxQq(body),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //绑定微信WX
    public String bindWX(String uid, String token, String auth, String appId, RequestCallback<ApiResponse> callback) {
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("gameid", gameId);
            paramBaseMap.put("uid", uid);
            paramBaseMap.put("token", token);
            paramBaseMap.put("bindtype","WX");
            paramBaseMap.put("auth", auth);
            paramBaseMap.put("appid", appId);
            // WX binding sends auth and appid where QQ binding sends openid, nickname and
            // portrait.
            paramBaseMap.put("deviceid", DeviceInfo.getImeiCode(mContext)+","+DeviceInfo.getBrand()+","+DeviceInfo.getModel() + "," +DeviceInfo.getEmCmid(mContext));
            mapHandler(paramBaseMap);
            String json = new GsonBuilder().disableHtmlEscaping().create().toJson(paramBaseMap);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            toCallData(mLoginApiService.bindWxQq(body),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getBirthday and getPlayTime both send uid and token; getPlayTime calls the getServerTime
     * endpoint.
     */
    public void getBirthday(String uid, String token, RequestCallback<ApiResponse> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            toCallData(mLoginApiService.getBirthday(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPlayTime(String uid, String token, RequestCallback<ApiResponse> callback){
        try {
            Map<String, String> paramBaseMap = new HashMap<>();
            paramBaseMap.put("token",token);
            paramBaseMap.put("uid",uid);
            toCallData(mLoginApiService.getServerTime(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void generateUsername(RequestCallback<ApiResponse> callback) {
        try {
            HashMap<String, String> paramBaseMap = new HashMap<>();
            // Like getLoginQRCode, sends only the common fields, timestamp and sign.
            toCallData(mLoginApiService.generateUsername(getRequestBody(paramBaseMap)),callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起请求，并把响应体（失败时为null）交给回调
     * @param call
     * @param requestCallback
     */
    private <T> void toCallData(Call call, final RequestCallback requestCallback){
        // Non-2xx replies also give null, because Retrofit's body() is null for unsuccessful
        // responses; the error body is not read.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                requestCallback.callback(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                requestCallback.callback(null);
            }
        });
    }

    /**
     * Works like toCallData, but records the call under key for clearCall, and after a connect
     * timeout against the main host it retries on the login IP host. The retry replaces the
     * callMap entry, so clearCall still reaches the live call.
     */
    private <T> void toCallInitData(Call call, final RequestCallback requestCallback, final LoginInfo loginInfo, final String key){
        // Replaces any earlier call stored under this key without cancelling it.
        callMap.put(key,call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if(null != response){
                    requestCallback.callback(response.body());
                }else{
                    requestCallback.callback(null);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if(null != t){
                    String tString = t.toString();
                    // Both checks are plain text matches: the Throwable's toString must mention a
                    // connect timeout, and the URL must contain ApiConfig's host URL. For example,
                    // a read timeout or a refused connection skips the retry and goes to the else
                    // branch.
                    if((tString.contains("connect time out") || tString.contains("connect timed out")) && call.request().url().toString().contains(ApiConfig.getInstance().getHostUrl())){
                        //通过域名请求超时，再次用IP后缀的接口请求
                        mLoginApiService = NetApi.getInstance().getApiService("login_ip_host");
                        // A URL containing "/login" is re-sent with the same LoginInfo: a QR poll
                        // with its own body and key, any other login through login(). Anything
                        // else is treated as init.
                        if(call.request().url().toString().contains("/login")){
                            if(QRCODE_LOGIN.equals(key)){
                                // The QR retry resends the original body, keeping its first
                                // timestamp and sign. It goes through the newly assigned login IP
                                // service, not mQrCodeLoginApiService.
                                toCallInitData(mLoginApiService.login(call.request().body()), requestCallback, loginInfo, key);
                            }else{
                                // login rebuilds the body with a new timestamp and sign and stores
                                // the retry under LOGIN itself.
                                login(loginInfo, requestCallback);
                            }
                        }else {
                            // init re-reads isAdServing and stores the retry under INIT.
                            init(requestCallback);
                        }
                    }else{
                        //其他情况下还原请求域名
                        mLoginApiService = NetApi.getInstance().getApiService("login_host");
                        requestCallback.callback(null);
                    }
                }else{
                    requestCallback.callback(null);
                }
            }
        });
    }

    /**
     * 获取RequestBody
     * @param params
     * @return
     */
    public RequestBody getRequestBody(Map<String, String> params) {
        // Adds no game id override. The sign uses the HTML-escaping Gson unless loginmode is
        // oneclickphone.
        return getRequestBody(params, "", false);
    }

    public RequestBody getRequestBodyGsonBuilder(Map<String, String> params) {
        return getRequestBody(params, "", true);
    }

    /**
     * Changes params in place: it merges in the common fields, applies gId, runs
     * ParamUtil.process, and adds a timestamp and a sign, then serializes params with org.json.
     * The sign is the upper-cased digest of a key-sorted Gson JSON of params plus appkey; appkey
     * is signed but never sent.
     */
    private RequestBody getRequestBody(Map<String, String> params, String gId, boolean isGsonBuilder) {

        // An empty publicMap is rebuilt, so the cache refreshes only when it holds no entries.
        if (publicMap == null || publicMap.size() == 0) {
            publicMap = new HashMap<>();
            String deviceid = DeviceInfo.getImeiCode(mContext)+","+DeviceInfo.getBrand()+","+DeviceInfo.getModel()+","+DeviceInfo.getEmCmid(mContext);
            publicMap.put("deviceid", deviceid);
            publicMap.put("gameid",gameId);
            publicMap.put("channelid",channelId);
            publicMap.put("pchannelid",sunChannelId);
            publicMap.put("openid",DeviceInfo.getEmOpenId(mContext));
            publicMap.put("ismnq", String.valueOf(DeviceInfo.isEmulator(mContext)));
            publicMap.put("sv", "2470");
            publicMap.put("mnqver", DeviceInfo.getEmVersion());
            publicMap.put("sdkVersion", "2470");
            String mac = DeviceInfo.getMac(mContext);
            publicMap.put("mac", mac);
            // oaid is read from the SpUtil preferences file and defaults to an empty string when
            // none was stored.
            SharedPreferences oaidSP = mContext.getSharedPreferences("SpUtil", Context.MODE_PRIVATE);
            String oaid = oaidSP.getString("oaid", "");
            publicMap.put("oaid", oaid);
        }
        // Common fields override caller entries with the same name, so a caller's gameid is
        // replaced by the setInit value; that is why gId is applied after this step.
        params.putAll(publicMap);
        if (gId != null && !gId.equals("")) {
            params.put("gameid", gId);
        }

        ParamUtil.process(params);
        // Milliseconds since the epoch, added after ParamUtil.process has run, so process does not
        // see it.
        params.put("timestamp", System.currentTimeMillis() + "");

        stringSortedMap.clear();
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            String key = stringStringEntry.getKey();
            String value = "";
            // Null values are signed as empty strings.
            if (stringStringEntry.getValue() != null)
                value = stringStringEntry.getValue().toString();
            stringSortedMap.put(key, value);
        }

        // appkey carries the secret into the signed text only. It is not put back into params, so
        // the body does not contain it.
        stringSortedMap.put("appkey", appSecret);
        String loginmode = params.get("loginmode");
        // && binds before ||, so the escaping-free sign is used when isGsonBuilder is true or
        // loginmode is exactly oneclickphone.
        if (isGsonBuilder || loginmode != null && loginmode.equals("oneclickphone")) {
            String sign1 = getParamsSign1(stringSortedMap);
            params.put("sign", sign1);

        } else {
            // Default Gson writes characters such as <, >, &, = and ' as unicode escape sequences.
            // The two sign variants therefore differ only when a value contains one of them; for
            // example, a nickname a&b is signed with its & escaped here.
            String sign = getParamsSign(stringSortedMap);
            params.put("sign", sign);
        }

        // The body is built from params, not from the sorted map. It holds the sign but not
        // appkey, and its key order is not the sorted order.
        JSONObject jsonObject = new JSONObject(params);
        RequestBody s = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return s;
    }

    // 操作 map 的通用方法
    private void mapHandler(Map<String, String> paramsMap) {

        // Used by bindQQ and bindWX. It applies the same timestamp and sign steps as
        // getRequestBody, but to the caller's map alone, without publicMap and always with the
        // escaping-free sign.
        ParamUtil.process(paramsMap);
        paramsMap.put("timestamp", System.currentTimeMillis() + "");

        // A local sorted copy, separate from the shared stringSortedMap. The signed text gets
        // ascending keys, and appkey stays out of paramsMap.
        SortedMap<String, String> paramsMap2 = new TreeMap<>();
        for (Map.Entry<String, String> stringStringEntry : paramsMap.entrySet()) {
            String key = stringStringEntry.getKey();
            String value = "";
            if (stringStringEntry.getValue() != null)
                value = stringStringEntry.getValue().toString();
            paramsMap2.put(key, value);
        }
        paramsMap2.put("appkey", appSecret);
        String sign1 = getParamsSign1(paramsMap2);
        paramsMap.put("sign", sign1);
    }

    /**
     * Removing sign first keeps any existing sign out of its own input. The digest is upper-cased,
     * and a null digest becomes an empty sign.
     */
    private String getParamsSign(SortedMap<String, String> sortedMap) {
        sortedMap.remove("sign");
        // Gson writes a TreeMap in key order, for example appkey, then gameid, then timestamp, and
        // applies its default HTML escaping.
        String bodyString = new Gson().toJson(sortedMap);
        byte[] bodyMD5 = bodyString.getBytes();
        String signString = DigestUtil.digest(bodyMD5);
        if (signString != null) {
            signString = signString.toUpperCase();
        } else {
            signString = "";
        }
        return signString;
    }

    /**
     * Same as getParamsSign except that HTML escaping is disabled, so characters such as & or =
     * stay literal in the signed text.
     */
    private String getParamsSign1(SortedMap<String, String> sortedMap) {
        sortedMap.remove("sign");
        String bodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(sortedMap);
        byte[] bodyMD5 = bodyString.getBytes();
        String signString = DigestUtil.digest(bodyMD5);
        if (signString != null) {
            signString = signString.toUpperCase();
        } else {
            signString = "";
        }
        return signString;
    }
}
