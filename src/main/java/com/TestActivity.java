/*
 * Builds a signed request URL for the /checkSigna path when the screen opens and passes it to
 * MyHttpsUtils.get on a new thread. The signature is SHAActivity's digest of timestamp, s and key
 * joined in that order, and the same timestamp and s are also sent as query parameters.
 */
package com;

import android.app.Activity;
import android.os.Bundle;

import com.main.R;
import com.pub.MyHttpsUtils;
import com.pub.SHAActivity;

import java.util.HashMap;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qractivity);
        // Whole seconds since the epoch, so 1700000000123 ms integer-divides to "1700000000".
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        final String s = "2208800081";
        String key = "YOUR_SIGN_KEY";
        // signature is the SHA digest of timestamp, nonce and key
        String signStr = timestamp + s + key;
        String encryptSign = SHAActivity.encryptToSHA(signStr);

        String url = "https://203.0.113.10:4001";
        String httpUrl = "/checkSigna";
        String postUrl = url + httpUrl + "?signature=" + encryptSign + "&timestamp=" + timestamp + "&encrypt_type=driverclock" + "&nonce=" + s
                + "&encrypt_kb=42&encrypt_data=&encrypt_code=100013";

        // Runs the request off the main thread, where Android rejects network calls.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> map = new HashMap<>();
                HashMap<String,String> map2 = new HashMap<>();
                MyHttpsUtils.get(postUrl, map,map2);
            }
        });
        thread.start();
    }
}
