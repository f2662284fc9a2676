/*
 * Wraps a list of UserInfo and serializes itself with Gson; the list starts empty, and
 * setUserInfos replaces the whole list object, null included.
 */
package com.ld.sdk.account.entry.info;

import com.google.gson.Gson;

import java.util.ArrayList;

public class UserInfoList {
    private ArrayList<UserInfo> userInfos = new ArrayList<>();

    public ArrayList<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(ArrayList<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
