/*
 * Builds a full-screen robot chat panel in code, with a header holding back and close buttons, a
 * scrolling list of chat bubbles, and a footer holding an icon, an input box and a send button. On
 * construction it reads the cached question/answer history for the current role id and expands
 * each pair into a user bubble and a robot bubble. It then creates, sizes and adds the child views
 * and wires their clicks. A valid question is appended as a bubble and posted to the robot answer
 * endpoint. A reply with status 0 appends the answer and writes the pair back to the cache, so
 * only answered questions are persisted.
 */
package com.yh.cs.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yh.cs.sdk.activity.InitCustomerServiceViewActivity;
import com.yh.cs.sdk.adapter.IntelligentRobortAdapter;
import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.request.RobotChatBody;
import com.yh.cs.sdk.bean.request.ServerRequestParams;
import com.yh.cs.sdk.common.BorderTextView;
import com.yh.cs.sdk.common.FilterEmojiEditText;
import com.yh.cs.sdk.common.IUIBase;
import com.yh.cs.sdk.tool.CommonTool;
import com.yh.cs.sdk.tool.HttpAsyncTask;
import com.yh.cs.sdk.tool.LocalCacheTool;
import com.yh.cs.sdk.tool.NSdkTools;
import com.yh.cs.sdk.tool.RequestHelper;
import com.yh.cs.sdk.tool.StringTool;
import com.yh.cs.sdk.tool.TimeUtils;
import com.yh.cs.sdk.tool.UITool;
import com.yh.cs.sdk.tool.YhCustomerServiceSdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentRobortLayout extends LinearLayout implements IUIBase {
    private YhCustomerServiceSdkLog log = YhCustomerServiceSdkLog.getInstance();

    private SizeSetting sizeSetting;
    private LinearLayout header;
    private TextView titleOfHeader;
    private ImageView backBtnOfHeader;
    private ImageView closeBtnOfHeader;
    private ListView body;
    private IntelligentRobortAdapter intelligentRobortAdapter;
    private LinearLayout foot;
    private ImageView commonServiceIconOfFoot;
    private FilterEmojiEditText inputboxOfFoot;
    private BorderTextView sendBtnOfFoot;
    /**
     * Backing list shared with the adapter created in drawBody; every append is followed by
     * notifyDataSetChanged so the list view picks it up.
     */
    private List<RobotChatBody> chatBodys = new ArrayList<>();
    /**
     * Persisted history of maps keyed by LocalCacheTool.TIME, QUESTION and ANSWER; it is loaded at
     * construction and rewritten whole on each new answer.
     */
    public List<HashMap<String, String>> chatHistorys;
    public IntelligentRobortLayout(Context context) {
        this(context, null);
    }

    public  IntelligentRobortLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: history is loaded before the adapter is built so the restored bubbles
        // show at once, initViews creates the views that every draw method dereferences, and
        // regEvents needs the header buttons to exist.
        readAndloadChatHistoryCache();
        initViews();
        DrawUI();
        regEvents();
    }

    /**
     * The sign is computed from the token that was just set, so the token must be assigned before
     * getCommonSign is called.
     */
    private ServerRequestParams buildIntelligentRequestParams(String token, String question) {
        ServerRequestParams serverRequestParams=new ServerRequestParams();
        serverRequestParams.setToken(token);
        serverRequestParams.setSign(RequestHelper.getCommonSign(serverRequestParams.getToken()));
        serverRequestParams.setMessage(question);
        return serverRequestParams;
    }

    /**
     * Appends one pair, trims the oldest and writes the whole list under the same role-specific
     * key that readAndloadChatHistoryCache reads. For example, adding to a list of 100 gives 101
     * entries, index 0 is removed and 100 are written.
     */
    private void cacheChatQuestionPair(Context context, String time, String question, String answer){
       HashMap<String, String> questionPair=new HashMap<String, String>();
       questionPair.put(LocalCacheTool.TIME, time);
       questionPair.put(LocalCacheTool.QUESTION, question);
       questionPair.put(LocalCacheTool.ANSWER, answer);
       chatHistorys.add(questionPair);
       // keep at most 100 cached question/answer pairs
       if (chatHistorys.size()>100){
           chatHistorys.remove(0);
       }
       LocalCacheTool.write(context, LocalCacheTool.CACHE_INTELLIGENTROBORT+RequestHelper.getUserInformation().getRoleId(), chatHistorys);
    }

    /**
     * Posts to the robot answer endpoint; onHandleResult acts only when status is 0, so any other
     * status adds no bubble and caches nothing.
     */
    private void callIntelligentRobot(final HttpAsyncTask.HttpParams serverRequestParams) {
        String url= RequestHelper.SERVER_URL + "/robot/answer";
        HttpAsyncTask httpAsyncTask=new HttpAsyncTask(getContext(), url) {
            @Override
            protected void onHandleResult(JSONObject result) throws JSONException {
                log.i("智能客服返回信息：" + result);
                int responseStatus=result.getInt("status");
                if (responseStatus==0){
                    String answer=result.getString("result");
                    // This answer is built with the first flag true, while answers rebuilt from
                    // the cache pass false there.
                    chatBodys.add(new RobotChatBody(answer, TimeUtils.getCurrentTimeInString(),"robot", getContext(),true, false, false));
                    intelligentRobortAdapter.notifyDataSetChanged();
                    // Scrolling to size, one past the last index, brings the newest bubble into
                    // view.
                    body.smoothScrollToPosition(chatBodys.size());
                    // The cast relies on callers passing a ServerRequestParams; the cached time is
                    // taken when the answer arrives, not when the question was sent.
                    cacheChatQuestionPair(getContext(),TimeUtils.getCurrentTimeInString(),((ServerRequestParams) serverRequestParams).getMessage(), answer);
                }
            }
        };
        httpAsyncTask.execute(httpAsyncTask.getRequestData(serverRequestParams));
    }

    private void drawBackBtnOfHeader() {
        // The button is 304 wide, but 174 of right padding leaves 130 for the icon, pushing it to
        // the left edge; drawCloseBtnOfHeader mirrors this on the right.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(304),sizeSetting.getVerticalPX(110));
        backBtnOfHeader.setLayoutParams(layoutParams);
        backBtnOfHeader.setPadding(sizeSetting.getHorizontalPX(0), sizeSetting.getVerticalPX(30),sizeSetting.getHorizontalPX(174),sizeSetting.getVerticalPX(30));
        backBtnOfHeader.setImageDrawable(NSdkTools.getImageDrawable("header_back"));
        header.addView(backBtnOfHeader);
    }

    private void drawBody() {
        // Zero height with a weight lets the list take all height left after the wrap-content
        // header and the fixed-height footer; since no sibling has a weight, the value 7 only
        // needs to be positive.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.setMargins(sizeSetting.getHorizontalPX(64), sizeSetting.getVerticalPX(40), sizeSetting.getHorizontalPX(64), 0);
        layoutParams.weight=7;
        body.setLayoutParams(layoutParams);
        intelligentRobortAdapter=new IntelligentRobortAdapter(chatBodys);
        body.setAdapter(intelligentRobortAdapter);
        body.setDividerHeight(0);
        // Together with the zero divider height this removes visible separators between bubbles.
        body.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
        intelligentRobortAdapter.notifyDataSetChanged();
        body.smoothScrollToPosition(chatBodys.size());
    }

    private void drawCloseBtnOfHeader() {
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(304),sizeSetting.getVerticalPX(110));
        closeBtnOfHeader.setLayoutParams(layoutParams);
        closeBtnOfHeader.setPadding(sizeSetting.getHorizontalPX(174), sizeSetting.getVerticalPX(30),sizeSetting.getHorizontalPX(0),sizeSetting.getVerticalPX(30));
        closeBtnOfHeader.setImageDrawable(NSdkTools.getImageDrawable("header_close"));
        header.addView(closeBtnOfHeader);
    }

    private void drawCommonServiceIconOfFoot() {
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(90), sizeSetting.getVerticalPX(90));
        layoutParams.setMargins(sizeSetting.getHorizontalPX(20),sizeSetting.getVerticalPX(19),sizeSetting.getHorizontalPX(32),sizeSetting.getVerticalPX(19));
        commonServiceIconOfFoot.setLayoutParams(layoutParams);
        commonServiceIconOfFoot.setBackground(NSdkTools.getImageDrawable("chat_footbar_common_question_icon"));
    }

    private void drawFoot() {
        // The footer is 128 high, which fits each child's 90 height plus 19 top and 19 bottom
        // margins exactly.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(1570), sizeSetting.getVerticalPX(128));
        layoutParams.bottomMargin=sizeSetting.getVerticalPX(20);
        layoutParams.leftMargin = sizeSetting.getHorizontalPX(20);
        layoutParams.rightMargin = sizeSetting.getHorizontalPX(20);
        layoutParams.gravity= Gravity.CENTER_VERTICAL;
        foot.setLayoutParams(layoutParams);
        foot.setBackgroundColor(Color.parseColor("#26304d"));
        foot.setOrientation(LinearLayout.HORIZONTAL);
        drawCommonServiceIconOfFoot();
        drawInputboxOfFoot();
        drawSendBtnOfFoot();
        // Children are added after being sized, and the add order sets their left-to-right order.
        foot.addView(commonServiceIconOfFoot);
        foot.addView(inputboxOfFoot);
        foot.addView(sendBtnOfFoot);
    }

    private void drawHeader() {
        header.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        drawBackBtnOfHeader();
        drawTitleOfHeader();
        drawCloseBtnOfHeader();
    }

    private void drawInputboxOfFoot() {
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(1178),
                sizeSetting.getVerticalPX(90));
        layoutParams.setMargins(sizeSetting.getHorizontalPX(0),sizeSetting.getVerticalPX(19),sizeSetting.getHorizontalPX(0),sizeSetting.getVerticalPX(19));
        inputboxOfFoot.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
        inputboxOfFoot.setPadding(sizeSetting.getHorizontalPX(20),sizeSetting.getVerticalPX(5),sizeSetting.getHorizontalPX(20),sizeSetting.getVerticalPX(5));
        inputboxOfFoot.setTextColor(Color.parseColor("#ffffff"));
        inputboxOfFoot.setHint("请详细描述您的问题~");
        inputboxOfFoot.setHintTextColor(Color.parseColor("#757880"));
        inputboxOfFoot.setBackground(CommonTool.drawRoundBackground(5, 5, "#1c202e", "#1c202e"));
        // The 50-character cap here and the minimum of 4 in validate together give the 4 to 50
        // range named in the error text.
        InputFilter[] filters={new InputFilter.LengthFilter(50)};
        inputboxOfFoot.setFilters(filters);
        inputboxOfFoot.setLayoutParams(layoutParams);
    }

    private void drawSendBtnOfFoot() {
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(200), sizeSetting.getVerticalPX(90));
        layoutParams.setMargins(sizeSetting.getHorizontalPX(32),sizeSetting.getVerticalPX(19),sizeSetting.getHorizontalPX(20),sizeSetting.getVerticalPX(19));
        sendBtnOfFoot.setLayoutParams(layoutParams);
        sendBtnOfFoot.setText("发送");
        sendBtnOfFoot.setTextColor(Color.parseColor("#ffffff"));
        sendBtnOfFoot.setPadding(sizeSetting.getHorizontalPX(5),sizeSetting.getVerticalPX(5),sizeSetting.getHorizontalPX(5),sizeSetting.getVerticalPX(5));
        sendBtnOfFoot.setGravity(Gravity.CENTER);
        sendBtnOfFoot.setBorderColor("#3d63cc");
        sendBtnOfFoot.setPaintStyle(Paint.Style.FILL);
        sendBtnOfFoot.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
        // The send click listener is attached while drawing, not in regEvents.
        sendBtnEventListener();
    }

    private void drawTitleOfHeader() {
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(1000),sizeSetting.getVerticalPX(110));
        titleOfHeader.setLayoutParams(layoutParams);
        titleOfHeader.setText("咨询客服");
        titleOfHeader.setTextColor(Color.WHITE);
        titleOfHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(60));
        titleOfHeader.setGravity(Gravity.CENTER);
        header.addView(titleOfHeader);
    }

    private void readAndloadChatHistoryCache() {
        // A String result is treated as no history and starts an empty list; any other result is
        // cast to the history list.
        Object cachedHistory= LocalCacheTool.read(getContext(), LocalCacheTool.CACHE_INTELLIGENTROBORT+RequestHelper.getUserInformation().getRoleId());
        if (cachedHistory instanceof String){
            chatHistorys=new ArrayList<HashMap<String, String>>();
        }else {
            chatHistorys= (List<HashMap<String, String>>) cachedHistory;
        }
        int historyLength=chatHistorys.size();
        // Each pair becomes two bubbles, user then robot, sharing the pair's time; only the last
        // restored answer has setShowHistoryLine(true). For example, 3 pairs give 6 bubbles with
        // the flag on index 5.
        for (int i=0; i<historyLength; i++){
            HashMap<String, String> questionPair=chatHistorys.get(i);;
            RobotChatBody questionChatBody=new RobotChatBody(questionPair.get(LocalCacheTool.QUESTION), questionPair.get(LocalCacheTool.TIME), "user", getContext(), false,true, false);
            chatBodys.add(questionChatBody);
            RobotChatBody answerChatBody=new RobotChatBody(questionPair.get(LocalCacheTool.ANSWER), questionPair.get(LocalCacheTool.TIME), "robot", getContext(),false, false, false);
            if (i==historyLength-1){
                answerChatBody.setShowHistoryLine(true);
            }
            chatBodys.add(answerChatBody);
        }
    }

    private void sendBtnEventListener() {
        sendBtnOfFoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built before the input is cleared, so a JSONException while
                // reading the token aborts with the typed text kept.
                String question=inputboxOfFoot.getText().toString();
                if (!validate(question)){
                    return;
                }
                ServerRequestParams serverRequestParams=null;
                try {
                    serverRequestParams=buildIntelligentRequestParams(RequestHelper.access.getString("token"), question);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                inputboxOfFoot.setText("");
                // The user bubble is shown before the request is sent, so it stays in the list
                // even if no answer arrives.
                chatBodys.add(new RobotChatBody(question,TimeUtils.getCurrentTimeInString(),"user", getContext(),false, true, false));
                intelligentRobortAdapter.notifyDataSetChanged();
                body.smoothScrollToPosition(chatBodys.size());
                callIntelligentRobot(serverRequestParams);
            }
        });
    }

    private boolean validate(final String question) {
        // The fast-click check runs first, so a rapid repeat click is dropped silently without the
        // error text.
        if (UITool.getInstance().isFastClick()) {
            return false;
        }
        String informationText=null;
        // Questions under 4 characters get the error; for example "abc" is rejected and "abcd"
        // passes, while the input filter keeps the maximum at 50.
        if (StringTool.isEmpty(question) || question.length()<4){
            informationText="请输入4至50字以内的内容 ：）";
            inputboxOfFoot.setError(informationText);
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void DrawUI() {
        // Header, body and footer are each sized by their draw method before being added, stacking
        // top to bottom.
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        drawHeader();
        addView(header);
        drawBody();
        addView(body);
        drawFoot();
        addView(foot);
        requestLayout();
    }

    @Override
    public void initViews() {
        // SizeSetting must exist before any draw method, because every size and margin is
        // converted through it.
        sizeSetting=new SizeSetting(getContext());
        header=new LinearLayout(getContext());
        titleOfHeader=new TextView(getContext());
        backBtnOfHeader=new ImageView(getContext());
        closeBtnOfHeader=new ImageView(getContext());
        body=new ListView(getContext());
        foot=new LinearLayout(getContext());
        commonServiceIconOfFoot=new ImageView(getContext());
        inputboxOfFoot=new FilterEmojiEditText(getContext());
        sendBtnOfFoot=new BorderTextView(getContext());
    }

    @Override
    public void regEvents() {
        // Back and close both call static methods elsewhere; this layout keeps no reference to its
        // host.
        backBtnOfHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageLayout.jumpOutPageWithStatis();
            }
        });
        closeBtnOfHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InitCustomerServiceViewActivity.closeWindow();
            }
        });
    }
}
