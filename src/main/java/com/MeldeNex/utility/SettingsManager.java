/*
 * Reads and writes single app settings in one private SharedPreferences file named by PREFS_NAME.
 * Boolean, String, int, float and long each have a typed save and get overload, and the generic
 * overloads dispatch on the runtime type of the value or default to the same typed calls. A key
 * must therefore be read back with the type it was saved under. Writes go through apply, which
 * updates memory at once and persists to disk in the background.
 */
package com.MeldeNex.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsManager {
    /**
     * Every method opens this one file in MODE_PRIVATE, so keys of all types share one namespace.
     */
    private static final String PREFS_NAME = "app_settings";

    // Save a boolean value to SharedPreferences
    public static void saveSetting(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // apply returns without waiting for the disk write and reports no failure, unlike commit,
        // which blocks and returns a success flag.
        editor.apply();
    }

    // Retrieve a boolean value from SharedPreferences
    public static boolean getSetting(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent; a key stored as another type makes
        // SharedPreferences throw ClassCastException.
        return prefs.getBoolean(key, defaultValue);
    }

    // Save a string value to SharedPreferences
    public static void saveSetting(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    // Retrieve a string value from SharedPreferences
    public static String getSetting(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Can return null when the key is absent and defaultValue is null.
        return prefs.getString(key, defaultValue);
    }

    // Save an integer value to SharedPreferences
    public static void saveSetting(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    // Retrieve an integer value from SharedPreferences
    public static int getSetting(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    // Save a float value to SharedPreferences
    public static void saveSetting(Context context, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    // Retrieve a float value from SharedPreferences
    public static float getSetting(Context context, String key, float defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getFloat(key, defaultValue);
    }

    // Save a long value to SharedPreferences
    public static void saveSetting(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    // Retrieve a long value from SharedPreferences
    public static long getSetting(Context context, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    // Save a generic value to SharedPreferences
    public static <T> void saveSetting(Context context, String key, T value) {
        // Java picks this overload for boxed or Object arguments, e.g. an Integer variable holding
        // 5 lands here and is stored with putInt.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, and also null because instanceof is false for null, throws before
            // apply, so nothing is written.
            throw new IllegalArgumentException("Unsupported data type");
        }
        editor.apply();
    }

    // Retrieve a generic value from SharedPreferences
    @SuppressWarnings("unchecked")
    public static <T> T getSetting(Context context, String key, T defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Object value;
        // The default's runtime type picks the getter, so a null default throws
        // IllegalArgumentException.
        if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof String) {
            value = prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else {
            throw new IllegalArgumentException("Unsupported data type");
        }
        // value has the runtime class of defaultValue, e.g. an Integer boxed from getInt, so the
        // cast holds when T is that class.
        return (T) value;
    }
}
