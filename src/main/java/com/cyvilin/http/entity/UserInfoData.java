/*
 * LoginData plus state, sex, and idcard read from id_card.
 */
package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

public class UserInfoData extends LoginData {

    public int state;
    public int sex;
    @SerializedName(value = "id_card")
    public String idcard;

    public UserInfoData() {
    }

    /**
     * Copies the ten login fields, while state, sex and idcard stay 0, 0 and null.
     */
    public UserInfoData(LoginData loginData) {
        super(loginData);
    }
}
