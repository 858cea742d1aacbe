/*
 * Builds the customer service home screen in code and runs the SDK's in-page navigation and visit
 * counting. The constructor stores itself in the static mainLayout, and initViews then creates
 * every child view and a fresh view stack. DrawUI sizes the header, FAQ grid, expand strip and
 * footer and stacks them into homePageLayout, and regEvents wires the close button; this order is
 * required because the builders configure the fields that initViews creates. FAQ and footer
 * buttons swap the content of mainLayout through the static jump methods, which push
 * {"view","pageId"} maps onto viewStack and bump per-page counts in pageStatisticsMap.
 * sendStatistics uploads the cached counts and clears the caches and in-memory maps when the
 * server returns status 0.
 */
package com.yh.cs.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.cs.sdk.activity.InitCustomerServiceViewActivity;
import com.yh.cs.sdk.adapter.CommonQuestionAdapter;
import com.yh.cs.sdk.adapter.IntelligentRobortAdapter;
import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.request.ServerRequestParams;
import com.yh.cs.sdk.common.BorderTextView;
import com.yh.cs.sdk.common.IUIBase;
import com.yh.cs.sdk.tool.Constants;
import com.yh.cs.sdk.tool.HttpAsyncTask;
import com.yh.cs.sdk.tool.LocalCacheTool;
import com.yh.cs.sdk.tool.NSdkTools;
import com.yh.cs.sdk.tool.RequestHelper;
import com.yh.cs.sdk.tool.StringTool;
import com.yh.cs.sdk.tool.YhCustomerServiceSdkLog;

import java.util.HashMap;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUIBase through initViews, DrawUI and regEvents, and the constructor calls each of
 * them once, in that order.
 */
public class HomePageLayout extends LinearLayout implements IUIBase{

	/**
	 * Kept as a double so that the FAQ count divided by it gives a fractional value for Math.ceil;
	 * buildBody computes slot indices with a literal 3, so the two must agree.
	 */
	private double faqSizeInLine=3;	//一行的常见问题个数
	private LinearLayout header;	//主页头布局
	private LinearLayout body;	//主页内容布局
	/**
	 * Strip below the FAQ grid that stacks two tap backgrounds and two arrow icons; expand and
	 * collapse change its height.
	 */
	private FrameLayout expandLayout;
	/**
	 * The backgrounds give a wide tap area across the strip, while the icons are small 64 by 32
	 * targets centered at the top.
	 */
	private ImageView expandBackGround;
	private ImageView collapseBackGround;
	private ImageView expandImg;
	private ImageView collapseImg;
	private LinearLayout foot;	//主页尾布局
	
	private LinearLayout titleOfHeader;
	private TextView mainTitleOfHeader;	//客服中心 主标题
	private TextView subTitleOfHeader;	//客服中心 副标题
	private ImageView backBtnOfHeader;	//返回按钮
	private ImageView closeBtnOfHeader;	//关闭按钮
	private SizeSetting sizeSetting;
    /**
     * Inner column holding header, body, strip and footer; it is static so the static jump methods
     * can push it as the home entry of viewStack.
     */
    private static LinearLayout homePageLayout;
    /**
     * Holds the most recently constructed HomePageLayout; every page switch replaces its children,
     * so the static jump methods act on the last instance built.
     */
    public static LinearLayout mainLayout;
    public static Stack<HashMap> viewStack;	//页面堆栈，存放此类的各个对象以及页面id
    public static HashMap<Integer,JSONObject>  pageStatisticsMap;	//客服页面访问统计
    
    //buildContactCustomerBtn&&buildResultQueryBtn仅用于设置控件样式
	private float textSize=56f;
	/**
	 * Shared by every FAQ and footer button; textSize is scaled through getVerticalPX, so font
	 * size follows screen height.
	 */
	private String textColor="#6e8bdb";
	private BorderTextView contactCustomerBtn;
	private BorderTextView resultQueryBtn;
	private YhCustomerServiceSdkLog log = YhCustomerServiceSdkLog.getInstance();

	/**
	 * 
	 * @param context 上下文
	 * @param width 拉伸到的宽
	 */
	public HomePageLayout(Context context,final int width) {
		super(context);
		// Set before DrawUI runs because DrawUI adds homePageLayout into mainLayout and the jump
		// methods use it afterwards.
		mainLayout = this;
		sizeSetting = new SizeSetting(getContext());
		// initViews must come first: DrawUI configures the views it creates and pushes onto the
		// viewStack it makes, and regEvents attaches a listener to its close button.
		initViews();
		DrawUI();
		regEvents();
	}

