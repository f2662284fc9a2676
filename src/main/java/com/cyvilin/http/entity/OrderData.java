package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderData implements Serializable {
    /**
     * orderid string 订单号
     * ratio int 充值比例 例如0.01元兑换1游戏币，值为100
     * discount int 折扣
     * money float 当前支付金额
     * paid_amount float 累计实付金额
     * ext string 扩展字段 原样返回
     */
    public String orderid;
    /**
     * money and paidAmount are floats, while ratio and discount are ints.
     */
    public float money;
    public int ratio;
    public int discount;
    @SerializedName(value = "paid_amount")
    public float paidAmount;
    public String ext;
}
