/*
 * Builds a vertical form for reporting a recharge problem. It holds a time field filled by a
 * date-time picker, an amount field beside a payment-method dropdown, a description, an optional
 * phone number, up to three screenshot thumbnails and a submit button. The constructor creates the
 * child views, lays them out and then registers events, in that order, because the build methods
 * configure views that initViews must already have made. Screenshots arrive through the static
 * onActivityResult, which works only through the static contentOfBox, addPhotoBtn, captureMap and
 * sizeSetting, so it always acts on the most recently built layout. Submit validates the fields,
 * builds request parameters around the user's token and posts them with the held screenshot
 * streams; on success it caches the entry locally and opens the feedback page.
 */
package com.yh.cs.sdk.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.cs.sdk.activity.InitCustomerServiceViewActivity;
import com.yh.cs.sdk.bean.base.EditTextSetting;
import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.base.ViewTextSetting;
import com.yh.cs.sdk.bean.request.ServerRequestParams;
import com.yh.cs.sdk.common.BorderTextView;
import com.yh.cs.sdk.common.IUIBase;
import com.yh.cs.sdk.common.InputBoxTemplate;
import com.yh.cs.sdk.common.PopupDropdown;
import com.yh.cs.sdk.common.YhSdkToast;
import com.yh.cs.sdk.tool.CommonTool;
import com.yh.cs.sdk.tool.Constants;
import com.yh.cs.sdk.tool.DateTimePickDialogUtil;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three IUIBase callbacks run from the constructor in the order initViews, DrawUI, regEvents;
 * regEvents is empty because each build method attaches its own listeners.
 */
public class RechargeQuestionLayout extends LinearLayout implements IUIBase {

	private InputBoxTemplate rechargeTime;
	private InputBoxTemplate rechargeMoney;
	private LinearLayout rechargeType;
	private TextView rechargeTypeLabel;
	private EditText rechargeTypeDropDown;
	private InputBoxTemplate questionDescribe;
	private InputBoxTemplate phoneNumber;
	private LinearLayout bodyOfPicker;
	private LinearLayout box;
	/**
	 * Static so the static onActivityResult can append thumbnails to it; buildContentOfBox
	 * replaces it for every new layout, so the instance made in initViews is never shown.
	 */
	static LinearLayout contentOfBox;
	private TextView promp;
	/**
	 * Static for the same reason; its background switches between the pending and uploaded icons,
	 * and it is hidden once three thumbnails exist.
	 */
	static Button addPhotoBtn;
	private BorderTextView submitBtn;

	/**
	 * Base text size in design units; labels and the dropdown scale it through
	 * sizeSetting.getVerticalPX, while the InputBoxTemplate settings receive it unscaled.
	 */
	private float textSize = 48;
	/**
	 * Static and recreated by each constructor; onActivityResult uses it to size thumbnails the
	 * same as the add button.
	 */
	private static SizeSetting sizeSetting;
	/**
	 * One params object shared by all four InputBoxTemplate fields, so changing it changes every
	 * one of them.
	 */
	private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private YhCustomerServiceSdkLog log = YhCustomerServiceSdkLog.getInstance();
	/**
	 * Screenshot streams keyed "image0", "image1" and so on; filled by onActivityResult, trimmed
	 * when a thumbnail is deleted, and handed whole to the HTTP task on submit.
	 */
	static Map<String, InputStream> captureMap;

	public RechargeQuestionLayout(Context context) {
		this(context, null);
	}

