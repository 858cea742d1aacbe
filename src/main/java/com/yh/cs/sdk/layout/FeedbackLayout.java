/*
 * Shows the user's feedback threads as a header above a scrolling list and keeps them in a local
 * cache keyed by role id. The constructor builds the views and fills the list from that cache. If
 * the role's finished-last-feedback flag is false, it then asks the server for a reply to the
 * stored feedback id. A reply with status 1 or 2 replaces the thread's placeholder answer,
 * rewrites the cache and sets the flag to true. The static helpers build a thread of a user
 * question plus a customer-service answer; for a default answer they merge it into the cache
 * through historyFeedbackList, which each call reloads from the cache first.
 */
package com.yh.cs.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yh.cs.sdk.activity.InitCustomerServiceViewActivity;
import com.yh.cs.sdk.adapter.FeedbackAdapter;
import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.request.FeedbackBody;
import com.yh.cs.sdk.bean.request.FeedbackBodyDetails;
import com.yh.cs.sdk.bean.request.ServerRequestParams;
import com.yh.cs.sdk.common.IUIBase;
import com.yh.cs.sdk.tool.Constants;
import com.yh.cs.sdk.tool.HttpAsyncTask;
import com.yh.cs.sdk.tool.LocalCacheTool;
import com.yh.cs.sdk.tool.NSdkTools;
import com.yh.cs.sdk.tool.PropertiesConfigTool;
import com.yh.cs.sdk.tool.RequestHelper;
import com.yh.cs.sdk.tool.SharedPreferenceTool;
import com.yh.cs.sdk.tool.YhCustomerServiceSdkLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackLayout extends LinearLayout implements IUIBase {
	private SizeSetting sizeSetting;
	private LinearLayout header;
	private TextView titleOfHeader;
	private ImageView backBtnOfHeader;
	private ImageView closeBtnOfHeader;
	private ListView body;
	private FeedbackAdapter feedbackAdapter;
	/**
	 * Created empty in drawBody and handed to the adapter there, so DrawUI must run before
	 * anything fills it.
	 */
	private List<FeedbackBody> feedbackList;
	private YhCustomerServiceSdkLog log = YhCustomerServiceSdkLog.getInstance();
	/**
	 * Shared by every instance and by the static helpers; each reader reloads it from the cache,
	 * so it only holds whatever the last load or merge left.
	 */
	private static List<FeedbackBody> historyFeedbackList;

	public FeedbackLayout(Context context) {
		super(context);
		initViews();
		DrawUI();
		regEvents();

		// Always true here, since drawBody has just created an empty list.
		if (feedbackList == null || feedbackList.size() == 0) {
			loadFeedBackCache();
		}

		// Runs after the cache load, because updateFeedbackBodyCache looks up threads in
		// feedbackList.
		checkFeedBackResult();
	}

	private ServerRequestParams buildFeedbackRequestParams(String token, String feedBackId) {
		ServerRequestParams params = new ServerRequestParams();

		params.setToken(token);
		// The sign is derived from the token, so the token must be set first.
		params.setSign(RequestHelper.getCommonSign(params.getToken()));
		params.setFeedBackId(feedBackId);

		return params;
	}

	public static void cacheFeedbackBody(Context context, FeedbackBody feedbackBody) {
		loadFeedBackCacheFile(context);

		// Boolean.parseBoolean reads a missing flag as false, so the body is merged.
		// checkFeedBackResult instead reads a missing flag as true.
		Boolean finishedLastFeedback = Boolean
				.parseBoolean(PropertiesConfigTool.readData(Constants.FINISHED_LAST_FEEDBACK + RequestHelper.getUserInformation().getRoleId()));

		if (!finishedLastFeedback) {
			// The default position is the end, so a new id is appended, while a known id is put
			// back at its old index. Example: ids [a, b, c] with a new b gives replacePos 1, then
			// [a, c], then [a, b', c].
			int replacePos = historyFeedbackList.size();

			for (int i = 0; i < historyFeedbackList.size(); i++) {
				if (feedbackBody.getFeedbackId().equals(historyFeedbackList.get(i).getFeedbackId())) {
					replacePos = i;
					historyFeedbackList.remove(i);

					break;
				}
			}

			historyFeedbackList.add(replacePos, feedbackBody);
		}

		// One removal per call is enough, since at most one body was added; index 0 is the oldest
		// because loading sorted the list by time.
		if (historyFeedbackList.size() > 100) {
			historyFeedbackList.remove(0);
		}

		// The list is written even when the flag was true and nothing was merged.
		LocalCacheTool.write(context, LocalCacheTool.CACHE_FEEDBACK + RequestHelper.getUserInformation().getRoleId(), historyFeedbackList);
	}

	public static FeedbackBody cacheOtherFeedbackBody(Context context, String feedbackDescription, int feedbackType, String feedbackId,
			String questionSummary, String feedbackDateTime, String feedbackTime, String answer, int feedbackStatus, Boolean isDefaultFeedbackBody) {
		// A null or empty answer becomes a fixed Chinese placeholder saying the question is being
		// processed and asking the user to wait.
		answer = TextUtils.isEmpty(answer) ? "您的问题正在处理中，请耐心等待。" : answer;

		FeedbackBodyDetails questionDetails = new FeedbackBodyDetails(FeedbackBody.USER);
		questionDetails.setFeedbackDateTime(feedbackDateTime);
		questionDetails.setQuestionSummary(questionSummary);
		questionDetails.setFeedbackType(Constants.TYPE_OTHER_QUESTION);

		FeedbackBodyDetails replyDetails = new FeedbackBodyDetails(FeedbackBody.CUSTOMER_SERVICE);
		replyDetails.setFeedbackDateTime(feedbackTime);
		replyDetails.setAnswer(answer);
		replyDetails.setDefaultFeedback(isDefaultFeedbackBody);

		FeedbackBody feedbackBody = new FeedbackBody(feedbackDateTime, feedbackDescription, feedbackId);
		feedbackBody.setFeedbackStatus(feedbackStatus);
		feedbackBody.setFeedbackType(feedbackType);
		feedbackBody.getFeedbackBodyDetailsList().add(questionDetails);
		feedbackBody.getFeedbackBodyDetailsList().add(replyDetails);

		// The Boolean is unboxed here, so null throws NullPointerException. Default bodies are
		// cached and null is returned; other bodies go back to the caller uncached.
		if (isDefaultFeedbackBody) {
			cacheFeedbackBody(context, feedbackBody);

			return null;
		}

		return feedbackBody;
	}

	public static FeedbackBody cacheRechargeFeedbackBody(Context context, String feedbackDescription, String feedbackId,
			String rechargeDateTime, String rechargeAmount, String rechargeType, String questionSummary, String feedbackDateTime,
			String feedbackTime, String answer, int feedbackStatus, Boolean isDefaultFeedbackBody) {
		answer = TextUtils.isEmpty(answer) ? "您的问题正在处理中，请耐心等待。" : answer;

		FeedbackBodyDetails questionDetails = new FeedbackBodyDetails(FeedbackBody.USER);
		questionDetails.setFeedbackDateTime(feedbackDateTime);
		questionDetails.setRechargeDateTime(rechargeDateTime);
		questionDetails.setRechargeAmount(rechargeAmount);
		questionDetails.setRechargeType(rechargeType);
		questionDetails.setQuestionSummary(questionSummary);
		questionDetails.setFeedbackType(Constants.TYPE_RECHARGE_QUESTION);

		FeedbackBodyDetails replyDetails = new FeedbackBodyDetails(FeedbackBody.CUSTOMER_SERVICE);
		replyDetails.setFeedbackDateTime(feedbackTime);
		replyDetails.setAnswer(answer);
		replyDetails.setDefaultFeedback(isDefaultFeedbackBody);

		FeedbackBody feedbackBody = new FeedbackBody(feedbackDateTime, feedbackDescription, feedbackId);
		feedbackBody.setFeedbackStatus(feedbackStatus);
		// The thread type is always recharge; this method takes no type argument.
		feedbackBody.setFeedbackType(Constants.TYPE_RECHARGE_QUESTION);
		feedbackBody.getFeedbackBodyDetailsList().add(questionDetails);
		feedbackBody.getFeedbackBodyDetailsList().add(replyDetails);

		if (isDefaultFeedbackBody) {
			cacheFeedbackBody(context, feedbackBody);

			return null;
		}

		return feedbackBody;
	}

	private void checkFeedBackResult() {
		String finishedLastFeedback = PropertiesConfigTool
				.readData(Constants.FINISHED_LAST_FEEDBACK + RequestHelper.getUserInformation().getRoleId());
		// A missing flag becomes "true", so a role with no stored flag never queries the server.
		Boolean isFinishedLastFeedback = Boolean
				.valueOf(finishedLastFeedback != null ? finishedLastFeedback : true + "");

		if (!isFinishedLastFeedback) {
			getFeedbackStatusResult();
		}
	}

	private ImageView drawBackBtnOfHeader() {
		// A width of 304 with right padding of 174 leaves the icon in the left 130 scaled pixels;
		// drawCloseBtnOfHeader mirrors this to the right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(304),
				sizeSetting.getVerticalPX(110));
		backBtnOfHeader.setLayoutParams(params);
		backBtnOfHeader.setPadding(sizeSetting.getHorizontalPX(0), sizeSetting.getVerticalPX(30),
				sizeSetting.getHorizontalPX(174), sizeSetting.getVerticalPX(30));
		backBtnOfHeader.setImageDrawable(NSdkTools.getImageDrawable("header_back"));
		return backBtnOfHeader;
	}

	private ListView drawBody() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				0);
		// With height 0 and weight 9, the body takes all vertical space the unweighted header
		// leaves.
		params.weight = 9;
		int margin = sizeSetting.getHorizontalPX(64);
		int verticalMargin = sizeSetting.getVerticalPX(40);
		params.setMargins(margin, verticalMargin, margin, verticalMargin);
		body.setLayoutParams(params);
		feedbackList = new ArrayList<FeedbackBody>();
		feedbackAdapter = new FeedbackAdapter(feedbackList);
		body.setAdapter(feedbackAdapter);
		body.setDividerHeight(0);
		ColorDrawable drawable = new ColorDrawable(Color.parseColor("#00000000"));
		body.setDivider(drawable);
		feedbackAdapter.notifyDataSetChanged();
		// Scrolling to the size, one past the last index, shows the newest entry.
		body.smoothScrollToPosition(feedbackList.size());
		return body;
	}

	private ImageView drawCloseBtnOfHeader() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(304),
				sizeSetting.getVerticalPX(110));
		closeBtnOfHeader.setLayoutParams(params);
		closeBtnOfHeader.setPadding(sizeSetting.getHorizontalPX(174), sizeSetting.getVerticalPX(30),
				sizeSetting.getHorizontalPX(0), sizeSetting.getVerticalPX(30));
		closeBtnOfHeader.setImageDrawable(NSdkTools.getImageDrawable("header_close"));
		return closeBtnOfHeader;
	}

	private LinearLayout drawHeader() {
		header.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(params);
		header.addView(drawBackBtnOfHeader());
		header.addView(drawTitleOfHeader());
		header.addView(drawCloseBtnOfHeader());
		return header;
	}

	private TextView drawTitleOfHeader() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(1000),
				sizeSetting.getVerticalPX(110));
		titleOfHeader.setLayoutParams(params);
		titleOfHeader.setText("结果查询");
		titleOfHeader.setTextColor(Color.WHITE);
		titleOfHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(60));
		titleOfHeader.setGravity(Gravity.CENTER);
		return titleOfHeader;
	}

	private List<FeedbackBodyDetails> getFeedbackBodyDetailsList(int pos){
		return  feedbackList.get(pos).getFeedbackBodyDetailsList();
	}

	/**
	 * Sends the token, its sign and the feedback id stored in shared preferences; the reply is
	 * handled later on the task's callback.
	 */
	private void getFeedbackStatusResult() {
		try {
			final ServerRequestParams serverRequestParams = buildFeedbackRequestParams(
					RequestHelper.access.getString("token"),
					SharedPreferenceTool.getString(getContext(), Constants.FEEDBACK_ID));
			final HttpAsyncTask task = new HttpAsyncTask(getContext(),
					RequestHelper.SERVER_URL+"/feedBack/feedBackQuery") {
				@Override
				protected void onHandleResult(JSONObject jsonObject) throws JSONException {
					log.i("服务端返回信息：" + jsonObject);
					// Only a status of 0 that comes with a result is acted on; any other response
					// is just logged.
					if (jsonObject.getInt("status") == 0 && jsonObject.has("result")) {
						JSONObject result = jsonObject.getJSONObject("result");
						updateCheckedStatus(result, serverRequestParams.getFeedBackId());
					}
				}
			};
			task.execute(new String[] { task.getRequestData(serverRequestParams) });
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadFeedBackCache(){
		loadFeedBackCacheFile(getContext());

		if(historyFeedbackList!=null){
			feedbackList.clear();
			// addAll copies references, so later edits to these bodies also change the objects in
			// historyFeedbackList until it is reloaded.
			feedbackList.addAll(historyFeedbackList);
		}

		feedbackAdapter.notifyDataSetChanged();
		body.smoothScrollToPosition(feedbackList.size());
	}

	private static void loadFeedBackCacheFile(Context context){
		Object tmpHistoryFeedbackList = LocalCacheTool.read(context, LocalCacheTool.CACHE_FEEDBACK + RequestHelper.getUserInformation().getRoleId());

		// A String result is treated as no stored list, and the helpers start from an empty one.
		if(tmpHistoryFeedbackList instanceof String) {
			historyFeedbackList = new ArrayList<FeedbackBody>();
		}else{
			// Otherwise the result is taken as the stored list and sorted oldest first.
			historyFeedbackList = (ArrayList) tmpHistoryFeedbackList;
			sortByTime();
		}
	}

	private static void sortByTime(){
		Collections.sort(historyFeedbackList, new Comparator<FeedbackBody>() {
			public int compare(FeedbackBody o1, FeedbackBody o2) {

				// Sorts ascending by parsed feedbackTime. A time that fails to parse makes the
				// pair compare equal (0). A new formatter is built for each comparison.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					return sdf.parse(o1.getFeedbackTime()).compareTo(sdf.parse(o2.getFeedbackTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				return 0;
			}
		});
	}

	private void updateCheckedStatus(JSONObject result, String feedbackId) throws JSONException {
		int returnStatus = result.getInt("status");

		// Statuses 1 and 2 both store the reply and set the finished flag, so later layouts stop
		// querying. Any other status leaves the flag unchanged, so the query repeats the next time
		// the layout is built.
		switch (returnStatus) {
		case 1:
			updateFeedbackBodyCache(result, returnStatus, feedbackId);
			PropertiesConfigTool.writeData(Constants.FINISHED_LAST_FEEDBACK + RequestHelper.getUserInformation().getRoleId(), true + "");
			break;
		case 2:
			updateFeedbackBodyCache(result, returnStatus, feedbackId);
			PropertiesConfigTool.writeData(Constants.FINISHED_LAST_FEEDBACK + RequestHelper.getUserInformation().getRoleId(), true + "");
			break;
		default:
			break;
		}
	}

	private void updateFeedbackBodyCache(JSONObject result, int returnStatus, String feedbackId) throws JSONException {
		// The checked flag is cleared before the thread is looked up, so it is cleared even if the
		// lookup throws.
		PropertiesConfigTool.writeData(Constants.CHECKED_LAST_FEEDBACK + RequestHelper.getUserInformation().getRoleId(), false + "");
		// The reply goes to the thread with the queried feedbackId (the last one when none has
		// it), which must have at least one detail. An empty list or an empty thread throws here.
		int feedBackBodySize = feedbackList.size();
		int index = feedBackBodySize - 1;
		// There is no break, so if several threads share the id, the last one is chosen.
		for (int i = 0; i < feedBackBodySize; i++) {
			if (feedbackId.equals(feedbackList.get(i).getFeedbackId())) {
				index = i;
			}
		}
		FeedbackBody feedbackBody = feedbackList.get(index);
		feedbackBody.setFeedbackStatus(returnStatus);
		List<FeedbackBodyDetails> feedbackBodyDetails = getFeedbackBodyDetailsList(index);
		int feedbackBodyDetailsSize = feedbackBodyDetails.size();
		FeedbackBodyDetails feedbackBodyDetail_in_cache = feedbackBodyDetails.get(feedbackBodyDetailsSize - 1);

		// A trailing placeholder is dropped before the real reply goes in: [question, placeholder]
		// becomes [question, reply]. If the last detail is already a real reply, the new one
		// follows it, giving three details.
		if(feedbackBodyDetail_in_cache.isDefaultFeedback()){
			feedbackBodyDetails.remove(feedbackBodyDetailsSize - 1);
		}

		FeedbackBodyDetails feedbackBodyDetail = new FeedbackBodyDetails(FeedbackBody.CUSTOMER_SERVICE);
		feedbackBodyDetail.setFeedbackDateTime(result.getString("replyTime"));
		feedbackBodyDetail.setAnswer(result.getString("reply"));
		feedbackBodyDetails.add(feedbackBodyDetail);

		feedbackAdapter.notifyDataSetChanged();
		body.smoothScrollToPosition(feedbackList.size());

		// Writes the displayed list, not historyFeedbackList, under the same cache key.
		LocalCacheTool.write(getContext(), LocalCacheTool.CACHE_FEEDBACK+ RequestHelper.getUserInformation().getRoleId(), feedbackList);
	}

	@Override
	public void DrawUI() {
		setOrientation(VERTICAL);
		// The header is added before the body so it sits above the list in this vertical layout.
		addView(drawHeader());
		addView(drawBody());
		requestLayout();
	}

	public List<FeedbackBody> getFeedbackList() {
		return feedbackList;
	}

	public FeedbackBody getLastFeedbackBody() {
		// Throws IndexOutOfBoundsException when the list is empty.
		return feedbackList.get(feedbackList.size() - 1);
	}

	@Override
	public void initViews() {
		sizeSetting = new SizeSetting(getContext());
		header = new LinearLayout(getContext());
		titleOfHeader = new TextView(getContext());
		backBtnOfHeader = new ImageView(getContext());
		closeBtnOfHeader = new ImageView(getContext());
		body = new ListView(getContext());
	}

	@Override
	public void regEvents() {
		// Back leaves this page through HomePageLayout, while close shuts the whole window.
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

	/**
	 * Only the field changes; the adapter keeps the list it was given in drawBody.
	 */
	public void setFeedbackList(List<FeedbackBody> feedbackList) {
		this.feedbackList = feedbackList;
	}
}
