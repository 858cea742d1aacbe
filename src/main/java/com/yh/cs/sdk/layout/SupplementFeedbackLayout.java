/*
 * Builds the supplementary-feedback screen: a header with back, title and close, then a body with
 * a description box, a row of up to three screenshot thumbnails and a submit button. Pictures come
 * back through the static onActivityResult, which reads the static contentOfBox, captureMap,
 * addPhotoBtn and sizeSetting; these are set up only by a constructor, and each new instance
 * replaces them. Submitting checks the text, builds ServerRequestParams and posts them together
 * with captureMap through HttpAsyncTask. When the server answers with status 0, the local feedback
 * history gains the user's text and a canned reply, and the page is left.
 */
package com.yh.cs.sdk.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.cs.sdk.activity.InitCustomerServiceViewActivity;
import com.yh.cs.sdk.bean.base.EditTextSetting;
import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.base.ViewTextSetting;
import com.yh.cs.sdk.bean.request.FeedbackBody;
import com.yh.cs.sdk.bean.request.FeedbackBodyDetails;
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

public class SupplementFeedbackLayout extends LinearLayout implements IUIBase {
	// 是否显示补充反馈按钮
	public static boolean isShowSupplementBtn = true;
	private LinearLayout header;
	private TextView titleOfHeader;
	private ImageView backBtnOfHeader;
	private ImageView closeBtnOfHeader;
	private LinearLayout body;
	// 由于要动态增减view，故声明为类变量
	static LinearLayout contentOfBox;
	/**
	 * Keys are "image" plus picSequence. Each construction replaces it with an empty map in
	 * drawPhotoPickerBody, and the same map object is handed to HttpAsyncTask on submit.
	 */
	static Map<String,InputStream> captureMap;// 存放要提交服务器的图片
	/**
	 * Static so the static onActivityResult can size thumbnails; each constructor overwrites it
	 * with a value for its own context.
	 */
	private static SizeSetting sizeSetting;
	private YhCustomerServiceSdkLog log = YhCustomerServiceSdkLog.getInstance();
	/**
	 * Never reset, so keys stay unique: picks give image1, image2, and after image1 is removed the
	 * next pick is image3, not image1 again.
	 */
	private static int picSequence = 0;// 获取手机截图相关参数
	static Button addPhotoBtn;

	public SupplementFeedbackLayout(Context context) {
		this(context, null);
	}