	/**
	 * 客服中心 请求接口后 返回的常见问题 事件api
	 * 
	 * @return 该控件包含 纵向线性布局 横向线性布局
	 */
	@SuppressWarnings("deprecation")
	private LinearLayout buildBody(){
		// The collapsed height is fixed at 418 vertical units to show the two visible rows; expand
		// enlarges it to 879 and collapse restores 418.
		LinearLayout.LayoutParams bodyParam     = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizeSetting.getVerticalPX(418));
		bodyParam.topMargin=sizeSetting.getVerticalPX(34);
		bodyParam.leftMargin=sizeSetting.getHorizontalPX(40);
		body.setLayoutParams(bodyParam);
		body.setOrientation(LinearLayout.VERTICAL);
		try {

			// Reads from the shared access response; a missing key or a non-array value throws
			// JSONException, and body is returned with no rows.
			JSONArray jsonArray = RequestHelper.access.getJSONArray("faq");	//常见问题请求接口返回数组
			double jsonLength	= jsonArray.length();	//常见问题请求接口返回数组有多少条
			
			// Example: 7 questions give ceil(7/3.0)=3 rows; an empty array gives 0 rows and an
			// empty body.
			Double lineCount=Math.ceil(jsonLength/faqSizeInLine);	//常见问题请求接口返回数组每行放多少后总行数
			
			for (int line = 0; line < lineCount.intValue(); line++) {
				// For row 2 of the 7-question example the indices are 6, 7 and 8; only 6 is below
				// 7, so that row holds a single button.
				int firstIndex=line*3;
				int secondIndex=line*3+1;
				int thirdIndex=line*3+2;
				
				LinearLayout lineLayout=new LinearLayout(getContext());
				lineLayout.setOrientation(LinearLayout.HORIZONTAL);
				lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				
				// The first slot always exists because a row is only created when line*3 is below
				// the array length.
				lineLayout.addView(buildFirstBtnOfLine(line,firstIndex,jsonArray));
				if(secondIndex<jsonLength){
					lineLayout.addView(buildSecondBtnOfLine(line,secondIndex,jsonArray));
				}
				if(thirdIndex<jsonLength){
					lineLayout.addView(buildThirdBtnOfLine(line,thirdIndex,jsonArray));
				}
				// Only rows 0 and 1 start visible; expand reveals the rest and collapse hides them
				// again, which is why both loops start at index 2.
				lineLayout.setVisibility(line<2?View.VISIBLE:View.GONE);
				body.addView(lineLayout);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
	
	/**
	 * buildBody props
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private ImageView buildCollapseBackGround(){
		// Full height so that, once expanded, it spans the strip and takes taps to collapse; it is
		// added after the expand background, so it draws over it when visible.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sizeSetting.getHorizontalPX(1528), LayoutParams.MATCH_PARENT);
		layoutParams.gravity=Gravity.CENTER;
		collapseBackGround.setLayoutParams(layoutParams);
		collapseBackGround.setVisibility(INVISIBLE);
		collapseBackGround.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				collapse();
			}
		});
		return collapseBackGround;
	}
	@SuppressWarnings("deprecation")
	private ImageView buildCollapseImg(){
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sizeSetting.getHorizontalPX(64), sizeSetting.getVerticalPX(32));
		layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
		collapseImg.setLayoutParams(layoutParams);
		collapseImg.setBackground(NSdkTools.getImageDrawable("main_frame_collapse_icon"));
		collapseImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				collapse();
			}
		});
		// Starts hidden; expand shows it and hides expandImg, and collapse does the reverse.
		collapseImg.setVisibility(GONE);
		return collapseImg;
	}
	/**
	 * 页面  联系客服按钮
	 * @return
	 */
	private BorderTextView buildContactCustomerBtn(){
		LinearLayout.LayoutParams btnParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizeSetting.getHorizontalPX(144));
		btnParams.setMargins(sizeSetting.getHorizontalPX(80), sizeSetting.getVerticalPX(90), sizeSetting.getHorizontalPX(80), sizeSetting.getVerticalPX(48));
		contactCustomerBtn.setLayoutParams(btnParams);
		contactCustomerBtn.setGravity(Gravity.CENTER);
		contactCustomerBtn.setText("联系客服");
		contactCustomerBtn.setTextColor(Color.parseColor(textColor));
		contactCustomerBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(textSize));
		contactCustomerBtn.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Defaults to 0 when the key cannot be read, so a failed read leads to the robot
				// page.
				int questionAnswersSwitch = 0;
				try {
					questionAnswersSwitch = RequestHelper.access.getInt("questionAnswersSwitch");	
					log.i("智能机器人开关="+questionAnswersSwitch);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 0 opens the intelligent robot page under its page id; any other value opens the
				// question tabs for the recharge category, counted under page id 0.
				if(questionAnswersSwitch==0){
					HomePageLayout.jumpInPageWithStatis(new IntelligentRobortLayout(getContext()),Constants.PAGE_INTELLIGENT_ROBORT);
				}else{
					HomePageLayout.jumpInPageWithStatis(new QuestionTabsLayout(getContext(),Constants.RECHARGE_QUESTION),0);
				}
			}
		});
		return contactCustomerBtn;
	}
	/**
	 * buildBody props
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private ImageView buildExpandBackGround(){
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sizeSetting.getHorizontalPX(1528), sizeSetting.getVerticalPX(80));
		layoutParams.gravity=Gravity.CENTER;
		expandBackGround.setLayoutParams(layoutParams);
		expandBackGround.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				expand();
			}
		});
		return expandBackGround;
	}
	
	@SuppressWarnings("deprecation")
	private ImageView buildExpandImg(){
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sizeSetting.getHorizontalPX(64), sizeSetting.getVerticalPX(32));
		layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
		expandImg.setLayoutParams(layoutParams);
		expandImg.setImageDrawable(NSdkTools.getImageDrawable("main_frame_expand_icon"));
		expandImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				expand();
			}
		});
		// Must run after buildBody has added its rows: with two rows or fewer nothing starts
		// hidden, so the expand icon is made invisible.
		if(body.getChildCount()<3){
			expandImg.setVisibility(View.INVISIBLE);
		}
		return expandImg;
	}
	
	/**
	 * body props
	 * @return
	 */
	private FrameLayout buildExpandLayout(){
		// Children are added in drawing order: expand background, collapse background over it,
		// then the two icons on top.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		expandLayout.setLayoutParams(layoutParams);
		expandLayout.addView(buildExpandBackGround());
		expandLayout.addView(buildCollapseBackGround());
		expandLayout.addView(buildExpandImg());
		expandLayout.addView(buildCollapseImg());
		return expandLayout;
	}
	/**
	 * 横向布局  第一个按钮事件
	 * @param line 第几行
	 * @param index 第几个问题
	 * @param jsonArray 常见问题请求接口返回数组
	 * @return
	 * @throws JSONException
	 */
	@SuppressWarnings("deprecation")
	private BorderTextView buildFirstBtnOfLine(int line, int index, JSONArray jsonArray) throws JSONException{
			// The final faq object is captured by the click listener, so each button opens a
			// CommonQuestionLayout for its own entry.
			final JSONObject faq = jsonArray.getJSONObject(index);
			BorderTextView btn = new BorderTextView(getContext());
			LinearLayout.LayoutParams btnParams = 
					new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(440), sizeSetting.getHorizontalPX(144));
			// Only the first row gets a top margin of 40, and every row gets 48 below. With the
			// third button's mirrored margins a full row spans 40+440+64 + 440 + 64+440+40 = 1528
			// horizontal units, the same width the expanded body and backgrounds use.
			btnParams.setMargins(sizeSetting.getHorizontalPX(40), line==0?sizeSetting.getVerticalPX(40):sizeSetting.getVerticalPX(0),
							     sizeSetting.getHorizontalPX(64), sizeSetting.getVerticalPX(48));
			btn.setLayoutParams(btnParams);
			btn.setGravity(Gravity.CENTER);
			btn.setText(faq.getString("title"));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(textSize));
			btn.setTextColor(Color.parseColor(textColor));
			btn.setOnClickListener(new OnClickListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					HomePageLayout.jumpInPageWithStatis(new CommonQuestionLayout(getContext(),faq),Constants.PAGE_COMMON_QUESTION);
				}
			});
			return btn;
	}
	
	private LinearLayout buildFoot(){
		LinearLayout.LayoutParams footParam     = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// Height 0 with a weight of 6 makes the footer take the vertical space left in
		// homePageLayout after the unweighted header, body and strip.
		footParam.weight=12f/2f;
		foot.setLayoutParams(footParam);
		foot.setOrientation(LinearLayout.VERTICAL);
		foot.addView(buildContactCustomerBtn());
		foot.addView(buildResultQueryBtn());
		return foot;
	}

	/**
	 * 页面  结果查询按钮
	 * @return
	 */
	private BorderTextView buildResultQueryBtn(){
		LinearLayout.LayoutParams btnParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizeSetting.getHorizontalPX(144));
		btnParams.setMargins(sizeSetting.getHorizontalPX(80), sizeSetting.getVerticalPX(0), sizeSetting.getHorizontalPX(80), sizeSetting.getVerticalPX(80));
		resultQueryBtn.setLayoutParams(btnParams);
		resultQueryBtn.setGravity(Gravity.CENTER);
		resultQueryBtn.setText("结果查询");
		resultQueryBtn.setTextColor(Color.parseColor(textColor));
		resultQueryBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(textSize));
		resultQueryBtn.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Opens the feedback page under PAGE_FEEDBACK through the same stack push as the
				// FAQ buttons.
				HomePageLayout.jumpInPageWithStatis(new FeedbackLayout(getContext()),Constants.PAGE_FEEDBACK);
			}
		});
		return resultQueryBtn;
	}
	/**
	 * 第二个按钮事件
	 * @param line
	 * @param index
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	@SuppressWarnings("deprecation")
	private BorderTextView buildSecondBtnOfLine(int line, int index, JSONArray jsonArray) throws JSONException{
		final JSONObject faq = jsonArray.getJSONObject(index);
		BorderTextView btn = new BorderTextView(getContext());
		LinearLayout.LayoutParams btnParams = 
				new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(440), sizeSetting.getHorizontalPX(144));
		// No side margins: the first and third buttons supply the gaps around this middle one.
		btnParams.setMargins(sizeSetting.getHorizontalPX(0), line==0?sizeSetting.getVerticalPX(40):sizeSetting.getVerticalPX(0),
				sizeSetting.getHorizontalPX(0), sizeSetting.getVerticalPX(48));
		btn.setLayoutParams(btnParams);
		btn.setGravity(Gravity.CENTER);
		btn.setText(faq.getString("title"));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(textSize));
		btn.setTextColor(Color.parseColor(textColor));
		btn.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				HomePageLayout.jumpInPageWithStatis(new CommonQuestionLayout(getContext(),faq),Constants.PAGE_COMMON_QUESTION);
			}
		});
		return btn;
	}
	/**
	 * 第三个按钮事件
	 * @param line
	 * @param index
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	@SuppressWarnings("deprecation")
	private BorderTextView buildThirdBtnOfLine(int line, int index, JSONArray jsonArray) throws JSONException{
		final JSONObject faq = jsonArray.getJSONObject(index);
		BorderTextView btn = new BorderTextView(getContext());
		LinearLayout.LayoutParams btnParams = 
				new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(440), sizeSetting.getHorizontalPX(144));
		btnParams.setMargins(sizeSetting.getHorizontalPX(64), line==0?sizeSetting.getVerticalPX(40):sizeSetting.getVerticalPX(0),
				sizeSetting.getHorizontalPX(40), sizeSetting.getVerticalPX(48));
		btn.setLayoutParams(btnParams);
		btn.setGravity(Gravity.CENTER);
		btn.setText(faq.getString("title"));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(textSize));
		btn.setTextColor(Color.parseColor(textColor));
		btn.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				HomePageLayout.jumpInPageWithStatis(new CommonQuestionLayout(getContext(),faq),Constants.PAGE_COMMON_QUESTION);
			}
		});
		return btn;
	}
	
	private void collapse(){
		// Reverses expand: it hides rows from index 2, brings back the footer, swaps the icons and
		// restores the transparent 418-unit body and the wrap-content strip.
		int len = body.getChildCount();
		for (int i = 2; i < len; i++) {
			body.getChildAt(i).setVisibility(View.GONE);
		}
		foot.setVisibility(VISIBLE);
		expandImg.setVisibility(View.VISIBLE);
		collapseImg.setVisibility(View.GONE);
		body.setBackgroundColor(Color.TRANSPARENT);
		body.getLayoutParams().width=LayoutParams.MATCH_PARENT;
		body.getLayoutParams().height=sizeSetting.getVerticalPX(418);
		collapseBackGround.setVisibility(View.INVISIBLE);
		collapseBackGround.setBackgroundColor(Color.TRANSPARENT);
		expandLayout.getLayoutParams().height=LayoutParams.WRAP_CONTENT;
	}
	
	/**
	 * 页面性能测试模块 ：页面访问统计
	 * @param pageId 页面id
	 */
	public static void countPageStatistics(int pageId){
		// Created lazily because sendStatistics sets the map to null after a successful upload.
		if(pageStatisticsMap==null){
			pageStatisticsMap = new HashMap<Integer,JSONObject>();
		}
		JSONObject pageStatisticsObj;
		// Example: the first call for page 5 stores {id:5,count:1}, and the next call raises count
		// to 2 on the same object.
		if(pageStatisticsMap.containsKey(pageId)){
			pageStatisticsObj = pageStatisticsMap.get(pageId);
		}else{
			pageStatisticsObj = new JSONObject();
		}
		try {
			pageStatisticsObj.put("id", pageId);
			pageStatisticsObj.put("count", pageStatisticsObj.has("count")?pageStatisticsObj.getInt("count")+1:1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		pageStatisticsMap.put(pageId, pageStatisticsObj);
	}
	
	/**
	 *  绘制 左返回按钮
	 * @return
	 */
	private ImageView drawBackBtnOfHeader() {
		// Width 304 with 174 units of right padding keeps the back icon toward the left edge;
		// header width totals 304 + 1000 + 304 = 1608 horizontal units.
		LinearLayout.LayoutParams backBtnParam = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(304), sizeSetting.getVerticalPX(110));
		backBtnOfHeader.setLayoutParams(backBtnParam);
		backBtnOfHeader.setPadding(sizeSetting.getHorizontalPX(0), sizeSetting.getVerticalPX(30), sizeSetting.getHorizontalPX(174), sizeSetting.getVerticalPX(30));
		return backBtnOfHeader;
	}
	
	/**
	 *   绘制 右关闭按钮
	 * @return
	 */
	private ImageView drawCloseBtnOfHeader() {
		LinearLayout.LayoutParams closeBtnParam = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(304), sizeSetting.getVerticalPX(110));
		closeBtnOfHeader.setLayoutParams(closeBtnParam);
		// Mirrors the back button: 174 units of left padding push the close icon toward the right
		// edge.
		closeBtnOfHeader.setPadding(sizeSetting.getHorizontalPX(174), sizeSetting.getVerticalPX(30), sizeSetting.getHorizontalPX(0), sizeSetting.getVerticalPX(30));
		closeBtnOfHeader.setImageDrawable(NSdkTools.getImageDrawable("header_close"));
		return closeBtnOfHeader;
	}

	private LinearLayout drawHeader() {
		header.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams headerParam     = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(headerParam);
		header.addView(drawBackBtnOfHeader());
		header.addView(drawTitleOfHeader());
		header.addView(drawCloseBtnOfHeader());
		return header;
	}
	
	/**
	 * 绘制主标题
	 * @return
	 */
	private TextView drawMainTitleOfHeader() {
		mainTitleOfHeader.setText("客服中心");
		mainTitleOfHeader.setTextColor(Color.WHITE);
		mainTitleOfHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(60));
		mainTitleOfHeader.setGravity(Gravity.CENTER);
		return mainTitleOfHeader;
	}
	/**
	 * 绘制副标题
	 * @return
	 */
	private TextView drawSubTitleOfHeader() {
		subTitleOfHeader.setText("CUSTOMER SERVICE CENTER");
		subTitleOfHeader.setTextColor(Color.WHITE);
		subTitleOfHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(18));
		subTitleOfHeader.setGravity(Gravity.CENTER);
		return subTitleOfHeader;
	}

	private LinearLayout drawTitleOfHeader() {
		LinearLayout.LayoutParams titleOfHeaderParam     = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(1000), sizeSetting.getVerticalPX(110));

		titleOfHeader.setLayoutParams(titleOfHeaderParam);
		titleOfHeader.setOrientation(LinearLayout.VERTICAL);
		titleOfHeader.addView(drawMainTitleOfHeader());
		titleOfHeader.addView(drawSubTitleOfHeader());
		return titleOfHeader;
	}
	
	private void expand() {
		// Shows every FAQ row and hides the footer to make room, turning body into a 1528 by 879
		// dark panel. The collapse background takes the same color so the strip matches, and the
		// strip shrinks to 72 units.
		int len = body.getChildCount();
		for (int i = 2; i < len; i++) {
			body.getChildAt(i).setVisibility(View.VISIBLE);
		}
		foot.setVisibility(GONE);
		expandImg.setVisibility(View.GONE);
		collapseImg.setVisibility(VISIBLE);
		body.setBackgroundColor(Color.parseColor("#282c3d"));
		body.getLayoutParams().width=sizeSetting.getHorizontalPX(1528);
		body.getLayoutParams().height=sizeSetting.getVerticalPX(879);
		collapseBackGround.setVisibility(View.VISIBLE);
		collapseBackGround.setBackgroundColor(Color.parseColor("#282c3d"));
		expandLayout.getLayoutParams().height=sizeSetting.getVerticalPX(72);
	}
	/**
	 * 跳转页面点击事件api
	 * @param view 传入需跳转到的页面布局
	 * @param pageId 页面id
	 */
	public static void jumpInFeedBackPageWithStatis(View view, int pageId){
		// Resets navigation so that going back leads straight home. The stack is cleared and
		// rebuilt with only the home entry (page id 1) and the new page, so one
		// jumpOutPageWithStatis returns home whatever was open before.
		mainLayout.removeAllViews();
		mainLayout.addView(view);
		viewStack.clear();
		HashMap homePageMap = new HashMap();
		homePageMap.put("view", homePageLayout);
		homePageMap.put("pageId", 1);
		viewStack.push(homePageMap);
		HashMap infoPageMap = new HashMap();
		infoPageMap.put("view", view);
		infoPageMap.put("pageId", pageId);
		viewStack.push(infoPageMap);
		countPageStatistics(pageId);
	}
	/**
	 * 跳转页面点击事件api
	 * @param view 传入需跳转到的页面布局
	 * @param pageId 页面id
	 */
	public static void jumpInPageWithStatis(View view , int pageId){
		// Counts the visit, shows the view in place of the current page and pushes it so
		// jumpOutPageWithStatis can return to the page below. viewStack must already exist, and
		// initViews creates it.
		countPageStatistics(pageId);
		mainLayout.removeAllViews();
		mainLayout.addView(view);
		HashMap infoPageMap = new HashMap();
		infoPageMap.put("view", view);
		infoPageMap.put("pageId", pageId);
		viewStack.push(infoPageMap);
		NSdkTools.upDateMemInfo(InitCustomerServiceViewActivity.me, "跳转进页面");
	}
	/**
	 * 跳出当前页面，返回上一页面
	 */
	public static void jumpOutPageWithStatis(){
		// Needs at least two entries on viewStack; with only the home entry left, pop empties the
		// stack and peek throws EmptyStackException. The earlier view object is re-added, keeping
		// its state, and it is counted again as a visit.
		mainLayout.removeAllViews();
		viewStack.pop();
		HashMap map = viewStack.peek();
		mainLayout.addView((View) map.get("view"));
		countPageStatistics((Integer)map.get("pageId"));
		NSdkTools.upDateMemInfo(InitCustomerServiceViewActivity.me, "跳转出页面");
	}
	
	/**
	 * 发送所有统计数据
	 * @param context
	 * @return
	 */
	public static boolean sendStatistics(Context context){
		// A map is used so that the anonymous handler below can record success through a final
		// variable.
		final HashMap result = new HashMap();
		result.put("success", false);
		// Cache keys carry the role id as a suffix, so each role's statistics are stored and
		// cleared separately.
		String faqCase = (String) LocalCacheTool.read(context, LocalCacheTool.CACHE_FAQSTATISTICS + RequestHelper.getUserInformation().getRoleId());
		String robotCase = (String) LocalCacheTool.read(context, LocalCacheTool.CACHE_ROBOTSTATISTICS + RequestHelper.getUserInformation().getRoleId());
		String accessData = (String) LocalCacheTool.read(context, LocalCacheTool.CACHE_PAGESTATISTICS + RequestHelper.getUserInformation().getRoleId());
		// When all three cache entries are empty there is nothing to send, so no request is made.
		if( StringTool.isEmpty(faqCase) && StringTool.isEmpty(robotCase) && StringTool.isEmpty(accessData) ){
			return false;
		}
		ServerRequestParams request = new ServerRequestParams();
		// If reading the token throws, the remaining setters are skipped and the request is still
		// sent without them.
		try {
			request.setToken(RequestHelper.access.getString("token"));
			request.setSign(RequestHelper.getCommonSign(request.getToken()));
			request.setAccessData(accessData);
			request.setFaqCase(faqCase);
			request.setRobotCase(robotCase);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpAsyncTask task = new HttpAsyncTask(context,RequestHelper.SERVER_URL + RequestHelper.ACCESSCOLLECT) {

			@Override
			protected void onHandleResult(JSONObject jsonObject) throws JSONException {
				YhCustomerServiceSdkLog.getInstance().i("服务器返回信息："+jsonObject);
				final int status = jsonObject.getInt("status");
				// Status 0 empties the three caches and nulls the in-memory maps so counting
				// restarts from empty; any other status leaves everything in place for a later
				// call.
				if(status==0){
					LocalCacheTool.write(context, LocalCacheTool.CACHE_FAQSTATISTICS + RequestHelper.getUserInformation().getRoleId(),"");
					LocalCacheTool.write(context, LocalCacheTool.CACHE_ROBOTSTATISTICS + RequestHelper.getUserInformation().getRoleId(),"");
					LocalCacheTool.write(context, LocalCacheTool.CACHE_PAGESTATISTICS + RequestHelper.getUserInformation().getRoleId(),"");
					CommonQuestionAdapter.faqStatisticsCacheMap = null;
					IntelligentRobortAdapter.robotStatisticsObj = null;
					HomePageLayout.pageStatisticsMap = null;
					result.put("success", true);
				}
			}
		};
		task.setTimeout(6000);
		// executeOnExecutor returns without waiting for the task, so the value read next is the
		// one held at that moment, before onHandleResult can record a success.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task.getRequestData(request));
		return (Boolean) result.get("success");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void DrawUI() {
		setOrientation(LinearLayout.VERTICAL);
		// The add order sets the top-to-bottom order; buildBody must run before buildExpandLayout
		// because the expand icon checks the row count.
		homePageLayout.setOrientation(LinearLayout.VERTICAL);
		homePageLayout.addView( drawHeader() );
		homePageLayout.addView( buildBody()  );
		homePageLayout.addView( buildExpandLayout()  );
		homePageLayout.addView( buildFoot()  );
        mainLayout.addView(homePageLayout);
        // The home entry uses page id 1 and sits at the bottom of the stack that initViews just
        // created.
        HashMap homePageMap = new HashMap();
		homePageMap.put("view", homePageLayout);
		homePageMap.put("pageId", 1);
		viewStack.push(homePageMap);
		// Pending cached statistics are sent first, and then the home visit is counted in memory.
		sendStatistics(getContext());
		countPageStatistics(1);
	}

	@Override
	public void initViews() {
		// A new stack for each construction discards any earlier navigation history.
		viewStack = new Stack<HashMap>();
		homePageLayout = new LinearLayout(getContext());
		header         = new LinearLayout(getContext());

		titleOfHeader = new LinearLayout(getContext());
		mainTitleOfHeader = new TextView(getContext());
		subTitleOfHeader = new TextView(getContext());
		backBtnOfHeader = new ImageView(getContext());
		closeBtnOfHeader = new ImageView(getContext());
		body          = new LinearLayout(getContext());
		expandLayout  = new FrameLayout(getContext());
		expandBackGround = new ImageView(getContext());
		collapseBackGround = new ImageView(getContext());
		expandImg = new ImageView(getContext());
		collapseImg = new ImageView(getContext());
		foot          = new LinearLayout(getContext());
		//buildContactCustomerBtn&&buildResultQueryBtn仅用于设置控件样式
		contactCustomerBtn= new BorderTextView(getContext());
		resultQueryBtn = new BorderTextView(getContext());
	}

	@Override
	public void regEvents() {
		// Only the close button gets its listener here; the FAQ, strip and footer listeners are
		// set by their builders.
		closeBtnOfHeader.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InitCustomerServiceViewActivity.closeWindow();
			}
		});
		NSdkTools.upDateMemInfo(InitCustomerServiceViewActivity.me, "拉起界面后");
	}
	
	
}
