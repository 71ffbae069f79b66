/*
 * Static wrapper that sends POST and three-argument GET requests through one shared
 * AsyncHttpClient, printing a marker line before each dispatch.
 */
package com.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class RequstClient {
    /**
     * Shared by every caller, so the timeout set below applies to all requests made through this
     * class.
     */
    private static AsyncHttpClient mClient = new AsyncHttpClient();

    static {
        // 20000 ms, applied once when the class is first loaded, before any request can be sent.
        mClient.setTimeout(20000); //设置链接超时

    }

    /**
     * 不发送请求
     *
     * @param urlString
     * @param res
     */
    public static void get(String urlString, AsyncHttpResponseHandler res) {
    }

    /**
     * url里面带参数
     *
     * @param urlString 完整的url字符串
     */
    public static void post(String urlString, AsyncHttpResponseHandler res) {
        // Delegates with null params, so any query data must already be encoded in the URL.
        post(urlString, null, res);
    }

    public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        System.out.println("进入post");
        mClient.post(urlString, params, res);
    }

    public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        System.out.println("进入get");
        mClient.get(urlString, params, res);
    }



}
