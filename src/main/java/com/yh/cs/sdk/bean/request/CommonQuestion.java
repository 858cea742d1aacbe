package com.yh.cs.sdk.bean.request;

/**
 * 常见问题的一行：问题与答案
 */
public class CommonQuestion {

    private String question;
    private String answer;
    /**
     * 是否显示"有帮助/无帮助"
     */
    private boolean showFeedbackBtn;
    /**
     * 是否显示"咨询客服"
     */
    private boolean showConsultBtn;

    public CommonQuestion(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isShowFeedbackBtn() {
        return showFeedbackBtn;
    }

    public void setShowFeedbackBtn(boolean showFeedbackBtn) {
        this.showFeedbackBtn = showFeedbackBtn;
    }

    public boolean isShowConsultBtn() {
        return showConsultBtn;
    }

    public void setShowConsultBtn(boolean showConsultBtn) {
        this.showConsultBtn = showConsultBtn;
    }
}
