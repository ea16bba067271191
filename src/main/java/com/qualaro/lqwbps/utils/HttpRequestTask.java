/*
 * Runs one POST request on an AsyncTask worker thread and turns the reply into a list typed by the
 * subclass. Each constructor calls onStart and then execute, so creating an instance starts the
 * request; the execute arguments are a payload, a Boolean choosing one of two endpoints, and
 * sometimes a third value. doInBackground sends the payload as form fields or uploads files as
 * multipart, reads a JSON reply whose "result" of 0 means success, and converts its "msg" text
 * through String2Class according to the type argument. The outcome is kept in isSuccess and msg
 * and handed to onDoWork on the worker thread and to onResult on the UI thread.
 */
package com.qualaro.lqwbps.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.lqwbps.application.WbApplication;
import com.qualaro.lqwbps.request.ApiClient;
import com.qualaro.lqwbps.request.CompanyProcRequest;
import com.qualaro.lqwbps.request.ImageUploader;
import com.qualaro.lqwbps.request.ProcRequest;
import com.qualaro.lqwbps.request.RequestConfig;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;

/**
 * T must be fixed by a concrete, often anonymous, subclass, because String2Class reads it
 * reflectively from the generic superclass.
 */
public abstract class HttpRequestTask<T> extends AsyncTask<Object,Integer,List<T>> {

    private boolean isSuccess =true;
    private String msg ="";
    /**
     * Set from the endpoint flag; String2Class uses it to decide how a String reply is copied into
     * msg.
     */
    private boolean isT9;

    public HttpRequestTask(List<String> pics,String companyID){
        this.onStart();
        // AsyncTask.execute must be called on the UI thread, so instances of this class must be
        // created there.
        this.execute(pics,false,companyID);
    }

    /**
     * ProcRequest goes to the endpoint chosen by false, CompanyProcRequest to the one chosen by
     * true.
     */
    public HttpRequestTask(ProcRequest request){
        this.onStart();
        this.execute(request.toJson(),false);
    }

    public HttpRequestTask(CompanyProcRequest request){
        this.onStart();
        this.execute(request.toJsonString(),true);
    }

    /**
     * The url argument is a String payload, so doInBackground sends it as the "pars" form field.
     */
    public HttpRequestTask(String url, boolean isT9){
        Log.e("xml", "HttpUtilsNew: "+url );
        this.onStart();
        this.execute(url,isT9);
    }

    public HttpRequestTask(HashMap<String, String> map,String apiClass,String apiMethod){
        // For example apiClass "Order" and apiMethod "List" give "Order/List" as the third execute
        // argument.
        this(map,apiClass+"/"+apiMethod);
    }

    public HttpRequestTask(HashMap<String, String> map, String url) {
        // Defaults the endpoint flag to true.
        this(map,url,true);
    }

    public HttpRequestTask(HashMap<String, String> map, String url, boolean isT9) {
        this.onStart();
        this.execute(map,isT9,url);
    }

