/*
 * Collects the parameters a client may send in a customer-service server request, from identity
 * data (game, server, channel, role, account, device) to the content of questions, feedback, chat
 * messages and history. It extends BaseHttpRequest and has only the default constructor. A caller
 * creates an instance and sets just the fields a given request needs, while the rest stay null for
 * objects and 0 for ints. Each getter returns the last value set without conversion, and toString
 * renders the fields into one readable line.
 */
package com.yh.cs.sdk.bean.request;

import com.yh.cs.sdk.bean.base.BaseHttpRequest;

/**
 * Desc: 请求参数bean
 */
public class ServerRequestParams extends BaseHttpRequest {

    /**
     * 游戏ID
     */
    private int gameId;
    /**
     * 服务器ID
     */
    private String serverId;
    /**
     * 操作系统类型
     */
    private int systemType;
    /**
     * 渠道id
     */
    private int channelId;
    /**
     * 角色ID
     */
    private String roleId;
    /**
     * 版本号
     */
    private int versionId;
    /**
     * 时间戳
     */
    private Long timestamp;
    /**
     * 发送时间
     */
    private String time;
    /**
     * 用户唯一标识
     */
    private String uuId;
    /**
     * 标记
     */
    private String sign;
    /**
     * 类型
     */
    private int type;
    /**
     * vip等级
     */
    private int vipLev;
    /**
     * 账号
     */
    private String account;
    /**
     * 角色名
     */
    private String roleName;
    /**
     * 问题标题
     */
    private String question;
    /**
     * 反馈问题
     */
    private String content;
    /**
     * AI聊天回复
     */
    private String answer;
    /**
     * 反馈手机号
     */
    private String phone;
    /**
     * 认证信息
     */
    private String accessData;
    /**
     * 机型
     */
    private String model;
    /**
     * 消息
     */
    private String message;
    /**
     * 访问令牌
     */
    private String token;
    /**
     * 区域索引
     */
    private int scalerIndex;
    /**
     * 问题分类ID
     */
    private String faqCase;
    /**
     * 答案分类ID
     */
    private String robotCase;
    /**
     * 反馈ID
     */
    private String feedBackId;
    /**
     * ID
     */
    private int id;
    /***聊天记录*/
    private String history;
    /**
     * ios广告id
     */
    private String idfa;

    /**
     * Returned as stored; no encoding or decoding of the authentication data happens in this
     * class.
     */
    public String getAccessData() {
        return accessData;
    }

    public String getAccount() {
        return account;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Numeric here, although toString wraps it in quotes like a string.
     */
    public int getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Category IDs are kept as Strings, so values such as 007 keep their leading zeros.
     */
    public String getFaqCase() {
        return faqCase;
    }

    public String getFeedBackId() {
        return feedBackId;
    }

    public int getGameId() {
        return gameId;
    }

    /**
     * The whole chat record is a single String; any structure inside it is the caller's to build
     * and parse.
     */
    public String getHistory() {
        return history;
    }

    /**
     * Returns 0 when never set, as there is no separate unset marker for this int.
     */
    public int getId() {
        return id;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getMessage() {
        return message;
    }

    public String getModel() {
        return model;
    }

    public String getPhone() {
        return phone;
    }

    public String getQuestion() {
        return question;
    }

    public String getRobotCase() {
        return robotCase;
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

    /**
     * Returned as stored; the signature is neither computed nor checked here.
     */
    public String getSign() {
        return sign;
    }

    public int getSystemType() {
        return systemType;
    }

    /**
     * time and timestamp are independent fields; setting one does not update the other.
     */
    public String getTime() {
        return time;
    }

    /**
     * Boxed Long, so it returns null until set; unboxing to long before then throws
     * NullPointerException.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    /**
     * Unlike type in OnlineReportOffenseParams, this is a primitive int, so an unset type reads as
     * 0.
     */
    public int getType() {
        return type;
    }

    public String getUuId() {
        return uuId;
    }

    public int getVersionId() {
        return versionId;
    }

    /**
     * VIP level as an int, with no range check.
     */
    public int getVipLev() {
        return vipLev;
    }

    public void setAccessData(String accessData) {
        this.accessData = accessData;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFaqCase(String faqCase) {
        this.faqCase = faqCase;
    }

    public void setFeedBackId(String feedBackId) {
        this.feedBackId = feedBackId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    /**
     * setId and setFeedBackId write different fields; one is an int, the other a String.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * The phone stays a String here, while FeedbackBodyDetails holds its phone number as an int.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRobotCase(String robotCase) {
        this.robotCase = robotCase;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setScalerIndex(int scalerIndex) {
        this.scalerIndex = scalerIndex;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Accepts null, which returns the field to its unset state.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Any int is accepted; the meaning of each value is left to the callers.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Kept as given; nothing here generates the unique id.
     */
    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public void setVipLev(int vipLev) {
        this.vipLev = vipLev;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation in declaration order. String fields appear in single
        // quotes, and a null String prints as the word null: a null roleName shows as
        // roleName='null', while channelId 5 shows as channelId='5'.
        return "ServerRequestParams{" +
                "gameId=" + gameId +
                ", serverId='" + serverId + '\'' +
                ", systemType=" + systemType +
                ", channelId='" + channelId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", versionId=" + versionId +
                ", timestamp=" + timestamp +
                ", time='" + time + '\'' +
                ", uuId='" + uuId + '\'' +
                ", sign='" + sign + '\'' +
                ", type=" + type +
                ", vipLev=" + vipLev +
                ", account='" + account + '\'' +
                ", roleName='" + roleName + '\'' +
                ", question='" + question + '\'' +
                ", content='" + content + '\'' +
                ", answer='" + answer + '\'' +
                ", phone='" + phone + '\'' +
                ", model='" + model + '\'' +
                ", message='" + message + '\'' +
                ", token='" + token + '\'' +
                ", scalerIndex=" + scalerIndex +
                ", faqCase='" + faqCase + '\'' +
                ", robotCase='" + robotCase + '\'' +
                ", accessData='" + accessData + '\'' +
                ", idfa='" + idfa + '\'' +
                ", history='" + history + '\'' +
                '}';
    }
}
