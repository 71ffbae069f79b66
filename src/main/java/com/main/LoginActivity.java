/*
 * Login screen that asks for privacy consent until accepted, restores remembered credentials,
 * builds the server URLs from the saved settings and asks the server for its latest version. A
 * login click saves or clears the remembered credentials, checks input and connectivity, then
 * looks up the user on a background thread. Results arrive as Messages to MyHandler on the main
 * thread: what 0 opens the main screen, 1 shows the error, 2 reloads the layout, 3 starts the
 * update check. The static URL fields written by setURL are read by the login request, the version
 * request and goToMain.
 */
package com.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.TreatyActivity;
import com.base.BaseActivity;
import com.component.ClearEditText;
import com.component.WaitingDialog;
import com.http.LoadCacheResponseLoginouthandler;
import com.http.LoadDatahandler;
import com.http.RequstClient;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.loopj.android.http.RequestParams;
import com.main.activity.FirstActivity;
import com.main.service.DBHandler;
import com.main.settings.SettingActivity;
import com.pub.MySharedPreferencesHelper;
import com.pub.UpdateVersionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity{

    private ClearEditText  userText,passText;
    private CheckBox mPswCheck;
    public static int version = 0;
    /**
     * Static, so values built by setURL outlive this instance; they stay empty until the server
     * and QR settings are all present.
     */
    static String  URL = "";
    static String  goURL = "";
    static String downUrl = "";
    public String userCode;
    public String password="";
    int listViewId = 0;
    /**
     * Status from the server reply: "0" for an empty reply, otherwise the text before the first
     * comma; goToLoginError gives "3" and "4" their own messages.
     */
    public static String loginMsg;
    /**
     * Created in onCreate on the main thread and also registered with the application object.
     */
    private MyHandler handler = null;
    private String userType = "";
    private UpdateVersionManager mUpdateManager;
    private ContextUtil  mAPP = null;
    public BaseActivity me = this;
    /**
     * Created by showWaitWin and cancelled by goToMain or goToLoginError, so those two require
     * that showWaitWin ran first.
     */
    WaitingDialog waitingDialog;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_layout);
        ButterKnife.bind(this);
        // Global dialog-library settings applied to every dialog shown afterwards, including the
        // consent dialog below.
        DialogSettings.style= DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.cancelable=false;
        //初始化隐私协议
        isCheckPrivacy = (Boolean) SPUtil.get(me, SP_PRIVACY,false);
        if (!isCheckPrivacy){
            initPrivacyAgreement(me);
        }
        mAPP = (ContextUtil) getApplication();
        handler = new MyHandler();
        mAPP.setMyHandler(handler);
        // Must be assigned before getNetWorkState, which is only called from a login click.
        netConn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        userText = (ClearEditText)findViewById(R.id.username);
        passText = (ClearEditText)findViewById(R.id.password);
        mPswCheck = (CheckBox) findViewById(R.id.psw_ckb);
        //如果IP或者端口号为空,则提示先配置IP和端口号
        setURL();
        // Created before getVersion because the what 3 message from its response calls
        // mUpdateManager.
        mUpdateManager=new UpdateVersionManager(this);
        getVersion();
        // Values written by loginBtnClick; empty strings and false on first launch or after the
        // box was left unticked.
        String code = PreferenceManager.getDefaultSharedPreferences(ContextUtil.getInstance()).getString("userCode", "");
        String password = PreferenceManager.getDefaultSharedPreferences(ContextUtil.getInstance()).getString("password", "");
        boolean pswChecked = PreferenceManager.getDefaultSharedPreferences(ContextUtil.getInstance()).getBoolean("pswChecked", false);
        userText.setText(code);
        passText.setText(password);
        mPswCheck.setChecked(pswChecked);

    }

    @Override
    protected void onDestroy() {
        // Clears only when the application still holds this activity's handler, so a handler
        // registered by a newer LoginActivity is left in place.
        if (mAPP.getMyHandler() == handler) {
            mAPP.setMyHandler(null);
        }
        super.onDestroy();
    }

    private String SP_PRIVACY="sp_privacy";
    private boolean isCheckPrivacy=false;

    private void initPrivacyAgreement(BaseActivity me) {
         // Declining stores false, shows a waiting dialog and finishes the activity after 2000 ms;
         // accepting stores true so onCreate skips the dialog next time.
         com.kongzue.dialog.v3.MessageDialog.show(me,"用户协议和隐私协议",null,"同意","不同意")
                .setCustomView(R.layout.dialog_privacy_common, new MessageDialog.OnBindView() {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        String title = getString(R.string.app_name);
                        String privacy = getString(R.string.privacy_tips);
                        TextView tvPrivacyTips = (TextView) v.findViewById(R.id.tv_privacy_tips);
                        // The template takes the app name twice.
                        String tips = String.format(privacy, title, title);
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);
                        // The first 《…》 pair becomes the user-agreement link and the last pair the
                        // privacy-policy link; adding 1 includes the closing bracket. For
                        // "a《X》b《Y》" this gives private 1..4 and policy 5..8. The template needs
                        // at least one pair, otherwise the start is -1.
                        int privateStart = tips.indexOf("《");
                        int privateEnd = tips.indexOf("》") + 1;
                        int policyStart = tips.lastIndexOf("《");
                        int policyEnd = tips.lastIndexOf("》") + 1;
                        //隐私政策
                        setUserPolicy(spannableString, policyStart, policyEnd,"policy");
                        //用户协议
                        setUserPolicy(spannableString, privateStart, privateEnd,"private");
                        // LinkMovementMethod is what delivers taps to the ClickableSpans; the
                        // transparent highlight hides the tap background.
                        tvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
                        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
                        tvPrivacyTips.setText(spannableString);

                    }
                })
                .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                            SPUtil.put(me, SP_PRIVACY,false);
                            WaitDialog.show(me, "关闭app中...");
                            // The Handler is created on the main thread, so run executes there and
                            // runOnUiThread runs its task at once.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            me.finish();
                                        }
                                    });
                                }
                            }, 2000);

                        return false;
                    }
                }).setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        SPUtil.put(me, SP_PRIVACY,true);
                        return false;
                    }
                });
    }

    /**
     * 用户协议
     *
     * @param spannableString
     * @param start
     * @param end
     */
    public void setUserPolicy(SpannableStringBuilder spannableString, int start, int end,
                                 final String type) {
        // Puts two spans over the same range: a ClickableSpan that opens TreatyActivity with tag
        // "2" when type is "policy" and "1" for any other type, and a span that only recolours the
        // text.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // ClickableSpan underlines by default; this removes it.
                ds.setUnderlineText(false); //去掉下划线
            }
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, TreatyActivity.class);
                if (type.equals("policy")){
                    intent.putExtra("tag", "2"); //隐私政策
                    startActivity(intent);
                }else{
                    intent.putExtra("tag", "1");//用户协议
                    startActivity(intent);
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Because super is not called, no underline is drawn; this span only sets the
                    // link colour.
                    ds.setColor(Color.parseColor("#5e89ef"));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    //设置URL
    public void setURL(){
        // Reads the server and QR addresses from SettingActivity and turns them into the static
        // URLs used by the requests.
        Context con = ContextUtil.getInstance();
        String ip = SettingActivity.getIp(con);
        String qrIp = SettingActivity.getQRIp(con);
        int qrPort = SettingActivity.getQRPort(con);
        // When the server IP or QR IP is null or empty, only a toast is shown and URL, goURL and
        // downUrl keep their previous values.
        if (ip == null || ip.equals("") || qrIp == null || qrIp.equals("") || String.valueOf(qrPort) == null || String.valueOf(qrPort).equals("") ){
            Toast.makeText(con, "首次登录前必须配置服务器和二维码获取的IP,端口", Toast.LENGTH_SHORT).show();
        }else{
            int port = SettingActivity.getPort(con);
            int goPort = SettingActivity.getGoPort(con);
            String savedQrIp = SettingActivity.getQRIp(con);
            String savedQrPort = String.valueOf(SettingActivity.getQRPort(con));
            MySharedPreferencesHelper prefs = new MySharedPreferencesHelper(LoginActivity.this, "login");
            if(!savedQrIp.equals("") && !savedQrIp.equals("0.0.0.0") && !savedQrPort.equals("") && !savedQrPort.equals("0")){
                MySharedPreferencesHelper.saveData(this, "Ip1", savedQrIp);
                MySharedPreferencesHelper.saveData(this, "Port1", savedQrPort);
            }
            Log.e("XXXH",savedQrIp+"=="+savedQrPort);
            goURL = "http://"+ip+":"+goPort;
            URL = "http://"+ip+":"+port+"/sdhyschedule/PhoneQueryAction";
            downUrl = "http://"+ip+":"+port+"/sdhyschedule";
        }
    }

    /**
     * Runs the blocking user lookup off the main thread and reports back only through handler, so
     * all UI work happens in MyHandler.
     */
    public void  validateLoginUser(){
        new Thread() {
            @Override
            public void run() {
                Message contentMessage = new Message();
                String retMess = DBHandler.getPhoneUser(
                        userCode, password, URL + "!getPhoneUser.shtml");
                System.out.println("retMess=" + retMess);
                // An empty reply counts as status "0", which leads to what 1 and the connection
                // error text.
                if (retMess.equals(""))
                    loginMsg = "0";
                else {
                    // The reply is "status,userType": "1,admin" gives loginMsg "1" and userType
                    // "admin". A non-empty reply must contain a comma, since indexOf returns -1
                    // without one.
                    loginMsg = retMess.substring(0, retMess.indexOf(","));
                    userType = retMess.substring(retMess.indexOf(",") + 1);
                }
                Log.d("登录验证返回", loginMsg + "用户类型：" + userType);
                contentMessage.what = 1;
                // Only status 1 or 2 counts as success (what 0); anything else becomes what 1.
                if (loginMsg.equals("1") || loginMsg.equals("2"))//登陆验证成功
                    contentMessage.what = 0;
                handler.sendMessage(contentMessage);
            }
        }.start();
    }
    /**
     * Opens the settings screen; the next login click calls setURL again, so changed addresses
     * take effect then.
     */
    public void settingBtnClick(View v) {
        Intent i = new Intent();
        startActivity(i.setClass(LoginActivity.this, SettingActivity.class));
    }

    public void loginBtnClick(View v) {

        // The user code is saved to the login preferences every time, whether or not the box is
        // ticked.
        userCode = userText.getText().toString();
        password = passText.getText().toString();
        MySharedPreferencesHelper prefs = new MySharedPreferencesHelper(LoginActivity.this, "login");
        MySharedPreferencesHelper.saveData(this, "userCode", userCode);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ContextUtil.getInstance());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Ticked: credentials are stored in default preferences for onCreate to restore; unticked:
        // they are overwritten with blanks.
        if(mPswCheck.isChecked()) {
            editor.putString("userCode", userCode);
            editor.putString("password", password);
            editor.putBoolean("pswChecked",true);
            editor.commit();
        }else{
            editor.putString("userCode", "");
            editor.putString("password", "");
            editor.putBoolean("pswChecked",false);
            editor.commit();
        }
        // Rebuilds the URLs so settings changed since onCreate are used for this attempt.
        setURL();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", null);
        // Checked in order, so only the first missing field is reported.
        if (userCode.equals("")) {
            builder.setMessage("用户名不能为空!");
            builder.show();
        } else if (password.equals("")) {
            builder.setMessage("密码不能为空!");
            builder.show();
        } else {
            if (getNetWorkState()) {
                //显示加载框
                showWaitWin();
                validateLoginUser();

            } else {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("提示");
                builder2.setPositiveButton("确定", null);
                builder2.setMessage("网络不通，请检查3G或WIFI是否开启!");
                builder2.show();
            }
        }

    }

    public ConnectivityManager netConn = null;

    /**
     * Returns true if the mobile or the Wi-Fi network reports connected, checking mobile first.
     */
    public boolean getNetWorkState() {
        NetworkInfo netInfo = null, netInfo1 = null;
        // Each lookup has its own try, so a null NetworkInfo for one type (the log call then
        // throws) does not skip the other; the variable stays null and fails the test below.
        try {
            netInfo1 = netConn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            Log.d("3G网络状态", netInfo1.getState().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            netInfo = netConn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            Log.d("WIFI网络状态", netInfo.getState().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // NetworkInfo.State.CONNECTED prints as "CONNECTED", matched here ignoring case.
        if (netInfo1 != null
                && netInfo1.getState().toString().equalsIgnoreCase("connected"))
            return true;
        else if (netInfo != null
                && netInfo.getState().toString().equalsIgnoreCase("connected"))
            return true;
        return false;
    }

    /**
     * Sends version=10 to URL + "!getVersion.shtml" and returns the static version field at once,
     * before any response arrives.
     */
    public int getVersion(){
        // 请求参数
        RequestParams params = new RequestParams();
        params.put("version","10");
        // 使用全局统一的 AsyncHttpClient
        String urlString = URL+"!getVersion.shtml";
        RequstClient.post(urlString, params, new LoadCacheResponseLoginouthandler(this,new LoadDatahandler(){
            @Override
            public void onStart() {
                super.onStart();
                Log.d("login Asyn:", "get version data");
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    // On success the versionNumber field goes to MyHandler as what 3; a missing
                    // field or invalid JSON throws JSONException, so no message is sent and it is
                    // only logged.
                    JSONObject resultObj = new JSONObject(response);
                    Message contentMessage = new Message();
                    contentMessage.obj = resultObj.getString("versionNumber");
                    contentMessage.what = 3;
                    handler.sendMessage(contentMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 请求成功
            }
            @Override
            public void onFailure(String response, String error) {
                super.onFailure(response, error);
                // 请求失败
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // 请求完成
            }
        }));
        return version;

    }

    /**
     * Makes a new dialog on each call; outside touches do not close it, so it stays up until the
     * result arrives.
     */
    public void showWaitWin(){
        waitingDialog = new WaitingDialog(LoginActivity.this);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.show();

    }

    /**
     * Passes the URLs, credentials and user type to FirstActivity as extras and also stores
     * userCode, userType and both URLs in the login preferences; this activity is not finished.
     */
    public void goToMain() {
        waitingDialog.cancel();
        Intent i = new Intent();
        Bundle myBundle = new Bundle();
        myBundle.putString("url", URL);
        myBundle.putString("goUrl", goURL);
        myBundle.putString("userCode", userCode);
        myBundle.putString("password", password);
        myBundle.putString("userType", userType);
        MySharedPreferencesHelper prefs = new MySharedPreferencesHelper(LoginActivity.this, "login");
        MySharedPreferencesHelper.saveData(this, "userCode", userCode);
        MySharedPreferencesHelper.saveData(LoginActivity.this, "userType", userType);
        MySharedPreferencesHelper.saveData(LoginActivity.this, "url", URL);
        MySharedPreferencesHelper.saveData(LoginActivity.this, "goUrl", goURL);
        i.setClass(LoginActivity.this, FirstActivity.class);
        i.putExtras(myBundle);
        startActivity(i);

    }

    public void goToLoginError() {
        waitingDialog.cancel();
        // "3" means user not found, "4" wrong password; any other status, including "0" for an
        // empty reply, shows the server-connection message.
        String message = loginMsg.equals("3") ? "用户不存在"
                : loginMsg.equals("4") ? "密码错误" : "无法连接服务器! 请检查IP端口配置是否正确";
        new AlertDialog.Builder(LoginActivity.this).setTitle("登录").setMessage(
                message).setPositiveButton("返回",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();

    }

    /**
     * Inner class created on the main thread in onCreate, so it uses the main Looper and can touch
     * the activity's views directly.
     */
    final class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Log.d("what",Integer.toString(msg.what));
            switch (msg.what) {
                case 0:
                    //用户存在 密码正确
                    new MySharedPreferencesHelper(LoginActivity.this, "login");
                    // Same Ip1/Port1 copy as in setURL, repeated after a successful login; here
                    // saveData receives the port as an int rather than a string.
                    String qrIp = SettingActivity.getQRIp(LoginActivity.this);
                    String qrPort = String.valueOf(SettingActivity.getQRPort(LoginActivity.this));
                    if(!qrIp.equals("") && !qrIp.equals("0.0.0.0") && !qrPort.equals("") && !qrPort.equals("0")){
                        MySharedPreferencesHelper.saveData(LoginActivity.this, "Ip1", SettingActivity.getQRIp(LoginActivity.this));
                        MySharedPreferencesHelper.saveData(LoginActivity.this, "Port1", SettingActivity.getQRPort(LoginActivity.this));
                    }
                    goToMain();
                    break;
                case 1:
                    goToLoginError();
                    break;
                case 2:
                    backToLogin();
                    break;
                case 3:
                    // parseInt throws NumberFormatException on the main thread if versionNumber is
                    // not numeric. This case has no break and falls into default, which only
                    // breaks.
                    final int serverVersion = Integer.parseInt(msg.obj.toString());
                    mUpdateManager.checkUpdateInfo(downUrl,serverVersion);
                default:
                    break;
            }
        }

    }

    /**
     * When reached through MyHandler this sleeps 1000 ms on the main thread, then inflates the
     * login layout again.
     */
    public void backToLogin(){
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.login_layout);
    }

    /**
     * Bound by ButterKnife; tv1 opens tag "1" (user agreement) and tv2 tag "2" (privacy policy),
     * the same tags the spans in setUserPolicy use.
     */
    @OnClick({R.id.tv1, R.id.tv2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv1:
                Intent intent = new Intent(LoginActivity.this, TreatyActivity.class);
                intent.putExtra("tag", "1");
                startActivity(intent);
                break;
            case R.id.tv2:
                Intent intent2 = new Intent(LoginActivity.this, TreatyActivity.class);
                intent2.putExtra("tag", "2");
                startActivity(intent2);
                break;
        }
    }
}
