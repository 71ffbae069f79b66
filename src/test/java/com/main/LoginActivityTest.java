/*
 * Drives the login screen under Robolectric against the BackOffice server inherited from AppTest,
 * checking what a login sends on, stores and refuses. Each test builds a fresh LoginActivity
 * through start() or the inherited login helper, types into the user and password fields, taps the
 * login button and then reads either the next started intent or the latest alert dialog. The
 * version test and the extra-server test undo their change to the server in a finally block so
 * later tests see the default setup. The privacy tests follow the first-run agreement dialog, its
 * two links and the agreement pages.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import backoffice.BackOffice;

import com.TreatyActivity;
import com.main.activity.FirstActivity;
import com.main.settings.SettingActivity;
import com.pub.MySharedPreferencesHelper;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    /**
     * Builds the activity through the full Robolectric setup lifecycle, so onCreate and anything
     * it starts on the way to resume have already run when it returns.
     */
    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static String loginError(LoginActivity login, String user, String password) {
        // The dialog showing before the tap is kept so the wait below ends only when a different
        // dialog has appeared; without it a message left by an earlier call on the same activity
        // would be read again.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        click(login, R.id.loginBtn);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // Returns the text of that newest dialog, which callers compare with the exact expected
        // message.
        return dialogMessage();
    }

    /**
     * Searches the view tree depth first and answers true as soon as any TextView shows exactly
     * the given text; buttons and edit fields count because they extend TextView, and other leaf
     * views give false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void dispatcherLogsInAndFirstActivityOpensWithTheLoginExtras() {
        // User 1001 logs in with user type 01, and the intent must carry addresses built from the
        // running server's two ports plus the typed credentials.
        Intent home = login("1001", "111111");
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
        String url = "http://127.0.0.1:" + server.mainPort() + "/sdhyschedule/PhoneQueryAction";
        assertEquals(url, home.getStringExtra("url"));
        assertEquals("http://127.0.0.1:" + server.goPort(), home.getStringExtra("goUrl"));
        assertEquals("1001", home.getStringExtra("userCode"));
        assertEquals("111111", home.getStringExtra("password"));
        assertEquals("01", home.getStringExtra("userType"));
    }

    @Test
    public void driverLogsInAndTheLoginIsKeptInTheLoginPreferences() {
        Intent home = login("2001", "222222");
        assertEquals("02", home.getStringExtra("userType"));
        // Constructed with the name login before the static getData reads; the values read must
        // equal the typed user, the user type and the two addresses the intent carries.
        new MySharedPreferencesHelper(context(), "login");
        assertEquals("2001", MySharedPreferencesHelper.getData(context(), "userCode", ""));
        assertEquals("02", MySharedPreferencesHelper.getData(context(), "userType", ""));
        assertEquals(home.getStringExtra("url"), MySharedPreferencesHelper.getData(context(), "url", ""));
        assertEquals(home.getStringExtra("goUrl"), MySharedPreferencesHelper.getData(context(), "goUrl", ""));
    }

    @Test
    public void loginRefusesEmptyFieldsNoNetworkUnknownUsersAndWrongPasswords() {
        // One activity serves every case; each loginError call waits for its own new dialog, so
        // the cases run in turn on the same screen.
        LoginActivity login = start();
        assertEquals("用户名不能为空!", loginError(login, "", "111111"));
        assertEquals("密码不能为空!", loginError(login, "1001", ""));
        // An unknown user 9999 and a known user with the driver's password 222222 must draw
        // different messages.
        assertEquals("用户不存在", loginError(login, "9999", "111111"));
        assertEquals("密码错误", loginError(login, "1001", "222222"));
        // Both mobile and Wi-Fi network info are set to null, which the screen must treat as no
        // connection; it is placed after the cases that reach the server.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertEquals("网络不通，请检查3G或WIFI是否开启!", loginError(login, "1001", "111111"));
    }

    @Test
    public void loginWithTheStandInStoppedCannotReachTheServer() throws IOException {
        // A server is started and stopped at once; the IP and the set_port preference then point
        // the next login screen at its main port.
        BackOffice stopped = BackOffice.start(0, 0);
        stopped.stop();
        SettingActivity.setIp(context(), "127.0.0.1");
        android.preference.PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("set_port", String.valueOf(stopped.mainPort())).commit();
        // A fresh screen is built after the preferences change, and the login must report that the
        // server cannot be reached.
        assertEquals("无法连接服务器! 请检查IP端口配置是否正确", loginError(start(), "1001", "111111"));
    }

    @Test
    public void rememberedPasswordFillsTheNextStartAndAnUncheckedOneDoesNot() {
        // With the remember box checked, a successful login must leave user and password filled in
        // on the next start, and the box itself checked.
        LoginActivity login = start();
        ((CheckBox) login.findViewById(R.id.psw_ckb)).setChecked(true);
        type(login, R.id.username, "1001");
        type(login, R.id.password, "111111");
        click(login, R.id.loginBtn);
        // The started intent is taken off the queue so it is not read by a later check; the next
        // start() builds a separate activity that reads the stored login.
        nextStarted();
        login = start();
        assertEquals("1001", text(login, R.id.username));
        assertEquals("111111", text(login, R.id.password));
        assertTrue(((CheckBox) login.findViewById(R.id.psw_ckb)).isChecked());

        ((CheckBox) login.findViewById(R.id.psw_ckb)).setChecked(false);
        click(login, R.id.loginBtn);
        nextStarted();
        login = start();
        assertEquals("", text(login, R.id.username));
        assertEquals("", text(login, R.id.password));
    }

    @Test
    public void settingsEnteredThereAreWhatTheNextLoginUses() throws IOException {
        // A second server with its own ports; the ports entered on the settings screen must send
        // the next login there instead of to the shared server.
        BackOffice other = BackOffice.start(0, 0);
        try {
            click(start(), R.id.settingBtn);
            // The settings screen opened from the login screen; the text set on its two port
            // preferences is what the next login must use.
            SettingActivity settings = openNext();
            ((EditTextPreference) settings.findPreference("set_port")).setText(String.valueOf(other.mainPort()));
            ((EditTextPreference) settings.findPreference("set_goPort")).setText(String.valueOf(other.goPort()));
            Intent home = login("1001", "111111");
            assertEquals("http://127.0.0.1:" + other.mainPort() + "/sdhyschedule/PhoneQueryAction", home.getStringExtra("url"));
            assertEquals("http://127.0.0.1:" + other.goPort(), home.getStringExtra("goUrl"));
        } finally {
            // Stopped even if an assertion fails, so the extra server does not outlive the test.
            other.stop();
        }
    }

    @Test
    public void newerServerVersionOffersTheUpdateAndItsConfirmOpensTheDownload() {
        // Version 27 is above the 26 restored in finally, so starting the screen must offer an
        // update; the finally keeps the higher version from reaching later tests.
        server.setVersion(27);
        try {
            start();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("软件版本更新", String.valueOf(shadowOf(update).getTitle()));
            // Confirming must start a view intent whose data is the application path on the main
            // port.
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent download = nextStarted();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://127.0.0.1:" + server.mainPort() + "/sdhyschedule", download.getDataString());
        } finally {
            server.setVersion(26);
        }
    }

    @Test
    public void sameServerVersionOffersNoUpdate() {
        login("1001", "111111");
        // Half a second of main-looper time is let pass so a late version reply would have had its
        // chance to show a dialog before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void privacyDialogLinksOpenTheAgreementsAndAgreeingIsRemembered() {
        // Clearing the agreement flag makes the next screen show the privacy dialog first.
        SPUtil.put(context(), "sp_privacy", false);
        LoginActivity login = start();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户协议和隐私协议", String.valueOf(shadowOf(privacy).getTitle()));
        TextView tips = privacy.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        String app = login.getString(R.string.app_name);
        // Splitting by the app name with limit -1 keeps trailing empty pieces, so three pieces
        // mean the name occurs exactly twice in the tips text, even when one occurrence ends it.
        assertEquals(3, text.toString().split(app, -1).length);
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans; each is clicked and must start a page whose tag is 1 for
        // the user agreement and 2 for the privacy policy.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String word = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(tips);
            assertEquals(word.equals("《用户协议》") ? "1" : "2", nextStarted().getStringExtra("tag"));
            // Rejects a span whose text is neither link word, which the tag check alone would let
            // through as tag 2.
            assertTrue(word.equals("《用户协议》") || word.equals("《隐私政策》"));
        }
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(privacy.isShowing());
        // Agreeing hides the dialog and stores true, so the next start shows no new alert dialog
        // and the latest one is still this same object.
        assertTrue((Boolean) SPUtil.get(context(), "sp_privacy", false));
        start();
        assertSame(privacy, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void disagreeingClosesTheLoginScreenAfterTwoSeconds() {
        SPUtil.put(context(), "sp_privacy", false);
        LoginActivity login = start();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        // Disagreeing replaces the privacy dialog with a separate waiting dialog that shows the
        // closing text.
        privacy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, wait);
        assertTrue(shows(wait.getWindow().getDecorView(), "关闭app中..."));
        // The screen is still open after 1900 ms of looper time and finishing after 2100 ms, which
        // fixes the close between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(login.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(login.isFinishing());
        // The flag is read with default true, so false here proves false was stored rather than
        // missing.
        assertFalse((Boolean) SPUtil.get(context(), "sp_privacy", true));
    }

    @Test
    public void agreementPagesShowTheirTitleAndPageAndBackClosesThem() {
        LoginActivity login = start();
        String app = login.getString(R.string.app_name);
        // Each link index pairs with its expected tag, page title and page suffix; the loaded URL
        // must end with that suffix followed by the app name.
        int[] links = {R.id.tv1, R.id.tv2};
        String[][] expected = {{"1", "用户协议", "/xy/yhxy.html?city="}, {"2", "隐私政策", "/xy/yszc.html?city="}};
        for (int i = 0; i < links.length; i++) {
            click(login, links[i]);
            Intent intent = nextStarted();
            assertEquals(expected[i][0], intent.getStringExtra("tag"));
            TreatyActivity page = open(intent);
            assertEquals(expected[i][1], text(page, R.id.header_title));
            // The URL is also the assertion message, so a failure shows what was loaded.
            String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
            assertTrue(url, url.endsWith(expected[i][2] + app));
            page.findViewById(R.id.privacy_back).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
