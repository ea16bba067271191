/*
 * Collects a weight and a volume as trimmed strings and passes them to a listener when OK is
 * tapped. Cancel closes the dialog, but OK leaves it open, so the listener must dismiss it once it
 * accepts the values.
 */
package com.qualaro.lqwbps.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.qualaro.lqwbps.R;

/**
 * 半载时输入剩余重量和体积；确定不关闭对话框，由调用方校验后关闭
 */
public class InputValueDialog extends Dialog {
    private final EditText etWeight;
    private final EditText etVolume;
    /**
     * While null, tapping OK does nothing at all.
     */
    private OnClickListener listener;

    public interface OnClickListener {
        void OnClick(String weight, String volume);
    }

    public InputValueDialog(Context context) {
        super(context, R.style.DateDialog);
        setContentView(R.layout.layout_input_value_dialog);
        etWeight = (EditText) findViewById(R.id.etWeight);
        etVolume = (EditText) findViewById(R.id.etVolume);
        findViewById(R.id.labCacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.labOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Empty fields arrive as empty strings; no number parsing happens here.
                    listener.OnClick(etWeight.getText().toString().trim(), etVolume.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Prefills the field; the given text is shown as is, untrimmed.
     */
    public void setWeight(String weight) {
        etWeight.setText(weight);
    }

    public void setVolume(String volume) {
        etVolume.setText(volume);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
