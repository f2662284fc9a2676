/*
 * Plain holder for one role report; WebViewJsInterfaceImp fills it from the page's
 * submitPlayerData call, passes it to FSApi and keeps the latest one to copy role and server
 * fields into payments.
 */
package com.cyvilin.game.sdk;

/**
 * 游戏角色信息上报
 */
public class FSGamePlayerInfo {
    /**
     * The page's type argument, passed through as-is and not interpreted here.
     */
    private int dataType;
    private String roleId;
    private String roleName;
    /**
     * Already an int; the bridge converts the page's string with StringUtils.string2Num and a
     * default of 0.
     */
    private int roleLevel;
    private long roleCreateTime;
    private String serverId;
    private String serverName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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

    /**
     * Used for logging; strings are quoted, so a null field prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "FSGamePlayerInfo{dataType=" + dataType
                + ", roleId='" + roleId + '\''
                + ", roleName='" + roleName + '\''
                + ", roleLevel=" + roleLevel
                + ", roleCreateTime=" + roleCreateTime
                + ", serverId='" + serverId + '\''
                + ", serverName='" + serverName + '\''
                + '}';
    }
}
