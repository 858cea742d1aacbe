/*
 * Stand-in (not part of the product) for the MobService data SDK's bean of the role report,
 * com.yyxx.mobdata.bean.RoleInfoBean: its fields, set by the callers, are what MobService sends.
 */
package com.yyxx.mobdata.bean;

public class RoleInfoBean {
    String roleCtime;
    String roleId;
    String dataType;
    String roleLevel;
    String roleName;
    String uid;
    String zoneId;
    String zoneName;
    String extMap;

    public void setRoleCtime(String roleCtime) {
        this.roleCtime = roleCtime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setExtMap(String extMap) {
        this.extMap = extMap;
    }
}
