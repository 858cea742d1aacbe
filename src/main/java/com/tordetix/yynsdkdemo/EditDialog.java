package com.tordetix.yynsdkdemo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirotor.mrtgd.m4399.R;

/**
 * 实名信息输入框：姓名和证件号两个输入，标题和两个按钮的文字由调用者设置
 */
public class EditDialog extends Dialog {

    public interface onYesOnclickListener {
        void onYesClick(String name, String id);
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    private final TextView titleTv;
    private final EditText nameEt;
    private final EditText idEt;
    private final Button yesBtn;
    private final Button noBtn;

    public EditDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_dialog);
        setCanceledOnTouchOutside(false);
        titleTv = findViewById(R.id.edit_dialog_title);
        nameEt = findViewById(R.id.edit_dialog_name);
        idEt = findViewById(R.id.edit_dialog_id_number);
        yesBtn = findViewById(R.id.edit_dialog_yes);
        noBtn = findViewById(R.id.edit_dialog_no);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setYesOnclickListener(String label, final onYesOnclickListener listener) {
        yesBtn.setText(label);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick(nameEt.getText().toString().trim(), idEt.getText().toString().trim());
            }
        });
    }

    public void setNoOnclickListener(String label, final onNoOnclickListener listener) {
        noBtn.setText(label);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        });
    }
}