	public RechargeQuestionLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// Must exist before initViews and DrawUI, since every size in the form is converted
		// through it.
		sizeSetting = new SizeSetting(context);
		initViews();
		DrawUI();
		regEvents();
	}

	/**
	 * Creates the field and stores it in rechargeTime, which the listeners and submit read later.
	 */
	private InputBoxTemplate buildRechargeTime() {
		rechargeTime = new InputBoxTemplate(getContext(),
				getpreOfRechargeTime(), null, getEditOfRechargeTime());
		rechargeTime.setLayoutParams(layoutParams);
		// With no key listener the keyboard cannot edit the time; only the picker, which is given
		// this EditText, changes its text.
		rechargeTime.getEditText().setKeyListener(null);
		rechargeTime.getEditText().setOnFocusChangeListener(
				new OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v, boolean hasFocus) {
						// The first tap on an unfocused EditText only gives it focus and delivers
						// no click, so the picker opens here; later taps while it stays focused
						// arrive through the click listener below.
						if (hasFocus) {
							// The picker is seeded with the current time in this pattern.
							final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyy年M月d日 HH:mm");
							String currentDateTime = simpleDateFormat
									.format(new Date());
							DateTimePickDialogUtil dateTimePicker = new DateTimePickDialogUtil(
									getContext(), currentDateTime);
							dateTimePicker
									.dateTimePicKDialog(rechargeTime
											.getEditText());
						}
					}
				});
		rechargeTime.getEditText().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyy年M月d日 HH:mm");
						String currentDateTime = simpleDateFormat
								.format(new Date());
						DateTimePickDialogUtil dateTimePicker = new DateTimePickDialogUtil(
								getContext(), currentDateTime);
						dateTimePicker
								.dateTimePicKDialog(rechargeTime
										.getEditText());
					}
				});
		return rechargeTime;
	}

	private InputBoxTemplate buildRechargeMoney() {
		rechargeMoney = new InputBoxTemplate(getContext(),
				getpreOfRechargeMoney(), null, getEditOfRechargeMoney());
		rechargeMoney.setLayoutParams(layoutParams);
		// Numeric keyboard, then a listener that accepts digits and one decimal point but no sign,
		// so an amount such as 12.5 can be typed; the 10-character cap comes from
		// getEditOfRechargeMoney.
		rechargeMoney.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		rechargeMoney.getEditText().setKeyListener(
				new DigitsKeyListener(false, true));
		return rechargeMoney;
	}

	/**
	 * Right half of the amount row: zero width with weight 1 takes whatever width the fixed-width
	 * amount box leaves. The local params shadow the shared field, so the shared params stay
	 * untouched.
	 */
	private LinearLayout buildRechargeType() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		rechargeType.setLayoutParams(layoutParams);
		rechargeType.addView(buildRechargeTypeLabel());
		rechargeType.addView(buildRechargeTypeDropDown());
		return rechargeType;
	}

	private TextView buildRechargeTypeLabel() {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.topMargin = sizeSetting.getVerticalPX(45);
		rechargeTypeLabel.setLayoutParams(p);
		rechargeTypeLabel.setText("充值方式：");
		rechargeTypeLabel.setTextColor(Color.parseColor("#b4b7bf"));
		rechargeTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				sizeSetting.getVerticalPX(textSize));
		return rechargeTypeLabel;
	}

	private EditText buildRechargeTypeDropDown() {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p.topMargin = sizeSetting.getVerticalPX(40);
		p.leftMargin = sizeSetting.getHorizontalPX(32);
		p.rightMargin = sizeSetting.getHorizontalPX(40);
		rechargeTypeDropDown.setLayoutParams(p);
		rechargeTypeDropDown.setTextColor(Color.parseColor("#b4b7bf"));
		@SuppressWarnings("deprecation")
		Drawable drawableBox = CommonTool.drawRoundBackground(5, 5, "#40434d",
				"#222635");
		rechargeTypeDropDown.setBackground(drawableBox);
		rechargeTypeDropDown.setHint("请选择");
		rechargeTypeDropDown.setGravity(Gravity.CENTER);
		rechargeTypeDropDown.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				sizeSetting.getVerticalPX(textSize));
		// No key listener, so the value is never typed; a tap or focus opens a PopupDropdown that
		// is passed this EditText and the four options from getRechargeTypes.
		rechargeTypeDropDown.setKeyListener(null);
		rechargeTypeDropDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupDropdown dropDown = new PopupDropdown(
						RechargeQuestionLayout.this.getContext(),
						getRechargeTypes(), LayoutParams.WRAP_CONTENT);
				dropDown.create(v, rechargeTypeDropDown);
			}
		});
		rechargeTypeDropDown
				.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v, boolean hasFocus) {
						// The popup opens on focus only while
						// QuestionTabsLayout.backfromOtherQuestion is false; when the flag is set,
						// or focus is lost, the flag is reset, so one set flag suppresses at most
						// one automatic popup.
						if (hasFocus && !QuestionTabsLayout.backfromOtherQuestion) {
							PopupDropdown dropDown = new PopupDropdown(
									RechargeQuestionLayout.this.getContext(),
									getRechargeTypes(),
									LayoutParams.WRAP_CONTENT);
							dropDown.create(v, rechargeTypeDropDown);
						} else {
							QuestionTabsLayout.backfromOtherQuestion = false;
						}
					}
				});
		return rechargeTypeDropDown;
	}

	/*
	 * 组合相邻两个字段的输入框，作为一行
	 */
	private LinearLayout combineTwoInputField(InputBoxTemplate l,
			LinearLayout r) {
		// The children keep their own layout params; only orientation is set here.
		LinearLayout linearLayout = new LinearLayout(this.getContext());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(l);
		linearLayout.addView(r);
		return linearLayout;
	}

	private InputBoxTemplate buildQuestionDescribe() {
		questionDescribe = new InputBoxTemplate(getContext(),
				getpreOfQuestionDescribe(), null, getEditOfQuestionDescribe());
		questionDescribe.setLayoutParams(layoutParams);
		return questionDescribe;
	}

	private InputBoxTemplate buildPhoneNumber() {
		phoneNumber = new InputBoxTemplate(getContext(), getpreOfPhoneNumber(),
				null, getEditOfPhoneNumber());
		phoneNumber.setLayoutParams(layoutParams);
		// Phone keyboard, but the listener limits input to digits and a decimal point, so
		// characters such as + or - cannot be typed; the format is checked only at submit by
		// CommonTool.isPhoneNum.
		phoneNumber.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		phoneNumber.getEditText().setKeyListener(
				new DigitsKeyListener(false, true));
		return phoneNumber;
	}

	@Override
	public void DrawUI() {
		// Rows are added top to bottom in display order; the build calls also create and store
		// rechargeTime, rechargeMoney, questionDescribe and phoneNumber, which every listener
		// later reads.
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#282c3d"));
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setClipChildren(false);
		this.addView(buildRechargeTime());
		this.addView(combineTwoInputField(buildRechargeMoney(),
				buildRechargeType()));
		this.addView(buildQuestionDescribe());
		this.addView(buildPhoneNumber());
		this.addView(buildBodyOfPicker());
		this.addView(buildSubmitButton());
	}

	@Override
	public void initViews() {
		// Creates only the views the build methods configure but do not construct; the
		// InputBoxTemplate fields are made inside their build methods instead.
		rechargeType = new LinearLayout(getContext());
		rechargeTypeLabel = new TextView(getContext());
		rechargeTypeDropDown = new EditText(getContext());
		bodyOfPicker = new LinearLayout(getContext());
		box = new LinearLayout(getContext());
		contentOfBox = new LinearLayout(getContext());
		promp = new TextView(getContext());
		addPhotoBtn = new Button(getContext());
		submitBtn = new BorderTextView(getContext());
	}

	@Override
	public void regEvents() {
	}

	/**
	 * Label defaults; each getpreOf method then sets text, margins and size.
	 */
	private ViewTextSetting initViewTextSetting() {
		ViewTextSetting viewTextSetting = new ViewTextSetting(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		viewTextSetting.enable = true;
		viewTextSetting.textColor = "#b4b7bf";
		return viewTextSetting;
	}

	/**
	 * Input defaults; width 0 is replaced by every getEditOf method.
	 */
	private EditTextSetting initEditTextSetting() {
		EditTextSetting editTextSetting = new EditTextSetting(
				0, LayoutParams.WRAP_CONTENT);
		editTextSetting.textColor = "#ffffff";
		editTextSetting.enable = true;
		return editTextSetting;
	}

	private ViewTextSetting getpreOfRechargeTime() {
		ViewTextSetting viewTextSetting = this.initViewTextSetting();
		viewTextSetting.text = "充值时间：";
		// Every label uses the same 40 left and 70 top design units so the labels line up down the
		// form.
		viewTextSetting.marginLeft = sizeSetting.getHorizontalPX(40);
		viewTextSetting.marginTop = sizeSetting.getVerticalPX(70);
		viewTextSetting.textSize = this.textSize;
		return viewTextSetting;
	}

	private ViewTextSetting getpreOfRechargeMoney() {
		ViewTextSetting viewTextSetting = this.initViewTextSetting();
		viewTextSetting.text = "充值金额：";
		viewTextSetting.marginLeft = sizeSetting.getHorizontalPX(40);
		viewTextSetting.marginTop = sizeSetting.getVerticalPX(70);
		viewTextSetting.textSize = this.textSize;
		return viewTextSetting;
	}

	private EditTextSetting getEditOfRechargeMoney() {
		EditTextSetting editTextSetting = this.initEditTextSetting();
		// 440 units wide instead of the 1164 used by full-width fields, leaving room for the
		// payment method on the same row.
		editTextSetting.layoutWidth = sizeSetting.getHorizontalPX(440);
		editTextSetting.layoutHigh = sizeSetting.getVerticalPX(112);
		editTextSetting.marginTop = sizeSetting.getVerticalPX(40);
		editTextSetting.marginLeft = sizeSetting.getHorizontalPX(32);
		editTextSetting.textSize = this.textSize;
		editTextSetting.maxInputLength = 10;
		return editTextSetting;
	}

	private EditTextSetting getEditOfRechargeTime() {
		EditTextSetting editTextSetting = this.initEditTextSetting();
		editTextSetting.layoutWidth = sizeSetting.getHorizontalPX(1164);
		editTextSetting.layoutHigh = sizeSetting.getVerticalPX(112);
		editTextSetting.marginTop = sizeSetting.getVerticalPX(40);
		editTextSetting.marginLeft = sizeSetting.getHorizontalPX(32);
		editTextSetting.marginRight = sizeSetting.getHorizontalPX(40);
		editTextSetting.textSize = this.textSize;
		editTextSetting.maxInputLength = 20;
		return editTextSetting;
	}

	private ViewTextSetting getpreOfQuestionDescribe() {
		ViewTextSetting viewTextSetting = this.initViewTextSetting();
		viewTextSetting.text = "说        明：";
		viewTextSetting.marginLeft = sizeSetting.getHorizontalPX(40);
		viewTextSetting.marginTop = sizeSetting.getVerticalPX(70);
		viewTextSetting.textSize = this.textSize;
		return viewTextSetting;
	}

	private EditTextSetting getEditOfQuestionDescribe() {
		EditTextSetting editTextSetting = this.initEditTextSetting();
		editTextSetting.layoutWidth = sizeSetting.getHorizontalPX(1164);
		// Twice the usual 112 height for multi-line text, capped at 2000 characters.
		editTextSetting.layoutHigh = sizeSetting.getVerticalPX(224);
		editTextSetting.marginTop = sizeSetting.getVerticalPX(40);
		editTextSetting.marginLeft = sizeSetting.getHorizontalPX(32);
		editTextSetting.marginRight = sizeSetting.getHorizontalPX(40);
		editTextSetting.textSize = this.textSize;
		editTextSetting.maxInputLength = 2000;
		// The switch defaults to 0 and stays 0 when the key is missing or not an int, so the hint
		// appears unless RequestHelper.access holds a non-zero questionAnswersSwitch.
		int questionAnswersSwitch = 0;
		try {
			questionAnswersSwitch = RequestHelper.access
					.getInt("questionAnswersSwitch");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (questionAnswersSwitch == 0) {
			editTextSetting.hint = "若您有需要，可返回复制您刚才的问题描述";
		}
		return editTextSetting;
	}

	private ViewTextSetting getpreOfPhoneNumber() {
		ViewTextSetting viewTextSetting = this.initViewTextSetting();
		viewTextSetting.text = "联系电话：";
		viewTextSetting.marginLeft = sizeSetting.getHorizontalPX(40);
		viewTextSetting.marginTop = sizeSetting.getVerticalPX(70);
		viewTextSetting.textSize = this.textSize;
		return viewTextSetting;
	}

	private EditTextSetting getEditOfPhoneNumber() {
		EditTextSetting editTextSetting = this.initEditTextSetting();
		editTextSetting.layoutWidth = sizeSetting.getHorizontalPX(1164);
		editTextSetting.layoutHigh = sizeSetting.getVerticalPX(112);
		editTextSetting.marginTop = sizeSetting.getVerticalPX(40);
		editTextSetting.marginLeft = sizeSetting.getHorizontalPX(32);
		editTextSetting.marginRight = sizeSetting.getHorizontalPX(40);
		editTextSetting.textSize = this.textSize;
		editTextSetting.maxInputLength = 20;
		editTextSetting.hint = null;
		return editTextSetting;
	}

	/*
	 * 组合图片选择按钮
	 */
	private LinearLayout buildBodyOfPicker() {
		// A fresh map for each layout, so streams from an earlier instance are not sent with this
		// one; the bodyOfPicker made in initViews is replaced here too.
		captureMap = new HashMap<String, InputStream>();
		bodyOfPicker = new LinearLayout(getContext());
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bodyOfPicker.setOrientation(LinearLayout.HORIZONTAL);
		bodyOfPicker.setLayoutParams(p);
		bodyOfPicker.addView(this.buildPromp());
		bodyOfPicker.addView(this.buildBox());
		return bodyOfPicker;
	}

	private TextView buildPromp() {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.topMargin = sizeSetting.getVerticalPX(50);
		p.leftMargin = sizeSetting.getHorizontalPX(40);
		promp.setLayoutParams(p);
		promp.setText("上传截图：");
		promp.setTextColor(Color.parseColor("#b4b7bf"));
		promp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				sizeSetting.getVerticalPX(48));
		return promp;
	}

	private LinearLayout buildBox() {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(1118), sizeSetting.getVerticalPX(200));
		p.topMargin = sizeSetting.getVerticalPX(50);
		p.leftMargin = sizeSetting.getHorizontalPX(45);
		p.rightMargin = sizeSetting.getHorizontalPX(40);
		box.setLayoutParams(p);
		box.setBackgroundColor(Color.parseColor("#222635"));
		box.setOrientation(LinearLayout.HORIZONTAL);
		// Thumbnails go into contentOfBox, which is added before the button, so the button stays
		// at the end of the row.
		box.addView(buildContentOfBox());
		box.addView(buildAddPhotoBtn());
		return box;
	}

	private LinearLayout buildContentOfBox() {
		contentOfBox = new LinearLayout(getContext());
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentOfBox.setOrientation(LinearLayout.HORIZONTAL);
		contentOfBox.setLayoutParams(p);
		return contentOfBox;
	}

	private Button buildAddPhotoBtn() {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(144), sizeSetting.getVerticalPX(144));
		p.setMargins(sizeSetting.getHorizontalPX(28), sizeSetting.getVerticalPX(28),
				0, sizeSetting.getVerticalPX(28));
		addPhotoBtn.setLayoutParams(p);
		addPhotoBtn.setBackground(NSdkTools
				.getImageDrawable("pending_upload_capture_button"));
		addPhotoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refuses a fourth screenshot when three thumbnails already exist; otherwise the
				// picker is opened with the PHOTO_RECHARGE_QUESTION request code.
				if (contentOfBox.getChildCount() > 2) {
					YhSdkToast.getInstance().show(
							RechargeQuestionLayout.this.getContext(),
							"只能添加三张截图");
				} else {
					InitCustomerServiceViewActivity.openPhotoPicker(
							RechargeQuestionLayout.this.getContext(),
							Constants.PHOTO_RECHARGE_QUESTION);
				}
			}
		});
		return addPhotoBtn;
	}

	/**
	 * Built fresh on each call: four JSONObjects, each with a single rechargeType key, in list
	 * order.
	 */
	private List<JSONObject> getRechargeTypes() {
		List<JSONObject> lists = new ArrayList<JSONObject>();
		try {
			JSONObject weChat = new JSONObject();
			weChat.put("rechargeType", "微信");
			JSONObject alipay = new JSONObject();
			alipay.put("rechargeType", "支付宝");
			JSONObject unionPay = new JSONObject();
			unionPay.put("rechargeType", "银联");
			JSONObject other = new JSONObject();
			other.put("rechargeType", "其它");
			lists.add(weChat);
			lists.add(alipay);
			lists.add(unionPay);
			lists.add(other);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}

	private BorderTextView buildSubmitButton() {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(440), sizeSetting.getVerticalPX(120));
		p.topMargin = sizeSetting.getVerticalPX(50);
		p.bottomMargin = sizeSetting.getVerticalPX(40);
		p.leftMargin = sizeSetting.getHorizontalPX(540);
		submitBtn.setLayoutParams(p);
		submitBtn.setBorderColor("#6e8bdb");
		submitBtn.setTextColor(Color.parseColor("#6e8bdb"));
		submitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				sizeSetting.getVerticalPX(50));
		submitBtn.setText("提交");
		submitBtn.setGravity(Gravity.CENTER);
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String rechargeTimeCurrent = rechargeTime.getEditText()
						.getText().toString();
				EditText rechargeMoneyView = rechargeMoney.getEditText();
				String rechargeMoneyCurrent = rechargeMoneyView.getText()
						.toString();
				EditText phoneNumberView = phoneNumber.getEditText();
				String phoneCurrent = phoneNumberView.getText().toString();
				String rechargeTypeCurrent = rechargeTypeDropDown.getText()
						.toString();
				EditText questionDescribeView = questionDescribe.getEditText();
				String questionDescribeCurrent = questionDescribeView.getText()
						.toString();
				// Nothing is validated or sent unless isFastClick reports false. Checks run in the
				// order time, payment method, amount, description, phone, and only the first
				// failure is reported.
				if (!UITool.getInstance().isFastClick()) {
					if (StringTool.isEmpty(rechargeTimeCurrent)) {
						YhSdkToast.getInstance().show(v.getContext(),
								"请选择充值时间");
					} else if (StringTool.isEmpty(rechargeTypeCurrent)) {
						YhSdkToast.getInstance().show(v.getContext(),
								"请选择支付方式");
					} else if (StringTool.isEmpty(rechargeMoneyCurrent)) {
						YhSdkToast.getInstance().show(v.getContext(),
								"请输入正确支付金额（元）");
						rechargeMoneyView.setError(
								"请输入正确支付金额（元）");
					} else if (StringTool.isEmpty(questionDescribeCurrent)) {
						YhSdkToast.getInstance().show(v.getContext(),
								"请输入问题描述");
						questionDescribeView.setError(
								"请输入问题描述");
					} else if (!StringTool.isEmpty(phoneCurrent)
							&& !CommonTool.isPhoneNum(phoneCurrent)) {
						YhSdkToast.getInstance().show(v.getContext(),
								"电话号码格式有误");
						phoneNumberView.setError(
								"电话号码格式有误");
					} else {
						// If RequestHelper.access has no token, getString throws and the exception
						// is only printed, so no request is sent.
						try {
							ServerRequestParams params = buildFeedBackAddParams(
									RequestHelper.access
											.getString("token"),
									rechargeTimeCurrent, rechargeMoneyCurrent,
									phoneCurrent, rechargeTypeCurrent,
									questionDescribeCurrent);
							feedBackAdd(params);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		return submitBtn;
	}

	/**
	 * Handles a picker result; anything but RESULT_OK is ignored. Every exception is caught and
	 * logged, so a failed read adds no thumbnail and never reaches the caller.
	 */
	@SuppressWarnings("deprecation")
	public static void onActivityResult(final Activity activity,
			int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			try {
				// The key is the first free "image"+n from the map size on, so the first picture
				// becomes "image0", and a picture added after a deletion never replaces a held one.
				int n = captureMap.size();
				while (captureMap.containsKey("image" + n)) n++;
				String key = "image" + n;
				// The decoded stream is cached under "3_" plus the key, and the map later holds
				// whatever getStreamByKey returns for that key.
				ByteArrayInputStream inputStream = InitCustomerServiceViewActivity.getBitmapFormUri(activity,data.getData(), key);
				InitCustomerServiceViewActivity.addStreamToCache("3_" + key,inputStream);
				// A null stream ends the method before the map or the thumbnails change, so the
				// key stays free for the next picture.
				if (null == inputStream) {
					YhCustomerServiceSdkLog.getInstance().i("RechargeQuestionLayout - onActivityResult ：bis 对象被回收！");
					return;
				}
				captureMap.put(key,InitCustomerServiceViewActivity.getStreamByKey("3_" + key));
				final ImageView captureImgView = new ImageView(activity);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						sizeSetting.getHorizontalPX(144), sizeSetting.getVerticalPX(144));
				p.setMargins(sizeSetting.getHorizontalPX(28),
						sizeSetting.getVerticalPX(28), 0, sizeSetting.getVerticalPX(28));
				captureImgView.setLayoutParams(p);
				// The bitmap is looked up under "getBitmapFormUri" plus the key; deletion uses the
				// same key to recycle it and drop it from the cache.
				captureImgView.setImageBitmap(InitCustomerServiceViewActivity.getBitmapByKey("getBitmapFormUri" + key));
				// One dialog per thumbnail, created now and reused each time that thumbnail is
				// tapped.
				final AlertDialog dialog = new AlertDialog.Builder(activity).create();
				captureImgView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.show();
						LinearLayout ll_alertDialogStyle = CommonTool.buildAlertDialogStyle(activity);
						Window window = dialog.getWindow();
						window.setContentView(ll_alertDialogStyle);
						// The buttons are found by tag in the newly built content, so these tags
						// must match the ones CommonTool.buildAlertDialogStyle sets.
						final Button yesButton = (Button) ll_alertDialogStyle.findViewWithTag("tag_yesbtn");
						final Button noButton = (Button) ll_alertDialogStyle.findViewWithTag("tag_nobtn");
						yesButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The view is removed before the counts below are read, so they
								// already exclude it. For example, deleting one of three leaves 2
								// and shows the button again; deleting the only one leaves 0 and
								// also restores the pending icon.
								contentOfBox.removeView(captureImgView);
								captureImgView.setImageBitmap(null);
								captureMap.remove(key);
								if (contentOfBox.getChildCount() == 0) {
									addPhotoBtn.setBackground(NSdkTools.getImageDrawable("pending_upload_capture_button"));
								}
								if (contentOfBox.getChildCount() < 3) {
									addPhotoBtn.setVisibility(VISIBLE);
								}
								// The ImageView was cleared first so it no longer draws the
								// bitmap; the bitmap is then recycled unless already recycled, and
								// its cache entry is removed.
								if(!InitCustomerServiceViewActivity.getBitmapByKey("getBitmapFormUri" + key).isRecycled()){
									InitCustomerServiceViewActivity.getBitmapByKey("getBitmapFormUri" + key).recycle();
								}
								InitCustomerServiceViewActivity.removeBitmapByKey("getBitmapFormUri" + key);
								System.gc();
								// Content and button handlers are rebuilt on every show.
								dialog.dismiss();
							}
						});
						noButton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						
					}
				});
				// After the add, one or two thumbnails switch the add button to its uploaded icon.
				contentOfBox.addView(captureImgView);
				// The third thumbnail hides the add button.
				if (contentOfBox.getChildCount() > 2) {
					addPhotoBtn.setVisibility(GONE);
				} else {
					addPhotoBtn.setBackground(NSdkTools.getImageDrawable("uploaded_capture_button"));
				}
			}catch (Exception e) {
				e.printStackTrace();
				Log.e("Exception", e.getMessage(), e);
			}
		
		}
	}

	/**
	 * The task is given both params and the current captureMap, so the screenshots held at submit
	 * time travel with the request.
	 */
	private void feedBackAdd(HttpAsyncTask.HttpParams params) {
		String url = RequestHelper.SERVER_URL + "/feedBack/feedBackAdd";
		HttpAsyncTask httpTask = new HttpAsyncTask(getContext(), url) {
			@Override
			protected void onHandleResult(JSONObject jsonResult)
					throws JSONException {
				RechargeQuestionLayout.this.log.i("服务器返回信息：" + jsonResult);
				// Only status 0 is handled; any other status shows no message and leaves the form
				// as it is.
				int status = jsonResult.getInt(Constants.RESPONSE_STATUS);
				if (status == 0) {
					String message = jsonResult
							.getString(Constants.RESPONSE_MSG);
					YhSdkToast.getInstance().show(RechargeQuestionLayout.this.getContext(), message);
					String result = jsonResult.getString(Constants.RESPONSE_RESULT);
					// Stores "false" under a key suffixed with the role id, then saves the
					// server's result string as the current feedback id.
					PropertiesConfigTool.writeData(
							Constants.FINISHED_LAST_FEEDBACK
									+ RequestHelper.getUserInformation()
											.getRoleId(), String.valueOf(false));
					SharedPreferenceTool.saveString(RechargeQuestionLayout.this.getContext(),
							Constants.FEEDBACK_ID, result);
					// The fields are re-read when the reply arrives, so the local cache gets the
					// text the form holds at that moment.
					EditText rechargeTimeView = rechargeTime.getEditText();
					String rechargeTimeCurrent = rechargeTimeView.getText()
							.toString();
					EditText rechargeMoneyView = rechargeMoney.getEditText();
					String rechargeMoneyCurrent = rechargeMoneyView.getText()
							.toString();
					String rechargeTypeCurrent = rechargeTypeDropDown.getText()
							.toString();
					EditText questionDescribeView = questionDescribe.getEditText();
					String questionDescribeCurrent = questionDescribeView
							.getText().toString();
					String currentTime = DateUtil
							.formateDateTimeToString(new Date());
					// The description is passed twice, and the creation time is used for both time
					// arguments.
					FeedbackLayout.cacheRechargeFeedbackBody(RechargeQuestionLayout.this.getContext(),
							questionDescribeView.getText().toString(),
							result, rechargeTimeCurrent, rechargeMoneyCurrent,
							rechargeTypeCurrent, questionDescribeCurrent,
							currentTime, currentTime, null, 0, true);
					HomePageLayout.jumpInFeedBackPageWithStatis(
							new FeedbackLayout(RechargeQuestionLayout.this.getContext()), 5);
				}
			}
		};
		// Timeout, screenshot params and map are set before getRequestData serialises the params
		// and execute starts the task.
		httpTask.setTimeout(6000);
		httpTask.setCaptureParam(params);
		httpTask.setCaptureMap(captureMap);
		String httpParams = httpTask.getRequestData(params);
		httpTask.execute(httpParams);
	}

	/**
	 * Takes the token, its derived sign, the recharge-question type constant, and account, role
	 * name, phone, model and VIP level from the stored user information rather than from the form.
	 */
	private ServerRequestParams buildFeedBackAddParams(String token,
			String rechargeTimeCurrent, String rechargeMoneyCurrent,
			String phoneCurrent, String rechargeTypeCurrent,
			String questionDescribeCurrent) {
		ServerRequestParams params = new ServerRequestParams();
		params.setToken(token);
		params.setSign(RequestHelper.getCommonSign(token));
		params.setType(Constants.TYPE_RECHARGE_QUESTION);
		params.setAccount(RequestHelper.getUserInformation().getAccountId());
		params.setRoleName(RequestHelper.getUserInformation().getRoleName());
		// This is the profile's phone number; the number typed into the form appears only inside
		// the content string.
		params.setPhone(RequestHelper.getUserInformation().getPhoneNumber());
		params.setModel(RequestHelper.getUserInformation().getModel());
		params.setVipLev(RequestHelper.getUserInformation().getVipLevel());
		// values are quoted so user input cannot break the JSON
		params.setContent("{\"充值时间\":" + JSONObject.quote(rechargeTimeCurrent) + ",\"充值金额\":"
				+ JSONObject.quote(rechargeMoneyCurrent) + ",\"充值方式\":" + JSONObject.quote(rechargeTypeCurrent)
				+ ",\"联系电话\":" + JSONObject.quote(phoneCurrent) + ",\"问题描述\":"
				+ JSONObject.quote(questionDescribeCurrent) + "}");
		// Example: amount 50 and an empty phone put "充值金额":"50" and "联系电话":"" into the content
		// string, which is a JSON object text with five keys.
		return params;
	}

}
