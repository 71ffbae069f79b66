/*
 * Each subclass instance is pushed onto the application's ActivityManager when created and popped
 * when destroyed; the cast requires the application class to be ContextUtil.
 */
package com.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.main.ContextUtil;
import com.pub.ActivityManager;

public class BaseActivity extends AppCompatActivity {
    private ContextUtil mAPP = null;
    private ActivityManager am = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAPP = (ContextUtil) getApplication();
        am = mAPP.getAcManager();
        am.pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        am.popActivity(this);
    }
}
