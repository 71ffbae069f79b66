package com.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.main.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    @Test
    public void dispatcherLogsInAndFirstActivityOpensWithTheLoginExtras() {
        Intent home = login("1001", "111111");
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
        String url = "http://127.0.0.1:" + server.mainPort() + "/sdhyschedule/PhoneQueryAction";
        assertEquals(url, home.getStringExtra("url"));
        assertEquals("http://127.0.0.1:" + server.goPort(), home.getStringExtra("goUrl"));
        assertEquals("1001", home.getStringExtra("userCode"));
        assertEquals("111111", home.getStringExtra("password"));
        assertEquals("01", home.getStringExtra("userType"));
    }
}
