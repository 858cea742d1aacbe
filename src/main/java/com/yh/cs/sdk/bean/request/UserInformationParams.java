/*
 * Groups a player's identity data (uid, VIP level, game, channel, server, role, account, phone and
 * device model) in a plain bean with no superclass. Every field is a boxed type or String, so
 * anything not supplied reads back as null. The six-argument constructor fills the game and role
 * identity, while uid, vipLevel, phoneNumber and model still need setters.
 */
package com.yh.cs.sdk.bean.request;

public class UserInformationParams {
    /**
     * uid : 用户在游戏中的uid
     * vipLevel : 用户vip等级
     */
    private String uid;
    /**
     * Boxed Integer, so an unknown VIP level stays null rather than 0.
     */
    private Integer vipLevel;

    private Integer gameId;
    private Integer channelId;
    private String serverId;
    private String roleId;
    private String roleName;
    private String accountId;
    private String phoneNumber;
    private String model;

    /**
     * Leaves every field null for later setters.
     */
    public UserInformationParams() {
    }

    /**
     * Argument order matters: serverId, roleId, roleName and accountId are all Strings, so
     * swapping two of them still compiles.
     */
    public UserInformationParams(Integer gameId, Integer channelId, String serverId, String roleId, String roleName, String accountId) {
        this.gameId = gameId;
        this.channelId = channelId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public Integer getGameId() {
        return gameId;
    }

    public String getModel() {
        return model;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Can return null; unboxing it into an int then throws NullPointerException.
     */
    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }
}
