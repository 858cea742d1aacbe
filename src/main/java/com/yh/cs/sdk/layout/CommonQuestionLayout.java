/*
 * Builds the frequently-asked-questions screen as a vertical layout: a header row with back, title
 * and close controls, then a list of question and answer entries. The caller's faq JSON supplies
 * the title, the question id for the request, and whether a consult button is shown. DrawUI starts
 * an asynchronous server request before it builds the views. When a response with status 0
 * arrives, the callback appends entries to the same list object that was handed to the adapter,
 * then notifies the adapter. The back and close buttons call static navigation methods on other
 * screen classes.
 */
package com.yh.cs.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yh.cs.sdk.activity.InitCustomerServiceViewActivity;
import com.yh.cs.sdk.adapter.CommonQuestionAdapter;
import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.request.CommonQuestion;
import com.yh.cs.sdk.bean.request.ServerRequestParams;
import com.yh.cs.sdk.common.IUIBase;
import com.yh.cs.sdk.tool.HttpAsyncTask;
import com.yh.cs.sdk.tool.NSdkTools;
import com.yh.cs.sdk.tool.RequestHelper;
import com.yh.cs.sdk.tool.YhCustomerServiceSdkLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题列表界面
 */
public class CommonQuestionLayout extends LinearLayout implements IUIBase{
	private SizeSetting sizeSetting;//屏幕适配信息。
	
	private LinearLayout header;//头部视图容器。
	private TextView titleOfHeader;//标题文本框。
	private ImageView backBtnOfHeader;//返回按钮。
	private ImageView closeBtnOfHeader;//关闭按钮。
	private ListView body;//内容容器。
	private CommonQuestionAdapter commonQuestionAdapter;//常见问题列表  适配器
	private List<CommonQuestion> commonQuestions;//常见问题列表 bean
	
	private JSONObject faq;//客户端传入的常见问题对象。
	
	private YhCustomerServiceSdkLog log = YhCustomerServiceSdkLog.getInstance();

	
	/**
	 * 构造-常见问题列表界面-
	 * @param context 上下文信息。
	 * @param faq 常见问题对象
	 */
	public CommonQuestionLayout(Context context , JSONObject faq) {
		super(context);
		this.faq = faq;
		commonQuestions = new ArrayList<CommonQuestion>();
		// The adapter receives the still-empty list and the faq object; entries are only added
		// later, in onHandleResult.
		commonQuestionAdapter = new CommonQuestionAdapter(commonQuestions, faq);
		// initViews must run first because DrawUI and regEvents dereference the views it creates.
		initViews();//初始化控件。
		DrawUI();//绘制UI
		regEvents();//注册事件。
	}
	
	/**
	 * 获取常见问题 的请求参数
	 * @param token TOKEN-必填
	 * @param questionId 常见问题ID-必填
	 * @return 请求参数
	 */
	private ServerRequestParams bulidCommonQuestionsRequestParam(String token , int questionId) {
		ServerRequestParams requestParams = new ServerRequestParams();
		requestParams.setToken(token);
		// The sign is derived from the token alone, so the id is not covered by it.
		requestParams.setSign(RequestHelper.getCommonSign(token));
		requestParams.setId(questionId);		
		return requestParams;
	}
	
