/*
 * Lets the user change a password: onCreate reads the server base URL and current password from
 * the launching intent's extras, and confirmBtnListener checks the typed old password and the
 * repeated new one. When both checks pass, a background thread sends the change to the server
 * through DBHandler while a WaitingDialog blocks input. A reply of "1" returns to the login screen
 * via backToMain. The activity registers with the application's activity manager on creation and
 * removes itself on destroy.
 */
package com.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.component.WaitingDialog;
import com.main.service.DBHandler;

public class UpdatePassActivity extends Activity {

    private EditText oldPassEdit;
    private EditText passEdit;
    private EditText reEdit;
    private Intent intent;
    private String URL = "";
    WaitingDialog dialog;
    private ContextUtil myApp;
    private Thread thread;
    private LoginActivity.MyHandler myHandler = null;
    /**
     * Static so the worker thread can read "userCode" through the class name; each onCreate
     * overwrites it with that instance's extras.
     */
    static Bundle extras;
    /**
     * Password supplied by the caller; the old-password field must equal it exactly before any
     * request is sent.
     */
    private String mPassword = "";
    @BindView(R.id.rvBack)
    TextView rvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        intent=this.getIntent();
        extras=intent.getExtras();
        URL =extras.getString("url");
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.passedit_layout);
        ButterKnife.bind(this);

        //取得ContextUtil对象
        myApp =(ContextUtil)getApplication();
        //得到Activity管理者并添加此activity
        myApp.getAcManager().pushActivity(this);
        myHandler = myApp.getMyHandler();
        oldPassEdit = (EditText) findViewById(R.id.old_pass);
        passEdit = (EditText) findViewById(R.id.new_pass);
        reEdit = (EditText) findViewById(R.id.renew_pass);

        mPassword = extras.getString("password");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myApp.getAcManager().popActivity(this);
    }

    public void confirmBtnListener(View v) {
        String pass = passEdit.getText().toString();
        String rePass = reEdit.getText().toString();
        String oldPass = oldPassEdit.getText().toString();
        // Both local checks show an alert and return, so a wrong old password or mismatched new
        // entries never reach the server.
        if(!oldPass.equals(mPassword)){
            new AlertDialog.Builder(UpdatePassActivity.this)
                    .setTitle("检查")
                    .setMessage("旧密码输入错误")
                    .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    }).create().show();
            return;
        }
        if(!pass.equals(rePass)){
            new AlertDialog.Builder(UpdatePassActivity.this)
                .setTitle("检查")
                    .setMessage("两次输入密码不一致")
                    .setPositiveButton("返回", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    }).create().show();
            return;
        }
        thread =new Thread(){
            public void run() {
                // Looper.prepare gives this thread a message queue, which Toast.makeText needs
                // when called off the UI thread.
                Looper.prepare();
                // The endpoint is the base URL with "!updateUserPass.shtml" appended, so a base of
                // "X" becomes "X!updateUserPass.shtml".
                String result = DBHandler.getPhoneUser(UpdatePassActivity.extras.getString("userCode").toString(),passEdit.getText().toString(),oldPassEdit.getText().toString(),URL+"!updateUserPass.shtml");

                // Trimming lets "1" with surrounding whitespace count as success; any other reply
                // shows the failure toast.
                result = result.trim();
                Log.d("更新密码",result);
                if (result.equals("1")) {
                    backToMain(result);
                }else {
                    Toast.makeText(UpdatePassActivity.this, "由于网络等原因未执行成功",Toast.LENGTH_LONG).show();
                }

                dialog.cancel();
            }
        };
        // The dialog is created and shown before the thread starts, so it already exists when run
        // or backToMain cancels it.
        dialog =new WaitingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        thread.start();
    }

    public void cancelBtnListener(View v) {
        this.finish();
        Log.d("密码修改", "取消");
    }
    /**
     * 回到登陆界面的方法
     */

    public void backToMain(String result) {
        dialog.cancel();
        finish();
        // Reuses the incoming intent, so its extras travel on to LoginActivity.
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.rvBack)
    public void onViewClicked() {
        finish();
    }
}
