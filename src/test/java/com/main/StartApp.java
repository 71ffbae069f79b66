/*
 * Runs the login screen without a device. `main` starts the BackOffice server, runs the nested
 * Robolectric class through JUnitCore, stops the server, prints any failure traces, and exits with
 * 0 or 1. The nested test writes the app's address preferences, builds `LoginActivity`, and lets
 * the main looper run for a while. It then prints the visible texts of the window and of any
 * dialog still showing.
 */
package com.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backoffice.BackOffice;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: starts the back-office stand-in on 127.0.0.1:4001/7006, launches the
 * launcher activity under Robolectric with the app's settings pointing at it, and prints the screen.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        BackOffice server = BackOffice.start(4001, 7006);
        // `runClasses` blocks until the run ends, so the server stays up for the whole screen.
        Result result = JUnitCore.runClasses(Screen.class);
        server.stop();
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        // The exit code reports the result to the shell, and `System.exit` ends the JVM even if
        // app threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() throws InterruptedException {
            // `commit` writes synchronously, and it happens before the activity is built, so the
            // login screen reads these addresses when it starts.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("set_ip", "127.0.0.1").putString("set_port", "4001")
                    .putString("set_goPort", "7006").putString("set_qrip", "127.0.0.1")
                    .putString("set_qrport", "4001").commit();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Twenty-five rounds of idle plus a 20 ms sleep give background work about half a
            // second to post its results to the main looper.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("== " + login.getTitle() + " ==");
            print(login.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog ==");
                print(dialog.getWindow().getDecorView());
            }
        }

        private static void print(View v) {
            // A hidden view is skipped together with all its children.
            if (!v.isShown()) return;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                String text = t.getText().length() > 0 ? t.getText().toString() : "";
                // An empty field shows its hint in brackets. A view with neither text nor hint
                // prints nothing.
                if (text.isEmpty() && t.getHint() != null) text = "[" + t.getHint() + "]";
                if (!text.isEmpty()) System.out.println(v.getClass().getSimpleName() + ": " + text);
            } else if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
            }
        }
    }
}
