/*
 * Performs a blocking HTTP or HTTPS GET and returns the whole response body decoded as UTF-8, or
 * null on any exception. Query parameters are URL-encoded and appended to the given URL, headers
 * are set as request properties, and the finally block disconnects the connection.
 */
package com.pub;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * http/https GET请求
 */
public class MyHttpsUtils {
    private static final String TAG = "MyHttpsUtils";
    /**
     * Applied separately as the connect timeout and the read timeout, in milliseconds (20 seconds
     * each).
     */
    private static final int TIMEOUT = 20000;

    /**
     * GET请求，返回响应内容，出错返回null
     */
    public static String get(String url, HashMap<String, String> params, HashMap<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder(url);
            if (params != null && !params.isEmpty()) {
                // The first parameter starts with '?' only when the URL has none yet; for example,
                // path?a=1 plus b=2 becomes path?a=1&b=2.
                boolean first = url.indexOf('?') < 0;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(first ? '?' : '&');
                    first = false;
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    sb.append('=');
                    // A null value is sent as an empty one, giving key=.
                    sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
            conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // HttpURLConnection throws here for error statuses such as 404 or 500, so those also
            // end in null.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "get " + url + " : " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
