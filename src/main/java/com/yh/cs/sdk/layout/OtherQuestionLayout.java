/*
 * Builds a feedback form in code and sends it to the customer-service server. The constructor
 * creates the widgets, then stacks the type radio buttons, phone field, description field,
 * screenshot strip and submit button, and the builders attach the listeners. Submit validates the
 * fields, combines them with RequestHelper's user information into ServerRequestParams and sends
 * them with the screenshots in captureMap. A success response stores the feedback id, caches the
 * entry, opens a FeedbackLayout and clears the fields. The static onActivityResult adds picked
 * pictures as thumbnails; sizeSetting, contentOfBox, addPhotoBtn and captureMap are static, so
 * static paths act on the most recently constructed layout.
 */
package com.yh.cs.sdk.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yh.cs.sdk.activity.InitCustomerServiceViewActivity;
import com.yh.cs.sdk.bean.base.EditTextSetting;
import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.base.ViewTextSetting;
import com.yh.cs.sdk.bean.request.ServerRequestParams;
import com.yh.cs.sdk.common.BorderTextView;
import com.yh.cs.sdk.common.IUIBase;
import com.yh.cs.sdk.common.InputBoxTemplate;
import com.yh.cs.sdk.common.YhSdkToast;
import com.yh.cs.sdk.tool.CommonTool;
import com.yh.cs.sdk.tool.Constants;
import com.yh.cs.sdk.tool.DateUtil;
import com.yh.cs.sdk.tool.HttpAsyncTask;
import com.yh.cs.sdk.tool.NSdkTools;
import com.yh.cs.sdk.tool.PropertiesConfigTool;
import com.yh.cs.sdk.tool.RequestHelper;
import com.yh.cs.sdk.tool.SharedPreferenceTool;
import com.yh.cs.sdk.tool.StringTool;
import com.yh.cs.sdk.tool.UITool;
import com.yh.cs.sdk.tool.YhCustomerServiceSdkLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherQuestionLayout extends LinearLayout implements IUIBase{

	/**
	 * One WRAP_CONTENT params object, shared by both InputBoxTemplate rows.
	 */
	private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	/**
	 * Converts design units to pixels for this screen. It is static so the static onActivityResult
	 * can size thumbnails, and every constructor replaces it.
	 */
	private static SizeSetting sizeSetting;
	private RadioGroup typeGroup;
	private RadioButton gameConsultBtn;
	private RadioButton reportBtn;
	private RadioButton suggestionBtn;

	private InputBoxTemplate phoneNumber;

	private InputBoxTemplate questionDescribe;
	private LinearLayout bodyOfPicker;
	private LinearLayout box;
	private TextView promp;
	/**
	 * Static so that onActivityResult and PhotoDeleteListener can reach the add button and the
	 * thumbnail strip; initViews on each new instance overwrites both.
	 */
	static Button addPhotoBtn;
	static LinearLayout contentOfBox;

	/**
	 * Screenshot streams keyed "image"+n, handed to the upload on submit. buildBodyOfPicker
	 * replaces it with an empty map for each new layout, discarding earlier entries.
	 */
	static Map<String, InputStream> captureMap;

	private BorderTextView submitBtn;

	/**
	 * Text size in design units; the TextViews here pass it through sizeSetting.getVerticalPX
	 * before using it as a pixel size.
	 */
	private float textSize = 48;

	public OtherQuestionLayout(Context context) {
		this(context,null);
	}

	public OtherQuestionLayout(Context context,  AttributeSet attrs) {
		super(context, attrs);

		// sizeSetting must exist before initViews and DrawUI because every builder sizes its view
		// through it, and DrawUI in turn configures the widgets that initViews creates.
		sizeSetting = new SizeSetting(getContext());
		initViews();
		DrawUI();
		regEvents();
	}

	/**
	 * Only creates the widgets that DrawUI's builders configure later; the two InputBoxTemplate
	 * fields are created in buildPhoneNumber and buildQuestionDescribe instead.
	 */
	@Override
	public void initViews() {
		this.typeGroup = new RadioGroup(getContext());
		this.gameConsultBtn = new RadioButton(getContext());
		this.reportBtn = new RadioButton(getContext());
		this.suggestionBtn = new RadioButton(getContext());

		this.bodyOfPicker = new LinearLayout(getContext());
		this.box = new LinearLayout(getContext());
		// contentOfBox and addPhotoBtn are static, so these two assignments replace the views seen
		// by onActivityResult and PhotoDeleteListener.
		this.contentOfBox = new LinearLayout(getContext());
		this.promp = new TextView(getContext());
		this.addPhotoBtn = new Button(getContext());

		this.submitBtn = new BorderTextView(getContext());
	}

	@Override
	public void DrawUI() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#282c3d"));

		// The order of these calls is the on-screen order, top to bottom.
		this.addView(buildConsultTypeGroup());
		this.addView(buildPhoneNumber());
		this.addView(buildQuestionDescribe());

		this.addView(buildBodyOfPicker());
		this.addView(buildSubmitBtn());

		this.requestLayout();
	}

	private RadioGroup buildConsultTypeGroup() {
		Drawable icon_checked = NSdkTools.getImageDrawable("checkbox_checked");
		// setCompoundDrawables draws with the drawable's own bounds, so each icon gets an explicit
		// 80 by 80 design-unit size; the two Drawables are shared by all three buttons.
		icon_checked.setBounds(0, 0, sizeSetting.getHorizontalPX(80), sizeSetting.getVerticalPX(80));
		Drawable icon_uncheck = NSdkTools.getImageDrawable("checkbox_uncheck");
		icon_uncheck.setBounds(0, 0, sizeSetting.getHorizontalPX(80), sizeSetting.getVerticalPX(80));

		final int checkTextColor = Color.parseColor("#33ddff");
		final int uncheckTextColor = Color.parseColor("#b4b7bf");
		typeGroup.setOrientation(LinearLayout.HORIZONTAL);
		RadioGroup.LayoutParams _layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		_layoutParams.gravity = Gravity.RIGHT;
		_layoutParams.topMargin = sizeSetting.getVerticalPX(40);
		_layoutParams.leftMargin = sizeSetting.getHorizontalPX(310);
		_layoutParams.rightMargin = sizeSetting.getHorizontalPX(40);
		typeGroup.setLayoutParams(_layoutParams);

		// Order matters: the default check below selects child 0, which is the game consult button
		// added first.
		typeGroup.addView(buildGameConsultBtn(checkTextColor, uncheckTextColor, icon_checked, icon_uncheck));
		typeGroup.addView(buildSuggestionBtn(checkTextColor, uncheckTextColor, icon_checked, icon_uncheck));
		typeGroup.addView(buildReportBtn(checkTextColor, uncheckTextColor, icon_checked, icon_uncheck));

		//默认选中游戏咨询
		((RadioButton)typeGroup.getChildAt(0)).setChecked(true);

		return typeGroup;
	}

	private RadioButton buildGameConsultBtn(final int selectedColor,final int unSelectedColor,
			final Drawable selectedImg,final Drawable unSelectedImg) {

		RadioGroup.LayoutParams _layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		_layoutParams.weight = 1;
		gameConsultBtn.setLayoutParams(_layoutParams);
		gameConsultBtn.setText("游戏咨询");
		gameConsultBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,sizeSetting.getVerticalPX(this.textSize));
		// Starts in the selected colour and icon to match the default check; the listener then
		// swaps icon and colour on each check change.
		gameConsultBtn.setTextColor(selectedColor);
		// The tag carries the feedback type that buildFeedBackAddParams reads back as an Integer.
		gameConsultBtn.setTag(Constants.TYPE_GAME_QUERY);
		// A transparent ColorDrawable hides the standard radio circle, so the left compound icon
		// serves as the indicator.
		gameConsultBtn.setButtonDrawable(new ColorDrawable(0));
		gameConsultBtn.setCompoundDrawablePadding(sizeSetting.getHorizontalPX(24));
		gameConsultBtn.setCompoundDrawables(selectedImg, null, null, null);
		gameConsultBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(isChecked){
					buttonView.setCompoundDrawables(selectedImg, null, null, null);
					buttonView.setTextColor(selectedColor);
				}else{
					buttonView.setCompoundDrawables(unSelectedImg, null, null, null);
					buttonView.setTextColor(unSelectedColor);
				}

			}
		});

		return gameConsultBtn;
	}

	private RadioButton buildSuggestionBtn(final int selectedColor,final int unSelectedColor,
			final Drawable selectedImg,final Drawable unSelectedImg) {

		RadioGroup.LayoutParams _layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		_layoutParams.weight = 1;
		suggestionBtn.setLayoutParams(_layoutParams);
		suggestionBtn.setText("优化建议");
		suggestionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,sizeSetting.getVerticalPX(this.textSize));
		// Starts unselected because the group checks the game consult button by default.
		suggestionBtn.setTextColor(unSelectedColor);
		suggestionBtn.setTag(Constants.TYPE_SUGGESTION);
		suggestionBtn.setButtonDrawable(new ColorDrawable(0));
		suggestionBtn.setCompoundDrawablePadding(sizeSetting.getHorizontalPX(24));
		suggestionBtn.setCompoundDrawables(unSelectedImg, null, null, null);
		suggestionBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(isChecked){
					buttonView.setCompoundDrawables(selectedImg, null, null, null);
					buttonView.setTextColor(selectedColor);
				}else{
					buttonView.setCompoundDrawables(unSelectedImg, null, null, null);
					buttonView.setTextColor(unSelectedColor);
				}

			}
		});

		return suggestionBtn;
	}

	private RadioButton buildReportBtn(final int selectedColor,final int unSelectedColor,
			final Drawable selectedImg,final Drawable unSelectedImg) {

		RadioGroup.LayoutParams _layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		_layoutParams.weight = 1;
		reportBtn.setLayoutParams(_layoutParams);
		reportBtn.setText("举报");
		reportBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,sizeSetting.getVerticalPX(this.textSize));
		// Unselected at start, like the suggestion button.
		reportBtn.setTextColor(unSelectedColor);
		reportBtn.setTag(Constants.TYPE_REPORT_OFFENSE);
		reportBtn.setButtonDrawable(new ColorDrawable(0));
		reportBtn.setCompoundDrawablePadding(sizeSetting.getHorizontalPX(24));
		reportBtn.setCompoundDrawables(unSelectedImg, null, null, null);
		reportBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(isChecked){
					buttonView.setCompoundDrawables(selectedImg, null, null, null);
					buttonView.setTextColor(selectedColor);
				}else{
					buttonView.setCompoundDrawables(unSelectedImg, null, null, null);
					buttonView.setTextColor(unSelectedColor);
				}

			}
		});

		return reportBtn;
	}

	private InputBoxTemplate buildPhoneNumber() {

		this.phoneNumber = new InputBoxTemplate(getContext(),this.getpreOfPhoneNumber(),null,this.getEditOfPhoneNumber());
		this.phoneNumber.setLayoutParams(this.layoutParams);
		// DigitsKeyListener(false, true) accepts only the digits 0 to 9 and a decimal point, with
		// no sign, so letters and spaces cannot be typed.
		this.phoneNumber.getEditText().setKeyListener(new DigitsKeyListener(false,true)); 

		return phoneNumber;
	}

	private InputBoxTemplate buildQuestionDescribe() {

		this.questionDescribe = new InputBoxTemplate(getContext(),this.getpreOfQuestionDescribe(),null,this.getEditOfQuestionDescribe());
		this.questionDescribe.setLayoutParams(this.layoutParams);

		return questionDescribe;
	}

	private EditTextSetting getEditOfPhoneNumber() {
		EditTextSetting _editTextSetting = this.initEditTextSetting();
		// initEditTextSetting leaves the width at 0; these values set the field to 1164 by 112
		// design units in pixels, and the length cap below allows 20 characters.
		_editTextSetting.layoutWidth = sizeSetting.getHorizontalPX(1164);
		_editTextSetting.layoutHigh = sizeSetting.getVerticalPX(112);
		_editTextSetting.marginTop = sizeSetting.getVerticalPX(40);
		_editTextSetting.marginLeft = sizeSetting.getHorizontalPX(32);
		_editTextSetting.marginRight = sizeSetting.getHorizontalPX(40);

		_editTextSetting.textSize = this.textSize;
		_editTextSetting.maxInputLength = 20;

		return _editTextSetting;
	}

	private EditTextSetting getEditOfQuestionDescribe() {
		EditTextSetting _editTextSetting = this.initEditTextSetting();
		_editTextSetting.layoutWidth = sizeSetting.getHorizontalPX(1164);
		_editTextSetting.layoutHigh = sizeSetting.getVerticalPX(224);
		_editTextSetting.marginTop = sizeSetting.getVerticalPX(40);
		_editTextSetting.marginLeft = sizeSetting.getHorizontalPX(32);
		_editTextSetting.marginRight = sizeSetting.getHorizontalPX(40);

		_editTextSetting.textSize = this.textSize;
		// Descriptions may be up to 300 characters.
		_editTextSetting.maxInputLength = 300;

		int questionAnswersSwitch = 0;

		try
		{
			// If access has no questionAnswersSwitch entry, the JSONException is caught and the
			// switch stays 0, so the hint below is still set.
			questionAnswersSwitch = RequestHelper.access.getInt("questionAnswersSwitch");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// Only a switch value of 0 sets the hint; any other value leaves the field without one.
		if(questionAnswersSwitch==0){
			_editTextSetting.hint = "若您有需要，可返回复制您刚才的问题描述";
		}

		return _editTextSetting;
	}

	private ViewTextSetting getpreOfPhoneNumber() {
		ViewTextSetting _viewTextSetting = this.initViewTextSetting();
		_viewTextSetting.text = "手机号码：";
		_viewTextSetting.marginLeft = sizeSetting.getHorizontalPX(40);
		_viewTextSetting.marginTop = sizeSetting.getVerticalPX(70);
		_viewTextSetting.textSize = this.textSize;
		return _viewTextSetting;
	}

	private ViewTextSetting getpreOfQuestionDescribe() {
		ViewTextSetting _viewTextSetting = this.initViewTextSetting();
		_viewTextSetting.text = "问题描述：";
		_viewTextSetting.marginLeft = sizeSetting.getHorizontalPX(40);
		_viewTextSetting.marginTop = sizeSetting.getVerticalPX(70);
		_viewTextSetting.textSize = this.textSize;
		return _viewTextSetting;
	}

	private ViewTextSetting initViewTextSetting(){
		// Labels wrap their width and match the row height; every label built here shares the
		// enabled flag and grey text colour.
		ViewTextSetting _viewTextSetting = new ViewTextSetting(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);

		_viewTextSetting.enable = true;
		_viewTextSetting.textColor = "#b4b7bf";

		return _viewTextSetting;
	}

	private EditTextSetting initEditTextSetting(){
		// Width 0 is a placeholder; each caller sets layoutWidth itself.
		EditTextSetting _editTextSetting = new EditTextSetting(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		_editTextSetting.textColor = "#ffffff";
		_editTextSetting.enable = true;

		return _editTextSetting;
	}

	private LinearLayout buildBodyOfPicker() {

		// A new layout starts with an empty screenshot map, which replaces the static one left by
		// any earlier instance.
		this.captureMap = new HashMap<String,InputStream>();

		this.bodyOfPicker.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.bodyOfPicker.setLayoutParams(_layoutParams);

		this.bodyOfPicker.addView(buildPromp());
		// Label first, then the box, so the prompt sits left of the thumbnails.
		this.bodyOfPicker.addView(buildBox());

		return bodyOfPicker;
	}

	private TextView buildPromp() {
		LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		_layoutParams.topMargin = sizeSetting.getVerticalPX(50);
		_layoutParams.leftMargin = sizeSetting.getHorizontalPX(40);
		this.promp.setLayoutParams(_layoutParams);
		this.promp.setText("上传截图：");
		this.promp.setTextColor(Color.parseColor("#b4b7bf"));
		this.promp.setTextSize(TypedValue.COMPLEX_UNIT_PX,sizeSetting.getVerticalPX(textSize));
		return promp;
	}

	private LinearLayout buildBox() {
		// The box has a fixed 1118 by 200 design-unit size and holds the thumbnails and the add
		// button side by side.
		LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(1118),sizeSetting.getVerticalPX(200));
		_layoutParams.topMargin = sizeSetting.getVerticalPX(50);
		_layoutParams.leftMargin = sizeSetting.getHorizontalPX(45);
		_layoutParams.rightMargin = sizeSetting.getHorizontalPX(40);
		this.box.setLayoutParams(_layoutParams);
		this.box.setBackgroundColor(Color.parseColor("#222635"));

		this.box.setOrientation(LinearLayout.HORIZONTAL);
		// contentOfBox is added before the button, so new thumbnails appear to its left and the
		// button follows them.
		this.box.addView(buildContentOfBox());
		this.box.addView(buildAddPhotoBtn());

		return box;
	}

	private LinearLayout buildContentOfBox() {
		LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.contentOfBox.setOrientation(LinearLayout.HORIZONTAL);
		this.contentOfBox.setLayoutParams(_layoutParams);
		return contentOfBox;
	}

	private Button buildAddPhotoBtn() {
		LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(144),sizeSetting.getVerticalPX(144));
		_layoutParams.setMargins(sizeSetting.getHorizontalPX(28), sizeSetting.getVerticalPX(28), 0, sizeSetting.getVerticalPX(28));
		addPhotoBtn.setLayoutParams(_layoutParams);
		addPhotoBtn.setBackground(NSdkTools.getImageDrawable("pending_upload_capture_button"));
		addPhotoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Three thumbnails already present block the picker: with 3 children the check 3 >
				// 2 shows the toast and returns.
				if(contentOfBox.getChildCount()>2){
					YhSdkToast.getInstance().show(getContext(), "只能添加三张截图");
					return;
				}
				// The picker is opened with request code PHOTO_OTHER_QUESTION; onActivityResult
				// below only logs the request code and does not check it.
				InitCustomerServiceViewActivity.openPhotoPicker(getContext(), Constants.PHOTO_OTHER_QUESTION);
			}
		});

		return addPhotoBtn;
	}

	private BorderTextView buildSubmitBtn() {
		LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(440),sizeSetting.getVerticalPX(120));

		_layoutParams.topMargin = sizeSetting.getVerticalPX(50);
		_layoutParams.bottomMargin = sizeSetting.getVerticalPX(40);
		_layoutParams.leftMargin = sizeSetting.getHorizontalPX(540);

		submitBtn.setLayoutParams(_layoutParams);
		submitBtn.setBorderColor("#6e8bdb");
		submitBtn.setTextColor(Color.parseColor("#6e8bdb"));
		submitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,sizeSetting.getVerticalPX(50));
		submitBtn.setText("提交");
		submitBtn.setGravity(Gravity.CENTER);

		submitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// RadioGroup gives id-less RadioButton children generated ids, and the default
				// selection checks one button from the start, so this lookup finds the chosen
				// type.
				RadioButton selectedTypeBtn = (RadioButton)typeGroup.findViewById(typeGroup.getCheckedRadioButtonId());
				String _phone = phoneNumber.getEditText().getText().toString();
				String _question = questionDescribe.getEditText().getText().toString();

				// Taps that UITool counts as too fast are dropped before any validation or
				// request.
				if(UITool.getInstance().isFastClick()){
					return;
				}

				// The description is required; the phone number is optional and only checked for
				// format when it is not empty.
				if(StringTool.isEmpty(_question)){
					YhSdkToast.getInstance().show(v.getContext(), "请输入问题描述");
					questionDescribe.getEditText().setError("请输入问题描述");
					return;
				}
				if(!StringTool.isEmpty(_phone)&&!CommonTool.isPhoneNum(_phone)){
					YhSdkToast.getInstance().show(v.getContext(), "电话号码格式有误");
					phoneNumber.getEditText().setError("电话号码格式有误");
					return;
				}

				//获取access中的token
				try
				{
					// If access has no token, the JSONException is printed and nothing is sent.
					ServerRequestParams _p = buildFeedBackAddParams(RequestHelper.access.getString("token"), _phone, _question, selectedTypeBtn);
					feedBackAdd(_p);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});

		return submitBtn;
	}

	@Override
	public void regEvents() {

	}

	/**
	 * 构建添加意见的请求参数
	 * 
	 * @param token 用户token
	 * @param phone 电话
	 * @param description 问题描述
	 * @param selectedTypeBtn 选中的意见类型按钮
	 */
	private ServerRequestParams buildFeedBackAddParams(String token,String phone,String description,RadioButton selectedTypeBtn){
		ServerRequestParams _feedBackAddParams = new ServerRequestParams();

		_feedBackAddParams.setToken(token);
		_feedBackAddParams.setPhone(phone);
		_feedBackAddParams.setSign(RequestHelper.getCommonSign(token));
		// A button without a tag falls back to the game query type; otherwise the tag is unboxed
		// as an Integer.
		_feedBackAddParams.setType(selectedTypeBtn.getTag()==null?Constants.TYPE_GAME_QUERY:(Integer) selectedTypeBtn.getTag());

		// Account, role, model and VIP level come from the stored user information rather than
		// from the form.
		_feedBackAddParams.setAccount(RequestHelper.getUserInformation().getAccountId());
		_feedBackAddParams.setRoleName(RequestHelper.getUserInformation().getRoleName());
		_feedBackAddParams.setPhone(RequestHelper.getUserInformation().getPhoneNumber());
		_feedBackAddParams.setModel(RequestHelper.getUserInformation().getModel());
		_feedBackAddParams.setVipLev(RequestHelper.getUserInformation().getVipLevel());

		// content is a JSON object written by hand; JSONObject.quote adds the quotes and escapes
		// the text, so a description of say "hi" becomes "say \"hi\"". For phone 123 and
		// description lag the result is {"联系电话":"123", "问题描述":"lag"}.
		StringBuilder content = new StringBuilder();
		content.append("{\"联系电话\":");
		content.append(JSONObject.quote(phone));
		content.append(", \"问题描述\":");
		content.append(JSONObject.quote(description));
		content.append("}");

		_feedBackAddParams.setContent(content.toString());

		return _feedBackAddParams;
	}

	private void feedBackAdd(final HttpAsyncTask.HttpParams _p){

		// The request goes to the feedBackAdd path under SERVER_URL, and onHandleResult receives
		// the parsed JSON response.
		HttpAsyncTask _httpAsyncTask = new HttpAsyncTask(getContext(),RequestHelper.SERVER_URL+"/feedBack/feedBackAdd"){

			@Override
			protected void onHandleResult(JSONObject jsonResult) throws JSONException {
				YhCustomerServiceSdkLog.getInstance().i("服务器返回信息："+jsonResult);

				// Statuses 0 and 102 are both handled as success; any other status makes this
				// handler do nothing.
				if(jsonResult.getInt("status")==0||102==jsonResult.getInt("status")){
					String _msg = jsonResult.getString("msg");

					YhSdkToast.getInstance().show(OtherQuestionLayout.this.getContext(), _msg);

					// The RESPONSE_RESULT field holds the new feedback id, which is stored and
					// cached below.
					String _feedBackId = jsonResult.getString(Constants.RESPONSE_RESULT);

					//记录当前角色的最近一条反馈未结束
					PropertiesConfigTool.writeData(Constants.FINISHED_LAST_FEEDBACK+RequestHelper.getUserInformation().getRoleId(),String.valueOf(false));

					//最近一条反馈Id
					SharedPreferenceTool.saveString(OtherQuestionLayout.this.getContext(),Constants.FEEDBACK_ID,_feedBackId);

					// The one caller in this class passes a ServerRequestParams, so the cast
					// holds; it supplies the type for the cache entry.
					ServerRequestParams _serverParams = (ServerRequestParams)_p;
					// The description is read again from the field, so this must run before the
					// fields are cleared at the end of this block.
					String describe = questionDescribe.getEditText().getText().toString();
					// One local timestamp serves as both time arguments of the cache entry.
					String localTime = DateUtil.formateDateTimeToString(new Date(System.currentTimeMillis()));
					FeedbackLayout.cacheOtherFeedbackBody(OtherQuestionLayout.this.getContext(), describe,_serverParams.getType(),_feedBackId,
							describe,localTime,localTime,null,0,true);

					HomePageLayout.jumpInFeedBackPageWithStatis(new FeedbackLayout(OtherQuestionLayout.this.getContext()),5);

					phoneNumber.getEditText().setText("");
					questionDescribe.getEditText().setText("");

				}
			}
		};
		_httpAsyncTask.setTimeout(6000);
		_httpAsyncTask.setCaptureParam(_p);
		// The screenshots sent are whatever captureMap holds at the moment submit is pressed.
		_httpAsyncTask.setCaptureMap(captureMap);
		// getRequestData turns the same params into the data given to execute.
		_httpAsyncTask.execute(_httpAsyncTask.getRequestData(_p));
	}


	/**
	 * Works on the static fields of the most recently built layout; if none has been built,
	 * captureMap is null and the resulting exception is only logged by the catch below.
	 */
	public static void onActivityResult(Activity context, int requestCode, int resultCode,
			Intent data) {
		Log.d("OtherQuestionLayout", "选择截图的返回请求码：========"+requestCode);
		// Only RESULT_OK adds a picture; any other result changes nothing.
		if (resultCode== Activity.RESULT_OK) {
			try {
				// The key is the first free "image"+n from the map size on, so a picture added after a
				// deletion never replaces a held one.
				int _n = captureMap.size();
				while (captureMap.containsKey("image" + _n)) _n++;
				// Example: with image0 and image1 held and image0 deleted, the size is 1, image1
				// is taken, so the new key is image2.
				String _key = "image" + _n;
				//转换为byteStream
				ByteArrayInputStream _stream = InitCustomerServiceViewActivity.getBitmapFormUri(context, data.getData(), _key);
				//添加到全局缓存
				InitCustomerServiceViewActivity.addStreamToCache("6_"+_key,_stream);

				// A null stream stops here, before any map entry or thumbnail is added.
				if(null==_stream){
					YhCustomerServiceSdkLog.getInstance().i("OtherQuestionLayout - onActivityResult ：bis 对象被回收！");
					return;
				}

				// The stream is cached under "6_"+key and read back from that cache, while the
				// thumbnail and PhotoDeleteListener look the bitmap up under
				// "getBitmapFormUri"+key, so these key forms must stay in step.
				captureMap.put(_key, InitCustomerServiceViewActivity.getStreamByKey("6_"+_key));

				ImageView captureImgView = new ImageView(context);
				// Thumbnails use the same 144-unit size and margins as the add button, so they
				// line up with it.
				LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(sizeSetting.getHorizontalPX(144),sizeSetting.getVerticalPX(144));
				_layoutParams.setMargins(sizeSetting.getHorizontalPX(28), sizeSetting.getVerticalPX(28), 0, sizeSetting.getVerticalPX(28));
				captureImgView.setLayoutParams(_layoutParams);
				captureImgView.setImageBitmap(InitCustomerServiceViewActivity.getBitmapByKey("getBitmapFormUri"+_key));

				// One dialog per thumbnail, created now and shown again by PhotoClickListener on
				// each tap.
				AlertDialog _alert = new AlertDialog.Builder(context).create();
				OnClickListener clickListener = new PhotoClickListener(_alert,context,captureImgView,_key);

				captureImgView.setOnClickListener(clickListener);
				contentOfBox.addView(captureImgView);

				// The third thumbnail hides the add button. PhotoDeleteListener shows it again.
				if(contentOfBox.getChildCount()>2){
					addPhotoBtn.setVisibility(View.GONE);
				}else {
					// With one or two thumbnails the button stays visible but switches to the
					// uploaded picture; PhotoDeleteListener restores the pending one when the box
					// empties.
					addPhotoBtn.setBackground(NSdkTools.getImageDrawable("uploaded_capture_button"));
				}
			} catch (Exception e) {
				// Any exception in this path is logged and not rethrown.
				Log.e("Exception", e.getMessage(), e);
			}
		}
	}
}
