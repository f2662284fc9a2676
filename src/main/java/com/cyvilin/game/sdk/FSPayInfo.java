/*
 * Serializable payment request that the page bridge builds and hands to FSApi; the amount is held
 * as whole yuan in an int and converted on demand to float yuan, long cents or a two-decimal
 * string.
 */
package com.cyvilin.game.sdk;

import java.io.Serializable;

/**
 * 游戏支付参数，金额单位为元
 */
public class FSPayInfo implements Serializable {
    private String cpOrderId;
    /**
     * Whole yuan only, so a sub-yuan price such as 0.5 cannot be represented; defaults to 0.
     */
    private int amount;
    private String goodsId;
    private String goodsName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String extension;

    public FSPayInfo() {
    }

    /**
     * Copies field by field; every field is a String or an int, so the copy shares nothing
     * mutable. A null source leaves every field at its default.
     */
    public FSPayInfo(FSPayInfo info) {
        if (info != null) {
            cpOrderId = info.cpOrderId;
            amount = info.amount;
            goodsId = info.goodsId;
            goodsName = info.goodsName;
            roleId = info.roleId;
            roleName = info.roleName;
            roleLevel = info.roleLevel;
            serverId = info.serverId;
            serverName = info.serverName;
            extension = info.extension;
        }
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Exact up to 16777216; larger int amounts are rounded to the nearest float.
     */
    public float amountConvertYuan() {
        return amount;
    }

    public long amountConvertCent() {
        // Multiplying by 100L keeps the arithmetic in long, so even Integer.MAX_VALUE yuan
        // converts without overflow; e.g. 30 gives 3000.
        return amount * 100L;
    }

    public String formatAmount() {
        // Always two decimals, e.g. 30 gives "30.00"; uses the default locale, so the separator
        // may be a comma.
        return String.format("%.2f", amountConvertYuan());
    }
}
