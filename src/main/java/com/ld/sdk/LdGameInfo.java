/*
 * Plain role data the game fills in for enterGame and exitGame; all fields are public and carry no
 * checks.
 */
package com.ld.sdk;

/**
 * 游戏角色信息
 */
public class LdGameInfo {
    public String uid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String level;
    public String roleName;
    public String roleType;
    public String money;
    public String partyName;
    public int vipLevel;
    public long powerNum;
}
