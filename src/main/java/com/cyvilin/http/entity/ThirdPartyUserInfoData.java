/*
 * UserInfoData plus an access token and a union id, read from access_token and union_id.
 */
package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

public class ThirdPartyUserInfoData extends UserInfoData {

    @SerializedName(value = "access_token")
    public String accessToken;
    @SerializedName(value = "union_id")
    public String unionId;
}
