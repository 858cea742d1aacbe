/*
 * Serializable entry for a frequently asked question, holding its text and whether a link asking
 * for help should be shown.
 */
package com.yh.cs.sdk.bean.request;

import java.io.Serializable;

/**
 * よくある質問
 */
public class CommonQuestionBody implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * よくある質問コンテンツ
     */
    private String content;
    /**
     * ヘルプのサポートが必要かどうか
     */
    private boolean needFeedBackLink;

    /**
     * Link-only entry: content stays null, and a null Boolean argument throws NullPointerException
     * when unboxed.
     */
    public CommonQuestionBody(Boolean isNeed) {
        this.needFeedBackLink = isNeed;
    }

    /**
     * Plain question entry, with the help link turned off.
     */
    public CommonQuestionBody(String content) {
        super();
        this.needFeedBackLink = false;
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public boolean isNeedFeedBackLink() {
        return this.needFeedBackLink;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNeedFeedBackLink(boolean needFeedBackLink) {
        this.needFeedBackLink = needFeedBackLink;
    }

}
