/*
 * Holds the role data the game passes to MARPlatform.submitExtraData, which serializes the private
 * fields directly because there are only setters. An unset field stays 0 or null and is sent that
 * way.
 */
package com.torlavio.sdk;

/**
 * Role data the game submits; the SDK sends its fields to the back end.
 */
public class UserExtraData {
    private int dataType;
    private int moneyNum;
    private long roleCreateTime;
    private String roleID;
    private String roleName;
    /**
     * Text here, while PayParams keeps its roleLevel as an int.
     */
    private String roleLevel;
    private long roleLevelUpTime;
    /**
     * An int here, while PayParams keeps its serverId as text.
     */
    private int serverID;
    private String serverName;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
