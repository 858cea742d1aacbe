/*
 * Builds a vertical customer-service panel with three parts: a header row (back button, title,
 * close button), a two-tab row that switches between a recharge-question view and an
 * other-question view, and a body that shows the selected view. The constructor sets the
 * background, records the starting tab, then calls initViews, DrawUI and regEvents in that order,
 * because drawing needs every child view created first. A tab click updates selectedTab, restyles
 * both tabs through setBackgroundAndColor and rebuilds the body with a fresh content layout inside
 * a reused ScrollView. Header clicks hand control to static methods on HomePageLayout and
 * InitCustomerServiceViewActivity.
 */
package com.yh.cs.sdk.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yh.cs.sdk.activity.InitCustomerServiceViewActivity;
import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.common.BorderTextView;
import com.yh.cs.sdk.common.ConstantStyle;
import com.yh.cs.sdk.common.IUIBase;
import com.yh.cs.sdk.tool.CommonTool;
import com.yh.cs.sdk.tool.Constants;
import com.yh.cs.sdk.tool.NSdkTools;

public class QuestionTabsLayout extends LinearLayout implements IUIBase {
	public static boolean backfromOtherQuestion=false;
	/**
	 * Converts design sizes into pixels through getHorizontalPX and getVerticalPX. It is created
	 * in initViews, so every draw and build method depends on initViews having run first.
	 */
	private SizeSetting sizeSetting;

	private LinearLayout header;
	private TextView titleOfHeader;
	private ImageView backBtnOfHeader;
	private ImageView closeBtnOfHeader;

	private ScrollView rechargeQuestionContent;
	private ScrollView otherQuestionContent;

	private LinearLayout tabLayout;
	private BorderTextView rechargeTab;
	private BorderTextView otherQuestionTab;


	/**
	 * Holds Constants.RECHARGE_QUESTION or Constants.OTHER_QUESTION. Any other value leaves the
	 * body empty and both tabs unstyled until a tab is clicked.
	 */
	private int selectedTab;

	/**
	 * Holds at most one of the two content ScrollViews at a time, because each tab click clears it
	 * before adding the new one.
	 */
	private LinearLayout contentBody;

	public QuestionTabsLayout(Context context,int selected) {
		this(context, null,selected);
	}

	public QuestionTabsLayout(Context context, AttributeSet attrs,int selected) {
		super(context, attrs);
		this.setBackground(NSdkTools.getImageDrawableOriginal(ConstantStyle.getInterfaceStyle() + "question_content_background"));
		// Must be assigned before DrawUI, since buildTabs and buildContentBody both read it to
		// choose styling and content.
		selectedTab=selected;
		this.initViews();
		this.DrawUI();
		this.regEvents();
	}

	@SuppressLint("NewApi")
	private void buildContentBody() {
		LinearLayout.LayoutParams bodyLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The body has 64-unit side margins and a 17-unit bottom gap, with no top margin because
		// the tab row already carries a 40-unit bottom margin.
		bodyLp.setMargins(sizeSetting.getHorizontalPX(64), 0,
				sizeSetting.getHorizontalPX(64),
				sizeSetting.getVerticalPX(17.0));
		contentBody.setLayoutParams(bodyLp);
		// If the constructor's selected value matches neither constant, nothing is added here and
		// the body stays blank until a tab is clicked.
		if(selectedTab==Constants.RECHARGE_QUESTION)
			contentBody.addView(buildRechargeQuestionContent());
		else if(selectedTab==Constants.OTHER_QUESTION)
			contentBody.addView(buildOtherQuestionContent());
	}

	@SuppressLint("NewApi")
	private ScrollView buildOtherQuestionContent() {
		LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		otherQuestionContent.setLayoutParams(contentLp);
		otherQuestionContent.setVerticalScrollBarEnabled(false);
		// A ScrollView accepts only one child, so this must only run on an emptied
		// otherQuestionContent; the click handler clears it first. A new OtherQuestionLayout is
		// built each time, so nothing entered in the previous one survives a tab switch.
		otherQuestionContent.addView(new OtherQuestionLayout(getContext()));
		return otherQuestionContent;
	}

