/*
 * Serializable record of one chat message: avatar image id, content, time, the side it belongs to
 * and whether feedback was given. Each constructor fills a different subset, and fields it does
 * not set keep Java defaults (0, null, false). The side value is meant to match one of the class's
 * integer constants.
 */
package com.yh.cs.sdk.bean.request;

import android.content.Context;

import java.io.Serializable;

/**
 * 显示在右边的内容(chatSide = USER)
 * 显示在左边的内容(chatSide = CUSTOMER_SERVICE_GREETING,CUSTOMER_SERVICE）
 * 显示在屏幕中央的内容(chatSide = TIPS)
 */
public class ChatBody implements Serializable {

    /**
     * ユーザ
     */
    public static int USER = 1;
    /**
     * コールセンタ
     */
    public static int CUSTOMER_SERVICE = 2;
    /**
     * コールセンタからのご挨拶
     */
    public static int CUSTOMER_SERVICE_GREETING = 0;
    /**
     * チップ
     */
    public static int TIPS = 3;

    /**
     * Fixed id, so serialized forms are matched by it rather than by one computed from the class
     * structure.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 头像图标
     */
    private int headImg;
    /**
     * 聊天内容
     */
    private String chatContent;
    /**
     * 聊天时间
     */
    private String chatTime;
    /**
     * 聊天的一方:ユーザ/コールセンタ/チップ
     */
    private int chatSide;
    /**
     * 是否已经评价过
     */
    private boolean feedBackAlready;

    /**
     * The time stays null and the Context is accepted but not kept.
     */
    public ChatBody(int headImg, String chatContent, int chatSide, Context context) {
        this.chatSide = chatSide;
        this.headImg = headImg;
        this.chatContent = chatContent;
    }

    /**
     * chatSide is not set and stays 0, which equals CUSTOMER_SERVICE_GREETING.
     */
    public ChatBody(int headImg, String chatContent, String chatTime) {
        super();
        this.headImg = headImg;
        this.chatContent = chatContent;
        this.chatTime = chatTime;
    }

    /**
     * headImg stays 0 here, so no avatar id is carried.
     */
    public ChatBody(String chatContent, String chatTime, int chatSide, Context context) {
        super();
        this.chatSide = chatSide;
        this.chatContent = chatContent;
        this.chatTime = chatTime;
    }

    public String getChatContent() {
        return chatContent;
    }

    public int getChatSide() {
        return chatSide;
    }

    public String getChatTime() {
        return chatTime;
    }

    public int getHeadImg() {
        return headImg;
    }

    public boolean isFeedBackAlready() {
        return feedBackAlready;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public void setChatSide(int chatSide) {
        this.chatSide = chatSide;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public void setFeedBackAlready(boolean feedBackAlready) {
        this.feedBackAlready = feedBackAlready;
    }

    public void setHeadImg(int headImg) {
        this.headImg = headImg;
    }

}
