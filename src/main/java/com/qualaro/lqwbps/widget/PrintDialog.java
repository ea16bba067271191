/*
 * Dialog that picks which print jobs to queue for one JSONObject record and hands them to
 * PrintManager. The constructor builds the views and then fills them from the record. OK checks
 * that at least one type is ticked, queues a type 0 command for chk_tyd and a type 1 command for
 * labels, tells the onPrinTydClick listener "ok", and closes. The printer name comes from
 * AppConfig.tydDeviceName and is redisplayed after a Bluetooth search, and template names come
 * from DataBaseUtils.
 */
package com.qualaro.lqwbps.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.R;
import com.qualaro.lqwbps.entity.PrintCommand;
import com.qualaro.lqwbps.print.utils.PrinterUtils;
import com.qualaro.lqwbps.print.utils.DataBaseUtils;
import com.qualaro.lqwbps.utils.AppConfig;
import com.qualaro.lqwbps.utils.PrintManager;
import com.qualaro.lqwbps.utils.PrinterUtils2;
import com.qualaro.lqwbps.utils.UiCallbacks;

import java.util.ArrayList;

public class PrintDialog extends Dialog implements View.OnClickListener {
    /**
     * The record to print; it must be non-null whenever DataToUI runs, because DataToUI reads its
     * unit and qty keys.
     */
    private JSONObject kz;
    private Context mContext;
    private CheckBox chk_tyd,chk_label;
    private EditText tb_tyd,tb_label_first,tb_label_num;
    private TextView tb_print,tb_tyd_template,labTitle,labBillNo,labOK,labCancel;
    private LinearLayout lltydtemplate;
    private onPrinTydClick Listener;//这里放了接口对象
    private ArrayList<String> mTemplates = new ArrayList<>();
    public PrintDialog(@NonNull Context context,JSONObject obj) {
        super(context, R.style.DateDialog);
        this.mContext=context;
        this.kz=obj;
        // InitUI must run first, because DataToUI writes into views that InitUI looks up.
        InitUI();
        DataToUI();
    }
    public void setKz(JSONObject kz){
        this.kz=kz;
        DataToUI();
    }
    private void InitUI() {
        setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_choice_print);
        chk_tyd=findViewById(R.id.chk_tyd);
        chk_label=findViewById(R.id.chk_label);
        // Label printing is preselected, so OK works without touching the checkboxes.
        chk_label.setChecked(true);
        labOK = findViewById(R.id.labOK);
        labCancel = findViewById(R.id.labCacel);
        labTitle = findViewById(R.id.labTitle);
        labBillNo = findViewById(R.id.labBillNo);
        tb_tyd_template = findViewById(R.id.tb_tyd_template);
        lltydtemplate = findViewById(R.id.lltydtemplate);
        tb_print = findViewById(R.id.tb_print);
        labCancel.setOnClickListener(this);
        labOK.setOnClickListener(this);
        tb_tyd_template.setOnClickListener(this);
        tb_print.setOnClickListener(this);
        tb_print.setText(AppConfig.tydDeviceName);
        // Template names are loaded once here, and the template chooser reuses this list.
        mTemplates = DataBaseUtils.GetTemplateName(AppConfig.templateFilePath, "托运单");
        tb_tyd=findViewById(R.id.tb_tyd);
        tb_label_first=findViewById(R.id.tb_label_first);
        tb_label_num=findViewById(R.id.tb_label_num);
        tb_label_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    private void DataToUI() {
        labBillNo.setText(kz.getString("unit"));
        // An empty qty means 1; e.g. "3" fills in 3 labels, while non-numeric text throws
        // NumberFormatException.
        int qty= TextUtils.isEmpty(kz.getString("qty"))?1:Integer.parseInt(kz.getString("qty"));
        tb_label_num.setText(qty+"");//标签打印默认为件数
    }
    @Override
    public void onClick(View v) {
        if (v==tb_print){//选择打印机
            ChoicePinter(0);
        }else if(v==labOK){//打印
            // With no type ticked, nothing is queued and the dialog stays open.
            if (!chk_tyd.isChecked() && !chk_label.isChecked()){
                Toast.makeText(mContext,"请先选择需要打印类型...",Toast.LENGTH_SHORT).show();
                return;
            }
            //下面开始打印
            Print_TYD();
            // The listener hears "ok" only after the commands are queued; any other click closes
            // the dialog without calling it.
            if(Listener!=null)//配置监听器
            {
                Listener.onClickListener("ok");
            }
            dismiss();
        }else if(v==tb_tyd_template){
            SearchDialog dlg=new SearchDialog(mContext);
            dlg.setTitle("请选择打印的托运单模板");
            dlg.BindData(mTemplates);
            dlg.setOnClickListener(new SearchDialog.OnClickListener() {
                @Override
                public void OnClick(Object items) {
                    tb_tyd_template.setText(items.toString());
                }
            });
            dlg.show();
        }else{
            dismiss();
        }
    }
    public void setListener(onPrinTydClick Listener){
        this.Listener=Listener;//指定监听
    }
    /**
     * type is passed through to the search, and the callback only redisplays
     * AppConfig.tydDeviceName.
     */
    private void ChoicePinter(int type) {
        PrinterUtils2.searchBluetoothPrinters(this,mContext,type, new UiCallbacks.RefreshListener() {
            @Override
            public void OnRefreshUI(Object data) {
                tb_print.setText(AppConfig.tydDeviceName);
            }
        });
    }
    //打印
    private void Print_TYD() {
        // A null record shows a toast and queues nothing.
        if (kz==null) {
            Toast.makeText(mContext, "查无打印的托运单对象...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (chk_tyd.isChecked()) {
            // An empty count field means 0 copies, non-numeric text throws NumberFormatException,
            // and the chk_tyd job always starts at number 1.
            int num = TextUtils.isEmpty(tb_tyd.getText()) ? 0 : Integer.parseInt(tb_tyd.getText().toString());//打印张数
            AddCommand(0,kz,1,num,tb_tyd_template.getText().toString());
        }
        if (chk_label.isChecked()) {
            int num = TextUtils.isEmpty(tb_label_num.getText()) ? 0 : Integer.parseInt(tb_label_num.getText().toString());
            // Label numbering starts at tb_label_first, or 0 when it is empty. Both jobs use the
            // same chosen template text, and with both ticked the type 0 job is queued first.
            int first = TextUtils.isEmpty(tb_label_first.getText()) ? 0 : Integer.parseInt(tb_label_first.getText().toString());
            AddCommand(1,kz,first,num,tb_tyd_template.getText().toString());
        }
    }
    private void AddCommand(int Type,JSONObject obj,int first,int count,String Template) {
        PrintCommand item = new PrintCommand();
        item.Type = Type;
        item.kz = obj;
        item.Count=count;
        item.FirstNum=first;
        item.Template=Template;
        // The manager and the printer utilities get the context before the command is queued.
        PrintManager.getInstance();
        PrintManager.setContext(mContext);
        PrinterUtils.getInstance(mContext);
        PrintManager.getInstance().addCommand(item);
    }
    /**
     * Overrides the printer name shown in tb_print.
     */
    public void setName(String name){
        tb_print.setText(name);
    }
    // 声明接口
    public interface onPrinTydClick {
        public void onClickListener(String str);
    }
}
