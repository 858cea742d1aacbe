/*
 * Shows a feedback result screen: a header with back and close buttons around the fixed title
 * "结果查询", then a list of feedback detail entries supplied by the caller. The list, its adapter,
 * the ListView and the status are static fields. Each full constructor therefore overwrites them,
 * and the static cacheFeedbackDetails works on whichever instance was built last. The constructor
 * runs initViews, DrawUI and regEvents in that order. cacheFeedbackDetails persists the feedback
 * history per role, refreshes the adapter and scrolls the list to its end.
 */
package com.yh.cs.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yh.cs.sdk.activity.InitCustomerServiceViewActivity;
import com.yh.cs.sdk.adapter.FeedbackDetailsAdapter;
import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.request.FeedbackBody;
import com.yh.cs.sdk.bean.request.FeedbackBodyDetails;
import com.yh.cs.sdk.common.IUIBase;
import com.yh.cs.sdk.tool.LocalCacheTool;
import com.yh.cs.sdk.tool.NSdkTools;
import com.yh.cs.sdk.tool.RequestHelper;

import java.util.List;

/**
 * 反馈详情界面
 */
public class FeedbackDetailsLayout extends LinearLayout implements IUIBase{
	/**
	 * Public and static, so it is shared by all instances and is overwritten by each three- or
	 * four-argument constructor.
	 */
	public static int feedbackStatus;//反馈状态
	private SizeSetting sizeSetting;//屏幕适配信息。
	private LinearLayout header;//头部视图容器。
	private TextView titleOfHeader;//标题文本框。
	private ImageView backBtnOfHeader;//返回按钮。
	private ImageView closeBtnOfHeader;//关闭按钮。
	
	/**
	 * These three are static, so a newly built screen replaces what cacheFeedbackDetails
	 * refreshes.
	 */
	private static ListView body;//内容容器。
	private static FeedbackDetailsAdapter feedbackDetailsAdapter;//问题反馈列表  适配器
	private static List<FeedbackBodyDetails> feedbackDetailsList;//问题反馈列表  bean
	
	
	/**
	 * Builds no views and registers no listeners, and it leaves the static fields unchanged.
	 */
	public FeedbackDetailsLayout(Context context) {
		super(context);
	}
	
	/**
	 * 构造 - 反馈详情界面-
	 * @param context 上下文信息。
	 * @param attr 参数集合
	 * @param feedDetails 反馈详情
	 * @param feedbackStatus 反馈状态
	 */
	public FeedbackDetailsLayout(Context context , AttributeSet attr , List<FeedbackBodyDetails> feedDetails , int feedbackStatus) {
		super(context, attr);
		// Stores the caller's list reference, so later changes the caller makes to that list show
		// up after the adapter is notified.
		FeedbackDetailsLayout.feedbackDetailsList = feedDetails;
		FeedbackDetailsLayout.feedbackStatus = feedbackStatus;
		initViews();//初始化控件。
		DrawUI();//绘制UI
		regEvents();//注册事件。
	}

	/**
	 * 构造 - 反馈详情界面-
	 * @param context 上下文信息。
	 * @param feedDetails 反馈详情
	 * @param feedbackStatus 反馈状态
	 */
	public FeedbackDetailsLayout(Context context , List<FeedbackBodyDetails> feedDetails , int feedbackStatus) {
		// Passes a null AttributeSet to the full constructor.
		this(context , null , feedDetails ,feedbackStatus);
	}
	
	/**
	 * 缓存反馈历史记录
	 * @param context  上下文环境
	 * @param feedBack 缓存里对象
	 */
	public static void cacheFeedbackDetails(Context context , List<FeedbackBody> feedBack) {
		// The cache key is CACHE_FEEDBACK joined with the role id, so each role keeps its own
		// history.
		LocalCacheTool.write(context, LocalCacheTool.CACHE_FEEDBACK+ RequestHelper.getUserInformation().getRoleId(), feedBack);
		// This depends on drawBody having run in some instance, because the adapter and body are
		// set only there.
		feedbackDetailsAdapter.notifyDataSetChanged();
		body.smoothScrollToPosition(feedbackDetailsList.size());//滚动到最后一条
	}
	
	/**
	 * 绘制头部返回按钮。
	 */
	private void drawBackBtnOfHeader() {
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
		// A zero height with weight 9 gives the body all the vertical space left after the
		// wrap-content header, which has no weight.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
		layoutParams.weight = 9;
		int tempW , tempH ;
		tempW = sizeSetting.getHorizontalPX(64.0);
		tempH = sizeSetting.getVerticalPX(40.0);
		// The margins are 64 units left and right and 40 units top and bottom, each scaled
		// separately.
		layoutParams.setMargins(tempW , tempH , tempW , tempH);
		body.setLayoutParams(layoutParams);
		// Each drawBody creates a new adapter, replacing the static one used by
		// cacheFeedbackDetails.
		feedbackDetailsAdapter = new FeedbackDetailsAdapter(feedbackDetailsList);
		body.setAdapter(feedbackDetailsAdapter);
		//设置每个item上下的分割线
		body.setDivider(new ColorDrawable(Color.parseColor("#494c57")));//背景色
		// This is 2 raw pixels and is not scaled by SizeSetting.
		body.setDividerHeight(2);//分隔线高宽
		feedbackDetailsAdapter.notifyDataSetChanged();
		body.smoothScrollToPosition(feedbackDetailsList.size());//滚动到最后一条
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
		drawTitleOfHeader();//绘制头部标题。
		drawCloseBtnOfHeader();//绘制头部关闭按钮。
	}
	
	/**
	 * 绘制头部标题。
	 */
	private void drawTitleOfHeader() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(1000.0)
				,sizeSetting.getVerticalPX(110.0));
		titleOfHeader.setLayoutParams(layoutParams);
		// The title is fixed text, not taken from any passed data.
		titleOfHeader.setText("结果查询");			
		titleOfHeader.setTextColor(0xffffffff);
		titleOfHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(60.0));
		titleOfHeader.setGravity(Gravity.CENTER);			
		header.addView(titleOfHeader);
	}
	
	@Override
	public void DrawUI() {
		this.setOrientation(LinearLayout.VERTICAL);
		drawHeader();//绘制头部。
		addView(header);
		drawBody();
		addView(body);
		requestLayout();
	}
	
	@Override
	public void initViews() {
		sizeSetting=new SizeSetting(this.getContext());
		header = new LinearLayout(this.getContext());
		titleOfHeader = new TextView(this.getContext());
		backBtnOfHeader = new ImageView(this.getContext());
		closeBtnOfHeader = new ImageView(this.getContext());
		// Assigning the static body here makes it the ListView that cacheFeedbackDetails scrolls.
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
				// Close shuts the whole customer-service window.
				InitCustomerServiceViewActivity.closeWindow();
			}
		});
	}

}
