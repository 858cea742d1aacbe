/*
 * Carries the details of one feedback entry, and is Serializable so it can be written and read
 * back with Java serialization. Each of the three constructors fills a different subset of fields
 * for one entry path. Every field a constructor does not set keeps its Java default (null for
 * strings, 0 for ints, false for defaultFeedback) until a setter fills it. The recharge fields and
 * phoneNumber are set only through setters.
 */
package com.yh.cs.sdk.bean.request;

import java.io.Serializable;

/**
 * 描述 ： [详情反馈对象]
 */
public class FeedbackBodyDetails implements Serializable {

    /**
     * Fixed serialization version; changing it makes streams written with the old value fail to
     * read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 从何处来的反馈
     * 1.从Faq列表来的反馈、2.从AI直聊框而来的反馈
     */
    private int feedbackSide;
    /**
     * 默认开场白反馈
     */
    private boolean defaultFeedback;

    /**
     * 反馈的时间
     */
    private String feedbackDateTime;
    /**
     * 问题列表，反馈的标题
     */
    private String questionSummary;
    /**
     * 反馈的类型
     */
    private int feedbackType;

    /**
     * 回复内容
     */
    private String answer;

    /**
     * 充值时间
     */
    private String rechargeDateTime;

    /**
     * 充值金额
     */
    private String rechargeAmount;

    /***充值方式*/
    private String rechargeType;
    /**
     * 手机号
     */
    private int phoneNumber;

    /**
     * 从反馈列表进入详情时
     */
    public FeedbackBodyDetails(int feedbackSide, String feedbackDateTime, String questionSummary, int feedbackType) {
        // This overload is chosen when the last argument is an int: the summary fills
        // questionSummary, answer stays null and defaultFeedback is false.
        this.feedbackSide = feedbackSide;
        this.defaultFeedback = false;
        this.feedbackDateTime = feedbackDateTime;
        this.questionSummary = questionSummary;
        this.feedbackType = feedbackType;
    }

    /**
     * 在AI直聊框点击反馈按钮时，进入到详情
     */
    public FeedbackBodyDetails(int feedbackSide, String feedbackDateTime, String answer, boolean defaultFeedback) {
        // This overload is chosen when the last argument is a boolean, so new
        // FeedbackBodyDetails(2, time, text, true) puts text in answer and leaves questionSummary
        // null and feedbackType 0.
        this.feedbackSide = feedbackSide;
        this.defaultFeedback = false;
        this.feedbackDateTime = feedbackDateTime;
        this.answer = answer;
        // This later assignment decides the stored flag, so the caller's value is what remains.
        this.defaultFeedback = defaultFeedback;
    }

    /**
     * 初始化默认反馈
     */
    public FeedbackBodyDetails(int feedbackSide) {
        // Only feedbackSide is given; all content fields stay null or 0 until a setter fills them.
        this.feedbackSide = feedbackSide;
        this.defaultFeedback = false;
    }

    public String getAnswer() {
        return answer;
    }

    public String getFeedbackDateTime() {
        return feedbackDateTime;
    }

    public int getFeedbackSide() {
        return feedbackSide;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    /**
     * Held as an int, so an unset number reads back as 0.
     */
    public int getPhoneNumber() {
        return phoneNumber;
    }

    public String getQuestionSummary() {
        return questionSummary;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getRechargeDateTime() {
        return rechargeDateTime;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public boolean isDefaultFeedback() {
        return defaultFeedback;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDefaultFeedback(boolean defaultFeedback) {
        this.defaultFeedback = defaultFeedback;
    }

    public void setFeedbackDateTime(String feedbackDateTime) {
        this.feedbackDateTime = feedbackDateTime;
    }

    public void setFeedbackSide(int feedbackSide) {
        this.feedbackSide = feedbackSide;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setPhoneNumber(int phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setQuestionSummary(String questionSummary) {
        this.questionSummary = questionSummary;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRechargeDateTime(String rechargeDateTime) {
        this.rechargeDateTime = rechargeDateTime;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }
}
