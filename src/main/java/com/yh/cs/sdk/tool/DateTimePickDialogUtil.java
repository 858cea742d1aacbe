/*
 * Shows a dark Holo dialog with a date picker and a 24-hour time picker side by side. It keeps the
 * chosen moment as text in the yyyy年MM月dd日 HH:mm form, mirrors it in the title and writes it into
 * an EditText when 设置 is pressed. The start value comes from initDateTime, parsed back into a
 * Calendar through spliteString, or from the current time when that is empty. Both picker
 * listeners lead into onDateChanged, which refuses days after today. Build it with the Context
 * constructor, because dateTimePicKDialog creates every view and the toast from that context.
 */
package com.yh.cs.sdk.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.common.YhSdkToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickDialogUtil implements OnDateChangedListener, OnTimeChangedListener {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog alertDialog;
    /**
     * Serves as the dialog's first title and as the value the date picker is reset to; init fills
     * it from the current time when it is null or empty.
     */
    private String initDateTime;
    private Context context;
    /**
     * The last accepted selection, formatted by onDateChanged; this is the text 设置 writes into the
     * EditText.
     */
    private String dateTime;

    /**
     * public DateTimePickDialogUtil(Context context, String initDateTime)
     * 描述	：初始化
     * @param context 上下文
     * @param initDateTime 初始时间
     */
    public DateTimePickDialogUtil(Context context, String initDateTime) {
        this.context = context;
        this.initDateTime = initDateTime;
    }

    /**
     * public DateTimePickDialogUtil(String initDateTime)
     * 描述	：初始化
     * @param initDateTime 初始日期时间值  作为对话框的标题
     */
    public DateTimePickDialogUtil(String initDateTime) {
        this.initDateTime = initDateTime;
    }

    /**
     * public void init(DatePicker datePicker, TimePicker timePicker)
     * 描述	：初始化datetimepicker
     * @param datePicker datePicker
     * @param timePicker timePicker
     * @return void 返回值
     */
    public void init(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        // A non-empty value must already be in the Y年M月D日 H:mm form, because it is parsed without
        // checks; otherwise the current time is used and written back in that form.
        if (!(initDateTime == null || "".equals(initDateTime))) {
            calendar = getCalendarByInintData(initDateTime);
        } else {
            // Month gets +1 because Calendar months start at 0, and minutes are not padded, so
            // seven past nine becomes 9:7, which the parser still reads.
            initDateTime = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * public AlertDialog dateTimePicKDialog(final EditText inputDate)
     * 描述	：弹出日期时间选择框，点击设置后将所选时间写入inputDate
     * @param inputDate
     * @return AlertDialog 返回值
     */
    public AlertDialog dateTimePicKDialog(final EditText inputDate) {
        SizeSetting sizeSetting = new SizeSetting(context);
        LinearLayout dateTimeLayout = new LinearLayout(context);
        dateTimeLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dateTimeLayout.setLayoutParams(params);
        datePicker = new DatePicker(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        datePicker.setCalendarViewShown(false);
        timePicker = new TimePicker(new ContextThemeWrapper(context, android.R.style.Theme_Holo));

        // Weights 7 and 3 split the row between date and time; the negative left margins shift
        // each picker left by the scaled amount, overlapping whatever lies to its left.
        LayoutParams lpDp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lpDp.leftMargin = sizeSetting.getHorizontalPX(-220);
        lpDp.weight = 7;
        datePicker.setLayoutParams(lpDp);
        LayoutParams lpTp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lpTp.weight = 3;
        lpTp.leftMargin = sizeSetting.getHorizontalPX(-285);
        timePicker.setLayoutParams(lpTp);

        dateTimeLayout.addView(datePicker);
        dateTimeLayout.addView(timePicker);

        // init runs before the time listener is set, so its setCurrentHour and setCurrentMinute
        // calls don't reach onTimeChanged. It also runs before the builder, which uses
        // initDateTime, possibly just filled by init, as the title.
        init(datePicker, timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
        // show() builds and displays the dialog; the 取消 handler is empty because dialog buttons
        // dismiss on their own.
        alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK).setTitle(initDateTime).setView(dateTimeLayout).setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                inputDate.setText(dateTime);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
        alertDialog.getWindow().setLayout(sizeSetting.getHorizontalPX(1700), sizeSetting.getVerticalPX(890));
        // A null view skips the future-date check, so this call fills dateTime and the title from
        // the pickers; without it, pressing 设置 with no change would have no value to write.
        onDateChanged(null, 0, 0, 0);
        return alertDialog;
    }

    /**
     * Reads the picker fields rather than the arguments, so the null call from onTimeChanged
     * works. A rejected date shows a toast, resets the date picker to initDateTime's day and
     * leaves dateTime unchanged.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // 1. 阻止用户选择未来的时间
        if (isDateAfter(view)) {
            YhSdkToast.getInstance().show(context, "只能选择当前或过去的时间");
            Calendar c = Calendar.getInstance();
            c = getCalendarByInintData(initDateTime);
            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this);
        } else {
            // 获取一个日历对象，并初始化为当前选中的时间
            Calendar calendar = Calendar.getInstance();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            dateTime
            =
            new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(calendar.getTime());
            alertDialog.setTitle(dateTime);
        }
    }

    /**
     * private Calendar getCalendarByInintData(String initDateTime)
     * 描述	：实现将初始日期时间（yyyy年MM月dd日 HH:mm）拆分成年 月 日 时 分
     * @param initDateTime initDateTime
     * @return Calendar 返回值
     */
    private Calendar getCalendarByInintData(String initDateTime) {
        // Splits at the first 日, then at 年, 月 and :, and trims each piece. A time part " 9:07"
        // loses its space and gives hour 9 and minute 7, and the month is reduced by 1 for
        // Calendar. A missing separator yields an empty piece, and Integer.valueOf then throws
        // NumberFormatException.
        Calendar calendar = Calendar.getInstance();

        // 将初始日期时间拆分成年 月 日 时 分
        String date = spliteString(initDateTime, "日", "index", "front"); // 日期
        String time = spliteString(initDateTime, "日", "index", "back"); // 时间

        String yearStr = spliteString(date, "年", "index", "front"); // 年份
        String monthAndDay = spliteString(date, "年", "index", "back"); // 月日

        String monthStr = spliteString(monthAndDay, "月", "index", "front"); // 月
        String dayStr = spliteString(monthAndDay, "月", "index", "back"); // 日

        String hourStr = spliteString(time, ":", "index", "front"); // 时
        String minuteStr = spliteString(time, ":", "index", "back"); // 分

        int currentYear = Integer.valueOf(yearStr.trim()).intValue();
        int currentMonth = Integer.valueOf(monthStr.trim()).intValue() - 1;
        int currentDay = Integer.valueOf(dayStr.trim()).intValue();
        int currentHour = Integer.valueOf(hourStr.trim()).intValue();
        int currentMinute = Integer.valueOf(minuteStr.trim()).intValue();

        calendar.set(currentYear, currentMonth, currentDay, currentHour, currentMinute);
        return calendar;
    }

    /**
     * private boolean isDateAfter(DatePicker view)
     * 描述	：用于判断选择的时间是在当前时间之后
     * @param view view
     * @return boolean 返回值
     */
    private boolean isDateAfter(DatePicker view) {
        // Only the day counts: the selected date at 00:00:00 is compared with now, so today passes
        // and any later day fails; a null view returns false.
        boolean isDateAfter = false;
        Calendar current = Calendar.getInstance();
        Calendar next = Calendar.getInstance();

        if (view == null) {
            return false;
        }

        next.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
        if (next.after(current)) {
            isDateAfter = true;
        }
        return isDateAfter;
    }

    /**
     * static public String spliteString(String str, String split, String type, String order)
     * 描述	：截取字符串的前面或后面
     * @param str 原始字符串
     * @param split 分隔字符
     * @param type index/lastIndex -from start / from end
     * @param order front/back - front part / back part
     * @return String 目标字符串
     */
    public static String spliteString(String str, String split, String type, String order) {
        // 1. 确定起始索引
        int cutAt = 0;
        if (type.equalsIgnoreCase("index")) {
            cutAt = str.indexOf(split);
        } else {
            cutAt = str.lastIndexOf(split);
        }
        // 2. 得到目标字符串
        if (order.equalsIgnoreCase("front")) {
            if (cutAt != -1) {
                str = str.substring(0, cutAt);
            } else {
                str = "";
            }
        } else {
            if (cutAt != -1) {
                str = str.substring(cutAt + 1, str.length());
            } else {
                str = "";
            }
        }
        return str;
    }

    /**
     * Time changes reuse the date handler with a null view, which skips the future-date check and
     * only reformats.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }
}
