/*
 * Registration reply: uid, uname, and the password read from the JSON key pass.
 */
package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterData implements Serializable {
    public int uid;
    public String uname;
    @SerializedName(value = "pass")
    public String password;
}
