/*
 * Builds the customer-service main frame for a host activity and fills it once the server's access
 * call answers. onCreate stores the activity in the static me, then initAccessData sends a request
 * whose parameters say whether locally cached feedback exists. On success, history entries whose
 * status changed are written back to the feedback cache, open feedback ids are saved, and the home
 * page plus optional tabs and feedback pages are added to mainFrame. Static helpers keep decoded
 * bitmaps and compressed image streams in maps of soft references, so a lookup can return null
 * once memory is reclaimed. closeWindow and openPhotoPicker read the static me, so onCreate must
 * have run first.
 */
package com.yh.cs.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;

import com.yh.cs.sdk.bean.base.YhStatusCode;
import com.yh.cs.sdk.bean.request.FeedbackBody;
import com.yh.cs.sdk.bean.request.FeedbackBodyDetails;
import com.yh.cs.sdk.bean.request.ServerRequestParams;
import com.yh.cs.sdk.common.SDKInformation;
import com.yh.cs.sdk.layout.FeedbackLayout;
import com.yh.cs.sdk.layout.HomePageLayout;
import com.yh.cs.sdk.layout.QuestionTabsLayout;
import com.yh.cs.sdk.tool.Constants;
import com.yh.cs.sdk.tool.HttpAsyncTask;
import com.yh.cs.sdk.tool.LocalCacheTool;
import com.yh.cs.sdk.tool.NSdkTools;
import com.yh.cs.sdk.tool.PropertiesConfigTool;
import com.yh.cs.sdk.tool.RequestHelper;
import com.yh.cs.sdk.tool.SharedPreferenceTool;
import com.yh.cs.sdk.tool.YhCustomerServiceSdkLog;
import com.yh.cs.sdk.tool.easyphotopicker.EasyImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将界面放到dialog里
 */
public class InitCustomerServiceViewActivity extends ActivityUI {

	/**
	 * Set by onCreate and read by the static helpers; it holds the last activity passed to
	 * onCreate.
	 */
	public static Activity me;

	/**
	 * Keyed bitmap cache whose values are soft references, so getBitmapByKey returns null for a
	 * reclaimed entry while its key stays in the map until removed.
	 */
	private static Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Same soft-reference scheme for compressed image streams, read back through getStreamByKey.
	 */
	public static Map<String, SoftReference<ByteArrayInputStream>> imageResultCache = new HashMap<String, SoftReference<ByteArrayInputStream>>();

	/**
	 * Root view returned by onCreate; it stays empty until the access request succeeds.
	 */
	private LinearLayout mainFrame;

	/**
	 * 日志打印工具
	 */
	private YhCustomerServiceSdkLog log = YhCustomerServiceSdkLog.getInstance();

	/**
	 * Replaces any earlier entry stored under the same key.
	 */
	public static void addBitmapToCache(String key, Bitmap bitmap) {
		// 强制转易于GC回收的软引用
		SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
		imageCache.put(key, softBitmap);
	}

	public static void addStreamToCache(String key, ByteArrayInputStream stream) {
		// 强制转易于GC回收的软引用
		SoftReference<ByteArrayInputStream> softByteArrayInputStream = new SoftReference<ByteArrayInputStream>(stream);
		imageResultCache.put(key, softByteArrayInputStream);
	}

