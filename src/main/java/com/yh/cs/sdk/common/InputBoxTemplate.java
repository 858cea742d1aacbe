/*
 * Lays out, left to right, an optional leading TextView, a FilterEmojiEditText and a trailing
 * TextView, each built only when its setting is non-null and enabled. The four-argument
 * constructor stores the settings, then calls initViews to build and style the views, DrawUI to
 * add whichever exist, and regEvents, which does nothing. The one-argument constructor builds no
 * children. The setters only replace fields, so a view passed in after construction is not added
 * to the layout.
 */
package com.yh.cs.sdk.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.cs.sdk.bean.base.EditTextSetting;
import com.yh.cs.sdk.bean.base.SizeSetting;
import com.yh.cs.sdk.bean.base.ViewTextSetting;
import com.yh.cs.sdk.tool.CommonTool;
import com.yh.cs.sdk.tool.YhCustomerServiceSdkLog;

public class InputBoxTemplate extends LinearLayout implements IUIBase {
    private TextView preTextView;
    private TextView subTextView;
    private FilterEmojiEditText editText;
    private ViewTextSetting preTextSetting;
    private ViewTextSetting subTextSetting;
    private EditTextSetting editTextSetting;
    private YhCustomerServiceSdkLog log = null;

    public InputBoxTemplate(Context context) {
        super(context);
        log = YhCustomerServiceSdkLog.getInstance();
    }


    public InputBoxTemplate(Context context, ViewTextSetting preTextSetting, ViewTextSetting subTextSetting, EditTextSetting editTextSetting) {
        super(context, null);
        log = YhCustomerServiceSdkLog.getInstance();
        // Only logs; construction goes on and, with all three null, the layout ends up with no
        // children.
        if (editTextSetting == null && preTextSetting == null && subTextSetting == null) {
            log.e("Initialize failed ! All setting are null!");
        }
        this.preTextSetting = preTextSetting;
        this.subTextSetting = subTextSetting;
        this.editTextSetting = editTextSetting;
        // DrawUI adds only what initViews created, so this order must hold.
        initViews();
        DrawUI();
        regEvents();
    }

    @Override
    public void DrawUI() {
        // The addView order below fixes the on-screen order: leading text, input, trailing text.
        setOrientation(HORIZONTAL);
        if (preTextView != null)
            addView(preTextView);
        if (editText != null)
            addView(editText);
        if (subTextView != null)
            addView(subTextView);
    }


    public FilterEmojiEditText getEditText() {
        return editText;
    }

    public TextView getPreTextView() {
        return preTextView;
    }

    public TextView getSubTextView() {
        return subTextView;
    }

    @Override
    public void initViews() {
        // Only text sizes go through getVerticalPX; layout sizes and margins reach LayoutParams
        // unconverted.
        SizeSetting sizeSetting = new SizeSetting(getContext());
        LinearLayout.LayoutParams params;
        if (preTextSetting != null && preTextSetting.enable) {
            preTextView = new TextView(getContext());
            preTextView.setText(preTextSetting.text);
            preTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(preTextSetting.textSize));
            if (preTextSetting.textColor != null) {
                // parseColor throws IllegalArgumentException for a string it cannot parse; a null
                // color keeps the default.
                preTextView.setTextColor(Color.parseColor(preTextSetting.textColor));
            }
            params = new LinearLayout.LayoutParams(preTextSetting.layoutWidth, preTextSetting.layoutHigh);
            params.setMargins(preTextSetting.marginLeft, preTextSetting.marginTop, preTextSetting.marginRight, preTextSetting.marginBottom);
            preTextView.setLayoutParams(params);
        }
        if (editTextSetting != null && editTextSetting.enable) {
            params = new LinearLayout.LayoutParams(editTextSetting.layoutWidth, editTextSetting.layoutHigh);
            // Let editText take the maximum space
            params.weight = 1;
            params.setMargins(editTextSetting.marginLeft, editTextSetting.marginTop, editTextSetting.marginRight, editTextSetting.marginBottom);
            editText = new FilterEmojiEditText(getContext());
            editText.setLayoutParams(params);
            editText.setText(editTextSetting.text);
            // Replaces any filters with a single length cap; it comes after setText, so the
            // initial text is not cut to this length.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editTextSetting.maxInputLength)});
            editText.setHint(editTextSetting.hint);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(editTextSetting.textSize));
            // Each time the field gains focus, an empty AlertDialog is created, shown and
            // dismissed at once; nothing else uses it.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Context context = v.getContext();
                        AlertDialog dialog = new AlertDialog.Builder(context).create();
                        dialog.show();
                        dialog.dismiss();
                    }
                }
            });
            if (editTextSetting.textColor != null) {
                editText.setTextColor(Color.parseColor(editTextSetting.textColor));
            }

            // The same converted value of 5 pads all four sides.
            int padding = sizeSetting.convertPXToDPToScalePX(5);
            editText.setPadding(padding, padding, padding, padding);

            if (editTextSetting.backgroundResource != null) {
                editText.setBackgroundResource(editTextSetting.backgroundResource);
            }
            // Applied after backgroundResource, so when both are set this drawable is the one that
            // stays.
            if (editTextSetting.background != null) {
                editText.setBackground(editTextSetting.background);
            }
            // Used when neither background is given: a rounded drawable from CommonTool with the
            // two colors below.
            if (editTextSetting.backgroundResource == null && editTextSetting.background == null) {
                editText.setBackground(CommonTool.drawRoundBackground(5, 5, "#40434d", "#222635"));
            }
        }
        if (subTextSetting != null && subTextSetting.enable) {
            subTextView = new TextView(getContext());
            subTextView.setText(subTextSetting.text);
            subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSetting.getVerticalPX(subTextSetting.textSize));
            if (subTextSetting.textColor != null) {
                subTextView.setTextColor(Color.parseColor(subTextSetting.textColor));
            }
            params = new LinearLayout.LayoutParams(subTextSetting.layoutWidth, subTextSetting.layoutHigh);
            params.setMargins(subTextSetting.marginLeft, subTextSetting.marginTop, subTextSetting.marginRight, subTextSetting.marginBottom);
            subTextView.setLayoutParams(params);

        }
    }

    @Override
    public void regEvents() {
    }


    /**
     * Setters change only what the getters return; they neither add nor remove children.
     */
    public void setEditText(FilterEmojiEditText editText) {
        this.editText = editText;
    }

    public void setPreTextView(TextView preTextView) {
        this.preTextView = preTextView;
    }

    public void setSubTextView(TextView subTextView) {
        this.subTextView = subTextView;
    }
}
