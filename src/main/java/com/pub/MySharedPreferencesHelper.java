/*
 * Reads and writes string values in one private SharedPreferences file. The file's name is a
 * static field, so a constructor call changes it for all later calls.
 */
package com.pub;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences帮助类：构造时指定文件名，静态方法读写该文件
 */
public class MySharedPreferencesHelper {
    private static String fileName = "login";

    public MySharedPreferencesHelper(Context context, String name) {
        if (name != null && !name.equals("")) {
            // A null or empty name keeps the current file name.
            fileName = name;
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，统一以文本保存
     */
    public static void saveData(Context context, String key, Object value) {
        // Values are stored via String.valueOf, so 5 is saved as "5" and null as "null"; commit
        // writes synchronously.
        getPreferences(context).edit().putString(key, String.valueOf(value)).commit();
    }

    /**
     * 读取数据
     */
    public static String getData(Context context, String key, String defValue) {
        try {
            return getPreferences(context).getString(key, defValue);
        } catch (ClassCastException e) {
            Object value = getPreferences(context).getAll().get(key);
            return value == null ? defValue : String.valueOf(value);
        }
    }
}
