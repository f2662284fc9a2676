/*
 * Charge request data the game passes to showChargeView; reserved carries extra key-value pairs
 * alongside the fixed fields.
 */
package com.ld.sdk;

import java.util.Map;

/**
 * 充值参数，amount 以分为单位
 */
public class LdPayInfo {
    public String orderId;
    public String amount;
    public String productId;
    public String productDesc;
    public String productName;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public String payHost;
    public Map<String, String> reserved;

    /**
     * 参数有误时返回 true：订单号为空，或金额不是正整数的分值
     */
    public boolean checkError() {
        // Only orderId and amount are checked; the product, role and server fields may stay null.
        if (orderId == null || orderId.equals("") || amount == null || amount.equals("")) {
            return true;
        }
        // Examples: "100" gives false, while "0" or "-5" gives true. "1.5" or "abc" throws
        // NumberFormatException, which also gives true.
        try {
            return Long.parseLong(amount) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
