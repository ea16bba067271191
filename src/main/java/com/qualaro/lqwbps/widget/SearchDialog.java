/*
 * Offers a list of strings to pick from, plus an optional text box, and reports the choice through
 * one listener before closing. Tapping a list row, or tapping OK while the text box is visible,
 * goes through choose, which calls the listener and then dismisses. OK with the box hidden just
 * closes. setCanInputValue shows or hides the box and so also decides what OK does.
 */
package com.qualaro.lqwbps.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualaro.lqwbps.R;

import java.util.ArrayList;

/**
 * 选择或输入对话框：BindData 给出可选项，点选一项即返回；setCanInputValue(true) 时可输入文字，确定返回输入内容
 */
public class SearchDialog extends Dialog {
    private final TextView labTitle;
    private final EditText tbValue;
    private final ListView lvItems;
    /**
     * While null, choices close the dialog without a callback.
     */
    private OnClickListener listener;

    public interface OnClickListener {
        /**
         * Receives either a list item or the trimmed typed text; with BindData both are strings.
         */
        void OnClick(Object item);
    }

    public SearchDialog(Context context) {
        super(context, R.style.DateDialog);
        setContentView(R.layout.layout_search_dialog);
        labTitle = (TextView) findViewById(R.id.labTitle);
        tbValue = (EditText) findViewById(R.id.tbValue);
        lvItems = (ListView) findViewById(R.id.lvItems);
        findViewById(R.id.labCacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.labOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbValue.getVisibility() == View.VISIBLE) {
                    // Typed text is trimmed and may be empty.
                    choose(tbValue.getText().toString().trim());
                } else {
                    dismiss();
                }
            }
        });
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the adapter's item, which is the string from the bound list.
                choose(parent.getItemAtPosition(position));
            }
        });
    }

    /**
     * Sets the layout's own title label, not the window title.
     */
    public void setTitle(String title) {
        labTitle.setText(title);
    }

    public void setCanInputValue(boolean canInput) {
        tbValue.setVisibility(canInput ? View.VISIBLE : View.GONE);
    }

    public void BindData(ArrayList<String> items) {
        // Each row uses the custom row layout with its text in android.R.id.text1, and the adapter
        // holds the given list itself.
        lvItems.setAdapter(new ArrayAdapter<>(getContext(), R.layout.layout_search_list_item, android.R.id.text1, items));
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    private void choose(Object item) {
        if (listener != null) {
            listener.OnClick(item);
        }
        // Dismissing after the callback means the listener runs while the dialog is still showing.
        dismiss();
    }
}
