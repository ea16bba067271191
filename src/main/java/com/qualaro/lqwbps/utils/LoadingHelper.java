/*
 * Shows and hides a progress dialog, shows error dialogs and forwards refresh requests, each by
 * posting a numbered message to a Handler, so the dialogs are handled on the thread that owns the
 * handler's Looper.
 */
package com.qualaro.lqwbps.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qualaro.lqwbps.activity.BaseActivity;
import com.qualaro.lqwbps.request.AppConfig;
import com.qualaro.lqwbps.widget.UIDialog;

public class LoadingHelper {

    /**
     * Created once on the first show request and reused after that.
     */
    private ProgressDialog progressDialog = null;
    private Context context;
    private String title = "温馨提示";
    private String loadingMessage="正在加载数据,请稍候...";
    private boolean cancelable=false;
    private UIDialog messageDialog;

    private RefreshListener refreshListener;

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void OnRefreshData(int index);
    }

    public LoadingHelper(Context context) {
        this.context = context;
    }

    public void showProgress() {
        // Codes: 101 shows progress, 102 updates its text, 103 hides it, 104 shows an error and
        // 105 forwards a refresh; only getHandler's callers can send 102.
        handler.sendEmptyMessage(101);
    }

    public  void notifyRefresh(int index){
        Message msg = new Message();
        msg.what = 105;
        msg.obj = index;
        handler.sendMessage(msg);
    }

    public void showError(String message) {

        // A null or empty message becomes "", and the dialog is still shown.
        if(TextUtils.isEmpty(message) || message.equals("")){
            message = "";
        }else {
            // When the server reports a missing stored procedure, a note naming the company id
            // from AppConfig is put in front of the message.
            if(message.contains("找不到存储过程")){
                String name = "企业ID：" + AppConfig.getInstance2().lastMessage + "当前PC系统版本与APP3.0版本不匹配，请联系服务顾问升级PC系统\n";
                message = name + message;
            }
        }

        Message msg = new Message();
        msg.what = 104;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    public void dismissProgress() {
        handler.sendEmptyMessage(103);
    }

    @SuppressWarnings("deprecation")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setCanceledOnTouchOutside(cancelable);
                        progressDialog.setCancelable(cancelable);
                    }

                    // The dialog is only shown while this helper's context is the activity
                    // BaseActivity tracks as current, so a background activity does not show it.
                    if(BaseActivity.CurrentActivity ==context){
                        progressDialog.setTitle(title);
                        progressDialog.setMessage(loadingMessage);
                        progressDialog.show();
                    }

                    break;
                case 102:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setMessage(loadingMessage);
                    }
                    break;
                case 103:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case 104:
                    // The error dialog uses the current activity rather than context, so it
                    // appears even when this helper's activity is not in front.
                    messageDialog = new UIDialog(BaseActivity.CurrentActivity);
                    messageDialog.setMessage(msg.obj.toString());
                    messageDialog.AddButton("确定");
                    messageDialog.show();

                    break;
                case 105:
                    if(refreshListener!=null){
                        // notifyRefresh boxes index as an Integer, which this cast unboxes.
                        int index = (int)msg.obj;
                        refreshListener.OnRefreshData(index);
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    });

    public Handler getHandler() {
        return handler;
    }

    /**
     * Dismisses directly rather than through the handler, so it has to be called on the handler's
     * thread.
     */
    public void dismissAll() {
        if(messageDialog!=null)
            messageDialog.dismiss();
        if (progressDialog != null)
            progressDialog.dismiss();
    };

}
