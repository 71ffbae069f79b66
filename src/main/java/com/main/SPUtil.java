/*
 * Stores and reads single values in the private "share_data" preferences file, choosing the typed
 * accessor by the runtime type of the value or the default. put writes synchronously with commit.
 * get returns an Object that the caller casts to the type of its default.
 */
package com.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，按默认值的类型读写
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            // A null value removes the key instead of storing anything.
            editor.remove(key);
        } else {
            // Other types are stored as their toString text, so reading them back needs a String
            // default.
            editor.putString(key, value.toString());
        }
        // commit blocks until the write is done, so a get right after put sees the new value.
        editor.commit();
    }

    /**
     * 读取数据，返回与默认值同类型的值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
        } catch (ClassCastException e) {
            // If the stored value has another type than the default (e.g. stored as String, read
            // with an Integer default), the typed getter throws and the default is returned.
            return defaultObject;
        }
        // Reached only for a null default or an unlisted type: returns the raw stored value of any
        // type, or the default (possibly null) when the key is missing.
        Object value = sp.getAll().get(key);
        return value == null ? defaultObject : value;
    }
}
