/*
 * Builds signed requests for the account, session, profile, gift and message endpoints, and parses
 * the JSON replies into typed HttpResult objects. Every method follows the same path. It collects
 * the endpoint fields in a map and enriches that map with the BaseRequest helpers: device, common
 * and phone-info fields for sign-up and login, and common fields alone for most other calls. It
 * then passes the map to getSignParams, sends the result with HttpHelper, and decodes the returned
 * string through Utils.fromJson using a Gson TypeToken. Most calls after logout read the signed-in
 * user from the shared iPresenter.
 */
package com.cyvilin.http.impl;

import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.http.HttpHelper;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.GiftData;
import com.cyvilin.http.entity.GiftDrawData;
import com.cyvilin.http.entity.LoginData;
import com.cyvilin.http.entity.MessageInfo;
import com.cyvilin.http.entity.RegisterData;
import com.cyvilin.http.entity.SimpleUserData;
import com.cyvilin.http.entity.ThirdPartyLoginParams;
import com.cyvilin.http.entity.ThirdPartyUserInfoData;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRequest extends BaseRequest {

    public UserRequest(IPresenter iPresenter) {
        super(iPresenter);
    }

    public HttpResult<RegisterData> register(String regType, String uname, String pass, String phone, String sms) {
        // Signing is always the last step, so every field has to be in the map before
        // getSignParams is called.
        Map<String, Object> map = appendDeviceParams(new HashMap<>());
        map.put("reg_type", regType);
        // regType must be non-null because equals is called on it. "uname" sends name and
        // password, and "phone" sends the number and SMS code. Any other value sends random_pass=1
        // and no credentials.
        if (regType.equals("uname")) {
            map.put("uname", uname);
            map.put("pass", pass);
        } else if (regType.equals("phone")) {
            map.put("phone", phone);
            map.put("code", sms);
        } else {
            map.put("random_pass", 1);
        }
        Map<String, Object> parameters = getSignParams(appendPhoneInfoParams(appendCommonParams(map)));
        String apiRes = HttpHelper.post(REGISTER_URL, parameters);
        // The anonymous TypeToken subclass keeps the generic argument RegisterData at run time, so
        // Gson can build the typed data object instead of a generic map.
        Type type = new TypeToken<HttpResult<RegisterData>>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }

    public HttpResult<LoginData> login(String loginType, String uname, String pass, String sms) {
        Map<String, Object> map = appendDeviceParams(new HashMap<>());
        map.put("login_type", loginType);
        map.put("uname", uname);
        // loginType must be non-null. For "normal" the password goes through
        // Utils.getEncodePassword. For "phone" the pass argument is sent as code and the sms
        // argument as sid. Any other type sends only login_type, uname and the appended fields.
        if (loginType.equals("normal")) {
            map.put("pass", Utils.getEncodePassword(pass));
        } else if (loginType.equals("phone")) {
            map.put("code", pass);
            map.put("sid", sms);
        }
        Map<String, Object> parameters = getSignParams(appendPhoneInfoParams(appendCommonParams(map)));
        String apiRes = HttpHelper.post(LOGIN_URL, parameters);
        Type type = new TypeToken<HttpResult<LoginData>>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }

    public HttpResult<LoginData> loginBySid(String uname, String sid, String loginType) {
        Map<String, Object> map = appendDeviceParams(new HashMap<>());
        map.put("login_type", loginType);
        // This call posts to the same LOGIN_URL as login, but carries event=session and a stored
        // sid in place of a password or code.
        map.put("event", "session");
        map.put("uname", uname);
        map.put("sid", sid);
        Map<String, Object> parameters = getSignParams(appendPhoneInfoParams(appendCommonParams(map)));
        String apiRes = HttpHelper.post(LOGIN_URL, parameters);
        Type type = new TypeToken<HttpResult<LoginData>>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }
    
    public HttpResult<ThirdPartyUserInfoData> thirdPartyLogin(ThirdPartyLoginParams params){
    	Map<String, Object> map = appendDeviceParams(new HashMap<>());
        // The params fields are copied as they are, and nulls are accepted because the map is a
        // HashMap.
        map.put("openid", params.openid);
        map.put("access_token", params.accessToken);
        map.put("app_id", params.appid);
        map.put("union_id", params.unionId);
        map.put("pf", params.pf);
        map.put("pf_key", params.pfkey);
        map.put("extra", params.extra);
        // Unlike most calls, this one passes the key names access_token and extra to getSignParams
        // as extra arguments. submitPlayInfo does the same for its role and server names.
        Map<String, Object> parameters = getSignParams(appendPhoneInfoParams(appendCommonParams(map)),"access_token","extra");
        String apiRes = HttpHelper.post(THIRD_LOGIN_URL, parameters);
        Type type = new TypeToken<HttpResult<ThirdPartyUserInfoData>>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }
    
    
    public HttpResult logout() {
        // Here the common fields are built first and the device fields appended afterwards, the
        // reverse of the login calls. No phone-info fields are added.
        Map<String, Object> map = appendDeviceParams(appendCommonParams(null));
        // uid is sent only when a user is signed in, so logout still posts the device and common
        // fields when there is no current user.
        if (iPresenter.getCurrentUser() != null) {
            map.put("uid", iPresenter.getCurrentUser().uid);
        }
        Map<String, Object> parameters = getSignParams(map);
        String apiRes = HttpHelper.post(LOGOUT_URL, parameters);
        Type type = new TypeToken<HttpResult>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }

    public HttpResult<UserInfoData> getUserInfo() {
        // appendCommonParams(null) must return a mutable map, because entries are put into it
        // right after.
        Map<String, Object> map = appendCommonParams(null);
        // getCurrentUser() is dereferenced without a check here and in the methods below. Calling
        // any of them with no signed-in user throws NullPointerException.
        map.put("uid", iPresenter.getCurrentUser().uid);
        map.put("type", "uinfo");
        Map<String, Object> parameters = getSignParams(map);
        String apiRes = HttpHelper.post(USER_INFO_URL, parameters);
        Type type = new TypeToken<HttpResult<UserInfoData>>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }

    public HttpResult findPassword(int type, String phone, String sms, String uname, String npass, String sid) {
        Map<String, Object> map = appendCommonParams(null);
        // type 1 sends phone and SMS code. Any other value sends uname and the new password,
        // encoded the same way as at login. type and sid are sent in both cases, even when sid is
        // null.
        if (type == 1) {
            map.put("phone", phone);
            map.put("code", sms);
        } else {
            map.put("uname", uname);
            map.put("npass", Utils.getEncodePassword(npass));
        }
        map.put("type", type);
        map.put("sid", sid);
        Map<String, Object> parameters = getSignParams(map);
        String apiRes = HttpHelper.post(FIND_PWD_URL, parameters);
        // The response shape follows type: 1 is parsed with data as a list of SimpleUserData, and
        // every other value is parsed as a plain HttpResult.
        if (type == 1) {
            Type type1 = new TypeToken<HttpResult<List<SimpleUserData>>>() {
            }.getType();
            return Utils.fromJson(apiRes, type1);
        } else {
            return Utils.fromJson(apiRes, HttpResult.class);
        }
    }

    public HttpResult modifyPassword(String pass, String npass) {
        Map<String, Object> map = appendCommonParams(null);
        // Both the old and new passwords use the login encoding, and uname and sid come from the
        // current user rather than from parameters.
        map.put("pass", Utils.getEncodePassword(pass));
        map.put("npass", Utils.getEncodePassword(npass));
        map.put("uname", iPresenter.getCurrentUser().uname);
        map.put("sid", iPresenter.getCurrentUser().sid);
        Map<String, Object> parameters = getSignParams(map);
        String apiRes = HttpHelper.post(MODIFY_PWD_URL, parameters);
        Type type = new TypeToken<HttpResult>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }

    public HttpResult submitPlayInfo(int data_type, String role_id, String role_name,
                                                 int role_level, long create_time, String server_id, String server_name) {
        Map<String, Object> map = appendCommonParams(null);
        map.put("uname", iPresenter.getCurrentUser().uname);
        map.put("data_type", data_type);
        map.put("role_id", role_id);
        map.put("role_name", role_name);
        map.put("role_level", role_level);
        map.put("create_time", create_time);
        map.put("server_id", server_id);
        map.put("server_name", server_name);
        // role_name and server_name are passed to getSignParams by name, as the third-party login
        // does with its token and extra fields.
        Map<String, Object> parameters = getSignParams(map,"role_name","server_name");
        String apiRes = HttpHelper.post(SUBMIT_PLAYER_URL, parameters);
        Type type = new TypeToken<HttpResult>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }

    public HttpResult bindPhone(String phone, String vcode, String sid) {
        Map<String, Object> map = appendCommonParams(null);
        map.put("uname", iPresenter.getCurrentUser().uname);
        // sid is taken from the caller here, not from the current user as in modifyPassword and
        // realNameAuth.
        map.put("sid", sid);
        map.put("phone", phone);
        map.put("code", vcode);
        Map<String, Object> parameters = getSignParams(map);
        String apiRes = HttpHelper.post(BIND_PHONE_URL, parameters);
        Type type = new TypeToken<HttpResult>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }

    public HttpResult realNameAuth(String id_card, String true_name) {
        Map<String, Object> map = appendCommonParams(null);
        map.put("uname", iPresenter.getCurrentUser().uname);
        map.put("sid", iPresenter.getCurrentUser().sid);
        // The ID card number and name are sent as given, with no encoding step.
        map.put("id_card", id_card);
        map.put("true_name", true_name);
        Map<String, Object> parameters = getSignParams(map);
        String apiRes = HttpHelper.post(REAL_NAME_AUTH_URL, parameters);
        Type type = new TypeToken<HttpResult>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }

    public HttpResult<List<GiftData>> getGiftList() {
        Map<String, Object> map = appendCommonParams(null);
        map.put("uname", iPresenter.getCurrentUser().uname);
        Map<String, Object> parameters = getSignParams(map);
        // The gift list and the message list are the only calls sent with HttpHelper.get; every
        // other call posts.
        String apiRes = HttpHelper.get(GIFT_INFO_URL, parameters);
        Type type = new TypeToken<HttpResult<List<GiftData>>>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }

    public HttpResult<GiftDrawData> drawGift(int gift_id) {
        Map<String, Object> map = appendCommonParams(null);
        map.put("uname", iPresenter.getCurrentUser().uname);
        map.put("gift_id", gift_id);
        Map<String, Object> parameters = getSignParams(map);
        // gift_id selects the gift, and the reply carries its GiftDrawData.
        String apiRes = HttpHelper.post(GIFT_DRAW_URL, parameters);
        Type type = new TypeToken<HttpResult<GiftDrawData>>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }

    public HttpResult<List<MessageInfo>> getMessageList() {
        Map<String, Object> map = appendCommonParams(null);
        map.put("uname", iPresenter.getCurrentUser().uname);
        Map<String, Object> parameters = getSignParams(map);
        String apiRes = HttpHelper.get(MESSAGE_INFO_URL, parameters);
        Type type = new TypeToken<HttpResult<List<MessageInfo>>>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }

    public HttpResult readMessage(String msg_id) {
        Map<String, Object> map = appendCommonParams(null);
        map.put("uname", iPresenter.getCurrentUser().uname);
        map.put("msg_id", msg_id);
        Map<String, Object> parameters = getSignParams(map);
        String apiRes = HttpHelper.post(MESSAGE_READ_URL, parameters);
        Type type = new TypeToken<HttpResult>() {
        }.getType();
        return Utils.fromJson(apiRes, type);
    }
}