	public SupplementFeedbackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must be set before initViews and DrawUI, since every draw method scales its sizes
		// through it.
		sizeSetting = new SizeSetting(context);// 根据分辨率调整控件大小
		// initViews creates the header and body views that DrawUI fills and regEvents attaches
		// listeners to, so these three calls must stay in this order.
		initViews();
		DrawUI();
		regEvents();

	}

	/**
	 * 构建补充反馈对象
	 * 
	 * @param feedbackDescribe
	 *            反馈信息内容
	 * @param token
	 *            访问令牌
	 * @return 补充反馈对象
	 */
	private ServerRequestParams buildSupplementReplyParams(
			String feedbackDescribe, String token) {
		ServerRequestParams supplementReplyParams = new ServerRequestParams();
		supplementReplyParams.setToken(token);
		// The sign is derived from the same token, so both must come from one token value.
		supplementReplyParams.setSign(RequestHelper.getCommonSign(token));
		supplementReplyParams.setType(Constants.TYPE_SUPPLEMENT_QUESTION);
		supplementReplyParams.setAccount(RequestHelper.getUserInformation().getAccountId());
		supplementReplyParams.setRoleName(RequestHelper.getUserInformation().getRoleName());
		supplementReplyParams.setPhone(RequestHelper.getUserInformation().getPhoneNumber());
		supplementReplyParams.setModel(RequestHelper.getUserInformation().getModel());
		supplementReplyParams.setVipLev(RequestHelper.getUserInformation().getVipLevel());
		// The feedback ID stored in shared preferences ties this supplement to the earlier
		// feedback it follows.
		supplementReplyParams.setFeedBackId(SharedPreferenceTool.getString(getContext(), Constants.FEEDBACK_ID));
		supplementReplyParams.setContent(feedbackDescribe);
		return supplementReplyParams;
	}

	/**
	 * 绘制标题头部的返回按钮
	 */
	private void drawBackBtnOfHeader() {
		LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(304), sizeSetting.getVerticalPX(110));
		backBtnOfHeader.setLayoutParams(backBtnParams);
		// Right padding of 174 inside a 304-wide box keeps the icon at the left edge. The close
		// button mirrors this with left padding, and 304 + 1000 + 304 design units make up the
		// header row.
		backBtnOfHeader.setPadding(sizeSetting.getHorizontalPX(0),
				sizeSetting.getVerticalPX(30), sizeSetting.getHorizontalPX(174), sizeSetting
						.getVerticalPX(30));
		Drawable drawableBackBtn = NSdkTools.getImageDrawable("header_back");
		backBtnOfHeader.setImageDrawable(drawableBackBtn);
		header.addView(backBtnOfHeader);
	}

	private void drawBody() {
		body.setOrientation(LinearLayout.VERTICAL);
		// A height of 0 with weight 1 makes the body take all vertical space left under the
		// header, inside 40/64-unit margins.
		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		bodyParams.weight = 1.0f;
		bodyParams.setMargins(sizeSetting.getHorizontalPX(40),
				sizeSetting.getVerticalPX(64), sizeSetting.getHorizontalPX(40), sizeSetting
						.getVerticalPX(64));
		body.setLayoutParams(bodyParams);
		body.setBackgroundColor(Color.parseColor("#282c3d"));
		// Kept in a local so the submit button's listener can later read its text.
		InputBoxTemplate questionDescribe = drawQuestionDescribe();
		body.addView(questionDescribe);
		body.addView(drawPhotoPickerBody());
		body.addView(drawSubmitBtn(questionDescribe));
	}

	/**
	 * 获取图片容器
	 */
	private LinearLayout drawBoxOfPicker() {
		LinearLayout boxLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams boxLayoutParams = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(1164), sizeSetting.getVerticalPX(200));
		boxLayoutParams.topMargin = sizeSetting.getVerticalPX(50);
		boxLayoutParams.leftMargin = sizeSetting.getHorizontalPX(45);
		boxLayout.setLayoutParams(boxLayoutParams);
		boxLayout.setBackgroundColor(Color.parseColor("#222635"));
		boxLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Thumbnails sit in contentOfBox to the left of the add button, so the button moves right
		// as pictures are added. Both views must already exist, which drawPhotoPickerBody ensures.
		boxLayout.addView(contentOfBox);
		boxLayout.addView(addPhotoBtn);
		return boxLayout;
	}

	/**
	 * 获取添加照片按钮
	 */
	private void drawBtnOfPicker() {
		addPhotoBtn = new Button(getContext());
		LinearLayout.LayoutParams addPhotoBtnParams = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(144), sizeSetting.getVerticalPX(144));
		addPhotoBtnParams.setMargins(sizeSetting.getHorizontalPX(28),
				sizeSetting.getVerticalPX(28), 0, sizeSetting.getVerticalPX(28));
		addPhotoBtn.setLayoutParams(addPhotoBtnParams);
		addPhotoBtn.setBackground(NSdkTools
				.getImageDrawable("pending_upload_capture_button"));
		addPhotoBtn.setOnClickListener(new OnClickListener() {// 给默认按钮设事件

					@Override
					public void onClick(View v) {
						// With only thumbnails in contentOfBox, more than two children means three
						// screenshots are already attached, so a toast is shown instead of the
						// picker.
						if (contentOfBox.getChildCount() > 2) {
							YhSdkToast.getInstance().show(getContext(),
									"只能添加三张截图");
						} else {
							// The request code PHOTO_SUPPLEMENT_QUESTION marks the pick as
							// belonging to this screen.
							InitCustomerServiceViewActivity.openPhotoPicker(
									getContext(), Constants.PHOTO_SUPPLEMENT_QUESTION);
						}

					}

				});
	}

	/*
	 * 绘制标题头部的关闭按钮
	 */
	private void drawCloseBtnOfHeader() {
		LinearLayout.LayoutParams closeBtnParams = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(304), sizeSetting.getVerticalPX(110));
		closeBtnOfHeader.setLayoutParams(closeBtnParams);
		closeBtnOfHeader.setPadding(sizeSetting.getHorizontalPX(174), sizeSetting
				.getVerticalPX(30), sizeSetting.getHorizontalPX(0), sizeSetting
				.getVerticalPX(30));
		Drawable closeBtn = NSdkTools.getImageDrawable("header_close");
		closeBtnOfHeader.setImageDrawable(closeBtn);
		header.addView(closeBtnOfHeader);
	}

	/**
	 * 获取图片容器表格
	 */
	private void drawContentOfBox() {
		// A fresh container on every construction; the static field then points to this instance's
		// row.
		contentOfBox = new LinearLayout(getContext());
		LinearLayout.LayoutParams contentOfParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentOfBox.setOrientation(LinearLayout.HORIZONTAL);
		contentOfBox.setLayoutParams(contentOfParams);

	}

	/**
	 * 绘制标题头部容器
	 */
	private void drawHeader() {
		header.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(headerParams);
		drawBackBtnOfHeader();
		drawTitleOfHeader();
		drawCloseBtnOfHeader();
	}

	/**
	 * 绘制问题编辑框
	 */
	private EditTextSetting drawInputOfDes() {
		EditTextSetting setting = new EditTextSetting(0,
				LayoutParams.WRAP_CONTENT);
		setting.textColor = "#ffffff";
		setting.enable = true;
		// The real size and margins are set here, in design units scaled by sizeSetting.
		setting.layoutWidth = sizeSetting.getHorizontalPX(1164);
		setting.layoutHigh = sizeSetting.getVerticalPX(329);
		setting.marginLeft = sizeSetting.getHorizontalPX(32);
		setting.marginTop = sizeSetting.getVerticalPX(40);
		// Passed unscaled, whereas the picker prompt scales its 48 through getVerticalPX.
		setting.textSize = 48;
		// Input is capped at 200 characters.
		setting.maxInputLength = 200;
		return setting;
	}

	/**
	 * 获取选择图片区域
	 */
	private LinearLayout drawPhotoPickerBody() {
		// A new map per construction, so screenshots attached to an earlier instance are not
		// carried into this one.
		captureMap = new HashMap<String, InputStream>();
		LinearLayout bodyOfPicker = new LinearLayout(getContext());
		bodyOfPicker.setOrientation(LinearLayout.HORIZONTAL);
		bodyOfPicker.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Both calls must come before drawBoxOfPicker, which adds addPhotoBtn and contentOfBox to
		// its row.
		drawBtnOfPicker();
		drawContentOfBox();
		bodyOfPicker.addView(drawPrompOfPicker());
		bodyOfPicker.addView(drawBoxOfPicker());
		return bodyOfPicker;
	}

	/**
	 * 绘制问题描述提示文字
	 */
	private ViewTextSetting drawPrompOfDes() {
		ViewTextSetting setting = new ViewTextSetting(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		setting.text = "问题描述：";
		setting.enable = true;
		setting.textColor = "#b4b7bf";
		setting.marginLeft = sizeSetting.getHorizontalPX(40);
		setting.marginTop = sizeSetting.getVerticalPX(76);
		setting.textSize = 48;
		return setting;
	}

	/**
	 * 绘制图片选择器提示语
	 */
	private TextView drawPrompOfPicker() {
		TextView textView = new TextView(getContext());
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.topMargin = sizeSetting.getVerticalPX(50);
		textParams.leftMargin = sizeSetting.getHorizontalPX(40);
		textView.setLayoutParams(textParams);
		textView.setText("上传截图：");
		textView.setTextColor(Color.parseColor("#b4b7bf"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting
				.getVerticalPX(48));
		return textView;
	}

	/**
	 * 获取提问描述输入框
	 */
	private InputBoxTemplate drawQuestionDescribe() {
		InputBoxTemplate inputBoxTemplate = new InputBoxTemplate(
				getContext(), drawPrompOfDes(), null, drawInputOfDes());
		inputBoxTemplate.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return inputBoxTemplate;
	}

	/**
	 * 获取提交按钮
	 * 
	 * @param questionDescribe
	 *            问题描述输入框
	 */
	private BorderTextView drawSubmitBtn(
			final InputBoxTemplate questionDescribe) {
		BorderTextView submitBtn = new BorderTextView(getContext());
		LinearLayout.LayoutParams submitBtnParams = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(440), sizeSetting.getVerticalPX(120));
		submitBtnParams.topMargin = sizeSetting.getVerticalPX(50);
		submitBtnParams.bottomMargin = sizeSetting.getVerticalPX(40);
		submitBtnParams.leftMargin = sizeSetting.getHorizontalPX(540);
		submitBtn.setLayoutParams(submitBtnParams);
		submitBtn.setBorderColor("#6e8bdb");
		submitBtn.setTextColor(Color.parseColor("#6e8bdb"));
		submitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting
				.getVerticalPX(50));
		submitBtn.setText("提交");
		submitBtn.setGravity(Gravity.CENTER);
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read before the fast-click check, but it is used only when the click
				// gets through.
				String questionDescribeText = questionDescribe.getEditText()
						.getText().toString();
				// Repeated taps within UITool's fast-click window are ignored, which keeps one
				// click from sending several requests.
				if (UITool.getInstance().isFastClick()) {
					return;
				} else {
					// An empty description gives both a toast and an inline error on the edit
					// field, and nothing is sent.
					if (StringTool.isEmpty(questionDescribeText)) {
						YhSdkToast.getInstance().show(v.getContext(), "请输入问题描述");
						questionDescribe.getEditText().setError("请输入问题描述");
						return;
					} else {
						ServerRequestParams supplementReplyParams = null;
						try {
							// The token comes from the JSON held in RequestHelper.access; a
							// missing "token" key raises the JSONException handled below.
							supplementReplyParams = buildSupplementReplyParams(
									questionDescribeText, RequestHelper.access.getString("token"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						supplementReply(supplementReplyParams,
								questionDescribeText);
					}
				}

			}
		});
		return submitBtn;
	}

	/**
	 * 绘制标题头部文字内容
	 */
	private void drawTitleOfHeader() {
		LinearLayout.LayoutParams titleOfHeaderParams = new LinearLayout.LayoutParams(
				sizeSetting.getHorizontalPX(1000), sizeSetting.getVerticalPX(110));
		titleOfHeader.setLayoutParams(titleOfHeaderParams);
		titleOfHeader.setText("补充资料");
		titleOfHeader.setTextColor(Color.WHITE);
		titleOfHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting
				.getVerticalPX(60));
		// Centred text in a fixed 1000-unit box keeps the title midway between the two 304-unit
		// buttons.
		titleOfHeader.setGravity(Gravity.CENTER);
		header.addView(titleOfHeader);
	}

	/**
	 * 获取页面返回值（图片信息）
	 * 
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onActivityResult(final Activity activity,int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK is handled; a cancelled pick changes nothing, not even picSequence.
		if (resultCode == Activity.RESULT_OK)
			try {
				// The counter goes up before decoding, so a pick that fails still uses up its
				// number.
				picSequence++;
				final String key = "image" + picSequence;
				// The upload stream is cached under "5_" plus the key, and the thumbnail bitmap is
				// read back later under "getBitmapFormUri" plus the same key.
				ByteArrayInputStream ByteStream = InitCustomerServiceViewActivity.getBitmapFormUri(activity, data.getData(),key);
				InitCustomerServiceViewActivity.addStreamToCache("5_" + key,
						ByteStream);
				// Returning here comes before any thumbnail or map entry is added, so the
				// screenshot count stays as it was.
				if(ByteStream == null){
					YhCustomerServiceSdkLog.getInstance().i("SupplementFeedbackLayout - onActivityResult ：bis 对象被回收！");
					return;//内存不足，直接返回
				}
				
				// The map gets the stream looked up from the cache under the same "5_" key.
				captureMap.put(key, InitCustomerServiceViewActivity
						.getStreamByKey("5_" + key));
				YhCustomerServiceSdkLog.getInstance().i(
						"SupplementFeedbackLayout - captureMap.size:"
								+ captureMap.size());
				final ImageView view = new ImageView(activity);
				// 144 by 144 with 28-unit margins, the same as addPhotoBtn, so thumbnails and the
				// add button line up in one row.
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
						sizeSetting.getHorizontalPX(144), sizeSetting.getVerticalPX(144));
				imageParams.setMargins(sizeSetting.getHorizontalPX(28),
						sizeSetting.getVerticalPX(28), 0, sizeSetting
								.getVerticalPX(28));
				view.setLayoutParams(imageParams);
				view.setImageBitmap(InitCustomerServiceViewActivity
						.getBitmapByKey("getBitmapFormUri" + key));
				// One dialog per thumbnail, built once and shown on every tap. Its buttons dismiss
				// it, and the next tap shows it again.
				final AlertDialog dialog = new AlertDialog.Builder(activity)
						.create();
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.show();
						// The layout is rebuilt on each tap, so the yes and no buttons are looked
						// up by tag and given fresh listeners every time.
						LinearLayout layout = CommonTool.buildAlertDialogStyle(activity);
						dialog.getWindow().setContentView(layout);
						final Button yesbtn = (Button) layout.findViewWithTag("tag_yesbtn");
						final Button nobtn = (Button) layout.findViewWithTag("tag_nobtn");
						yesbtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The view is removed and its image cleared before the cached
								// bitmap is recycled, so nothing on screen still draws a recycled
								// bitmap.
								contentOfBox.removeView(view);
								view.setImageBitmap(null);
								captureMap.remove(key);
								YhCustomerServiceSdkLog.getInstance().i("OOMCHECK - getBitmapFormUri key = getBitmapFormUri" + key);
								// With no screenshots left, the add button goes back to its
								// empty-state image.
								if(contentOfBox.getChildCount() == 0){
									addPhotoBtn.setBackground(NSdkTools.getImageDrawable("pending_upload_capture_button"));
								}

								// Under three screenshots the add button shows again; it was
								// hidden once the third was added.
								if(contentOfBox.getChildCount() < 3){
									addPhotoBtn.setVisibility(View.VISIBLE);
								}
								Bitmap bimp = InitCustomerServiceViewActivity.getBitmapByKey("getBitmapFormUri" + key);
								if(bimp != null && !bimp.isRecycled()){
									bimp.recycle();
								}
								InitCustomerServiceViewActivity.removeBitmapByKey("getBitmapFormUri" + key);
								System.gc();// 回收内存
								InitCustomerServiceViewActivity.checkBitmap();
								dialog.dismiss();
							}
						});
						nobtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

					}
				});
				contentOfBox.addView(view);

				// Example: the first pick gives one child and the "uploaded" button image; the
				// third gives three children and hides the button.
				if (contentOfBox.getChildCount() > 2) {
					addPhotoBtn.setVisibility(View.GONE);
				} else {
					addPhotoBtn.setBackground(NSdkTools
							.getImageDrawable("uploaded_capture_button"));
				}
				
				InitCustomerServiceViewActivity.checkBitmap();
			} catch (Exception e) {
				Log.e("Exception", e.getMessage(), e);
			}

	}

	/**
	 * 向服务器提交补充反馈
	 * 
	 * @param supplementReplyParams
	 *            补充反馈信息
	 * @param questionDescribeText
	 *            问题描述
	 */
	private void supplementReply(final HttpAsyncTask.HttpParams supplementReplyParams,
			final String questionDescribeText) {
		// HttpAsyncTask posts to the feedBackFollow path under SERVER_URL and calls onHandleResult
		// with the parsed reply.
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(),
				RequestHelper.SERVER_URL + "/feedBack/feedBackFollow") {
			@Override
			protected void onHandleResult(JSONObject resultJsonObj) throws JSONException {
				SupplementFeedbackLayout.this.log.i("服务器返回信息：" + resultJsonObj);
				// Only status 0 is acted on; any other status leaves the page open and its state
				// unchanged.
				int statusCode = resultJsonObj.getInt(Constants.RESPONSE_STATUS);
				// 请求成功
				if (statusCode == 0) {
					// 构建反馈内容
					FeedbackLayout feedbackLayout = new FeedbackLayout(SupplementFeedbackLayout.this.getContext());
					// The server's message is shown as given.
					YhSdkToast.getInstance().show(SupplementFeedbackLayout.this.getContext(),
							resultJsonObj.getString(Constants.RESPONSE_MSG));
					// 更新本地数据
					PropertiesConfigTool.writeData(new StringBuilder(
							String.valueOf(Constants.FINISHED_LAST_FEEDBACK)).append(RequestHelper.getUserInformation().getRoleId())
							.toString(), String.valueOf(false));
					// The user entry and the canned reply share this one timestamp.
					String currentDateTime = DateUtil.formateDateTimeToString(new Date());
					FeedbackBodyDetails userBody = new FeedbackBodyDetails(
							FeedbackBody.USER, currentDateTime, questionDescribeText,
							Constants.TYPE_SUPPLEMENT_QUESTION);
					FeedbackBodyDetails customerServiceBody = new FeedbackBodyDetails(
							FeedbackBody.CUSTOMER_SERVICE, currentDateTime,
							"您的问题正在处理中，请耐心等待。", true);
					// The new entries go into the list held by this fresh FeedbackLayout, and that
					// list is then cached for FeedbackDetailsLayout.
					updateFeedbackBodyDetailsList(feedbackLayout, userBody,
							customerServiceBody);
					FeedbackDetailsLayout.cacheFeedbackDetails(SupplementFeedbackLayout.this.getContext(),
							feedbackLayout.getFeedbackList());
					isShowSupplementBtn = false;
					// Leaves the page the same way the back button does, after the cache and the
					// flag are updated.
					HomePageLayout.jumpOutPageWithStatis();
				}
			}
			
		};
		
		httpAsyncTask.setTimeout(6000);
		// The params and captureMap must be attached before getRequestData and execute, so the
		// screenshots go out with this request.
		httpAsyncTask.setCaptureParam(supplementReplyParams);
		httpAsyncTask.setCaptureMap(captureMap);
		String supplementReplyJson = httpAsyncTask.getRequestData(supplementReplyParams);
		httpAsyncTask.execute(supplementReplyJson);
	}

	/**
	 * 更新反馈列表对象
	 * 
	 * @param feedbackLayout
	 *            反馈列表对象
	 * @param userBody
	 *            用户反馈内容
	 * @param customerServiceBody
	 *            客服回复内容
	 */
	private void updateFeedbackBodyDetailsList(FeedbackLayout feedbackLayout,
			FeedbackBodyDetails userBody, FeedbackBodyDetails customerServiceBody) {
		// The supplement always goes into the most recent feedback thread, not a chosen one.
		FeedbackBody lastFeedbackBody = feedbackLayout.getLastFeedbackBody();
		lastFeedbackBody.setFeedbackStatus(0);
		// The user's text is added before the canned reply, so the reply follows it in the list.
		lastFeedbackBody.getFeedbackBodyDetailsList().add(userBody);
		lastFeedbackBody.getFeedbackBodyDetailsList().add(customerServiceBody);
	}

	@Override
	public void DrawUI() {
		// Vertical orientation is needed for the body's weight of 1 to fill the height below the
		// header.
		setOrientation(LinearLayout.VERTICAL);
		drawHeader();
		addView(header);
		drawBody();
		addView(body);
		requestLayout();
	}

	@Override
	public void initViews() {
		header = new LinearLayout(getContext());
		titleOfHeader = new TextView(getContext());
		backBtnOfHeader = new ImageView(getContext());
		closeBtnOfHeader = new ImageView(getContext());
		body = new LinearLayout(getContext());
	}

	@Override
	public void regEvents() {
		backBtnOfHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back leaves through HomePageLayout without sending anything, while close calls
				// closeWindow on the activity instead.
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
