/*
 * Result of drawing a gift: the id from gift_id and the code from gift_code.
 */
package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftDrawData implements Serializable {
    @SerializedName(value = "gift_id")
    public int id;
    @SerializedName(value = "gift_code")
    public String giftCode;
}
