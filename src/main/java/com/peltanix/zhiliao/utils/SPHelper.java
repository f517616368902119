package com.peltanix.zhiliao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Key-value storage in the app's SharedPreferences file. Strings are stored as they are; objects
 * are stored as the Base64 text of their Java serialization, so they must be Serializable.
 */
public class SPHelper {
    private static final String SP_NAME = "zhiliao_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing is stored under the key, never null.
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * Stores a Serializable object under the key. null, "" or any other String clears the key, so
     * getObject then returns null; callers store "" on logout and cast getObject's result to their
     * bean type.
     */
    public static void saveObject(Context context, String key, Object value) {
        if (value == null || value instanceof String || !(value instanceof Serializable)) {
            if (value != null && !(value instanceof String)) {
                Log.w("SPHelper", "not Serializable, key cleared: " + value.getClass().getName());
            }
            getSp(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.close();
            String text = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            getSp(context).edit().putString(key, text).apply();
        } catch (Exception e) {
            Log.w("SPHelper", "saveObject failed, key cleared: " + key, e);
            getSp(context).edit().remove(key).apply();
        }
    }

    /**
     * Returns the object stored by saveObject, or null when the key is empty or cleared or its
     * content cannot be read back.
     */
    public static Object getObject(Context context, String key) {
        String text = getSp(context).getString(key, "");
        if (StringUtil.isEmpty(text)) return null;
        try {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object value = ois.readObject();
            ois.close();
            return value;
        } catch (Exception e) {
            Log.w("SPHelper", "getObject failed: " + key, e);
            return null;
        }
    }
}
