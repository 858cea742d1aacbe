/*
 * Turns a list of feedback records into tappable rounded cards, building each card anew on every
 * getView. A card has a weighted left column with the feedback type, description and time, and a
 * right column with a status text and an arrow icon. The last record is handled apart: its status
 * text and colour come from the last-status getters, and tapping it stores a per-role "checked"
 * flag. Tapping any card opens FeedbackDetailsLayout with that record's detail list and status.
 */
package com.yh.cs.sdk.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.request.FeedbackBody;
import com.yh.cs.sdk.layout.FeedbackDetailsLayout;
import com.yh.cs.sdk.layout.HomePageLayout;
import com.yh.cs.sdk.tool.CommonTool;
import com.yh.cs.sdk.tool.Constants;
import com.yh.cs.sdk.tool.NSdkTools;
import com.yh.cs.sdk.tool.PropertiesConfigTool;
import com.yh.cs.sdk.tool.RequestHelper;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
	
	/**
	 * May be null, in which case getCount reports 0 rows.
	 */
	private List<FeedbackBody> list;
	/**
	 * Rebuilt from the parent's context in each getView before any build helper reads it.
	 */
	private SizeSetting sizeSetting;
	
	public FeedbackAdapter(List<FeedbackBody> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		sizeSetting = new SizeSetting(parent.getContext());
		// convertView is ignored; each call wraps a newly built card in a fresh outer layout.
		LinearLayout layout = new LinearLayout(parent.getContext());
		View body = this.buildBody(position, parent);
		layout.addView(body);
		return layout;
	}
	
	// 构建主体部分
	private LinearLayout buildBody(final int position, ViewGroup parent) {
		LinearLayout body = new LinearLayout(parent.getContext());
		body.setBackground(CommonTool.drawRoundBackground(5, 5, "#282c3d", "#282c3d"));
		// 布局参数
		LinearLayout.LayoutParams bodyLD = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
		);
		// Margins of 20 design units above and below separate adjacent cards.
		bodyLD.setMargins(
				0, 
				sizeSetting.getVerticalPX(20), 
				0, 
				sizeSetting.getVerticalPX(20)
		);
		body.setOrientation(LinearLayout.HORIZONTAL);
		body.setLayoutParams(bodyLD);
		final FeedbackBody feedbackBody = list.get(position);
		body.addView(this.buildContent(parent, feedbackBody));
		body.addView(this.buildStatus(parent, feedbackBody, position));
		
		// 点击事件
		body.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 如果是最后一笔反馈，将信息写入到缓存
				if(position == list.size() - 1) {
					// The flag is keyed by role id and stored as the text "true".
					PropertiesConfigTool.writeData(Constants.CHECKED_LAST_FEEDBACK + RequestHelper.getUserInformation().getRoleId(), String.valueOf(true));
				}
				HomePageLayout.jumpInPageWithStatis(new FeedbackDetailsLayout(view.getContext(), feedbackBody.getFeedbackBodyDetailsList(), feedbackBody.getFeedbackStatus()), Constants.PAGE_FEEDBACK_HISTORY_DETAILS);
			}
		});
		
		return body;
	}
	
	// 构建内容
	private LinearLayout buildContent(ViewGroup parent, FeedbackBody feedbackBody) {
		LinearLayout contentLayout = new LinearLayout(parent.getContext());
		LinearLayout.LayoutParams contentLD = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT
		);
		// Zero width with weight 1 makes the content take all width left after the status column,
		// so a long description cannot push the status and arrow off the card.
		contentLD.weight = 1;
		contentLD.topMargin = sizeSetting.getVerticalPX(40);
		contentLD.leftMargin = sizeSetting.getHorizontalPX(40);
		contentLD.bottomMargin = sizeSetting.getVerticalPX(40);
		contentLayout.setLayoutParams(contentLD);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Type and description share one row above the time.
		contentLayout.addView(this.buildDescription(parent, feedbackBody));
		contentLayout.addView(this.buildTime(parent, feedbackBody));
		return contentLayout;
	}
	
	// 构建反馈描述
	private LinearLayout buildDescription(ViewGroup parent, FeedbackBody feedbackBody) {
		// 描述
		LinearLayout descLayout = new LinearLayout(parent.getContext());
		LinearLayout.LayoutParams ld = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
		);
		descLayout.setOrientation(LinearLayout.HORIZONTAL);
		descLayout.setLayoutParams(ld);
		descLayout.addView(this.buildQuestionType(parent, feedbackBody));
		descLayout.addView(this.buildQuestionContent(parent, feedbackBody));
		return descLayout;
	}
	
	// 箭头图标
	private ImageView buildImage(ViewGroup parent, FeedbackBody feedbackBody) {
		ImageView image = new ImageView(parent.getContext());
		// The arrow is 28 design units wide, spans the full column height and sits 40 units right
		// of the status text.
		LinearLayout.LayoutParams ld = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(28), LayoutParams.MATCH_PARENT
		);
		ld.leftMargin = sizeSetting.getHorizontalPX(40);
		image.setLayoutParams(ld);
		image.setImageDrawable(NSdkTools.getImageDrawable("icon_arrow"));
		return image;
	}
	
	// 问题描述
	private TextView buildQuestionContent(ViewGroup parent, FeedbackBody feedbackBody) {
		TextView question = new TextView(parent.getContext());
		question.setText(feedbackBody.getOmittedFeedbackDescription());
		// The tag string gives this view a fixed handle for View.findViewWithTag.
		question.setTag("feedback_content_tag");
		LinearLayout.LayoutParams qLD = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);
		qLD.leftMargin = sizeSetting.getVerticalPX(20);
		qLD.bottomMargin = sizeSetting.getVerticalPX(20);
		question.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
		question.setTextColor(Color.parseColor("#ffffff"));
		question.setLayoutParams(qLD);
		return question;
	}
	
	// 问题类型
	private TextView buildQuestionType(ViewGroup parent, FeedbackBody feedbackBody) {
		TextView qType = new TextView(parent.getContext());
		LinearLayout.LayoutParams qTypeLD = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
		);
		qTypeLD.bottomMargin = sizeSetting.getVerticalPX(20);
		qType.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
		qType.setTextColor(Color.parseColor("#ffffff"));
		qType.setText(feedbackBody.getFeedbackTypeTxt());
		qType.setLayoutParams(qTypeLD);
		return qType;
	}
	
	// 构建状态
	private LinearLayout buildStatus(ViewGroup parent, FeedbackBody feedbackBody, int position) {
		LinearLayout statusLayout = new LinearLayout(parent.getContext());
		LinearLayout.LayoutParams ld = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT
		);
		ld.topMargin = sizeSetting.getVerticalPX(40);
		ld.rightMargin = sizeSetting.getHorizontalPX(40);
		ld.bottomMargin = sizeSetting.getVerticalPX(40);
		statusLayout.setLayoutParams(ld);
		statusLayout.setOrientation(LinearLayout.HORIZONTAL);
		statusLayout.addView(bulidStatusText(parent, feedbackBody, position));
		statusLayout.addView(buildImage(parent, feedbackBody));
		return statusLayout;
	}
	
	// 时间
	private TextView buildTime(ViewGroup parent, FeedbackBody feedbackBody) {
		TextView txt = new TextView(parent.getContext());
		txt.setTextColor(Color.parseColor("#757880"));
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(36));
		txt.setTag("feedback_time_tag");
		txt.setText(feedbackBody.getFeedbackTime());
		return txt;
	}
	
	// 问题状态
	private TextView bulidStatusText(ViewGroup parent, FeedbackBody feedbackBody, int position) {
		TextView txt = new TextView(parent.getContext());
		// 如果是最后一个的反馈，需要设置最后一个反馈的状态描述及状态描述的颜色
		if(position == list.size() - 1) {
			txt.setText(feedbackBody.getLastFeedbackStatusTxt());
			txt.setTextColor(Color.parseColor(feedbackBody.getLastStatusTxtColor()));
		} else {	// 前面的反馈
			txt.setText(feedbackBody.getFeedbackStatusTxt());
			txt.setTextColor(Color.parseColor(feedbackBody.getStatusTxtColor()));
		}
		txt.setTag("feedback_status_tag");
		// Full height with centre gravity keeps the status text vertically centred beside the
		// arrow.
		txt.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT
		));
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(48));
		txt.setGravity(Gravity.CENTER);
		return txt;
	}
	
}
