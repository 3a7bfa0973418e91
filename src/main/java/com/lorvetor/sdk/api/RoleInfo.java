/*
 * Holds the role fields that the SDK passes on for role creation, game entry, role changes, exit
 * and pay; PayInfo extends it, so a purchase carries its buyer.
 */
package com.lorvetor.sdk.api;

/**
 * The game's role, as the game reports it. The level stays text; a plug-in converts it.
 */
public class RoleInfo {

    private String roleId;
    private String roleName;
    /**
     * Free text; the test expects a level that is not a number, such as "high", to keep the role
     * from being submitted.
     */
    private String roleLevel;
    /**
     * createOrder posts serverId and serverName with every order.
     */
    private String serverId;
    private String serverName;
    private String rolePower;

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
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

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }
}
