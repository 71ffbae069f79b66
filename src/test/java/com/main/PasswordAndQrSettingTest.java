/*
 * Covers changing the password and the QR settings screen, both reached from the home screen after
 * a login as user 1001 against the shared BackOffice server. passScreen walks to the password
 * screen and returns its intent, which fill and later steps reopen as often as needed to submit
 * the three password fields. The test that changes the password and the one that stops the server
 * each put a new BackOffice in place of the shared one in a finally block. The QR test checks what
 * the settings screen accepts, where it stores the values and that the query screen reads them.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import backoffice.BackOffice;

import com.main.activity.FirstActivity;
import com.main.settings.QRSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordAndQrSettingTest extends AppTest {

    /** Login as the dispatcher, home, 综合查询, 修改密码: the intent that opens UpdatePassActivity. */
    private static Intent passScreen() {
        FirstActivity first = open(login("1001", "111111"));
        click(first, R.id.btnQuery);
        MainActivity main = openNext();
        click(main, R.id.editPassBtn);
        Intent i = nextStarted();
        assertEquals(UpdatePassActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Opens a new password screen from the intent, fills old, new and repeated password, confirms,
     * and returns the screen so callers can check whether it finished.
     */
    private static UpdatePassActivity fill(Intent i, String old, String pass, String re) {
        UpdatePassActivity up = open(i);
        type(up, R.id.old_pass, old);
        type(up, R.id.new_pass, pass);
        type(up, R.id.renew_pass, re);
        click(up, R.id.confirmBtn);
        return up;
    }

    /** A fresh stand-in (stored passwords back to the data's); the next test points at it. */
    private static void restartServer() throws Exception {
        server.stop();
        server = BackOffice.start(0, 0);
    }

    @Test
    public void dispatcherChangesPasswordAndLogsInWithTheNewOne() throws Exception {
        try {
            // A successful change returns to the login screen and finishes the password screen.
            UpdatePassActivity up = fill(passScreen(), "111111", "333333", "333333");
            Intent back = nextStarted();
            assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
            assertTrue(up.isFinishing());

            LoginActivity login = open(back);
            type(login, R.id.username, "1001");
            type(login, R.id.password, "333333");
            click(login, R.id.loginBtn);
            assertEquals(FirstActivity.class.getName(), nextStarted().getComponent().getClassName());

            // A fresh login screen using the old password must now be refused as a wrong password.
            LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(old, R.id.username, "1001");
            type(old, R.id.password, "111111");
            click(old, R.id.loginBtn);
            waitFor(() -> "密码错误".equals(dialogMessage()));
        } finally {
            restartServer();
        }
    }

    @Test
    public void passwordScreenChecksInputReportsFailureAndCloses() throws Exception {
        Intent i = passScreen();
        // A wrong old password and a mismatched repeat are each refused with a dialog while the
        // screen stays open.
        UpdatePassActivity up = fill(i, "000000", "333333", "333333");
        assertEquals("旧密码输入错误", dialogMessage());
        assertFalse(up.isFinishing());

        up = fill(i, "111111", "333333", "444444");
        assertEquals("两次输入密码不一致", dialogMessage());
        assertFalse(up.isFinishing());

        // With the server stopped, a valid change reports failure by toast and keeps the screen
        // open; a new server replaces it afterwards.
        server.stop();
        try {
            UpdatePassActivity failed = fill(i, "111111", "333333", "333333");
            waitFor(() -> "由于网络等原因未执行成功".equals(toast()));
            assertFalse(failed.isFinishing());
        } finally {
            server = BackOffice.start(0, 0);
        }

        // Cancel and the back control each finish a newly opened screen.
        up = open(i);
        click(up, R.id.cancelBtn);
        assertTrue(up.isFinishing());
        up = open(i);
        click(up, R.id.rvBack);
        assertTrue(up.isFinishing());
    }

    @Test
    public void qrSettingNeedsIpAndPortAndIsReadByMainActivity() {
        FirstActivity first = open(login("1001", "111111"));
        click(first, R.id.btnQRSetting);
        QRSettingActivity qr = openNext();
        type(qr, R.id.tvIp, "10.1.2.3");
        // The IP alone is refused with a toast, the port alone with a second toast, and only both
        // together save and close the screen.
        click(qr, R.id.btn);
        assertEquals("请填写Ip端口", toast());
        type(qr, R.id.tvIp, "");
        type(qr, R.id.tvPort, "8085");
        click(qr, R.id.btn);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(qr.isFinishing());

        type(qr, R.id.tvIp, "10.1.2.3");
        click(qr, R.id.btn);
        assertTrue(qr.isFinishing());
        // The values land in the login preference file as Ip1 and Port1, and the next query screen
        // reads them into its Ip and Port fields.
        SharedPreferences p = context().getSharedPreferences("login", Context.MODE_PRIVATE);
        assertEquals("10.1.2.3", p.getString("Ip1", ""));
        assertEquals("8085", p.getString("Port1", ""));

        click(first, R.id.btnQuery);
        MainActivity main = openNext();
        assertEquals("10.1.2.3", main.Ip);
        assertEquals("8085", main.Port);
    }
}
