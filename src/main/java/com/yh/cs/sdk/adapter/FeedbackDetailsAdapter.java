/*
 * Turns a list of feedback entries into list rows for a feedback detail screen, choosing for each
 * entry between a customer-service reply layout and a user-question layout by its feedback side.
 * getView recreates the SizeSetting and then builds a brand-new row. Every helper reads that
 * sizeSetting field to turn fixed numbers into pixels, so it must be set before any helper runs.
 * User rows stack a header, the question summary, the submit time and a block chosen by feedback
 * type. Service rows stack a header, the reply time and the reply text, and may end with a button
 * that opens the supplement form.
 */
package com.yh.cs.sdk.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.request.FeedbackBody;
import com.yh.cs.sdk.bean.request.FeedbackBodyDetails;
import com.yh.cs.sdk.common.BorderTextView;
import com.yh.cs.sdk.layout.FeedbackDetailsLayout;
import com.yh.cs.sdk.layout.HomePageLayout;
import com.yh.cs.sdk.layout.SupplementFeedbackLayout;
import com.yh.cs.sdk.tool.Constants;
import com.yh.cs.sdk.tool.NSdkTools;

import java.util.List;

public class FeedbackDetailsAdapter extends BaseAdapter {
	/**
	 * Backing entries, indexed by list position; getCount treats null as an empty list, but
	 * getItem and every builder index it directly.
	 */
	private List<FeedbackBodyDetails> list;
	/**
	 * Replaced on every getView call with one built from the parent's context; all builders read
	 * this field, so they only work after getView has set it.
	 */
	private SizeSetting sizeSetting;
	
	public FeedbackDetailsAdapter(List<FeedbackBodyDetails> list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id belongs to the slot and not to the entry at that
		// slot.
		return position;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recreated before buildBody so every helper below converts sizes with the context of the
		// list currently being drawn.
		sizeSetting = new SizeSetting(parent.getContext());
		// convertView is not reused: each call wraps a newly built body in a new LinearLayout.
		LinearLayout layout = new LinearLayout(parent.getContext()); 
		View body = this.buildBody(parent, position);
		layout.addView(body);
		return layout;
	}
	
	// 构建主体
	private LinearLayout buildBody(ViewGroup parent, int position) {
		// Only entries whose feedback side equals FeedbackBody.CUSTOMER_SERVICE get the reply
		// layout; every other value falls through to the user layout.
		FeedbackBodyDetails bodyDetails = list.get(position);
		// 客服回复主体
		if(FeedbackBody.CUSTOMER_SERVICE == bodyDetails.getFeedbackSide()) {
			return this.buildServiceBody(parent, position);
		}
		// 用户反馈主体
		return this.buildUserBody(parent, position);
	}
	
