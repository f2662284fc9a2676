/*
 * Holds the player's game role data: uid and token, server, role, level, money, party, VIP level,
 * and power as a long.
 */
package com.ld.sdk.account.entry.info;

public class GameInfo {
    public String uid;
    public String token;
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