    @Override
    protected final List<T> doInBackground(Object[] objects) {
        isSuccess =true;
        // Every constructor passes a Boolean second, so this cast holds for all of them.
        isT9 = (boolean)objects[1];
        String request = (boolean)objects[1]?"https://api.example/T9ZxbApp.ashx":"https://api.example/wbps.ashx";
        FormBody.Builder builder = new FormBody.Builder();
        // Three payload shapes are handled: a map becomes one form field per entry, a list is
        // uploaded as files and returns early, and anything else is sent as its toString under
        // "pars".
        if(objects[0] instanceof  HashMap<?,?>){//T9来的
            HashMap<String, String> map = (HashMap<String, String>) objects[0];
            for (String keyVar : map.keySet()) {
                builder.add(keyVar, map.get(keyVar));
            }
        }else if(objects[0] instanceof  ArrayList<?>){//更新图片的动作
            // objects[2] here is the company id passed by the upload constructor.
            String str =UpdateFile((ArrayList<String>) objects[0],objects[2].toString());
            try {
                JSONObject json = JSON.parseObject(str);
                int result =json.getInteger("result");

                if(result==0){
                    // The upload path returns before onDoWork, so only onResult sees its outcome.
                    return String2Class(json.getString("msg"));
                }else{
                    isSuccess =false;
                    msg = json.getString("msg");
                    return new ArrayList<>();
                }
            } catch (Exception e) {
                isSuccess =false;
                // A reply that is not JSON, such as the fixed failure text from UpdateFile,
                // becomes the message itself.
                msg = str == null ? "" : str;
                return new ArrayList<>();
            }
        }else{
            builder.add("pars",objects[0].toString());
        }
        List<T> list = new ArrayList<>();
        Request req = new Request.Builder().url(request).post(builder.build()).build();
        Call call = ApiClient.getInstance().getClient().newCall(req);
        Response response;

        try {
            response =call.execute();
        }catch (Exception e){
            String msgStr = e.getMessage();
            // An empty message or a connect, timeout or unknown-host error is replaced by a fixed
            // network notice; any other exception text is shown as it is.
            if(!TextUtils.isEmpty(msgStr) &&
                    (!msgStr.contains("failed to connect to")&&
                            !msgStr.contains("Connection timed out") &&
                            !msgStr.contains("Unable to resolve host"))){
                msg = msgStr;
            }else{
                msg = "连接网络服务器超时，请检查网络是否畅通...";
            }
            isSuccess =false;
            return list;
        }

        if(response.isSuccessful()){
            try {
                // string() reads the whole body and closes it.
                String res = response.body().string();
                Log.e("***", "doInBackground: "+res );
                JSONObject json = JSON.parseObject(res);
                int result =json.getInteger("result");

                if(result==0){
                    // On success the payload is the "msg" field of the reply, not the whole body.
                    list= String2Class(json.getString("msg"));
                }else{
                    msg = json.getString("msg");
                    Log.e("***", "doInBackground: "+msg );

                    isSuccess =false;
                }

            } catch (IOException e) {
                e.printStackTrace();
                msg = "" + e.getMessage();
                isSuccess =false;
            }
        }else{
            // The HTTP status is included, e.g. a 500 reply yields the notice ending in
            // "(500)...".
            msg = String.format("网络请求失败,请重新尝试连接(%s)...",response.code());
            isSuccess =false;
            response.close();
        }

        // onDoWork runs on the worker thread, before onPostExecute delivers the same values on the
        // UI thread.
        onDoWork(list,msg,isSuccess);
        return list;
    }

    /**
     * Builds a multipart body with one "pars" text field holding a JSON object (method, proc,
     * companyid, pars) and one part per file named image0, image1 and so on. Returns the reply
     * text, a fixed failure text, or the exception message, which may be null.
     */
    private String UpdateFile(ArrayList<String> filePaths, String CompanyID) {
        String result ="";
        try {
            Map<String, String> textParams = new HashMap<String, String>();
            Map<String, File> fileparams = new HashMap<String, File>();
            URL uri = new URL(RequestConfig.url("http://files.example:8030/FileUpLoadApp.ashx"));
            for (int i = 0; i < filePaths.size(); i++) {
                String url = filePaths.get(i);
                File file = new File(url);
                fileparams.put("image" + i, file);
            }

            JSONObject pars =new JSONObject();
            pars.put("method","UploadImage");
            pars.put("proc","abcd");
            pars.put("companyid",CompanyID);
            pars.put("pars","[]");
            textParams.put("pars",pars.toString());
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoOutput(true);//允许输出
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("ser-Agent", "Fiddler");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");
            OutputStream out = conn.getOutputStream();
            DataOutputStream ds = new DataOutputStream(out);
            ImageUploader.writeFormFields(textParams, ds);
            ImageUploader.writeFileParts(fileparams, ds);
            ImageUploader.writeFormEnd(ds);
            // Closing the stream finishes the body; getResponseCode then waits for the server's
            // reply.
            out.close();
            if (conn.getResponseCode() == 200) {
                InputStream istr = conn.getInputStream();
                result = ImageUploader.readString(istr);
            } else {
                isSuccess =false;
                result = "请求URL失败！";
            }
        } catch (Exception e) {
            isSuccess =false;
            result = e.getMessage();
        }
        return result;
    }

