/*
 * Parameters for an event log, built by three factories. Each factory sets event and platform,
 * plus the fields for register, pay or role creation. Any field a factory does not set keeps its
 * default: empty strings, money 0 and success true.
 */
package com.cyvilin.http.entity;

public class ReportLogParams {
    public static final int EVENT_REGISTER = 1;
    public static final int EVENT_PAY = 2;
    public static final int EVENT_CREATE_ROLE = 3;

    public static final String PLATFORM_TOUTIAO = "toutiao";
    public static final String PLATFORM_GDT = "gdt";


    public String platform;
    public int event;
    public String uname = "";
    public int money;
    public boolean success = true;
    public String orderid = "";
    public String roleId = "";
    public String serverId = "";

    /**
     * Example: createRegLog(PLATFORM_GDT, "u1") yields event 1, uname "u1", money 0, success true,
     * and empty orderid, roleId and serverId.
     */
    public static ReportLogParams createRegLog(String platform, String uname) {
        ReportLogParams params = new ReportLogParams();
        params.event = EVENT_REGISTER;
        params.uname = uname;
        params.platform = platform;
        return params;
    }

    /**
     * platform is not checked against the two constants, so any string, even null, is stored.
     */
    public static ReportLogParams createPayLog(String platform, int money, String orderid, boolean success) {
        ReportLogParams params = new ReportLogParams();
        params.event = EVENT_PAY;
        params.platform = platform;
        params.money = money;
        params.orderid = orderid;
        params.success = success;
        return params;
    }

    public static ReportLogParams createRoleLog(String platform, String roleId, String serverId) {
        ReportLogParams params = new ReportLogParams();
        params.event = EVENT_CREATE_ROLE;
        params.platform = platform;
        params.roleId = roleId;
        params.serverId = serverId;
        return params;
    }
}