	// 构建用户反馈主体
	private LinearLayout buildUserBody(ViewGroup parent, int position) {
		LinearLayout userBody = new LinearLayout(parent.getContext());
		LinearLayout.LayoutParams bodyLD = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT
		);
		// Top and bottom margins of 40, scaled by sizeSetting, separate this block from its
		// neighbours; the service block uses the same values.
		bodyLD.topMargin = sizeSetting.getVerticalPX(40);
		bodyLD.bottomMargin = sizeSetting.getVerticalPX(40);
		userBody.setLayoutParams(bodyLD);
		userBody.setOrientation(LinearLayout.VERTICAL);
		userBody.addView(this.buildHeaderOfUserBody(parent, position));	// 标题
		userBody.addView(this.buildContentOfUserBody(parent, position));	// 内容
		userBody.addView(this.buildTimeOfUserBody(parent, position));	// 时间
		// The feedback type decides which detail block follows the time line; a type matching none
		// of the three constants adds no block, so the row ends after the time.
		int feedbackType = this.list.get(position).getFeedbackType();
		switch(feedbackType) {
			case Constants.TYPE_RECHARGE_QUESTION:	// 充值问题
				userBody.addView(this.buildRechargeQuestionContentStyle(parent, position));
				break;
			case Constants.TYPE_SUPPLEMENT_QUESTION:	// 补充资料的问题
				userBody.addView(this.buildSupplementQuestionContentStyle(parent, position));
				break;
			case Constants.TYPE_OTHER_QUESTION:	// 其他
				userBody.addView(this.buildOtherQuestionContentStyle(parent, position));
				break;
		}
		return userBody;
	}
	
	// 构建充值问题的内容（样式）
	private LinearLayout buildRechargeQuestionContentStyle(ViewGroup parent, int position) {
		LinearLayout body = new LinearLayout(parent.getContext());
		FeedbackBodyDetails bodyDetails = list.get(position);
		// Each value is joined to its label by string concatenation, so a null getter result shows
		// as the text null rather than failing.
		TextView rechargeTime = buildTextViewStyle(parent, "充值时间：" + bodyDetails.getRechargeDateTime());
		TextView rechargeAmount = buildTextViewStyle(parent, "充值金额：" + bodyDetails.getRechargeAmount());
		TextView rechargeType = buildTextViewStyle(parent, "充值方式：" + bodyDetails.getRechargeType());
		TextView description = buildTextViewStyle(parent, "问题描述：" + bodyDetails.getQuestionSummary());
		
		LinearLayout.LayoutParams bodyLD = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The left margin of 94 equals the header's 64-wide icon plus its 30 of drawable padding,
		// so this block lines up under the header text, like the summary and time lines.
		bodyLD.leftMargin = sizeSetting.getHorizontalPX(94);
		body.setLayoutParams(bodyLD);
		body.setOrientation(LinearLayout.VERTICAL);
		
		body.addView(rechargeTime);
		body.addView(rechargeAmount);
		body.addView(rechargeType);
		body.addView(description);
		return body;
	}
	
	// 构建补充资料的问题内容（样式）
	private LinearLayout buildSupplementQuestionContentStyle(ViewGroup parent, int position) {
		LinearLayout body = new LinearLayout(parent.getContext());
		FeedbackBodyDetails bodyDetails = list.get(position);
		
		// Supplement-question rows show only the question summary, indented by the same 94 as the
		// other lines.
		TextView description = buildTextViewStyle(parent, "问题描述：" + bodyDetails.getQuestionSummary());
		LinearLayout.LayoutParams bodyLD = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bodyLD.leftMargin = sizeSetting.getHorizontalPX(94);
		body.setLayoutParams(bodyLD);
		body.setOrientation(LinearLayout.VERTICAL);
		
		body.addView(description);
		return body;
	}
	
	// 构建其他问题内容（样式）
	private LinearLayout buildOtherQuestionContentStyle(ViewGroup parent, int position) {
		LinearLayout body = new LinearLayout(parent.getContext());
		FeedbackBodyDetails bodyDetails = list.get(position);
		
		// Other-question rows build the same single summary line as the supplement case.
		TextView description = buildTextViewStyle(parent, "问题描述：" + bodyDetails.getQuestionSummary());
		LinearLayout.LayoutParams bodyLD = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bodyLD.leftMargin = sizeSetting.getHorizontalPX(94);
		body.setLayoutParams(bodyLD);
		body.setOrientation(LinearLayout.VERTICAL);
		
		body.addView(description);
		return body;
	}
	
	// 构建样式
	private TextView buildTextViewStyle(ViewGroup parent, String text) {
		TextView txt = new TextView(parent.getContext());
		LinearLayout.LayoutParams txtLD = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);
		txtLD.topMargin = sizeSetting.getVerticalPX(40);
		// Text size is given in raw pixels from a vertical conversion, so it scales with the same
		// factor as the vertical margins.
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
		txt.setTextColor(Color.parseColor("#757880"));
		txt.setLayoutParams(txtLD);
		txt.setText(text);
		return txt;
	}
	
	// 构建客服回复主体
	private LinearLayout buildServiceBody(ViewGroup parent, int position) {
		// Reply rows put the time above the reply text, the reverse of user rows, where the
		// summary comes before the time.
		LinearLayout serviceBody = new LinearLayout(parent.getContext());	// 客服回复主体
		{
			LinearLayout.LayoutParams bodyLD = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT
			);
			bodyLD.topMargin = sizeSetting.getVerticalPX(40);
			bodyLD.bottomMargin = sizeSetting.getVerticalPX(40);
			serviceBody.setLayoutParams(bodyLD);
			serviceBody.setOrientation(LinearLayout.VERTICAL);
			serviceBody.addView(this.buildHeaderOfServiceBody(parent, position));	// 标题：客服回复
			serviceBody.addView(this.buildTimeOfServiceBody(parent, position));	// 回复时间：
			serviceBody.addView(this.buildContentOfServiceBody(parent, position));	// 回复内容：
		}
		// 显示补充资料链接
		if(SupplementFeedbackLayout.isShowSupplementBtn && 2 == FeedbackDetailsLayout.feedbackStatus) {
			// 最后一条反馈
			if(position == list.size() - 1) {
				// Only the last position gets the button: with five entries that is position 4,
				// and only if that entry is a service reply.
				serviceBody.addView(this.buildSupplementFeedBackLink(parent));
			}
		}
		return serviceBody;
	}
	
	/**
	 * The parent is used only for its context; the frame spans the full width so the 440 by 120
	 * button can be centred horizontally with a top margin of 80.
	 */
	private FrameLayout buildSupplementFeedBackLink(View view) {
		FrameLayout supplementFeedBackLink = new FrameLayout(view.getContext());
		// 布局
		FrameLayout.LayoutParams supLD = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		supplementFeedBackLink.setLayoutParams(supLD);
		// 按钮
		BorderTextView btn = new BorderTextView(view.getContext());
		FrameLayout.LayoutParams btnLD = new FrameLayout.LayoutParams(sizeSetting.getHorizontalPX(440), sizeSetting.getVerticalPX(120));
		btnLD.topMargin = sizeSetting.getVerticalPX(80);
		btnLD.gravity = Gravity.CENTER_HORIZONTAL; 
		btn.setLayoutParams(btnLD);
		btn.setBorderColor("#6e8bdb");
		btn.setText("补充资料");
		btn.setTextColor(Color.parseColor("#6e8bdb"));
		btn.setGravity(Gravity.CENTER);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(56));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A click opens a new SupplementFeedbackLayout through
				// HomePageLayout.jumpInPageWithStatis with Constants.PAGE_FEEDBACK.
				HomePageLayout.jumpInPageWithStatis(new SupplementFeedbackLayout(view.getContext()), Constants.PAGE_FEEDBACK);
			}
		});
		// 添加到layout中
		supplementFeedBackLink.addView(btn);
		// 设置tag
		btn.setTag("linkToFeedBackPage_tag");
		supplementFeedBackLink.setTag("feedBackLinkLayout_tag");
		return supplementFeedBackLink;
	}
	
	// 构建问题详情头部
	private TextView buildHeaderOfUserBody(ViewGroup parent, int position) {
		TextView qHeader = new TextView(parent.getContext());
		qHeader.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		));
		qHeader.setText("问题详情");
		qHeader.setGravity(Gravity.CENTER);
		qHeader.setTextColor(Color.parseColor("#33ddff"));
		qHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
		// Bounds must be set on the drawable because setCompoundDrawables uses them as given; here
		// the icon is 64 by 64 scaled, with 30 of padding before the text.
		Drawable qIcon = NSdkTools.getImageDrawable("feedbackdetails_question_icon");
		qIcon.setBounds(0, 0, sizeSetting.getHorizontalPX(64), sizeSetting.getVerticalPX(64));
		qHeader.setCompoundDrawablePadding(sizeSetting.getHorizontalPX(30));
		qHeader.setCompoundDrawables(qIcon, null, null, null);
		return qHeader;
	}
	
	// 构建用户反馈内容
	private TextView buildContentOfUserBody(ViewGroup parent, int position) {
		// The summary line is drawn in white, unlike the grey time and detail lines.
		String content = this.list.get(position).getQuestionSummary();
		TextView qTxtView = new TextView(parent.getContext());
		qTxtView.setText(content);
		qTxtView.setTag("feedback_content_tag");
		LinearLayout.LayoutParams qTxtLD = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);
		qTxtLD.leftMargin = sizeSetting.getHorizontalPX(94);
		qTxtLD.topMargin = sizeSetting.getVerticalPX(40);
		qTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
		qTxtView.setTextColor(Color.parseColor("#ffffff"));
		qTxtView.setLayoutParams(qTxtLD);
		return qTxtView;
	}
	
	// 构建用户反馈时间
	private TextView buildTimeOfUserBody(ViewGroup parent, int position) {
		// The time comes from getFeedbackDateTime and is shown after the submit-time label.
		String content = this.list.get(position).getFeedbackDateTime();
		TextView qTimeView = new TextView(parent.getContext());
		LinearLayout.LayoutParams timeLd = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);
		timeLd.leftMargin = sizeSetting.getHorizontalPX(94);
		timeLd.topMargin = sizeSetting.getVerticalPX(40);
		qTimeView.setText("提单时间：" + content);
		qTimeView.setLayoutParams(timeLd);
		qTimeView.setTextColor(Color.parseColor("#757880"));
		qTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
		qTimeView.setTag("feedback_time_tag");
		return qTimeView;
	}
	
	// 构建客服回复头部
	private TextView buildHeaderOfServiceBody(ViewGroup parent, int position) {
		TextView sHeader = new TextView(parent.getContext());
		sHeader.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		));
		sHeader.setText("客服回复");
		sHeader.setGravity(Gravity.CENTER);
		sHeader.setTextColor(Color.parseColor("#33ddff"));
		sHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
		Drawable qIcon = NSdkTools.getImageDrawable("feedbackdetails_answer_icon");
		qIcon.setBounds(0, 0, sizeSetting.getHorizontalPX(64), sizeSetting.getVerticalPX(64));
		sHeader.setCompoundDrawablePadding(sizeSetting.getHorizontalPX(30));
		sHeader.setCompoundDrawables(qIcon, null, null, null);
		return sHeader;
	}
	
	
	// 构建客服回复内容
	private TextView buildContentOfServiceBody(ViewGroup parent, int position) {
		FeedbackBodyDetails body = list.get(position);
		String content = body.getAnswer();
		TextView sTxtView = new TextView(parent.getContext());
		// User summaries and reply texts carry the same tag string, as do the two time lines.
		sTxtView.setTag("feedback_content_tag");
		LinearLayout.LayoutParams txtLD = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);
		txtLD.leftMargin = sizeSetting.getHorizontalPX(94);
		txtLD.topMargin = sizeSetting.getVerticalPX(40);
		sTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
		sTxtView.setText(content);
		// 默认回复颜色设置为：#757880，人工坐席回复设置为：#6e8bdb
		String textColor = body.isDefaultFeedback() ? "#757880" : "#6e8bdb";
		sTxtView.setTextColor(Color.parseColor(textColor));
		sTxtView.setLayoutParams(txtLD);
		return sTxtView;
	}
	
	// 构建客服回复时间
	private TextView buildTimeOfServiceBody(ViewGroup parent, int position) {
		// Reply rows also read getFeedbackDateTime; only the label differs from the user row's
		// time line.
		String content = list.get(position).getFeedbackDateTime();
		// 反馈时间
		TextView sTimeView = new TextView(parent.getContext());
		LinearLayout.LayoutParams timeLd = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);
		timeLd.leftMargin = sizeSetting.getHorizontalPX(94);
		timeLd.topMargin = sizeSetting.getVerticalPX(40);
		sTimeView.setText("回复时间：" + content);
		sTimeView.setLayoutParams(timeLd);
		sTimeView.setTextColor(Color.parseColor("#757880"));
		sTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
		sTimeView.setTag("feedback_time_tag");
		return sTimeView;
	}
	
	
}