    /**
     * Reads an XML reply and keeps the text of a <string> element as the payload, then converts it
     * as doInBackground does and reports it through onDoWork.
     */
    private List<T> T9_POST(String request, FormBody.Builder builder) {
        Request req = new Request.Builder().url(request).post(builder.build()).build();
        Call call = ApiClient.getInstance().getClient().newCall(req);
        Response response=null;
        String xml="";
        try {
            response =call.execute();
        }catch (Exception e){
            xml = e.getMessage();
            isSuccess =false;
        }

        if(response.isSuccessful()){
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(new InputStreamReader(response.body().byteStream()));
                int evenType=parser.getEventType();
                while(evenType!=XmlPullParser.END_DOCUMENT){
                    switch(evenType){
                        case XmlPullParser.START_TAG:
                            // Each <string> element overwrites xml, so with several the last one
                            // wins.
                            if(parser.getName().equals("string")){
                                xml = parser.nextText();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        default:
                            break;
                    }

                    evenType =parser.next();
                }

            } catch (Exception e) {
                xml = e.getMessage();
            }
        }else{
            msg = String.format("网络请求失败,请重新尝试连接(%s)...",response.code());
            isSuccess =false;
        }

        List<T> list;
        if(isSuccess){
            list= String2Class(xml);
        }else{
            list= new ArrayList<>();
        }

        onDoWork(list,msg,isSuccess);
        return list;
    }

    /**
     * The type argument decides the conversion: String keeps the raw text and copies it into msg,
     * Void only fills msg and returns an empty list, and JSONObject or any other class parses the
     * text as a JSON array of that class.
     */
    private List<T> String2Class(String result) {
        List<T> list = new ArrayList<>();
        try {
            //获取当前new的对象所表示的泛型的父类类型   Class<T>,再获取实际的泛型参数
            Class<?> clz = (Class<?>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if(clz==null){
                list.add((T)result);
            }else if(clz==String.class){
                list.add((T)result);

                // Only the TMS service's "保存成功" is turned into the count its callers read.
                if(isT9){
                    if(result.equals("保存成功")){
                        // For example "保存成功" becomes [{"num":"1","msg":"保存成功"}] in msg.
                        msg ="[{\"num\":\"1\",\"msg\":\""+result+"\"}]";
                    }else{
                        msg = result;
                    }
                }else{
                    msg = result;
                }

            }else if(clz ==JSONObject.class){
                list  =JSON.parseArray(result,(Class<T>) clz);
            }else if(clz ==Void.class){
                msg = result;
            }else{
                // An empty result gives an empty list and a parse error only sets msg; in both
                // cases isSuccess stays true.
                if(!TextUtils.isEmpty(result)){
                    try {
                        list =JSON.parseArray(result,(Class<T>) clz);
                    }catch (Exception e){
                        msg = "" + e.getMessage();
                    }
                }else {
                    list = new ArrayList<>();
                }

            }
        }catch (Exception e){
            msg = "异常："+ e.getMessage();
            isSuccess =false;
        }
        return list;
    }

    public void  onStart(){
        
    }

    @Override
    protected final void onPostExecute(List<T> ts) {
        // Runs on the UI thread with the msg and isSuccess left by the worker.
        this.onResult(ts,msg,isSuccess);
    }

    /**
     * Does nothing by default; subclasses may override it to work on the worker thread.
     */
    public  void onDoWork(List<T> list,String error,boolean isSuccess){

    }

    public abstract void onResult(List<T> results,String error,boolean isSuccess);

}