	/**
	 * The local feedback cache is read under a key built from the current user's role id. A String
	 * result means no feedback list was stored, so history is "false"; otherwise the object is
	 * treated as a feedback list, loaded into historyFeedbackMap, and history is "true". The
	 * device IMEI goes into both the idfa field and the sign.
	 */
	private ServerRequestParams buildAccessParams(Activity me, int gameId, int channelId, String serverId, String roleId, HashMap<String, FeedbackBody> historyFeedbackMap) {
		Object readObject = LocalCacheTool.read(me, LocalCacheTool.CACHE_FEEDBACK + RequestHelper.getUserInformation().getRoleId());
		ServerRequestParams params = new ServerRequestParams();
		params.setGameId(gameId);
		params.setChannelId(channelId);
		params.setServerId(serverId);
		params.setRoleId(roleId);
		params.setSystemType(Constants.SYS_TYP_ANDROID);
		params.setIdfa(SDKInformation.getDeviceInfo().getImei());
		params.setSign(RequestHelper.getAccessSign(gameId, channelId, serverId, roleId, SDKInformation.getDeviceInfo().getImei()));
		if (readObject instanceof String) {
			params.setHistory("false");
		} else {
			params.setHistory("true");
			initHistoryFeedbackMap(historyFeedbackMap, readObject);
		}
		return params;
	}

