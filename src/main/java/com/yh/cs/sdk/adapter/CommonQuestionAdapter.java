/*
 * Adapts a list of FAQ entries for an AdapterView, building each row from scratch as a vertical
 * block: question, answer, optional helped and not-helped buttons, a separator and an optional
 * consult button. A vote adds one to a per-role counter in local cache under the id of the faq
 * object passed to the constructor, then swaps the two buttons for a thank-you tip. The consult
 * button asks the server about the player's stored feedback id. On a successful reply it either
 * shows the unfinished-feedback dialog or opens the question tabs page on the recharge tab.
 * sizeSetting is rebuilt on each getView and read by every builder.
 */
package com.yh.cs.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.request.CommonQuestion;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonQuestionAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports 0 rows.
     */
    private List<CommonQuestion> list;
    private YhCustomerServiceSdkLog log = YhCustomerServiceSdkLog.getInstance();
    /**
     * One FAQ object for the whole adapter; its "id" keys every vote cast from any row.
     */
    private JSONObject faq;
    /**
     * Replaced at the start of each getView from the parent's context; the build helpers read it,
     * so they only work after getView has set it.
     */
    private SizeSetting sizeSetting;
    /**
     * Static map from FAQ id to its vote counts. It is rebuilt from the role's local cache and
     * written back to it on every vote.
     */
    public static HashMap<Integer, JSONObject> faqStatisticsCacheMap = null;

    public CommonQuestionAdapter(List<CommonQuestion> list, JSONObject faq) {
        this.list = list;
        this.faq = faq;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // convertView is ignored and a new row is built on every call, so the vote buttons
        // reappear when a row that was voted on is rebuilt.
        sizeSetting = new SizeSetting(viewGroup.getContext());
        LinearLayout linearLayout = new LinearLayout(viewGroup.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        CommonQuestion question = list.get(i);

        linearLayout.addView(buildQuestionTextView(question, viewGroup));
        linearLayout.addView(buildAnswerTextView(question, viewGroup));
        if (question.isShowFeedbackBtn()) {
            linearLayout.addView(buildFeedbackBtn(viewGroup));
        }
        // Every row but the last gets a separator, except that a single-row list still gets one
        // because row 0 is also the last. With three rows, rows 0 and 1 get it and row 2 does not.
        if (i == 0 || i != list.size() - 1) {
            // 分隔线
            linearLayout.addView(buildLine(viewGroup));
        }
        // The consult block is added after the separator, so it sits below the line.
        if (question.isShowConsultBtn()) {
            linearLayout.addView(buildConsultBtnLayout(viewGroup));
        }

        return linearLayout;
    }

    private TextView buildQuestionTextView(CommonQuestion question, ViewGroup viewGroup) {
        TextView question_q_title = new TextView(viewGroup.getContext());
        question_q_title.setTextColor(Color.parseColor("#33ddff"));
        question_q_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(56));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = sizeSetting.getVerticalPX(20);
        question_q_title.setText(question.getQuestion());
        question_q_title.setLayoutParams(titleParams);
        return question_q_title;
    }

    private TextView buildAnswerTextView(CommonQuestion question, ViewGroup viewGroup) {
        TextView question_answer = new TextView(viewGroup.getContext());
        question_answer.setTextColor(Color.parseColor("#b4b7bf"));
        question_answer.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = sizeSetting.getVerticalPX(48);
        layoutParams.bottomMargin = sizeSetting.getVerticalPX(48);
        question_answer.setText(question.getAnswer());
        question_answer.setLayoutParams(layoutParams);
        return question_answer;
    }

    /**
     * 是否有帮助的按钮
     */
    private LinearLayout buildFeedbackBtn(ViewGroup viewGroup) {
        final LinearLayout linear = new LinearLayout(viewGroup.getContext());
        linear.setOrientation(LinearLayout.HORIZONTAL);
        linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 有帮助
        BorderTextView ubtn = getUsefulBtn(viewGroup, linear);
        // Helped sits left of not-helped. Their margins and widths (412+315+24 and 24+315+482
        // design units) span 1572 units across the row.
        linear.addView(ubtn);

        // 没有帮助
        BorderTextView question_useless = getUselessBtn(viewGroup, linear);
        linear.addView(question_useless);
        return linear;
    }

    /**
     * 获取无用处按钮
     */
    private BorderTextView getUselessBtn(ViewGroup viewGroup, final LinearLayout linear) {
        final BorderTextView question_useless = new BorderTextView(viewGroup.getContext());
        LinearLayout.LayoutParams commons = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(315), sizeSetting.getVerticalPX(90));
        commons.setMargins(sizeSetting.getHorizontalPX(24), sizeSetting.getVerticalPX(80), sizeSetting.getHorizontalPX(482), sizeSetting.getVerticalPX(60));
        question_useless.setLayoutParams(commons);
        question_useless.setText("无帮助");
        question_useless.setBorderColor("#b4b7bf");
        question_useless.setTextColor(Color.parseColor("#b4b7bf"));
        question_useless.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
        // 按钮左侧图标
        Drawable drawable = NSdkTools.getImageDrawable("common_question_useless");
        // setCompoundDrawables uses the drawable's current bounds, so they are set first; without
        // them the icon would have no size.
        drawable.setBounds(0, 0, sizeSetting.getHorizontalPX(52), sizeSetting.getVerticalPX(52));
        question_useless.setPadding(sizeSetting.getHorizontalPX(48), 0, sizeSetting.getHorizontalPX(48), 0);
        question_useless.setCompoundDrawables(drawable, null, null, null);
        question_useless.setGravity(Gravity.CENTER);
        question_useless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Appending the role id gives each role its own cache entry for the counts.
                    String cacheKey = LocalCacheTool.CACHE_FAQSTATISTICS+RequestHelper.getUserInformation().getRoleId();
                    // If faq has no "id", the JSONException skips the count, but the thank-you tip
                    // below still replaces the buttons.
                    cacheFaqStatistics(view, false, faq.getInt("id"), cacheKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Removing both buttons lets a row record at most one vote until getView rebuilds
                // it.
                linear.removeAllViews();
                linear.addView(CommonTool.buildThanksTip(view, -1, -1, "感谢您的反馈！", 541, 48));
            }
        });
        return question_useless;
    }

    /**
     * 获取有用处按钮
     */
    private BorderTextView getUsefulBtn(ViewGroup viewGroup, final LinearLayout linear) {
        BorderTextView ubtn = new BorderTextView(viewGroup.getContext());
        LinearLayout.LayoutParams commons = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(315), sizeSetting.getVerticalPX(90));
        commons.setMargins(sizeSetting.getHorizontalPX(412), sizeSetting.getVerticalPX(80), sizeSetting.getHorizontalPX(24), sizeSetting.getVerticalPX(60));
        ubtn.setLayoutParams(commons);
        ubtn.setText("有帮助");
        ubtn.setBorderColor("#b4b7bf");
        ubtn.setTextColor(Color.parseColor("#b4b7bf"));
        ubtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
        // 按钮左侧图标
        Drawable drawable = NSdkTools.getImageDrawable("common_question_useful");
        drawable.setBounds(0, 0, sizeSetting.getHorizontalPX(52), sizeSetting.getVerticalPX(52));
        ubtn.setPadding(sizeSetting.getHorizontalPX(48), 0, sizeSetting.getHorizontalPX(48), 0);
        ubtn.setCompoundDrawables(drawable, null, null, null);
        ubtn.setGravity(Gravity.CENTER);
        ubtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String cacheKey = LocalCacheTool.CACHE_FAQSTATISTICS+RequestHelper.getUserInformation().getRoleId();
                    // Same as the not-helped handler, but the vote is counted under "solve".
                    cacheFaqStatistics(view, true, faq.getInt("id"), cacheKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                linear.removeAllViews();
                linear.addView(CommonTool.buildThanksTip(view, -1, -1, "感谢您的反馈！", 541, 48));
            }
        });
        return ubtn;
    }

    /**
     * 底部直线
     */
    private TextView buildLine(ViewGroup viewGroup) {
        TextView line = new TextView(viewGroup.getContext());
        // A full-width bar 5 design units tall, shown only by its background colour.
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizeSetting.getVerticalPX(5)));
        line.setBackgroundColor(Color.parseColor("#494c57"));
        line.setGravity(Gravity.CENTER);
        return line;
    }
    /**
     * 您还可以 - 咨询客服 按钮
     */
    private BorderTextView buildConsultBtn(View viewGroup){
        BorderTextView consultBtn = new BorderTextView(viewGroup.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(315), sizeSetting.getVerticalPX(90));
        // Same top and bottom margins as the "您还可以：" label, so both line up in the row.
        params.topMargin = sizeSetting.getVerticalPX(80);
        params.bottomMargin = sizeSetting.getVerticalPX(64);
        consultBtn.setLayoutParams(params);
        consultBtn.setBorderColor("#b4b7bf");
        consultBtn.setText("咨询客服");
        consultBtn.setTextColor(Color.parseColor("#b4b7bf"));
        consultBtn.setGravity(Gravity.CENTER);
        consultBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
        consultBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The page change waits on a server reply; see jumpPage.
                jumpPage(view);
            }
        });
        return consultBtn;
    }

    private TextView buildPreTextOfConsultBtn(View view){
        TextView preText = new TextView(view.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = sizeSetting.getVerticalPX(80);
        params.bottomMargin = sizeSetting.getVerticalPX(64);
        preText.setLayoutParams(params);
        preText.setText("您还可以：");
        preText.setTextColor(Color.parseColor("#b4b7bf"));
        preText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
        return preText;
    }

    private LinearLayout buildConsultBtnLayout(View view){
        LinearLayout linear = new LinearLayout(view.getContext());
        linear.setOrientation(LinearLayout.HORIZONTAL);
        linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        linear.addView(buildPreTextOfConsultBtn(view));
        linear.addView(buildConsultBtn(view));
        return linear;
    }

    /**
     * Adds one vote for id to the counts under cacheKey and writes all counts back as a JSON array
     * of objects such as {"id":7,"solve":2,"noSolve":1}.
     */
    private void cacheFaqStatistics(View view, boolean solve, int id, String cacheKey){
        // The map starts from the counts kept under cacheKey, so another role's counts are not
        // carried in and the counts of an earlier run are not overwritten.
        faqStatisticsCacheMap = new HashMap<>();
        try {
            // String.valueOf turns a null read into "null", which also fails to parse as an array
            // and so is handled like an empty cache.
            JSONArray cached = new JSONArray(String.valueOf(LocalCacheTool.read(view.getContext(), cacheKey)));
            for (int i = 0; i < cached.length(); i++) {
                // A later entry with the same id replaces an earlier one.
                faqStatisticsCacheMap.put(cached.getJSONObject(i).getInt("id"), cached.getJSONObject(i));
            }
        } catch (JSONException e) {
            // An empty cache ("") holds no counts yet.
        }
        JSONObject o = null;
        // An id with no counts yet starts from an empty object.
        if (faqStatisticsCacheMap.containsKey(id)) {
            o = faqStatisticsCacheMap.get(id);
        } else {
            o = new JSONObject();
        }
        try {
            o.put("id",id);
            // Example: cached {"id":7,"solve":2} and a helped vote give solve 3; a not-helped vote
            // instead adds noSolve 1 and leaves solve at 2.
            if (solve) {
                if (o.has("solve")) {
                    o.put("solve", o.getInt("solve") + 1);
                } else {
                    o.put("solve", 1);
                }

            } else {
                if (o.has("noSolve")) {
                    o.put("noSolve", o.getInt("noSolve") + 1);
                } else {
                    o.put("noSolve", 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        faqStatisticsCacheMap.put(id,o);
        // The array is rebuilt by iterating the HashMap, so the order of entries in the cache can
        // change between writes.
        JSONArray array = new JSONArray();
        for (Map.Entry<Integer, JSONObject> entry : faqStatisticsCacheMap.entrySet()) {
            array.put(entry.getValue());
        }
        // The whole array replaces the role's previous cache value.
        LocalCacheTool.write(view.getContext(), cacheKey, array.toString());
    }

    private ServerRequestParams buildfeedbackStatusRequestParams(Context context) {
        ServerRequestParams params = new ServerRequestParams();
        // If the access object has no token, the JSONException skips the sign and feedback id as
        // well, so the params come back with none of the three set.
        try {
            params.setToken(RequestHelper.access.getString("token"));
            // The sign is computed from the token, so the token must be set first.
            String sign = RequestHelper.getCommonSign(params.getToken());
            params.setSign(sign);
            // The feedback id is read from shared preferences; the query asks about that one
            // feedback.
            params.setFeedBackId(SharedPreferenceTool.getString(context, Constants.FEEDBACK_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    private void jumpPage(final View view) {
            ServerRequestParams params = buildfeedbackStatusRequestParams(view.getContext());
            // The request runs asynchronously; the page changes only in onHandleResult.
            HttpAsyncTask asyncTask = new HttpAsyncTask(view.getContext(), RequestHelper.SERVER_URL + RequestHelper.FEEDBACKSTATUSQUERY) {
                @Override
                protected void onHandleResult(JSONObject result) throws JSONException {
                    log.i("服务端返回信息：" + result);
                    // Only a status of 0 leads anywhere; any other status is logged and the tap
                    // has no visible effect.
                    if (result.getInt(Constants.RESPONSE_STATUS) == 0) {
                        jumpPageByStatus(result.getInt(Constants.RESPONSE_RESULT), view);
                    }
                }
            };
            asyncTask.execute(asyncTask.getRequestData(params));
    }

    private void jumpPageByStatus(int status, View view) {
        if (status == 0) {// 为零表示反馈未处理完成。
            CommonTool.checkFeedBackDialog(view);
        } else {
            // Any non-zero result opens the question tabs page.
            jumpServicePage(view);
        }
    }

    private void jumpServicePage(View view) {
        // Opens the tabs on the recharge question tab and passes the feedback page id along with
        // the new layout.
        HomePageLayout.jumpInPageWithStatis(new QuestionTabsLayout(view.getContext(), Constants.RECHARGE_QUESTION), Constants.PAGE_FEEDBACK);
    }
}
