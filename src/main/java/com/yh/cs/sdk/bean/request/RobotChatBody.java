/*
 * Serializable line of a robot conversation: content, time, a string naming who said it, and three
 * display flags for a link button, a timestamp and a history divider. The single constructor sets
 * every stored field; setters can change each one later. The Context argument is accepted but not
 * kept.
 */
package com.yh.cs.sdk.bean.request;

import android.content.Context;

import java.io.Serializable;

/**
 * 对话bean
 */
public class RobotChatBody implements Serializable {

    /**
     * Fixed id, so serialized forms are matched by it rather than by one computed from the class
     * structure.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 会话内容
     */
    private String chatContent;
    /**
     * 会话时间
     */
    private String chatTime;
    /**
     * 会话是谁的
     */
    private String chater;
    /**
     * 是否显示可链接的按钮
     */
    private boolean isShowBtn;
    /**
     * 是否显示时间
     */
    private boolean isShowTime;
    /**
     * 是否显示历史分割线
     */
    private boolean isShowHistoryLine;

    /**
     * Argument order is content, time, speaker, context, then the button, time and history-line
     * flags; swapping two booleans compiles silently.
     */
    public RobotChatBody(String chatContent, String chatTime, String chater, Context context, boolean isShowBtn,
                     boolean isShowTime, boolean isShowHistoryLine) {
        this.chater = chater;
        this.chatContent = chatContent;
        this.chatTime = chatTime;
        this.isShowBtn = isShowBtn;
        this.isShowTime = isShowTime;
        this.isShowHistoryLine = isShowHistoryLine;
    }

    public String getChatContent() {
        return chatContent;
    }

    public String getChatTime() {
        return chatTime;
    }

    public String getChater() {
        return chater;
    }

    /**
     * Under JavaBeans naming this getter and setShowBtn form a property named showBtn, not
     * isShowBtn; the other two flags follow the same pattern.
     */
    public boolean isShowBtn() {
        return isShowBtn;
    }

    public boolean isShowHistoryLine() {
        return isShowHistoryLine;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public void setChater(String chater) {
        this.chater = chater;
    }

    public void setShowBtn(boolean isShowBtn) {
        this.isShowBtn = isShowBtn;
    }

    public void setShowHistoryLine(boolean isShowHistoryLine) {
        this.isShowHistoryLine = isShowHistoryLine;
    }

    public void setShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }
}