	private HomePageLayout buildHomePageLayout(LinearLayout mainFrame, Context context) {
		HomePageLayout homePage = new HomePageLayout(mainFrame.getContext(), 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		homePage.setLayoutParams(params);
		return homePage;
	}

	/**
	 * Element 0 of feedBackArray is the original question, and its "question" field is itself a
	 * JSON string holding the description. Each later element is a follow-up and adds two details,
	 * a user question and a customer-service answer, so an array of 3 elements adds 4 details. A
	 * missing answer gets the waiting message, and a missing answerTime falls back to
	 * questionTime. A non-numeric status or type makes parseInt throw.
	 */
	private FeedbackBody buildOtherQuestion(Activity me, JSONArray feedBackArray, JSONObject json) throws JSONException {
		String question = new JSONObject(feedBackArray.getJSONObject(0).getString("question")).optString("问题描述");
		String questionTime = feedBackArray.getJSONObject(0).getString("questionTime");
		String answer = feedBackArray.getJSONObject(0).has("answer") ? feedBackArray.getJSONObject(0).getString("answer") : "您的问题正在处理中，请耐心等待。";
		String answerTime = feedBackArray.getJSONObject(0).has("answerTime") ? feedBackArray.getJSONObject(0).getString("answerTime") : questionTime;
		String feedbackId = json.optString("feedbackId");
		int status = Integer.parseInt(json.optString("status"));
		FeedbackBody feedbackBody = FeedbackLayout.cacheOtherFeedbackBody(me, question, Integer.parseInt(json.optString("type")), feedbackId, question, questionTime, answerTime, answer, status, false);
		for (int i = 1; i < feedBackArray.length(); i++) {
			FeedbackBodyDetails user = new FeedbackBodyDetails(FeedbackBody.USER);
			user.setFeedbackDateTime(feedBackArray.getJSONObject(i).getString("questionTime"));
			user.setQuestionSummary(feedBackArray.getJSONObject(i).getString("question"));
			// 标记为问题，便于回显时样式的处理
			user.setFeedbackType(Constants.TYPE_SUPPLEMENT_QUESTION);
			FeedbackBodyDetails csToGame = new FeedbackBodyDetails(FeedbackBody.CUSTOMER_SERVICE);
			csToGame.setFeedbackDateTime(feedBackArray.getJSONObject(i).has("answerTime") ? feedBackArray.getJSONObject(i).getString("answerTime") : feedBackArray.getJSONObject(i).getString("questionTime"));
			csToGame.setAnswer(feedBackArray.getJSONObject(i).has("answer") ? feedBackArray.getJSONObject(i).getString("answer") : "您的问题正在处理中，请耐心等待。");
			feedbackBody.getFeedbackBodyDetailsList().add(user);
			feedbackBody.getFeedbackBodyDetailsList().add(csToGame);
		}
		return feedbackBody;
	}

	private QuestionTabsLayout buildQuestionTabsLayout(LinearLayout mainFrame, Context context) {
		QuestionTabsLayout questionTabs = new QuestionTabsLayout(mainFrame.getContext(), Constants.OTHER_QUESTION);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		questionTabs.setLayoutParams(params);
		return questionTabs;
	}

	/**
	 * Works like buildOtherQuestion, but element 0's question JSON also supplies the recharge
	 * time, amount and method for the recharge body.
	 */
	private FeedbackBody buildRechargeQuestion(Activity me, JSONArray feedBackArray, JSONObject json) throws JSONException {
		JSONObject detailQuestion = new JSONObject(feedBackArray.getJSONObject(0).getString("question"));
		String feedbackId = json.optString("feedbackId");
		String orderTime = detailQuestion.optString("充值时间");
		String money = detailQuestion.optString("充值金额");
		String channel = detailQuestion.optString("充值方式");
		String question = detailQuestion.optString("问题描述");
		String questionTime = feedBackArray.getJSONObject(0).getString("questionTime");
		String answer = feedBackArray.getJSONObject(0).has("answer") ? feedBackArray.getJSONObject(0).getString("answer") : "您的问题正在处理中，请耐心等待。";
		String answerTime = feedBackArray.getJSONObject(0).has("answerTime") ? feedBackArray.getJSONObject(0).getString("answerTime") : questionTime;
		int status = Integer.parseInt(json.optString("status"));
		FeedbackBody feedbackBody = FeedbackLayout.cacheRechargeFeedbackBody(me, question, feedbackId, orderTime, money, channel, question, questionTime, answerTime, answer, status, false);
		for (int i = 1; i < feedBackArray.length(); i++) {
			FeedbackBodyDetails user = new FeedbackBodyDetails(FeedbackBody.USER);
			user.setFeedbackDateTime(feedBackArray.getJSONObject(i).getString("questionTime"));
			user.setQuestionSummary(feedBackArray.getJSONObject(i).getString("question"));
			user.setFeedbackType(Constants.TYPE_SUPPLEMENT_QUESTION);
			FeedbackBodyDetails csToGame = new FeedbackBodyDetails(FeedbackBody.CUSTOMER_SERVICE);
			csToGame.setFeedbackDateTime(feedBackArray.getJSONObject(i).has("answerTime") ? feedBackArray.getJSONObject(i).getString("answerTime") : feedBackArray.getJSONObject(i).getString("questionTime"));
			csToGame.setAnswer(feedBackArray.getJSONObject(i).has("answer") ? feedBackArray.getJSONObject(i).getString("answer") : "您的问题正在处理中，请耐心等待。");
			feedbackBody.getFeedbackBodyDetailsList().add(user);
			feedbackBody.getFeedbackBodyDetailsList().add(csToGame);
		}
		return feedbackBody;
	}

	/**
	 * 在每次关闭sdk的时候把map中的数据写入到本地
	 */
	public static void cachePageStatistics(Activity me) {
		// When the map was never created nothing is written, so the stored statistics stay as they
		// were.
		if (HomePageLayout.pageStatisticsMap == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// Only the values are kept; the integer keys are dropped, and the order follows the map's
		// iteration.
		for (Map.Entry<Integer, JSONObject> entry : HomePageLayout.pageStatisticsMap.entrySet()) {
			jsonArray.put(entry.getValue());
		}
		LocalCacheTool.write(me, LocalCacheTool.CACHE_PAGESTATISTICS + RequestHelper.getUserInformation().getRoleId(), jsonArray.toString());
	}

	/**
	 * 监控bitmap的使用
	 */
	public static void checkBitmap() {
		// Only logs keys whose bitmap was reclaimed; no entry is removed.
		for (String key : imageCache.keySet()) {
			SoftReference<Bitmap> bitmap = imageCache.get(key);
			if (bitmap.get() == null) {
				YhCustomerServiceSdkLog.getInstance().i("OOMCHECK - " + key + " softBitmap is :" + bitmap);
			}
		}
	}

	public static void closeWindow() {
		// Outside question-submit mode the page views and page stack are cleared; in that mode
		// they are left in place.
		if (!Constants.ISSHOWQUESTIONSUBMIT) {
			HomePageLayout.mainLayout.removeAllViews();
			HomePageLayout.viewStack.clear();
		}
		YhCustomerServiceSDK.sdkMainPageAlert.dismiss();
		// Runs after the dialog is dismissed and uses the activity stored by onCreate.
		cachePageStatistics(me);
	}

	/**
	 * 压缩bitmap
	 * 
	 * @param image
	 *            图片
	 * @return 输入流
	 */
	public static ByteArrayInputStream compressImage(Bitmap image) {
		// 这里推荐使用软持有来获取bitmap
		if (image == null) {
			YhCustomerServiceSdkLog.getInstance().i("compressImage ：image 对象被回收！ imageCache.size() = " + imageCache.size());
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// The size is checked in whole KB by integer division: 103,000 bytes gives 100 and ends
		// the loop, while 104,000 gives 101 and goes on. The first pass re-encodes at quality 100,
		// then each pass lowers the quality by 10 (100, 90, 80, ...).
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			// 这里压缩options%，把压缩后的数据存放到baos中
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;// 每次都减少10
		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return isBm;
	}

	/**
	 * 通过key获取bitmap
	 * 
	 * @param key
	 *            key
	 * @return 返回值
	 */
	public static Bitmap getBitmapByKey(String key) {
		SoftReference<Bitmap> softBitmap = imageCache.get(key);
		if (softBitmap == null) {
			return null;
		}
		return softBitmap.get();
	}

	/**
	 * 从uri读取图片并压缩
	 * 
	 * @param myActivity
	 *            activity
	 * @param uri
	 *            地址
	 * @param key
	 *            缓存key的后缀
	 * @return 输入流
	 * @throws FileNotFoundException
	 *             异常
	 * @throws IOException
	 *             异常
	 */
	public static ByteArrayInputStream getBitmapFormUri(Activity myActivity, Uri uri, String key) throws FileNotFoundException, IOException {
		// The uri is opened twice, first to decode only the bounds and again to decode the pixels,
		// because the first decode consumes the stream.
		InputStream input_first = myActivity.getContentResolver().openInputStream(uri);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		// 只解析图片边沿，获取宽高
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeStream(input_first, null, onlyBoundsOptions);
		input_first.close();
		int imageWidth = onlyBoundsOptions.outWidth;
		int imageHeight = onlyBoundsOptions.outHeight;
		// 无法获取宽高时返回
		if ((imageWidth == -1) || (imageHeight == -1)) {
			return null;
		}
		// 计算缩放比
		int be = 2;
		if ((imageWidth > imageHeight) && (imageWidth > 800)) {
			// 如果宽大于高，根据宽度固定大小缩放压缩
			be = (int) (imageWidth / (float) 800);
			be++;
		} else if ((imageWidth < imageHeight) && (imageHeight > 800)) {
			// 如果高大于宽，根据高度固定大小缩放压缩
			be = (int) (imageHeight / (float) 800);
			be++;
		}
		if (be <= 0)
			be = 2;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = be;
		opts.inDither = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream input = myActivity.getContentResolver().openInputStream(uri);
		try {
			// Decodes straight from the file descriptor, so the stream from the content resolver
			// must be a FileInputStream; any other stream makes the cast throw ClassCastException.
			addBitmapToCache("getBitmapFormUri" + key, BitmapFactory.decodeFileDescriptor(((FileInputStream) input).getFD(), null, opts));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// After an out-of-memory error the decode is retried once with a coarser sample; a
			// second OutOfMemoryError propagates to the caller.
			opts.inSampleSize++;
			addBitmapToCache("getBitmapFormUri" + key, BitmapFactory.decodeFileDescriptor(((FileInputStream) input).getFD(), null, opts));
		} finally {
			input.close();
		}
		// The bitmap is read back through a soft reference and may already be cleared. In that
		// case compressImage returns null. The key suffix keeps concurrent loads from sharing
		// a key.
		ByteArrayInputStream byteIs = compressImage(getBitmapByKey("getBitmapFormUri" + key));
		return byteIs;
	}

	/**
	 * 获取历史反馈
	 * 
	 * @param array
	 *            服务器返回数据
	 * @return 所有反馈的集合
	 */
	private ArrayList<JSONObject> getHistoryList(JSONArray array) throws JSONException {
		// Copies entries in server order and skips null ones.
		ArrayList<JSONObject> historyList = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			if (json != null) {
				historyList.add(json);
			}
		}
		return historyList;
	}

	public static ByteArrayInputStream getStreamByKey(String key) {
		SoftReference<ByteArrayInputStream> softStream = imageResultCache.get(key);
		if (softStream == null) {
			return null;
		}
		return softStream.get();
	}

	/**
	 * The parameters are built synchronously, which also fills historyFeedbackMap from the local
	 * cache before the request runs. onHandleResult later reads that map to compare statuses.
	 */
	private void initAccessData(final Activity me, int gameId, int channelId, String serverId, String roleId, final HashMap<String, FeedbackBody> historyFeedbackMap) {
		ServerRequestParams params = buildAccessParams(me, gameId, channelId, serverId, roleId, historyFeedbackMap);
		{
			HttpAsyncTask task = new HttpAsyncTask(me, RequestHelper.SERVER_URL + RequestHelper.ACCESS) {

				@Override
				protected void onHandleResult(JSONObject result) throws JSONException {
					YhCustomerServiceSdkLog.getInstance().i("服务器返回信息：" + result);
					// On a non-success status nothing is added, so mainFrame stays empty.
					if (result.getInt("status") == YhStatusCode.SUCCESS) {
						RequestHelper.access = result.getJSONObject("result");
						ArrayList<JSONObject> historyList = getHistoryList(RequestHelper.access.getJSONArray("historyList"));
						if (historyList.size() > 0) {
							boolean hasOpenFeedback = false;
							// The flag is stored as "false" before the loop and raised to "true"
							// after it only when no entry has the not-handled status.
							PropertiesConfigTool.writeData((Constants.FINISHED_LAST_FEEDBACK + RequestHelper.getUserInformation().getRoleId()), String.valueOf(hasOpenFeedback));
							for (JSONObject json : historyList) {

								if (json != null) {
									JSONArray feedBackArray = json.getJSONArray("feedBackContent");
									int type = Integer.parseInt(json.getString("type"));
									String feedbackId = json.optString("feedbackId");
									int status = Integer.parseInt(json.optString("status"));
									if (status == FeedbackBody.FEEDBACK_STATUS_NOT_HANDLE) {
										hasOpenFeedback = true;
									}

									// An entry whose status matches its cached copy is skipped
									// entirely, including the switch below, so its id is not saved
									// again.
									if (historyFeedbackMap.containsKey(feedbackId) && status == historyFeedbackMap.get(feedbackId).getFeedbackStatus()) {
										// 存在此问题，且状态没有发生变化，则不做处理
										continue;
									} else {
										if (type == Constants.TYPE_RECHARGE_QUESTION) {
											// 缓存充值反馈状态
											FeedbackLayout.cacheFeedbackBody(me, buildRechargeQuestion(me, feedBackArray, json));
										} else {
											// 缓存其它反馈状态
											FeedbackLayout.cacheFeedbackBody(me, buildOtherQuestion(me, feedBackArray, json));
										}
									}
									// Not-handled and processing entries store their id under
									// FEEDBACK_ID, and each overwrites the previous one, so the
									// last such entry in server order wins.
									switch (status) {
										case FeedbackBody.FEEDBACK_STATUS_NOT_HANDLE:
											// 如果有未关闭的反馈
											SharedPreferenceTool.saveString(me, Constants.FEEDBACK_ID, feedbackId);
											break;
										case FeedbackBody.FEEDBACK_STATUS_FINISHED:
											break;
										case FeedbackBody.FEEDBACK_STATUS_PROCESSING:
											SharedPreferenceTool.saveString(me, Constants.FEEDBACK_ID, feedbackId);
											break;
										case 3:
											break;
									}
								}
							}
							if (!hasOpenFeedback) {
								// 没有状态为0的反馈时，记录最近的反馈为true
								PropertiesConfigTool.writeData(Constants.FINISHED_LAST_FEEDBACK + RequestHelper.getUserInformation().getRoleId(), String.valueOf(true));
							}
						}
						// Question-submit mode shows the tabs layout over the home page, which the page
						// jumps after a submit return to.
						mainFrame.addView(buildHomePageLayout(mainFrame, me));
						if (Constants.ISSHOWQUESTIONSUBMIT) {
							HomePageLayout.jumpInPageWithStatis(buildQuestionTabsLayout(mainFrame, me), 0);
						}
						if (YhCustomerServiceSDK.getInstance().isShowFeedback()) {
							HomePageLayout.jumpInPageWithStatis(new FeedbackLayout(me), Constants.PAGE_FEEDBACK);
						}
					}
				}
			};
			task.setTimeout(6000);
			// THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
			// waiting on the default serial executor.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task.getRequestData(params));
		}
	}

	/**
	 * The cached object is cast unchecked to a list of FeedbackBody, so an object of another type
	 * throws ClassCastException here. When two entries share a feedback id, the later one is kept.
	 */
	private void initHistoryFeedbackMap(HashMap<String, FeedbackBody> historyFeedbackMap, Object readObject) {
		for (FeedbackBody feedbackBody : (ArrayList<FeedbackBody>) readObject) {
			historyFeedbackMap.put(feedbackBody.getFeedbackId(), feedbackBody);
		}
	}

	/**
	 * 打开图库
	 * 
	 * @param context
	 *            上下文
	 * @param requestCode
	 *            请求码
	 */
	public static void openPhotoPicker(Context context, int requestCode) {
		// Uses the activity stored in me rather than the context argument, so onCreate must
		// already have run.
		EasyImage.openGalleryPicker(me, requestCode);
	}

	/**
	 * Clears only the bitmap cache; imageResultCache is left untouched.
	 */
	public static void removeAllBitmap() {
		imageCache.clear();
	}

	public static void removeBitmapByKey(String key) {
		imageCache.remove(key);
	}

	/**
	 * 选择图片 activity 的回调
	 */
	@Override
	public void onActivityResult(Activity activity, int reqeustCode, int resultCode, Intent data) {
		// Only logs the request code for the screenshot picker; other request codes are ignored.
		if (reqeustCode == Constants.PHOTO_OTHER_QUESTION) {
			Log.d("InitCustomerServiceViewActivity", "选择截图的返回请求码：========" + reqeustCode);
		}
	}

	@Override
	public LinearLayout onCreate(Activity me) {
		log.i("开始初始化dailog");
		// Stored statically before the request starts, so the static helpers and the response
		// handler can reach the activity.
		InitCustomerServiceViewActivity.me = me;
		mainFrame = new LinearLayout(me);
		Drawable backGroundDrawable = NSdkTools.getImageDrawableWithZoom("main_frame_background");
		mainFrame.setBackground(backGroundDrawable);
		// 缓存历史消息
		HashMap<String, FeedbackBody> historyFeedbackMap = new HashMap<String, FeedbackBody>();
		// The frame is returned before the server answers, and initAccessData adds the pages
		// later. historyFeedbackMap is local and shared only with that request.
		initAccessData(me, RequestHelper.getUserInformation().getGameId(), RequestHelper.getUserInformation().getChannelId(), RequestHelper.getUserInformation().getServerId(), RequestHelper.getUserInformation().getRoleId(), historyFeedbackMap);
		return mainFrame;
	}
}
