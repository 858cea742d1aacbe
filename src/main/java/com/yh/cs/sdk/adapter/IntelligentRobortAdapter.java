/*
 * Renders a chat between the user and a robot helper as list rows, each built fresh from a
 * RobotChatBody. A row can hold a time stamp, a robot bubble on the left or a user bubble on the
 * right, a history divider, and a pair of solved and contact buttons, each shown only when the
 * item's flag allows it. Both buttons add to solve or no-solve counts kept per role in a local
 * cache and in the static robotStatisticsObj. Solved swaps the buttons for a thank-you line whose
 * text depends on a switch read from RequestHelper.access. Contact clears the buttons and queries
 * the feedback status over HTTP, then shows a feedback dialog or opens the question tabs page;
 * getView must set sizeSetting before any builder runs.
 */
package com.yh.cs.sdk.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.request.RobotChatBody;
import com.yh.cs.sdk.bean.request.ServerRequestParams;
import com.yh.cs.sdk.common.BorderTextView;
import com.yh.cs.sdk.layout.HomePageLayout;
import com.yh.cs.sdk.layout.QuestionTabsLayout;
import com.yh.cs.sdk.tool.CommonTool;
import com.yh.cs.sdk.tool.Constants;
import com.yh.cs.sdk.tool.HttpAsyncTask;
import com.yh.cs.sdk.tool.LocalCacheTool;
import com.yh.cs.sdk.tool.NSdkTools;
import com.yh.cs.sdk.tool.RequestHelper;
import com.yh.cs.sdk.tool.SharedPreferenceTool;
import com.yh.cs.sdk.tool.YhCustomerServiceSdkLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentRobortAdapter extends BaseAdapter {
    private YhCustomerServiceSdkLog log = YhCustomerServiceSdkLog.getInstance();
    /**
     * Chat entries by list position; getCount treats null as empty, but getItem and getView index
     * it directly.
     */
    private List<RobotChatBody> list;
    /**
     * Replaced on each getView call; builders and buildThanksTip read it, so none of them can run
     * before getView has run once.
     */
    private SizeSetting sizeSetting;
    /**
     * 智能客服聊天界面界面上，机器人提供解决方案后，缓存一些返回数值
     */
    public static JSONObject robotStatisticsObj;

    public IntelligentRobortAdapter(List<RobotChatBody> list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Set first because every builder called below reads this field to scale its sizes.
        sizeSetting = new SizeSetting(parent.getContext());
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Parts are added top to bottom in a fixed order, each only when its flag is set; an item
        // with no flags set and a null chater yields an empty layout.
        final RobotChatBody item = list.get(position);
        if (item.isShowTime()) {//显示时间
            layout.addView(buildChatTimeTextView(parent, item));
        }
        LinearLayout chatContentBody = buildChatContentBody(parent, item);
        if (chatContentBody != null) {
            layout.addView(chatContentBody);
        }
        if (item.isShowHistoryLine()) {//显示线item
            layout.addView(bulidHistoryLine(parent, item));
        }
        if (item.isShowBtn()) {//显示已解决，联系人项
            layout.addView(buildFeedbackBtn(parent));
        }
        return layout;
    }

    /**
     * 创建聊天提示时间 item
     *
     * @param parent
     * @param item
     * @return
     */
    private TextView buildChatTimeTextView(ViewGroup parent, RobotChatBody item) {
        Context context = parent.getContext();
        TextView tx = new TextView(context);
        tx.setTag("chat_time_tag");
        tx.setText(item.getChatTime());
        tx.setTextColor(Color.parseColor("#5f6d78"));
        tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(36));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = sizeSetting.convertPXToDPToScalePX(8);

        params.gravity = Gravity.CENTER_HORIZONTAL;
        tx.setLayoutParams(params);
        return tx;
    }


    /**
     * 根据消息 角色  请求不同的chatBody
     *
     * @param parent
     * @param item
     * @return
     */
    private LinearLayout buildChatContentBody(ViewGroup parent, RobotChatBody item) {
        LinearLayout chatContentBody = null;
        // Only the exact string user selects the user bubble; any other non-null value is drawn as
        // a robot message, and null is logged and returns no bubble, which getView then skips.
        String chater = item.getChater();
        if (chater == null) {
            log.i("buildChatContentBody方法中chater为null");
        } else if (chater.equals("user")) {
            chatContentBody = bulidUserChatContentBody(parent, item);
        } else {
            chatContentBody = buildRobotChatContentBody(parent, item);
        }
        return chatContentBody;
    }

    /**
     * 聊天的内存消息 主体
     *
     * @param parent
     * @param item
     * @return
     */
    private LinearLayout buildRobotChatContentBody(ViewGroup parent, RobotChatBody item) {
        Context context = parent.getContext();
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = sizeSetting.getVerticalPX(20);
        params.bottomMargin = sizeSetting.getVerticalPX(20);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Robot rows read left to right as avatar, arrow, bubble; user rows reverse the order and
        // align to the right.
        layout.addView(buildRobotImg(parent, item));
        layout.addView(buildRobotDirection(parent, item));
        layout.addView(bulidRobotChatContent(parent, item));
        return layout;
    }

    /**
     * 构建item 头像
     *
     * @param parent
     * @param item
     * @return
     */
    private ImageView buildRobotImg(ViewGroup parent, RobotChatBody item) {
        ImageView img = new ImageView(parent.getContext());
        img.setTag("chat_body_headImg_tag");
        img.setLayoutParams(new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(112), sizeSetting.getVerticalPX(112)));
        img.setBackground(NSdkTools.getImageDrawable("chat_head_img_customer_service"));
        return img;
    }

    /**
     * 聊天条目 方向箭头
     *
     * @param parent
     * @param item
     * @return
     */
    private ImageView buildRobotDirection(ViewGroup parent, RobotChatBody item) {
        ImageView img = new ImageView(parent.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(42), sizeSetting.getVerticalPX(58));
        params.leftMargin = sizeSetting.getHorizontalPX(16);
        params.topMargin = sizeSetting.getVerticalPX(28);
        img.setLayoutParams(params);
        img.setBackground(NSdkTools.getImageDrawable("chat_left_pop_up"));
        return img;
    }

    /**
     * 构建聊天 内容容器
     *
     * @param parent
     * @param item
     * @return
     */
    private BorderTextView bulidRobotChatContent(ViewGroup parent, final RobotChatBody item) {
        BorderTextView content = new BorderTextView(parent.getContext());
        content.setText(item.getChatContent());
        content.setPaintStyle(Paint.Style.FILL);
        content.setTag("chat_content_tag");
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
        // The bubble has a fixed width of 1150 scaled and grows only in height with longer text.
        content.setLayoutParams(new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(1150), ViewGroup.LayoutParams.WRAP_CONTENT));
        content.setPadding(sizeSetting.getHorizontalPX(40), sizeSetting.getVerticalPX(40), sizeSetting.getHorizontalPX(40), sizeSetting.getVerticalPX(40));
        content.setTextColor(Color.parseColor("#ffffff"));
        content.setBorderColor("#282c3d");
        // A long press copies the item's chat text to the clipboard under a fixed label and
        // returns true, so the press is consumed.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context context = v.getContext();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("问题说明", item.getChatContent());
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(context, "复制成功了", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        return content;
    }

    /**
     * 构建聊天item 最底端 点赞  深度交互点赞
     *
     * @param parent
     * @return
     */
    private LinearLayout buildFeedbackBtn(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = sizeSetting.getVerticalPX(20);
        layout.setLayoutParams(params);
        // Both buttons get this row layout so their click handlers can empty it; the emptied state
        // lives only in this view, and a later getView for the same item builds the buttons again
        // while isShowBtn is true.
        layout.addView(buildSolvedBtn(parent, layout));
        layout.addView(buildConnectBtn(parent, layout));
        return layout;
    }

    private BorderTextView buildSolvedBtn(ViewGroup parent, final LinearLayout feedbackBtnLayout) {
        BorderTextView textView = new BorderTextView(parent.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A left margin of 450 scaled pushes the pair toward the middle of the row, with 45
        // between the two buttons.
        params.setMargins(sizeSetting.getHorizontalPX(450), 0, sizeSetting.getHorizontalPX(45), 0);
        textView.setLayoutParams(params);
        textView.setText("已解决");
        textView.setBorderColor("#ffffff");
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setPadding(sizeSetting.getHorizontalPX(60), sizeSetting.getVerticalPX(10), sizeSetting.getHorizontalPX(60), sizeSetting.getVerticalPX(10));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
        textView.setTag("solved_problem_tag");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts are cached before the buttons are removed. With the switch at 0 the tip
                // is the long text with a left padding of 160; any other value, including the
                // fallback 1, gives the short text padded 541. In both cases the right padding is
                // 80 and the text size 41.
                cacheRobotStatistics(v, true);
                feedbackBtnLayout.removeAllViews();
                int weixinStatus = getWeixinSwitchStatus();
                feedbackBtnLayout.addView(buildThanksTip(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        , getFeedbackTip(weixinStatus), getLeftPaddingByWeixinSwitch(weixinStatus), 80, 41));
            }
        });
        return textView;
    }

    /**
     * 获取微信开关状态，读取失败时返回 1
     *
     * @return
     */
    private int getWeixinSwitchStatus() {
        // Starts at 1 so a missing key, or a value getInt cannot read as an int, throws
        // JSONException and falls back to the short tip.
        int status = 1;
        try {
            status = RequestHelper.access.getInt("weixinSwitch");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    private String getFeedbackTip(int weixinStatus) {
        // Only 0 selects the long message; every other status gives the short thanks.
        return weixinStatus == 0 ? "多谢支持，小萝莉会继续加油的！更多问题请关注微信公众号：示例游戏服务中心" : "感谢您的反馈 ! ";
    }

    private int getLeftPaddingByWeixinSwitch(int weixinStatus) {
        // The longer message starts further left (160 against 541) because its text is wider.
        return weixinStatus == 0 ? 160 : 541;
    }

    /**
     * 机器人已解决  联系人工客服
     */
    private void cacheRobotStatistics(View v, boolean isSolve) {
        // 缓存智能客服回答 解决与未解决次数
        try {
            // The object starts from the counts kept under this role's key, so another role's
            // counts are not carried in and the counts of an earlier run are not overwritten.
            robotStatisticsObj = new JSONObject();
            // String.valueOf turns whatever read returns into text; only a non-empty result is
            // parsed as the starting counts, otherwise the fresh empty object is kept.
            String cached = String.valueOf(LocalCacheTool.read(v.getContext(), LocalCacheTool.CACHE_ROBOTSTATISTICS + RequestHelper.getUserInformation().getRoleId()));
            if (cached.length() > 0) {
                robotStatisticsObj = new JSONObject(cached);
            }
            if (isSolve) {
                // A missing key starts at 1, otherwise the stored count goes up by one: cached
                // {"solve":2,"noSolve":1} with isSolve true becomes {"solve":3,"noSolve":1}.
                robotStatisticsObj.put("solve", robotStatisticsObj.has("solve") ? robotStatisticsObj.getInt("solve") + 1 : 1);
            } else {
                robotStatisticsObj.put("noSolve", robotStatisticsObj.has("noSolve") ? robotStatisticsObj.getInt("noSolve") + 1 : 1);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole object is rewritten on every click, even after a failed put. The cache key is
        // CACHE_ROBOTSTATISTICS followed by the role id.
        LocalCacheTool.write(v.getContext(), LocalCacheTool.CACHE_ROBOTSTATISTICS + RequestHelper.getUserInformation().getRoleId(), robotStatisticsObj.toString());
    }

    /**
     * @param v
     * @param w
     * @param h
     * @param spoint     提示语
     * @param left       左内边距
     * @param right      右内边距
     * @param textSizePX 文本大小 px
     * @return
     */
    public TextView buildThanksTip(View v, int w, int h, String spoint, int left, int right, int textSizePX) {
        // Public, but it reads sizeSetting, so it only works after getView has run. w and h are
        // raw layout sizes, while left, right and textSizePX are scaled by sizeSetting. Top
        // padding is fixed at 40 scaled and bottom padding at 0.
        TextView point = new TextView(v.getContext());
        point.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        point.setText(spoint);
        point.setTextColor(Color.parseColor("#33ddff"));
        point.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(textSizePX));
        point.setPadding(sizeSetting.getHorizontalPX(left), sizeSetting.getVerticalPX(40), sizeSetting.getHorizontalPX(right), 0);
        Drawable d = NSdkTools.getImageDrawable("common_question_smile_icon"); //获取资源图片
        // Bounds are required before setCompoundDrawables, which uses them as given: a 64 by 64
        // scaled icon, then 24 of padding before the text.
        d.setBounds(0, 0, sizeSetting.getHorizontalPX(64), sizeSetting.getVerticalPX(64));// 实际大小
        point.setCompoundDrawablePadding(sizeSetting.getHorizontalPX(24));
        point.setCompoundDrawables(d, null, null, null);
        return point;
    }

    /**
     * 构建联系人工客服
     *
     * @param parent
     * @param feedbackBtnLayout 点赞 点踩 布局层
     * @return
     */
    private BorderTextView buildConnectBtn(ViewGroup parent, final LinearLayout feedbackBtnLayout) {
        BorderTextView textView = new BorderTextView(parent.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the other sizes here, this right margin of 45 goes through
        // convertPXToDPToScalePX.
        params.setMargins(0, 0, sizeSetting.convertPXToDPToScalePX(45), 0);
        textView.setLayoutParams(params);
        textView.setText("联系人工客服");
        textView.setBorderColor("#ffffff");
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setPadding(sizeSetting.getHorizontalPX(30), sizeSetting.getVerticalPX(10), sizeSetting.getHorizontalPX(30), sizeSetting.getVerticalPX(10));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
        textView.setTag("connect_customer_service_tag");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a no-solve, removes both buttons with nothing in their place, then
                // starts the status query.
                cacheRobotStatistics(v, false);
                feedbackBtnLayout.removeAllViews();
                jumpPage(v);
            }
        });
        return textView;
    }

    /**
     * @description 根据当前问题提交状态判断是否需要提交问题反馈
     */
    public void jumpPage(final View v) {
        ServerRequestParams serverRequestParams = buildfeedbackStatusRequestParams(v.getContext());
        // The query runs asynchronously; onHandleResult acts only when RESPONSE_STATUS is 0, and
        // for any other status nothing further happens, with the buttons already gone.
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(v.getContext(), RequestHelper.SERVER_URL + RequestHelper.FEEDBACKSTATUSQUERY) {
            @Override
            protected void onHandleResult(JSONObject resultObj) throws JSONException {
                log.i("服务端返回信息：" + resultObj);
                boolean result = resultObj.getInt(Constants.RESPONSE_STATUS) == 0;
                if (result) {
                    // RESPONSE_RESULT picks the next step: 0 opens the feedback dialog, any other
                    // value opens the question tabs page.
                    jumpPageByStatus(resultObj.getInt(Constants.RESPONSE_RESULT), v);
                }
            }
        };
        httpAsyncTask.execute(httpAsyncTask.getRequestData(serverRequestParams));
    }

    /**
     * 跳转页面
     *
     * @param status
     * @param v
     */
    private void jumpPageByStatus(int status, View v) {
        if (status == 0) {
            CommonTool.checkFeedBackDialog(v);
        } else {
            jumpServicePage(v);
        }
    }

    /**
     * 跳转问题反馈页面 add statistics
     *
     * @param v
     */
    private void jumpServicePage(View v) {
        // The question tabs page opens on Constants.RECHARGE_QUESTION and is shown through
        // HomePageLayout.jumpInPageWithStatis with Constants.PAGE_FEEDBACK.
        HomePageLayout.jumpInPageWithStatis(new QuestionTabsLayout(v.getContext(), Constants.RECHARGE_QUESTION), Constants.PAGE_FEEDBACK);
    }

    private ServerRequestParams buildfeedbackStatusRequestParams(Context context) {
        ServerRequestParams serverRequestParams = new ServerRequestParams();
        try {
            // The token must be set before the sign, which is computed from getToken. A missing
            // token throws here, so the sign and feedback id stay unset and the params are still
            // returned and sent.
            serverRequestParams.setToken(RequestHelper.access.getString("token"));
            serverRequestParams.setSign(RequestHelper.getCommonSign(serverRequestParams.getToken()));
            // The feedback id is read from shared preferences under Constants.FEEDBACK_ID.
            serverRequestParams.setFeedBackId(SharedPreferenceTool.getString(context, Constants.FEEDBACK_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        log.i("serverRequestParams：" + serverRequestParams.toString());
        return serverRequestParams;
    }

    /**
     * 创建历史线
     *
     * @param parent
     * @param item
     * @return
     */
    private LinearLayout bulidHistoryLine(ViewGroup parent, RobotChatBody item) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        // The divider row is 60 scaled high, with 20 of margin above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeSetting.getVerticalPX(60));
        params.topMargin = sizeSetting.getVerticalPX(20);
        params.bottomMargin = sizeSetting.getVerticalPX(20);
        layout.setLayoutParams(params);
        // Left line, label, right line: both lines have zero width and weight 1, so they split the
        // width the label and the margins leave; with 1000 px free, each line gets 500.
        layout.addView(buildLeftLine(parent));
        layout.addView(buildContentOfLine(parent));
        layout.addView(buildRightLine(parent));
        return layout;
    }

    /**
     * 构建线条之间的文本提示
     *
     * @param parent
     * @return
     */
    private TextView buildContentOfLine(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setTag("chat_content_tag");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setText("以上是历史消息");
        text.setTextColor(Color.parseColor("#494c57"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(36));
        text.setLayoutParams(params);
        return text;
    }

    /**
     * 构建 线条之间的右边的线
     *
     * @param parent
     * @return
     */
    private TextView buildRightLine(ViewGroup parent) {
        TextView rightView = new TextView(parent.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, sizeSetting.getVerticalPX(2));
        params.weight = 1;
        // The 40 top margin lowers the 2-high line inside the 60-high row; the 40 left margin
        // keeps it clear of the label.
        params.topMargin = sizeSetting.getVerticalPX(40);
        params.leftMargin = sizeSetting.getHorizontalPX(40);
        rightView.setBackgroundColor(Color.parseColor("#494c57"));
        rightView.setLayoutParams(params);
        return rightView;
    }

    /**
     * 构建 线条之间的左边的线
     *
     * @param parent
     * @return
     */
    private TextView buildLeftLine(ViewGroup parent) {
        TextView leftView = new TextView(parent.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, sizeSetting.getVerticalPX(2));
        params.weight = 1;
        params.topMargin = sizeSetting.getVerticalPX(40);
        params.rightMargin = sizeSetting.getHorizontalPX(40);
        leftView.setLayoutParams(params);
        leftView.setBackgroundColor(Color.parseColor("#494c57"));
        leftView.setGravity(Gravity.CENTER);
        return leftView;
    }

    /**
     * 玩家聊天内容主体
     *
     * @param parent
     * @param item
     * @return
     */
    private LinearLayout bulidUserChatContentBody(ViewGroup parent, RobotChatBody item) {
        LinearLayout userLayout = new LinearLayout(parent.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = sizeSetting.getVerticalPX(20);
        params.bottomMargin = sizeSetting.getVerticalPX(20);
        userLayout.setLayoutParams(params);
        // Right gravity pushes the bubble, arrow and avatar to the right edge, mirroring the robot
        // row.
        userLayout.setGravity(Gravity.RIGHT);
        userLayout.setOrientation(LinearLayout.HORIZONTAL);
        userLayout.addView(bulidUserChatContent(parent, item));
        userLayout.addView(buildUserDirection(parent, item));
        userLayout.addView(buildUserImg(parent, item));
        return userLayout;
    }

    /**
     * 玩家聊天内容容器
     *
     * @param parent
     * @param item
     * @return
     */
    private BorderTextView bulidUserChatContent(ViewGroup parent, final RobotChatBody item) {
        BorderTextView content = new BorderTextView(parent.getContext());
        content.setText(item.getChatContent());
        content.setPaintStyle(Paint.Style.FILL);
        // Same fixed 1150 width, colours and padding as the robot bubble, so both sides look alike
        // apart from the side they sit on.
        content.setLayoutParams(new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(1150), ViewGroup.LayoutParams.WRAP_CONTENT));
        content.setTag("chat_content_tag");
        content.setBorderColor("#282c3d");
        content.setTextColor(Color.parseColor("#ffffff"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
        content.setPadding(sizeSetting.getHorizontalPX(40), sizeSetting.getVerticalPX(40), sizeSetting.getHorizontalPX(40), sizeSetting.getVerticalPX(40));
        // As with robot messages, a long press copies the text and consumes the press.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context context = v.getContext();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("问题说明", item.getChatContent());
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(context, "复制成功了", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        return content;
    }

    private ImageView buildUserDirection(ViewGroup parent, RobotChatBody item) {
        ImageView img = new ImageView(parent.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(42), sizeSetting.getVerticalPX(58));
        // Mirror of the robot arrow: the 16 margin sits on the right, between the bubble and the
        // avatar.
        params.rightMargin = sizeSetting.getHorizontalPX(16);
        params.topMargin = sizeSetting.getVerticalPX(28);
        img.setLayoutParams(params);
        img.setBackground(NSdkTools.getImageDrawable("chat_right_pop_up"));
        return img;
    }

    private ImageView buildUserImg(ViewGroup parent, RobotChatBody item) {
        ImageView img = new ImageView(parent.getContext());
        img.setLayoutParams(new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(112), sizeSetting.getVerticalPX(112)));
        img.setBackground(NSdkTools.getImageDrawable("chat_head_img_user"));
        img.setTag("chat_body_headImg_tag");
        return img;
    }
}
