/*
 * Uploads local image files as one multipart/form-data POST on a background thread and returns the
 * server's raw reply text on the main thread. uploadImages builds a pars JSON form field and one
 * file part per path, then writes the fields, the files and the closing delimiter with the three
 * write helpers, in that order. MultipartUtils forwards to these same helpers. The address passes
 * through RequestConfig.url, so a server override applies here too.
 */
package com.qualaro.lqwbps.request;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片上传：multipart/form-data，分隔符为 --my_boundary--
 */
public class ImageUploader {
    public static final String UPLOAD_URL = "http://files.example:8030/FileUpLoadApp.ashx";
    /**
     * Declared as boundary= in the Content-Type header. Each part starts with "--" plus this
     * value, and the body ends with "--" plus this value plus "--".
     */
    private static final String BOUNDARY = "--my_boundary--";
    private static final String LINE_END = "\r\n";

    public static void writeFormFields(Map<String, String> fields, DataOutputStream out) throws IOException {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            out.writeBytes("--" + BOUNDARY + LINE_END);
            // Keys and file names go through writeBytes, which keeps only the low eight bits of
            // each char, so they should be ASCII; values are written as UTF-8.
            out.writeBytes("Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END + LINE_END);
            out.write(field.getValue().getBytes("UTF-8"));
            out.writeBytes(LINE_END);
        }
    }

    public static void writeFileParts(Map<String, File> files, DataOutputStream out) throws IOException {
        for (Map.Entry<String, File> part : files.entrySet()) {
            File file = part.getValue();
            out.writeBytes("--" + BOUNDARY + LINE_END);
            out.writeBytes("Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
            out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
            // Opened after the part headers are written; the file is streamed in 8 KB chunks and
            // closed in finally even when writing fails.
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.writeBytes(LINE_END);
        }
    }

    public static void writeFormEnd(DataOutputStream out) throws IOException {
        out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
        out.flush();
    }

    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        // Reads to the end of the stream, closes it, and decodes the whole body as UTF-8.
        in.close();
        return bytes.toString("UTF-8");
    }

    /**
     * 上传图片，回调在主线程收到服务器原样的应答 {"result":0,"msg":"路径1@路径2"}
     */
    public static void uploadImages(final String companyId, final List<String> paths, final StringCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // onStart runs on the caller's thread before the worker starts.
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean ok;
                try {
                    Map<String, File> files = new HashMap<>();
                    for (int i = 0; i < paths.size(); i++) {
                        // Part names are image0, image1 and so on by list position; the HashMap
                        // does not keep that order when the parts are written.
                        files.put("image" + i, new File(paths.get(i)));
                    }
                    JSONObject pars = new JSONObject();
                    pars.put("method", "UploadImage");
                    pars.put("proc", "abcd");
                    pars.put("companyid", companyId);
                    pars.put("pars", "[]");
                    Map<String, String> fields = new HashMap<>();
                    fields.put("pars", pars.toString());
                    HttpURLConnection conn = (HttpURLConnection) new URL(RequestConfig.url(UPLOAD_URL)).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    try {
                        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                        try {
                            writeFormFields(fields, out);
                            writeFileParts(files, out);
                            writeFormEnd(out);
                        } finally {
                            out.close();
                        }
                        // Only status 200 counts as success, and its body is passed on unparsed;
                        // any other status reports a fixed failure text.
                        ok = conn.getResponseCode() == 200;
                        result = ok ? readString(conn.getInputStream()) : "请求URL失败！";
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    ok = false;
                    // String.valueOf turns a null exception message into "null" instead of passing
                    // null to the callback.
                    result = String.valueOf(e.getMessage());
                }
                final boolean success = ok;
                final String reply = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(reply);
                        } else {
                            callback.onFailure(reply);
                        }
                    }
                });
            }
        }).start();
    }
}
