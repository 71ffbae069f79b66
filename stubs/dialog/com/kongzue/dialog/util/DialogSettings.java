/*
 * A small stand-in for the com.kongzue.dialog library (v3 API), written for this app's calls
 * only (LoginActivity). It is built on the platform's android.app dialogs.
 */
package com.kongzue.dialog.util;

/**
 * Global dialog settings.
 */
public class DialogSettings {

    public enum STYLE {
        STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS
    }

    /** Only kept for the caller: every style shows the platform dialog. */
    public static STYLE style = STYLE.STYLE_MATERIAL;

    /** Whether back / touch outside closes the dialogs. */
    public static boolean cancelable = true;
}
