/*
 * Builds the SDK's recurring widgets in code and provides small shared helpers.
 * buildAlertDialogStyle returns a confirm layout that is not attached to anything, with buttons
 * tagged tag_nobtn and tag_yesbtn. checkFeedBackDialog shows an AlertDialog, swaps in that layout
 * and finds the buttons by those tags, so the tags and the show-then-setContentView order tie the
 * two together. Widget sizes are scaled through SizeSetting, but the drawable values stay in raw
 * pixels. Two static values are shared by every caller: the view-id counter and the last click
 * time.
 */
package com.yh.cs.sdk.tool;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.layout.FeedbackLayout;
import com.yh.cs.sdk.layout.HomePageLayout;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class CommonTool {


    /**
     * Passes null, so the default delete-image prompt is used.
     */
    public static LinearLayout buildAlertDialogStyle(Context context) {
        return buildAlertDialogStyle(context,null);
    }

    /**
     * 描述	：重构AlertDialog 后得到的样式视图
     * @param context Activity
     * @param text 提示文本，为null时使用默认提示
     * @return LinearLayout
     */
    public static LinearLayout buildAlertDialogStyle(Context context, String text) {

        // Only null falls back to the default prompt; an empty string is shown as empty text.
        if (text==null) {
            text="确定要删除上传的图片吗？";
        }
        SizeSetting sizeSetting = new SizeSetting(context);
        LinearLayout llAlertDialog = new LinearLayout(context);
        LayoutParams lpLinearLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llAlertDialog.setOrientation(LinearLayout.VERTICAL);
        llAlertDialog.setLayoutParams(lpLinearLayout);
        // Stroke and fill are the same colour, so the 10 px border merges into the fill; stroke
        // width and corner radius are raw pixels, not scaled through SizeSetting.
        llAlertDialog.setBackground(CommonTool.drawRoundBackground(10, 10, "#595959", "#595959"));

        // 提示文本框
        TextView tvTip = new TextView(context);
        // The outer layout only wraps its content, so this fixed text-box width also fixes the
        // dialog's width.
        LayoutParams lpTvTip = new LayoutParams(sizeSetting.getHorizontalPX(1036), sizeSetting.getVerticalPX(218));
        tvTip.setLayoutParams(lpTvTip);
        tvTip.setText(text);
        tvTip.setGravity(Gravity.CENTER);
        tvTip.setTextColor(Color.WHITE);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(56));

        // 分割线
        View viewBreak = new View(context);
        LayoutParams lpViewBreak = new LayoutParams(LayoutParams.MATCH_PARENT, sizeSetting.getVerticalPX(2));
        viewBreak.setLayoutParams(lpViewBreak);
        viewBreak.setBackgroundColor(Color.parseColor("#737373"));

        // 按钮布局
        LinearLayout llBtn = new LinearLayout(context);
        LayoutParams lpLlBtn = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llBtn.setOrientation(LinearLayout.HORIZONTAL);
        llBtn.setLayoutParams(lpLlBtn);

        // 取消按钮
        Button btnCancel = new Button(context);
        // checkFeedBackDialog finds the buttons by these tags; renaming one makes findViewWithTag
        // return null there.
        btnCancel.setTag("tag_nobtn");
        // Width 0 with weight 1 on both buttons splits the row's width, minus the divider, equally
        // between them.
        LayoutParams lpCancel = new LayoutParams(0, sizeSetting.getVerticalPX(132));
        lpCancel.weight = 1;
        btnCancel.setLayoutParams(lpCancel);
        btnCancel.setText("取消");
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(50));
        btnCancel.setTextColor(Color.parseColor("#33ddff"));
        btnCancel.setBackgroundColor(Color.TRANSPARENT);

        View vLineD = new View(context);
        vLineD.setLayoutParams(new LayoutParams(sizeSetting.getHorizontalPX(2), LayoutParams.MATCH_PARENT));
        vLineD.setBackgroundColor(Color.parseColor("#737373"));

        // 确定按钮
        Button btnDet = new Button(context);
        btnDet.setTag("tag_yesbtn");
        LayoutParams lpDet = new LayoutParams(0, sizeSetting.getVerticalPX(132));
        lpDet.weight = 1;
        btnDet.setLayoutParams(lpDet);
        btnDet.setText("确定");
        btnDet.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(50));
        btnDet.setTextColor(Color.parseColor("#33ddff"));
        btnDet.setBackgroundColor(Color.TRANSPARENT);

        // 取消确认添加到按钮布局中
        llBtn.addView(btnCancel);
        llBtn.addView(vLineD);
        llBtn.addView(btnDet);

        // 各布局添加到alertdialog样式布局中
        llAlertDialog.addView(tvTip);
        llAlertDialog.addView(viewBreak);
        llAlertDialog.addView(llBtn);

        // No click listeners are set here; the caller attaches them after finding the buttons by
        // tag.
        return llAlertDialog;
    }

    /**
     * 描述	：生成一个带笑脸图标的提示文本视图，字体大小为56
     * @param llView 用于获取上下文的视图
     * @param width 宽度
     * @param height 高度
     * @param tipText 提示文本
     * @param leftPadding 左内边距
     * @param rightPadding 右内边距
     */
    public static TextView buildThanksTip(View llView, int width, int height, String tipText, int leftPadding, int rightPadding) {
        // Always shows the smile icon and uses font size 56 before scaling.
        return buildThanksTip(llView, true, width, height, tipText, leftPadding, rightPadding, 56);
    }

    /**
     * 描述	：动态生成TextView【提示文本】
     * @param isTipStyle 是否在文本左侧显示笑脸图标
     * @param fontSize 字体大小
     * @return TextView
     */
    public static TextView buildThanksTip(View llView, boolean isTipStyle,
                                          int width, int height, String tipText, int leftPadding, int rightPadding,
                                          int fontSize) {
        // 尺寸设置类
        SizeSetting sizeSetting = new SizeSetting(llView.getContext());
        // llView only supplies the context; the TextView is not added to it, so the caller must
        // add it.
        TextView tvThanksTip = new TextView(llView.getContext());
        // width and height are used as given, while margins, padding and font size go through
        // SizeSetting scaling.
        LayoutParams lpThanks = new LayoutParams(width, height);
        lpThanks.topMargin = sizeSetting.getVerticalPX(80);
        lpThanks.bottomMargin = sizeSetting.getVerticalPX(84);
        tvThanksTip.setLayoutParams(lpThanks);
        tvThanksTip.setText(tipText);
        tvThanksTip.setTextColor(Color.parseColor("#33ddff"));
        tvThanksTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(fontSize));
        tvThanksTip.setPadding(sizeSetting.getHorizontalPX(leftPadding), sizeSetting.getVerticalPX(40),
                sizeSetting.getHorizontalPX(rightPadding), 0);
        // 标识图标
        if (isTipStyle) {
            Drawable thanksDrawable = NSdkTools.getImageDrawable("common_question_smile_icon");
            // setCompoundDrawables draws only inside explicit bounds, so the icon needs setBounds
            // first, here a scaled 64 by 64.
            thanksDrawable.setBounds(0, 0, sizeSetting.getHorizontalPX(64), sizeSetting.getVerticalPX(64));
            tvThanksTip.setCompoundDrawablePadding(sizeSetting.getHorizontalPX(24));
            tvThanksTip.setCompoundDrawables(thanksDrawable, null, null, null);
        }
        return tvThanksTip;
    }


    // 提示有问题正在处理，确认后跳转到反馈页面
    public static void checkFeedBackDialog(View llFlowLayout) {

        Builder builder = new android.app.AlertDialog.Builder(llFlowLayout.getContext());
        final AlertDialog dialog = builder.create();
        // show() comes first because AlertDialog installs its own layout when first shown, which
        // would replace content set before it.
        dialog.show();
        // 使用自定义样式作为对话框内容
        final LinearLayout llAlertDialog = buildAlertDialogStyle(llFlowLayout.getContext(), "您有问题正在处理，前往查看？");

        Window window = dialog.getWindow();
        window.setContentView(llAlertDialog);
        final Button btnYes = (Button) llAlertDialog.findViewWithTag("tag_yesbtn");
        Button btnCancel = (Button) llAlertDialog.findViewWithTag("tag_nobtn");

        btnYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackLayout feedbackLayout = new FeedbackLayout(v.getContext());
                // Opens a new feedback page under PAGE_FEEDBACK, then closes the dialog.
                HomePageLayout.jumpInPageWithStatis(feedbackLayout, Constants.PAGE_FEEDBACK);
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 描述	：生成带边框的圆角背景
     * @return GradientDrawable
     */
    public static GradientDrawable drawRoundBackground(int strokeWidth, int roundRadius, String strokeColor, String fillColor) {

        // 1.边框粗细
        int strokeWidthL = strokeWidth;
        // 2.边框颜色
        int strokeColorL = Color.parseColor(strokeColor);
        // 3.内部填充颜色
        int fillColorL = Color.parseColor(fillColor);
        // Color.parseColor throws IllegalArgumentException for colour strings it can't parse, such
        // as one without the leading #.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColorL);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidthL, strokeColorL);
        return gd;
    }

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger();

    /**
     * Reads the counter, computes the next value and loops again if compareAndSet loses to another
     * thread; it returns the value read, not the one stored. Trace: the first call reads 0, stores
     * 1 and recurses because 0 is rejected, and the inner call reads 1, stores 2 and returns 1.
     * After 0x00FFFFFF is handed out, 1 is stored next, so 0 never comes back.
     */
    public static int generateViewId() {
        for (;;) {
            int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF)
                newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                // 如果得到0，则重新生成一个
                if (result == 0) {
                    result = generateViewId();
                }
                return result;
            }
        }
    }

    /**
     * static int getResourceId(Context context, String name, String type)
     * 描述	：通过传入字符串的方式，获取资源文件的ID
     * @param mContext 上下文
     * @param name 文件名字
     * @param type 文件类型
     * @return int 返回ID
     */
    public static int getResourceId(Context mContext, String name, String type) {
        // getIdentifier returns 0 when no resource with that name and type exists in the app's own
        // package.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    // 上次点击的时间
    public static long lastClickTime = 0;

    /**
     * The time is stored on every call, fast or not, so a run of clicks each under 1000 ms apart
     * keeps returning true. The first call measures from 0 and returns false. Example: calls at t,
     * t+800 and t+1600 ms return false, true, true.
     */
    public static boolean isFastClick() {
        // 判断是否为快速点击
        long currentTime = System.currentTimeMillis(), elapsedTime = currentTime - lastClickTime;
        lastClickTime = currentTime;
        YhCustomerServiceSdkLog.getInstance().i("last:" + lastClickTime + "----now:" + currentTime);
        if (elapsedTime < 1000) {
            return true;
        }
        return false;
    }


    /**
     * Matches exactly 11 digits starting with 1 and a second digit from 3 to 9: 13912345678
     * passes, while 12912345678, a +86 prefix or spaces fail.
     */
    private static Pattern phonePattern = Pattern.compile("^[1][3-9][0-9]{9}$");
    public static boolean isPhoneNum(String str) {
        // matcher() would throw on null, so null is rejected first.
        if (str == null) return false;
        return phonePattern.matcher(str).matches();
    }
}
