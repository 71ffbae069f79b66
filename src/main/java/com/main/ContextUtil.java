/*
 * Application subclass that publishes itself as a static instance in onCreate and holds app-wide
 * objects: a lazily created activity manager, a waiting dialog and the login screen's handler.
 * getInstance returns null until the framework has called onCreate.
 */
package com.main;

import android.app.Application;

import com.component.WaitingDialog;
import com.pub.ActivityManager;

public class ContextUtil extends Application {

    private WaitingDialog waitingDialog;
    /**
     * activity管理
     */
    private ActivityManager acManager;

    public ActivityManager getAcManager() {
        // Created on first access only; setAcManager can replace it at any time.
        if (acManager == null) {
            acManager = new ActivityManager().getInstance();
        }
        return acManager;
    }

    public void setAcManager(ActivityManager acManager) {
        this.acManager = acManager;
    }

    public WaitingDialog getWaitingDialog() {
        return waitingDialog;
    }

    public void setWaitingDialog(WaitingDialog waitingDialog) {
        this.waitingDialog = waitingDialog;
    }

    private static ContextUtil instance;
    /**
     * Set by LoginActivity in its onCreate and cleared in its onDestroy, but only while it still
     * holds that activity's own handler.
     */
    private LoginActivity.MyHandler myHandler = null;

    public static ContextUtil getInstance() {
        return instance;
    }
    public LoginActivity.MyHandler getMyHandler() {
        return myHandler;
    }

    public void setMyHandler(LoginActivity.MyHandler myHandler) {
        this.myHandler = myHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before anything calls getInstance; LoginActivity reads default preferences
        // through it.
        instance = this;
    }



}
