/*
 * Uploads one local file to the chat endpoint as a multipart/form-data POST and acts on the JSON
 * reply. uploadChatFile builds the query URL from the type, user key and token, and streams the
 * file as a single part. On HTTP 200 it reads the body with readStreamToString and parses its
 * nested result object. A reply code of "1" is announced through a broadcast carrying the file
 * path, returned content, message id, create time and type, and type "3" files are also stored in
 * ChatFileCache; any other code is shown as a Toast.
 */
package com.talranix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alrevel.common.config.ApiUrls;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ChatFileUploader {

    public static final String STATUS_SUCCESS = "1";// 成功标记
    public static final String STATUS_FAILURE = "0";// 失败标记
    private static final String UPLOAD_FILE = "uploadFile";
    /**
     * Applies to both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MS = 20000;
    private static final String ENCODING = "utf-8";

    /**
     * Returns the raw reply on HTTP 200, even if its code isn't "1" or its JSON fails to parse;
     * returns STATUS_FAILURE for a null file, any other status or an IOException. context must be
     * an Activity when the reply code isn't "1", because it is cast to one for the Toast.
     */
    public static String uploadChatFile(final Context context, final String type, final String userKey, final String token, final File file) {
        // A fresh UUID per call makes the boundary unlikely to appear inside the file bytes.
        String boundary = UUID.randomUUID().toString();// 边界标识随机生成

        // from is always 1 and content is always empty; category carries type.
        String urlString = ApiUrls.getApiBaseUrl() + "/kf/chat?" + "&ukey=" + userKey + "&service_uid=" + token + "&from=" + 1 + "&content=" + "" + "&category=" + type;
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());//使用HttpURLConnection打开连接
            conn.setReadTimeout(TIMEOUT_MS);//设置读取的超时时间为TIMEOUT_MS
            conn.setConnectTimeout(TIMEOUT_MS);//设置连接的超时时间为TIMEOUT_MS
            conn.setDoInput(true);//允许输入
            conn.setDoOutput(true);//允许输出
            conn.setUseCaches(false);//上传的不能使用缓存
            conn.setRequestMethod("POST");//Post方式
            conn.setRequestProperty("Charset", ENCODING);//设置接受使用utf-8
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("User-Agent", "android");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;" + "boundary=" + boundary);

            if (file != null) {
                /**
                 * 发送的参数
                 */

                OutputStream outputSteam = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputSteam);
                // Part header: the boundary line, the form field fname with the file's own name,
                // the content type, then a blank line that ends the headers.
                StringBuffer sb = new StringBuffer();
                sb.append("--");
                sb.append(boundary);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + "fname" + "\"; filename=\""
                        + file.getName() + "\"\r\n");
                sb.append("Content-Type: application/octet-stream; charset=utf-8" + "\r\n");
                sb.append("\r\n");
                dos.write(sb.toString().getBytes());
                /**
                 * 文件
                 */
                InputStream is = new FileInputStream(file);// 得到要上传的文件
                // write uses len, not 1024, so the last short chunk isn't padded.
                byte[] bytes = new byte[1024];// 每次传输1024
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                dos.write("\r\n".getBytes());
                // The boundary followed by two dashes marks that no more parts follow.
                byte[] end_data = ("--" + boundary + "--\r\n")
                        .getBytes();// 写上结尾标识
                dos.write(end_data);
                dos.flush();

                // This call sends the request and waits for the reply; any status but 200 returns
                // STATUS_FAILURE.
                if (conn.getResponseCode() == 200) {

                    Log.e("http", "200");
                    String result = readStreamToString(conn.getInputStream());

                    try {
                        // content, msg_id and create_time come from the JSON string nested under
                        // result; code and message come from the outer object. A missing key only
                        // logs the JSONException.
                        JSONObject json = NBSJSONObjectInstrumentation.init(result);
                        JSONObject r = NBSJSONObjectInstrumentation.init(json.getString("result"));

                        final String tim = r.getString("content");
                        final String code = json.getString("code");
                        final String message = json.getString("message");
                        final String id = r.getString("msg_id");
                        final String createtime = r.getString("create_time");
                        if (code.equals("1")) {
                            Intent intent = new Intent("com.raltarel.customer.send.result");
                            intent.putExtra("filepath", file.getAbsolutePath());
                            intent.putExtra("url", tim);
                            intent.putExtra("id", id);
                            intent.putExtra("createtime", createtime);
                            intent.putExtra("type", type);

                            context.sendBroadcast(intent);
                            // Only type "3" files are cached, keyed by the returned content.
                            if (type.equals("3")) {
                                Log.e("http", "save," + file.getAbsolutePath());
                                ChatFileCache.getInstance().save(tim, file);
                            }
                        } else {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "发送失败" + message, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.e("http", result);
                    return result;
                } else {
                    return STATUS_FAILURE;
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return STATUS_FAILURE;
    }


    /**
     * Reads byte by byte to the end of the stream and decodes with the platform default charset;
     * on an IOException the bytes read so far are returned.
     */
    public static String readStreamToString(
            InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len;
        try {
            while ((len = is.read()) != -1) {
                bos.write(len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = bos.toString();
        return result;
    }
}
