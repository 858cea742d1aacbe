/*
 * Holds the SDK's shared response and preference keys, page ids, question codes, layout sizes and
 * message texts as static fields. The fields without final, such as ISSHOWQUESTIONSUBMIT, the key
 * strings and the system codes, can be reassigned at run time, and every reader then sees the new
 * value. Values repeat across groups (OTHER_QUESTION and TYPE_GAME_QUERY are both 1), so a bare
 * number only has meaning within its group.
 */
package com.yh.cs.sdk.tool;

public class Constants {

    public static boolean ISSHOWQUESTIONSUBMIT = false;
    /**********接口请求相关字段********/
    public static String RESPONSE_STATUS = "status";
    public static String RESPONSE_MSG = "msg";
    public static String RESPONSE_RESULT = "result";

    public static String CHECKED_LAST_FEEDBACK = "checkedLastFeedBack.";
    public static String FEEDBACK_ID = "feedbackId.";
    public static String FEEDBACK_ID_DEFAULT_VALUE = "NoFeedBackQuestion.";
    public static String FINISHED_LAST_FEEDBACK = "finishedLastFeedBack.";

    public static String SHARED_PREFERENCES_FILE = "sharedPreferencesFile";

    /**********页面id*********/
    public static final int PAGE_HOME_PAGE = 1;
    public static final int PAGE_COMMON_QUESTION = 2;
    public static final int PAGE_INTELLIGENT_ROBORT = 3;
    /**
     * CommonTool.checkFeedBackDialog passes this id to HomePageLayout.jumpInPageWithStatis when it
     * opens the feedback page.
     */
    public static final int PAGE_FEEDBACK = 4;
    public static final int PAGE_FEEDBACK_HISTORY = 5;
    public static final int PAGE_FEEDBACK_HISTORY_DETAILS = 6;

    /**********问题类型**********/
    public static final int RECHARGE_QUESTION = 0;
    public static final int OTHER_QUESTION = 1;

    public static final int PHOTO_RECHARGE_QUESTION = 10263;
    public static final int PHOTO_SUPPLEMENT_QUESTION = 10265; //补充问题
    public static final int PHOTO_OTHER_QUESTION = 10266;
    public static final int TYPE_GAME_QUERY = 1;
    public static final int TYPE_SUGGESTION = 2;

    /**
     * These continue after TYPE_GAME_QUERY 1 and TYPE_SUGGESTION 2, so the TYPE_ codes run from 1
     * to 6 without a gap.
     */
    public static final int TYPE_RECHARGE_QUESTION = 3;//充值问题
    public static final int TYPE_REPORT_OFFENSE = 4;//举报违规
    public static final int TYPE_SUPPLEMENT_QUESTION = 5;//补充问题
    public static final int TYPE_OTHER_QUESTION = 6;//其他问题

    /**********系统编码**********/
    public static int SYS_TYP_ANDROID = 4;//android
    public static int SYS_TYP_IOS = 5;//ios

    /**********大小**********/
    public static final int TITLE_WIDTH = 1000;
    public static final int TITLE_HEIGHT = 110;

    public static final int BACK_BUTTON_WIDTH = 304;
    public static final int BACK_BUTTON_HEIGHT = 110;

    public static final int CLOSE_BUTTON_WIDTH = 304;
    public static final int CLOSE_BUTTON_HEIGHT = 110;


    /**********聊天窗口提示**********/
    // 提供微信公众号时的提示
    public static final String WECHAT_TIP = "多谢支持，小萝莉会继续加油的！更多问题请关注微信公众号：示例客服中心";
    // 复制描述的提示
    public static final String QUESTION_DESCRIBE_TIP = "若您有需要，可返回复制您刚才的问题描述";
    public static final String ROBOT = "robot";
    public static final String USER = "user";

    // 没有公众号时的提示语
    public static final String NO_WECHAT_TIP = "感谢您的反馈 ! ";

    public static final String DEFAULT_FEEDBACK = "您的问题正在处理中，请耐心等待。";
}
