package com.tordetix.nsdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game role reported by submitGameInfo; dataType 1 enter game, 2 create role, 3 level up.
 */
public class NSRoleInfo {
    public String uid;
    public String dataType;
    public String roleCtime;
    public String roleId;
    public String roleLevel;
    public String roleName;
    public String zoneId;
    public String zoneName;
    public String roleLevelMtime;
    public String ext;
    public Object extMap;

    public String toJson() {
        JSONObject js = new JSONObject();
        try {
            js.put("uid", uid);
            js.put("dataType", dataType);
            js.put("roleCtime", roleCtime);
            js.put("roleId", roleId);
            js.put("roleLevel", roleLevel);
            js.put("roleName", roleName);
            js.put("zoneId", zoneId);
            js.put("zoneName", zoneName);
            js.put("roleLevelMtime", roleLevelMtime);
            js.put("ext", ext);
        } catch (JSONException e) {
            // a null value is left out
        }
        return js.toString();
    }
}
