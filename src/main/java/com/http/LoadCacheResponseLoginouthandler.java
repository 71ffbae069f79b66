/*
 * Passes loopj AsyncHttpResponseHandler callbacks on to a LoadDatahandler. Start and finish go
 * straight through, success sends the body decoded as text, and failure sends the decoded body
 * plus a description of the error. All callbacks are delivered on the main looper.
 */
package com.http;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import cz.msebera.android.httpclient.Header;

/**
 * 请求回调：把loopj的回调转交给LoadDatahandler
 */
public class LoadCacheResponseLoginouthandler extends AsyncHttpResponseHandler {
    private Context context;
    private LoadDatahandler mHandler;

    public LoadCacheResponseLoginouthandler(Context context, LoadDatahandler mHandler) {
        // 回调总在主线程：有的请求是在没有Looper的线程里发起的
        super(Looper.getMainLooper());
        this.context = context;
        this.mHandler = mHandler;
    }

    @Override
    public void onStart() {
        mHandler.onStart();
    }

    @Override
    public void onFinish() {
        mHandler.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        mHandler.onSuccess(toText(responseBody));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // With no Throwable the status code is sent as text, e.g. "500"; otherwise the exception's
        // toString is sent.
        String errorText = error == null ? String.valueOf(statusCode) : error.toString();
        mHandler.onFailure(toText(responseBody), errorText);
    }

    private static String toText(byte[] body) {
        // A null body becomes "", so the LoadDatahandler never gets a null body from this class.
        if (body == null) {
            return "";
        }
        try {
            return new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is rejected, the platform default charset is used instead.
            return new String(body);
        }
    }
}
