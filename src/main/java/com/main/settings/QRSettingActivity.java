/*
 * Screen where the user enters an IP and a port, which are saved under the keys Ip1 and Port1
 * before the screen closes.
 */
package com.main.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.main.R;
import com.pub.MySharedPreferencesHelper;

public class QRSettingActivity extends Activity {

    @BindView(R.id.tvIp)
    EditText tvIp;
    @BindView(R.id.tvPort)
    EditText tvPort;
    @BindView(R.id.btn)
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qrsetting);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        // If either field is empty, a toast is shown and the screen stays open; the input is not
        // trimmed, so whitespace-only text passes this check.
        if (tvIp.getText().toString().length()==0 || tvPort.getText().toString().length()==0) {
            Toast.makeText(this, "请填写Ip端口", Toast.LENGTH_SHORT).show();
            return;
        }
        // The helper is constructed with the name "login" before the static saveData calls, which
        // take only the context, key and value.
        new MySharedPreferencesHelper(this,"login");
        MySharedPreferencesHelper.saveData(this,"Ip1",tvIp.getText().toString());
        MySharedPreferencesHelper.saveData(this,"Port1",tvPort.getText().toString());
        finish();
    }
}
