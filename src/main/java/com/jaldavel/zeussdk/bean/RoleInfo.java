/*
 * Mutable holder for a role and its server: role id, name, level and VIP value plus server id and
 * name, all strings.
 */
package com.jaldavel.zeussdk.bean;

public class RoleInfo {
    /**
     * All six fields start null and the setters store values unchanged; MCOrderInfoBean carries
     * the same six values but defaults them to empty strings.
     */
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String roleVip;
    private String serverId;
    private String serverName;

    public String getRoleLevel() {
        return this.roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleVip() {
        return this.roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
