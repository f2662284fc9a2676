/*
 * Retrofit interface of the account server. Every method only creates a Call, which the caller
 * executes or enqueues, and the configured converter parses the body into the declared result
 * type. Result shapes vary: some calls return a result class directly, and others return
 * ApiResponse with or without a typed payload.
 */
package com.ld.sdk.common.http;

import com.brinonex.net.NetGatewayInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.VipInfo;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Calls of the account server: signed JSON bodies (POST) and pre-signed query strings (GET,
 * relative to the base url, or absolute).
 */
public interface NetApiService {

    /**
     * The init payload arrives typed inside ApiResponse as InitResult.
     */
    @POST("sdk/init")
    Call<ApiResponse<InitResult>> init(@Body RequestBody body);

    /**
     * Login and registration answer with LoginResultInfo itself, not wrapped in ApiResponse.
     */
    @POST("sdk/login")
    Call<LoginResultInfo> login(@Body RequestBody body);

    @POST("sdk/accountReg")
    Call<LoginResultInfo> accountReg(@Body RequestBody body);

    /**
     * The account maintenance calls use the raw ApiResponse, so they declare no payload type.
     */
    @POST("sdk/forgetPwd")
    Call<ApiResponse> forgetPwd(@Body RequestBody body);

    @POST("sdk/bindPhone")
    Call<ApiResponse> bindPhone(@Body RequestBody body);

    @POST("sdk/modifyPhone")
    Call<ApiResponse> modifyPhone(@Body RequestBody body);

    @POST("sdk/verifySms")
    Call<ApiResponse> verifySms(@Body RequestBody body);

    @POST("sdk/modifyPwd")
    Call<ApiResponse> modifyPwd(@Body RequestBody body);

    @POST("sdk/sendSms")
    Call<ApiResponse> sendSms(@Body RequestBody body);

    @POST("sdk/getVipInfo")
    Call<ApiResponse<VipInfo>> getVipInfo(@Body RequestBody body);

    /**
     * ldbitInfo and ldbill return their own result classes.
     */
    @POST("sdk/ldbitInfo")
    Call<LdBitResultInfo> ldbitInfo(@Body RequestBody body);

    @POST("sdk/ldbill")
    Call<DetailsResult> ldbill(@Body RequestBody body);

    @POST("sdk/modifyUser")
    Call<ApiResponse> modifyUser(@Body RequestBody body);

    @POST("sdk/selectGameNetGateway")
    Call<ApiResponse<NetGatewayInfo>> selectGameNetGateway(@Body RequestBody body);

    /**
     * Both message calls return the list inside ApiResponse; CommonUtil counts the unread entries
     * of such lists.
     */
    @POST("sdk/myMsg")
    Call<ApiResponse<List<AccountMsgInfo>>> myMsg(@Body RequestBody body);

    @POST("sdk/notifyMsg")
    Call<ApiResponse<List<AccountMsgInfo>>> notifyMsg(@Body RequestBody body);

    /**
     * The qrcode calls share the sdk/qrcode/ path prefix and all use the raw ApiResponse.
     */
    @POST("sdk/qrcode/create")
    Call<ApiResponse> loginQRcode(@Body RequestBody body);

    @POST("sdk/qrcode/verify")
    Call<ApiResponse> loginQRcodeVerify(@Body RequestBody body);

    @POST("sdk/qrcode/scan")
    Call<ApiResponse> loginQRcodeScan(@Body RequestBody body);

    @POST("sdk/qrcode/refuse")
    Call<ApiResponse> loginQRcodeRefuse(@Body RequestBody body);

    /**
     * Both coupon calls return a CouponResultInfo payload.
     */
    @POST("sdk/myCoupon")
    Call<ApiResponse<CouponResultInfo>> myCoupon(@Body RequestBody body);

    @POST("sdk/notifyCoupon")
    Call<ApiResponse<CouponResultInfo>> notifyCoupon(@Body RequestBody body);

    @POST("sdk/verifyIDCard")
    Call<VerifyCardIdResultInfo> verifyIDCard(@Body RequestBody body);

    @POST("sdk/myPackage")
    Call<PackageResultInfo> myPackage(@Body RequestBody body);

    /**
     * receivePackage returns the received entries, typed with the nested bean of
     * PackageResultInfo.
     */
    @POST("sdk/receivePackage")
    Call<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> receivePackage(@Body RequestBody body);

    @POST("sdk/roleinfo")
    Call<ApiResponse> roleinfo(@Body RequestBody body);

    @POST("sdk/loginout")
    Call<ApiResponse> loginout(@Body RequestBody body);

    @POST("sdk/tovoidUser")
    Call<ApiResponse> tovoidUser(@Body RequestBody body);

    @POST("sdk/unBindQqWx")
    Call<ApiResponse> unBindQqWx(@Body RequestBody body);

    @POST("sdk/bindWxQq")
    Call<ApiResponse> bindWxQq(@Body RequestBody body);

    @POST("sdk/getBirthday")
    Call<ApiResponse> getBirthday(@Body RequestBody body);

    @POST("sdk/getServerTime")
    Call<ApiResponse> getServerTime(@Body RequestBody body);

    @POST("sdk/generateUsername")
    Call<ApiResponse> generateUsername(@Body RequestBody body);

    /**
     * The query is appended as given after "?", so it must be encoded before the call.
     */
    default Call<ResponseBody> user_data(String query) {
        return http_get_data("user_data?" + query);
    }

    default Call<ResponseBody> sync_user_info(String query) {
        return http_get_data("sync_user_info?" + query);
    }

    default Call<ResponseBody> funnel(String query) {
        return http_get_data("funnel?" + query);
    }

    @GET
    Call<ResponseBody> http_get_data(@Url String url);
}
