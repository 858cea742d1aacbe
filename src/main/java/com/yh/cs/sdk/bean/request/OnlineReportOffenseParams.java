/*
 * Holds the fields of one player-report request as a plain mutable bean on top of BaseHttpRequest.
 * It declares no constructor, so instances come from the default one and are filled field by field
 * through the setters; each getter returns exactly what was last set. Unset int fields read as 0
 * and unset String fields as null, while type, being an Integer, stays null rather than 0.
 */
package com.yh.cs.sdk.bean.request;

import com.yh.cs.sdk.bean.base.BaseHttpRequest;

/**
 * Fields prefixed byReport describe the reported player; the other report fields describe the
 * reporter or the report itself.
 */
public class OnlineReportOffenseParams extends BaseHttpRequest {

    private int gameId;//"游戏ID"
    private String serverId;//"服务器ID"
    private int versionId;//"版本号"
    /**
     * Stored exactly as given; nothing in this class computes or checks it.
     */
    private String sign;//"标记"
    private int channelId;//"渠道id"
    /**
     * A String, unlike the numeric gameId and versionId, so IDs with non-digit characters or
     * leading zeros are kept as written.
     */
    private String byReportId;//"被举报玩家ID"
    private String roleId;//"角色ID"
    private String roleName;//"角色名称"
    private int reportChannel;//"举报渠道"
    private String byReportAccount;//"被举报人账号"
    private String byReportPhone;//"被举报人电话"
    private String reportContent;//"举报内容"
    private String reportName;//"举报渠道名字"
    private String idfa;//"ios广告代码"
    private int reportVip;//"举报人vip"
    private int byReportVip;//"被举报人vip"
    private int byReportLev;//"被举报人等级"
    /**
     * Held alongside sign as a plain String field; this class neither generates nor validates it.
     */
    private String token;//"客户端的token"
    private int scalerIndex;//"区域索引"
    private String byReportName;//"被举报人名称"
    /**
     * Boxed, so a caller can tell not set (null) from an explicit 0.
     */
    private Integer type;//"类型"

    public String getByReportAccount() {
        return byReportAccount;
    }

    public String getByReportId() {
        return byReportId;
    }

    public int getByReportLev() {
        return byReportLev;
    }

    public String getByReportName() {
        return byReportName;
    }

    public String getByReportPhone() {
        return byReportPhone;
    }

    public int getByReportVip() {
        return byReportVip;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getGameId() {
        return gameId;
    }

    public String getIdfa() {
        return idfa;
    }

    public int getReportChannel() {
        return reportChannel;
    }

    public String getReportContent() {
        return reportContent;
    }

    public String getReportName() {
        return reportName;
    }

    public int getReportVip() {
        return reportVip;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getScalerIndex() {
        return scalerIndex;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    /**
     * May return null; unboxing the result into an int then throws NullPointerException.
     */
    public Integer getType() {
        return type;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setByReportAccount(String byReportAccount) {
        this.byReportAccount = byReportAccount;
    }

    public void setByReportId(String byReportId) {
        this.byReportId = byReportId;
    }

    /**
     * Accepts any int; no range check is made on level or VIP values here.
     */
    public void setByReportLev(int byReportLev) {
        this.byReportLev = byReportLev;
    }

    public void setByReportName(String byReportName) {
        this.byReportName = byReportName;
    }

    public void setByReportPhone(String byReportPhone) {
        this.byReportPhone = byReportPhone;
    }

    public void setByReportVip(int byReportVip) {
        this.byReportVip = byReportVip;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setReportChannel(int reportChannel) {
        this.reportChannel = reportChannel;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setReportVip(int reportVip) {
        this.reportVip = reportVip;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Stored as set, with no bounds check.
     */
    public void setScalerIndex(int scalerIndex) {
        this.scalerIndex = scalerIndex;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Passing null returns the type to its unset state.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }
}