	@SuppressLint("NewApi")
	private BorderTextView buildOtherQuestionTab() {
		// Both tabs share the same 400×90 design size, 24-unit side margins and 56-unit text, so
		// they render as a matched pair.
		LinearLayout.LayoutParams otherQuestionTabLp = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(400),
				sizeSetting.getVerticalPX(90.0));
		otherQuestionTabLp.leftMargin = sizeSetting.getHorizontalPX(24);
		otherQuestionTabLp.rightMargin = sizeSetting.getHorizontalPX(24);
		otherQuestionTab.setText("其他问题");
		otherQuestionTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				sizeSetting.getVerticalPX(56.0f));
		otherQuestionTab.setGravity(Gravity.CENTER);
		otherQuestionTab.setLayoutParams(otherQuestionTabLp);
		otherQuestionTab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectedTab = Constants.OTHER_QUESTION;
				setBackgroundAndColor();
				// Detaching the current ScrollView from contentBody first lets it be added again,
				// since a view that still has a parent cannot be added to another. Clearing the
				// ScrollView afterwards makes room for its single new child.
				contentBody.removeAllViews();
				otherQuestionContent.removeAllViews();
				contentBody.addView(buildOtherQuestionContent());
			}
		});
		return otherQuestionTab;
	}

	@SuppressLint("NewApi")
	private ScrollView buildRechargeQuestionContent() {
		LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rechargeQuestionContent.setLayoutParams(contentLp);
		rechargeQuestionContent.setVerticalScrollBarEnabled(false);
		rechargeQuestionContent.addView(new RechargeQuestionLayout(
				getContext()));
		return rechargeQuestionContent;
	}

	@SuppressLint("NewApi")
	private BorderTextView buildRechargeTab() {
		LinearLayout.LayoutParams rechargeTabLp = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(400),
				sizeSetting.getVerticalPX(90.0));
		rechargeTabLp.leftMargin = sizeSetting.getHorizontalPX(24);
		rechargeTabLp.rightMargin = sizeSetting.getHorizontalPX(24);
		rechargeTab.setText("充值问题");
		rechargeTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				sizeSetting.getVerticalPX(56.0f));
		rechargeTab.setGravity(Gravity.CENTER);
		rechargeTab.setLayoutParams(rechargeTabLp);
		rechargeTab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectedTab = Constants.RECHARGE_QUESTION;
				setBackgroundAndColor();
				contentBody.removeAllViews();
				// Same sequence as the other tab: detach from the body, empty the ScrollView, then
				// add it back with a new RechargeQuestionLayout.
				rechargeQuestionContent.removeAllViews();
				contentBody.addView(buildRechargeQuestionContent());
			}
		});
		return rechargeTab;
	}

	@SuppressLint("NewApi")
	private void buildTabs() {
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		// This only needs the two BorderTextView instances from initViews, so it can style them
		// before they are sized and added to the row.
		setBackgroundAndColor();
		tabLayout.addView(buildRechargeTab());
		tabLayout.addView(buildOtherQuestionTab());
		LinearLayout.LayoutParams tabLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tabLp.leftMargin = sizeSetting.getHorizontalPX(356);
		tabLp.rightMargin = sizeSetting.getHorizontalPX(356);
		tabLp.bottomMargin = sizeSetting.getVerticalPX(40.0);
		tabLp.topMargin = sizeSetting.getVerticalPX(40.0);
		
		tabLayout.setLayoutParams(tabLp);
	}


	private GradientDrawable deselectedTabBackground() {
		// Differs from selectedTabBackground only in the last colour: a fully transparent fill
		// here against the solid blue fill there.
		return CommonTool.drawRoundBackground(1,5,"#6e8bdb","#00000000");
	}

	@SuppressLint("NewApi")
	private void drawBackBtnOfHeader() {
		LinearLayout.LayoutParams backBtnOfHeaderLp = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(304),
				sizeSetting.getVerticalPX(110.0));
		backBtnOfHeader.setLayoutParams(backBtnOfHeaderLp);
		// Within the 304-unit width, 174 units of right padding push the icon to the left edge.
		// The close button mirrors this with left padding, leaving both icons a 130×50 area after
		// the 30-unit top and bottom padding.
		backBtnOfHeader.setPadding(sizeSetting.getHorizontalPX(0),
				sizeSetting.getVerticalPX(30.0),
				sizeSetting.getHorizontalPX(174),
				sizeSetting.getVerticalPX(30.0));
		backBtnOfHeader.setImageDrawable(NSdkTools
				.getImageDrawable("header_back"));
		// INVISIBLE rather than GONE keeps the button's 304-unit slot, so the 1000-unit title
		// stays centred between the two side slots.
		if(Constants.ISSHOWQUESTIONSUBMIT){
			backBtnOfHeader.setVisibility(View.INVISIBLE);
		}
		header.addView(backBtnOfHeader);
	}



	@SuppressLint("NewApi")
	private void drawCloseBtnOfHeader() {
		LinearLayout.LayoutParams closeBtnOfHeaderLp = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(304),
				sizeSetting.getVerticalPX(110.0));
		closeBtnOfHeader.setLayoutParams(closeBtnOfHeaderLp);
		closeBtnOfHeader.setPadding(sizeSetting.getHorizontalPX(174),
				sizeSetting.getVerticalPX(30.0),
				sizeSetting.getHorizontalPX(0), sizeSetting.getVerticalPX(30.0));
		closeBtnOfHeader.setImageDrawable(NSdkTools
				.getImageDrawable("header_close"));
		header.addView(closeBtnOfHeader);
	}

	@SuppressLint("NewApi")
	private void drawHeader() {
		header.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(headerLp);

		// The call order fixes the left-to-right order in the header: back, then title, then
		// close.
		drawBackBtnOfHeader();
		drawTitleOfHeader();
		drawCloseBtnOfHeader();

	}

	@SuppressLint("NewApi")
	private void drawTitleOfHeader() {
		LinearLayout.LayoutParams titleOfHeaderLp = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(1000),
				sizeSetting.getVerticalPX(110.0));
		titleOfHeader.setLayoutParams(titleOfHeaderLp);
		titleOfHeader.setText("问题提交");
		titleOfHeader.setTextColor(Color.WHITE);
		titleOfHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				sizeSetting.getVerticalPX(60.0));
		titleOfHeader.setGravity(Gravity.CENTER);
		header.addView(titleOfHeader);
	}

	private GradientDrawable selectedTabBackground() {
		return CommonTool.drawRoundBackground(1,5,"#6e8bdb","#6e8bdb");
	}

	private void setBackgroundAndColor() {
		// Example: with the recharge tab selected, it gets white text on a blue fill, and the
		// other tab gets blue text on a transparent fill. The other branch swaps the two.
		if (selectedTab == Constants.RECHARGE_QUESTION) {
			rechargeTab.setTextColor(Color.parseColor("#ffffff"));
			rechargeTab.setBackground(selectedTabBackground());
			otherQuestionTab.setTextColor(Color.parseColor("#6e8bdb"));
			otherQuestionTab.setBackground(deselectedTabBackground());
		} else if (selectedTab == Constants.OTHER_QUESTION) {
			otherQuestionTab.setTextColor(Color.parseColor("#ffffff"));
			otherQuestionTab.setBackground(selectedTabBackground());
			rechargeTab.setTextColor(Color.parseColor("#6e8bdb"));
			rechargeTab.setBackground(deselectedTabBackground());
		}
	}

	@Override
	public void DrawUI() {
		this.setOrientation(VERTICAL);
		// Children are added top to bottom in the order header, tab row, body, matching the
		// VERTICAL orientation set above.
		this.drawHeader();
		this.addView(header);
		buildTabs();
		this.addView(tabLayout);
		buildContentBody();
		this.addView(contentBody);
		this.requestLayout();

	}

	@Override
	public void initViews() {
		// sizeSetting comes first because every later build step sizes views through it.
		sizeSetting = new SizeSetting(getContext());
		header = new LinearLayout(getContext());
		titleOfHeader = new TextView(getContext());
		backBtnOfHeader = new ImageView(getContext());
		closeBtnOfHeader = new ImageView(getContext());
		rechargeQuestionContent = new ScrollView(getContext());
		otherQuestionContent = new ScrollView(getContext());
		tabLayout = new LinearLayout(getContext());
		rechargeTab = new BorderTextView(getContext());
		otherQuestionTab = new BorderTextView(getContext());
		contentBody = new LinearLayout(getContext());
	}

	@Override
	public void regEvents() {
		// Listeners are attached after DrawUI has placed the buttons. A back button hidden by
		// ISSHOWQUESTIONSUBMIT keeps this listener but, being invisible, gets no taps.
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
