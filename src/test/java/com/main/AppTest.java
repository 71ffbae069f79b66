/*
 * Base class for Robolectric tests that run the app against a local BackOffice server. The server
 * starts once per test class and stops after it. Before each test, the app's default preferences
 * are pointed at its ports on the loopback address. Static helpers type, click and read views.
 * waitFor idles the main looper until a condition holds so background network work can finish.
 */
package com.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import backoffice.BackOffice;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the back-office stand-in and points the app's own settings at it. */
public abstract class AppTest {
    /**
     * Shared by every test in the class; created in startServer and stopped in stopServer.
     */
    protected static BackOffice server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackOffice.start(0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // commit writes synchronously, so the settings are in place before a test creates any
        // activity.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("set_ip", "127.0.0.1")
                .putString("set_port", String.valueOf(server.mainPort()))
                .putString("set_goPort", String.valueOf(server.goPort()))
                .putString("set_qrip", "127.0.0.1")
                .putString("set_qrport", String.valueOf(server.mainPort()))
                .commit();
        SPUtil.put(context(), "sp_privacy", true);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until cond holds (network answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier cond) {
        // Twenty-second deadline; on expiry the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling runs tasks posted to the main looper, such as callbacks from finished
            // background work; the short sleep then gives other threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A field rather than a local variable because the lambda in nextStarted must assign it; it is
     * reset before each wait.
     */
    private static Intent started;

    /** The next activity the app started, waiting for it. */
    protected static Intent nextStarted() {
        started = null;
        // getNextStartedActivity removes the intent it returns, so each call waits for a new
        // start.
        waitFor(() -> (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name an explicit component, whose class name selects the activity
            // class to build.
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that the app starts next. */
    protected static <T extends Activity> T openNext() {
        return open(nextStarted());
    }

    /** Logs in through LoginActivity and returns the intent it starts. */
    protected static Intent login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        click(login, R.id.loginBtn);
        // Fails with a timeout if the login never starts another activity.
        return nextStarted();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        // One idle runs work the click posted to the main looper; results coming from other
        // threads still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
