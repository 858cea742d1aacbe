/*
 * Serializable feedback ticket or message: content, time, sender side, id, reply description,
 * detail list, status and type, plus helpers that map status and type to Chinese labels and hex
 * colors for display. Constructors fill different subsets for sent messages, list summaries and
 * detail views, and only the detail constructor creates the details list. getLastFeedbackStatusTxt
 * and getLastStatusTxtColor also read a stored checked flag keyed by the current user's role id,
 * so they depend on RequestHelper and PropertiesConfigTool being usable. Status and type start at
 * 0 until their setters are called.
 */
package com.yh.cs.sdk.bean.request;

import com.yh.cs.sdk.tool.Constants;
import com.yh.cs.sdk.tool.PropertiesConfigTool;
import com.yh.cs.sdk.tool.RequestHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Feedback Body
 */
public class FeedbackBody implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ユーザ
     */
    public static int USER = 1;
    /**
     * コールセンタ
     */
    public static int CUSTOMER_SERVICE = 2;
    /**
     * 未処理
     */
    public static final int FEEDBACK_STATUS_NOT_HANDLE = 0;
    /**
     * 完了
     */
    public static final int FEEDBACK_STATUS_FINISHED = 1;
    /**
     * 処理中
     */
    public static final int FEEDBACK_STATUS_PROCESSING = 2;

    /**
     * コンテンツ
     */
    private String feedbackContent;
    /**
     * 時刻
     */
    private String feedbackTime;
    /**
     * 差出人
     */
    private int feedbackSide;
    /**
     * ID
     */
    private String feedbackId;
    /**
     * フラグ
     */
    private boolean defaultFeedback;
    /**
     * 返事内容
     */
    private String feedbackDescription;
    /**
     * 明细列表
     */
    private ArrayList<FeedbackBodyDetails> feedbackBodyDetailsList;
    /**
     * ステータス
     */
    private int feedbackStatus;
    /**
     * タイプ
     */
    private int feedbackType;

    /**
     * defaultFeedback is set false; id, description, status (0, not handled) and type stay at
     * defaults, and the details list is null.
     */
    public FeedbackBody(String feedbackTime, String feedbackContent, int feedbackSide) {
        this.feedbackSide = feedbackSide;
        this.feedbackContent = feedbackContent;
        this.feedbackTime = feedbackTime;
        this.defaultFeedback = false;
    }

    /**
     * 用于返回已发送消息
     */
    public FeedbackBody(String feedbackTime, String feedbackContent, int feedbackSide,
                        String feedbackDescription) {
        // Same as the three-argument form but also keeps the reply description.
        this.feedbackSide = feedbackSide;
        this.feedbackContent = feedbackContent;
        this.feedbackTime = feedbackTime;
        this.defaultFeedback = false;
        this.feedbackDescription = feedbackDescription;
    }

    /**
     * 用于获取会话列表的总记录
     */
    public FeedbackBody(String feedbackTime, String feedbackContent, int feedbackSide, String feedbackId,
                        String feedbackDescription) {
        // Adds the ticket id so a list entry can be matched to its details later.
        this.feedbackTime = feedbackTime;
        this.feedbackContent = feedbackContent;
        this.feedbackSide = feedbackSide;
        this.feedbackId = feedbackId;
        this.defaultFeedback = false;
        this.feedbackDescription = feedbackDescription;
    }

    /**
     * 用于获取会话明细
     */
    public FeedbackBody(String time, String description, String id) {
        // Content and side stay unset; the list starts empty so callers can add detail rows
        // without a null check.
        this.feedbackTime = time;
        this.defaultFeedback = false;
        this.feedbackDescription = description;
        this.feedbackId = id;
        this.feedbackBodyDetailsList = new ArrayList<FeedbackBodyDetails>();
    }

    public ArrayList<FeedbackBodyDetails> getFeedbackBodyDetailsList() {
        return feedbackBodyDetailsList;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackDescription() {
        return feedbackDescription;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public int getFeedbackSide() {
        return feedbackSide;
    }

    public int getFeedbackStatus() {
        return feedbackStatus;
    }

    public String getFeedbackStatusTxt() {
        // Any status other than 1 or 2, including 0 and unknown values, gives the pending label.
        String textStatus = "待处理";
        switch (this.feedbackStatus) {
            case FEEDBACK_STATUS_FINISHED:
                textStatus = "已完成";
                break;
            case FEEDBACK_STATUS_PROCESSING:
                textStatus = "跟进中";
                break;
        }

        return textStatus;
    }

    public String getFeedbackTime() {
        return this.feedbackTime;
    }

    public int getFeedbackType() {
        return this.feedbackType;
    }

    public String getFeedbackTypeTxt() {
        // Type codes that match no case, including unknown ones, keep this first label.
        String textType = "[充值问题]";
        switch (this.feedbackType) {
            case Constants.TYPE_GAME_QUERY:
                textType = "[游戏咨询]";
                break;
            case Constants.TYPE_SUGGESTION:
                textType = "[优化建议]";
                break;
            case Constants.TYPE_REPORT_OFFENSE:
                textType = "[举报]";
                break;
        }

        return textType;
    }

    public String getLastFeedbackStatusTxt() {
        // Key is the constant plus the role id; Boolean.parseBoolean gives false for null or any
        // text but "true" in any case, so a missing record counts as unchecked.
        boolean isChecked = Boolean.parseBoolean(PropertiesConfigTool.readData(Constants.CHECKED_LAST_FEEDBACK + RequestHelper.getUserInformation().getRoleId()));
        String textStatus = "待处理";
        switch (this.feedbackStatus) {
            case FEEDBACK_STATUS_FINISHED:
                if (isChecked) {
                    textStatus = "已完成";
                } else {
                    // An unchecked finished or processing ticket shows the new-message label, e.g.
                    // status 1 unchecked gives 新消息 and checked gives 已完成; status 0 stays pending
                    // either way.
                    textStatus = "新消息";
                }
                break;
            case FEEDBACK_STATUS_PROCESSING:
                if (isChecked) {
                    textStatus = "跟进中";
                } else {
                    textStatus = "新消息";
                }
                break;
        }

        return textStatus;
    }

    public String getLastStatusTxtColor() {
        boolean isChecked = Boolean.parseBoolean(PropertiesConfigTool.readData(Constants.CHECKED_LAST_FEEDBACK + RequestHelper.getUserInformation().getRoleId()));
        // Unknown statuses keep this highlight color; status 0 is white whether checked or not.
        String textColor = "#33ddff";
        switch (this.feedbackStatus) {
            case FEEDBACK_STATUS_NOT_HANDLE:
                textColor = "#ffffff";
                break;
            case FEEDBACK_STATUS_FINISHED:
                if (isChecked) {
                    // Checked tickets use the same colors as getStatusTxtColor, e.g. status 1
                    // checked gives #757880 and unchecked gives #33ddff.
                    textColor = "#757880";
                } else {
                    textColor = "#33ddff";
                }
                break;
            case FEEDBACK_STATUS_PROCESSING:
                if (isChecked) {
                    textColor = "#ffffff";
                } else {
                    textColor = "#33ddff";
                }
                break;
        }

        return textColor;
    }

    public String getOmittedFeedbackDescription() {
        String feedbackTitle = this.feedbackDescription;
        // Cuts to 30 UTF-16 chars plus "...", e.g. a 45-char description becomes 33 chars; 30 or
        // fewer chars and null are returned unchanged.
        if (feedbackTitle != null && feedbackTitle.length() > 30) {
            feedbackTitle = feedbackTitle.substring(0, 30) + "...";
        }
        return feedbackTitle;
    }

    public String getStatusTxtColor() {
        // Status 0 and 2 are white, 1 is grey, and unknown values keep the highlight color.
        String textColor = "#33ddff";
        switch (this.feedbackStatus) {
            case FEEDBACK_STATUS_NOT_HANDLE:
                textColor = "#ffffff";
                break;
            case FEEDBACK_STATUS_FINISHED:
                textColor = "#757880";
                break;
            case FEEDBACK_STATUS_PROCESSING:
                textColor = "#ffffff";
                break;
        }

        return textColor;
    }

    public boolean isDefaultFeedback() {
        return this.defaultFeedback;
    }

    public void setDefaultFeedback(boolean defaultFeedback) {
        this.defaultFeedback = defaultFeedback;
    }

    public void setFeedbackBodyDetailsList(ArrayList<FeedbackBodyDetails> feedbackBodyDetailsList) {
        this.feedbackBodyDetailsList = feedbackBodyDetailsList;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public void setFeedbackDescription(String feedbackTitle) {
        this.feedbackDescription = feedbackTitle;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setFeedbackSide(int feedbackSide) {
        this.feedbackSide = feedbackSide;
    }

    public void setFeedbackStatus(int feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

}