	/**
	 * 绘制头部返回按钮。
	 */
	private void drawBackBtnOfHeader() {
		// Sizes are in design units scaled by SizeSetting. A 304-wide button with right padding
		// 174 leaves about 130 units for the icon at the left edge.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(304.0)
				,sizeSetting.getVerticalPX(110.0));
		backBtnOfHeader.setLayoutParams(layoutParams);
		backBtnOfHeader.setPadding(
				sizeSetting.getHorizontalPX(0.0)
				,sizeSetting.getVerticalPX(30.0)
				,sizeSetting.getHorizontalPX(174.0)
				,sizeSetting.getVerticalPX(30.0));		
		backBtnOfHeader.setImageDrawable(NSdkTools.getImageDrawable("header_back"));
		header.addView(backBtnOfHeader);
	}
	
	/**
	 * 绘制内容主体。
	 */
	private void drawBody(){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(sizeSetting.getHorizontalPX(64.0)
				,sizeSetting.getVerticalPX(64.0)
				,sizeSetting.getHorizontalPX(64.0)
				,sizeSetting.getVerticalPX(20.0));
		body.setLayoutParams(layoutParams);
		//设置每个item上下的分割线
		body.setDivider(new ColorDrawable(Color.parseColor("#00000000")));//背景色-透明
		body.setDividerHeight(0);//分隔线高宽为0
		body.setAdapter(commonQuestionAdapter);
		// Refreshes the list with whatever entries the request has added so far.
		commonQuestionAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 绘制头部关闭按钮。
	 */
	private void drawCloseBtnOfHeader() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(304.0)
				,sizeSetting.getVerticalPX(110.0));
		closeBtnOfHeader.setLayoutParams(layoutParams);
		closeBtnOfHeader.setPadding(
				sizeSetting.getHorizontalPX(174.0)
				,sizeSetting.getVerticalPX(30.0)
				,sizeSetting.getHorizontalPX(0.0)
				,sizeSetting.getVerticalPX(30.0));		
		closeBtnOfHeader.setImageDrawable(NSdkTools.getImageDrawable("header_close"));
		header.addView(closeBtnOfHeader);
	}
	
	/**
	 * 绘制头部。
	 */
	private void drawHeader(){
		header.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(layoutParams);
		
		drawBackBtnOfHeader();//绘制头部返回按钮。
		// If faq has no "title", the title view is never added, and the close button sits directly
		// beside the back button.
		try {
			drawTitleOfHeader();//绘制头部标题。
		} catch (JSONException e) {
			e.printStackTrace();
		}
		drawCloseBtnOfHeader();//绘制头部关闭按钮。
	}
	
	/**
	 * 绘制头部标题。
	 * @throws JSONException 
	 */
	private void drawTitleOfHeader() throws JSONException {
		// The title is 1000 units wide, between two 304-unit buttons, so the header spans 1608
		// units across.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(1000.0)
				,sizeSetting.getVerticalPX(110.0));
		titleOfHeader.setLayoutParams(layoutParams);
		titleOfHeader.setText(faq.getString("title"));
		titleOfHeader.setTextColor(0xffffffff);
		// Raw pixels, so the size is taken directly from the vertical scaling.
		titleOfHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(60.0));
		titleOfHeader.setGravity(Gravity.CENTER);			
		header.addView(titleOfHeader);
	}
	
	/**
	 * 通过请求服务器的得到常见问题列表
	 * @param context 上下文
	 * @param params 请求参数(常见问题对象)
	 */
	private void getCommonQuestions(Context context , ServerRequestParams params) {
		// Endpoint is SERVER_URL and FAQQA joined together.
		HttpAsyncTask task = new  HttpAsyncTask(context , RequestHelper.SERVER_URL + RequestHelper.FAQQA) {
			
			@Override
			protected void onHandleResult(JSONObject jsonObject) throws JSONException {
				log.i("服务端返回信息："+jsonObject);
				// Only status 0 fills the list; any other status leaves it empty with no message
				// shown.
				int status = jsonObject.getInt("status");
				if(status == 0) {//执行成功
					JSONArray jArray = jsonObject.getJSONArray("result");
					CommonQuestion commonQuestion = null;
					int len = jArray.length();
					JSONObject common = null;
					// With 3 results, only index 2 is flagged; an empty result array flags nothing
					// and adds nothing.
					for(int i=0 ; i<len ; i++) {
						common = jArray.getJSONObject(i);
						commonQuestion = new CommonQuestion(common.getString("question"), common.getString("answer"));
						if(i == len-1) {//最后一个常见问题显示反馈页面按钮。
							commonQuestion.setShowFeedbackBtn(true);
							// getBoolean throws if "link" is missing, which ends the callback
							// before the last entry is added.
							if(faq.getBoolean("link")){//是否展示咨询按钮
								commonQuestion.setShowConsultBtn(true);
							}	
						}
						commonQuestions.add(commonQuestion);
					}
					commonQuestionAdapter.notifyDataSetChanged();
				}
			}
		};
		// getRequestData turns the params bean into the request payload.
		task.execute(task.getRequestData(params));
		task.setTimeout(6000);//6秒超时。
	}
	
	@Override
	public void DrawUI() {
		try {
			// The token comes from RequestHelper.access and the id from faq. A JSONException from
			// either skips every drawing step below, leaving this layout without any child views.
			getCommonQuestions(getContext() , bulidCommonQuestionsRequestParam(RequestHelper.access.getString("token") , faq.getInt("id")));
			this.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams(layoutParams);
			drawHeader();//绘制头部。
			addView(header);
			drawBody();
			addView(body);
			requestLayout();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initViews() {
		// Every draw method scales through this SizeSetting, so it must exist before DrawUI.
		sizeSetting=new SizeSetting(this.getContext());
		header = new LinearLayout(this.getContext());
		titleOfHeader = new TextView(this.getContext());
		backBtnOfHeader = new ImageView(this.getContext());
		closeBtnOfHeader = new ImageView(this.getContext());
		body = new ListView(getContext());
	}

	@Override
	public void regEvents() {
		//返回按钮点击事件。
		backBtnOfHeader.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Back delegates to HomePageLayout's static exit method.
				HomePageLayout.jumpOutPageWithStatis();
			}
		});		
		//关闭按钮点击事件。
		closeBtnOfHeader.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Close shuts the whole customer-service window, not just this screen.
				InitCustomerServiceViewActivity.closeWindow();
			}
		});

	}
	
}
