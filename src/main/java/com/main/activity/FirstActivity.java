/*
 * Start screen after login. One click handler, named in the layout, maps each button id to a
 * target Activity and starts it. Only the combined query screen receives this Activity's own
 * Intent extras; the other screens start with an empty Intent.
 */
package com.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.base.BaseActivity;
import com.main.MainActivity;
import com.main.R;
import com.main.settings.QRSettingActivity;

/**
 * 登录后的首页：每个查询界面一个按钮
 */
public class FirstActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_first);
    }

    // 布局中各按钮的 android:onClick
    public void btnClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btnQuery:
                // 综合查询沿用登录时带来的参数（url、goUrl、userCode、password、userType）
                intent.setClass(this, MainActivity.class);
                // Copies every extra of the Intent that opened this screen, so MainActivity sees
                // the same login values.
                intent.putExtras(getIntent().getExtras());
                break;
            case R.id.btnPullOut:
                intent.setClass(this, PullOutCarActivity.class);
                break;
            case R.id.btnScramble:
                intent.setClass(this, ScrambleCarActivity.class);
                break;
            case R.id.btnMileage:
                intent.setClass(this, MileageCarActivity.class);
                break;
            case R.id.btnAlarm:
                intent.setClass(this, AlarmCarActivity.class);
                break;
            case R.id.btnQRSetting:
                intent.setClass(this, QRSettingActivity.class);
                break;
            default:
                // An id not listed here starts nothing.
                return;
        }
        startActivity(intent);
    }
}
