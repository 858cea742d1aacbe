/*
 * Shows a PopupWindow below an anchor view listing the "rechargeType" string of each JSON object
 * in data. Tapping a row's text writes that value into the given EditText and dismisses the popup;
 * tapping the row's button writes it but leaves the popup open. Each row is a RelativeLayout built
 * by createButton, createTextView and layout, with its views kept in a ViewHolder tag so recycled
 * rows skip rebuilding. The adapter reads the list stored by the constructor on every call.
 */
package com.yh.cs.sdk.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.tool.CommonTool;

import java.util.List;

import org.json.JSONObject;

public final class PopupDropdown {
    private Context context;
    private List<JSONObject> data;
    /**
     * Pixel height of each row's button.
     */
    private int height;

    public PopupDropdown(Context context, List<JSONObject> data, int height) {
        this.context = context;
        this.height = height;
        this.data = data;
    }

    private ImageView createButton() {
        // Width is 10% of the window width, truncated: a 1080 px window gives 108. getDeviceInfo
        // returns null unless setDeviceInfo ran first, and then this throws.
        int buttonW = (int) (0.1 * SDKInformation.getDeviceInfo().getWindowWidthPx());

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                buttonW, height
        );
        // Pinned to the right edge and centered vertically in the row.
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.setMargins(0, 0, 0, 0);

        ImageView button = new ImageView(context);
        button.setLayoutParams(buttonParams);
        button.setScaleType(ImageView.ScaleType.CENTER);
        return button;
    }

    private TextView createTextView(int parentId) {
        TextView txw = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        txw.setLayoutParams(textParams);
        txw.setSingleLine(true);
        // 48 goes through getVerticalPX; the text is single-line, centered and fills the row
        // width.
        txw.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeSetting.getVerticalPX(txw.getContext(), 48));
        txw.setTextColor(Color.parseColor("#b4b7bf"));
        txw.setGravity(Gravity.CENTER);

        return txw;
    }

    private RelativeLayout layout(TextView textView, ImageView button) {
        RelativeLayout layout = new RelativeLayout(context);
        // Raw pixel padding: 20 left, 10 top and bottom, none right.
        layout.setPadding(20, 10, 0, 10);
        layout.addView(textView);
        // Added after the full-width text, so the button is drawn over the text's right end and
        // receives taps there.
        layout.addView(button);

        return layout;
    }

    public void create(final View anchor, final EditText rechargeTypeDropDown) {
        ListView listView = new ListView(context);
        // Width is the anchor's current width, 0 if it has not been laid out yet.
        final PopupWindow window = new PopupWindow(listView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position, not the JSON object.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view;
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    viewHolder.btn = createButton();
                    viewHolder.tv = createTextView(viewHolder.btn.getId());
                    view = layout(viewHolder.tv, viewHolder.btn);
                    view.setTag(viewHolder);
                } else {
                    view = convertView;
                    viewHolder = (ViewHolder) view.getTag();
                }
                try {
                    // getString throws when the key is missing, which lands in the catch below.
                    viewHolder.tv.setText(data.get(position).getString("rechargeType"));
                } catch (Exception e) {
                    Log.e("YhCustomerServiceSDK", "生成下拉列表异常：", e);
                    // A recycled row must not keep another item's text and listeners.
                    viewHolder.tv.setText(null);
                    viewHolder.tv.setOnClickListener(null);
                    viewHolder.btn.setOnClickListener(null);
                    return view;
                }
                // Listeners are set on every bind so they capture this row's current position.
                viewHolder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            rechargeTypeDropDown.setText(data.get(position).getString("rechargeType"));
                        } catch (Exception e) {
                            Log.e("YhCustomerServiceSDK", "点击Item列表异常：", e);
                        }
                        if (window.isShowing()) {
                            window.dismiss();
                        }
                    }
                });
                viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against data having shrunk since this row was bound.
                        if (position >= 0 && position < data.size()) {
                            try {
                                rechargeTypeDropDown.setText(data.get(position).getString("rechargeType"));
                            } catch (Exception e) {
                                Log.e("YhCustomerServiceSDK", "选择Item选项异常：", e);
                            }
                        }
                    }
                });
                return view;
            }
        });
        listView.setDivider(new ColorDrawable(Color.parseColor("#40434d")));
        listView.setDividerHeight(1);

        listView.setBackground(CommonTool.drawRoundBackground(5, 5, "#40434d", "#222635"));
        // A non-null background, together with focusable and outside-touchable, lets a touch
        // outside the popup or Back dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // Shows the list directly below the anchor, left edges aligned.
        window.showAsDropDown(anchor);
    }

    /**
     * Holds a row's two views in its tag so recycled rows reuse them.
     */
    private class ViewHolder {
        public TextView tv;
        public ImageView btn;
    }


}
