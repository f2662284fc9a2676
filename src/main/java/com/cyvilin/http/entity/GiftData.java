package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One gift pack; the same model serves both the list and the claim result.
 */
public class GiftData implements Serializable {
    @SerializedName(value = "gift_id")
    public int id; // gift_id int 礼包id
    @SerializedName(value = "gift_name")
    public String name; // gift_name string 礼包名称
    @SerializedName(value = "is_draw")
    public int isDraw; //  是否领取 1 是 0 否
    public int total; //  总数量
    public int surplus; //  剩余数量
    public String img; // 礼包图片
    /**
     * stime and etime are long timestamps, while drawTime below is an int.
     */
    public long stime; //  开始时间 时间戳
    public long etime; //  结束时间 时间戳
    @SerializedName(value = "usage_method")
    public String useMethod; // usage_method string 使用方法
    @SerializedName(value = "gift_goods")
    public String goods; // gift_goods string 礼包物品
    @SerializedName(value = "gift_code")
    public String giftCode; // gift_code string 礼包码
    /**
     * Empty unless this response comes from a claim.
     */
    @SerializedName(value = "draw_desc")
    public String desc; // draw_desc string 礼包领取说明 仅在领取时返回非空
    @SerializedName(value = "draw_time")
    public int drawTime; // draw_time int 领取时间

}
