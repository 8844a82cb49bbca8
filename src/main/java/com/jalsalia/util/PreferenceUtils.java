/*
 * Wraps Android SharedPreferences so callers can read and write single int, boolean or String
 * values in a named private preferences file. Every method looks the file up again by name from
 * the given context. Every change is saved with commit, which writes synchronously and blocks the
 * calling thread until the write ends.
 */
package com.jalsalia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import static android.content.Context.MODE_PRIVATE;

public class PreferenceUtils {
    /**
     * Stores an int that readInt with the same file and key returns later; commit's boolean result
     * is not passed back to the caller.
     */
    public static void write(Context context, String fileName, String k, int v) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(k, v);
        editor.commit();
    }

    public static void write(Context context, String fileName, String k, boolean v) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(k, v);
        editor.commit();
    }

    public static void write(Context context, String fileName, String k, String v) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(k, v);
        editor.commit();
    }

    /**
     * If the key holds another type, such as a String stored by the String overload, getInt throws
     * ClassCastException.
     */
    public static int readInt(Context context, String fileName, String k, int defV) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, MODE_PRIVATE);
        return preferences.getInt(k, defV);
    }

    /**
     * A missing key reads as 0, so an absent value and a stored 0 look the same.
     */
    public static int readInt(Context context, String fileName, String k) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, MODE_PRIVATE);
        return preferences.getInt(k, 0);
    }

    public static String readString(Context context, String fileName, String k, String defV) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, MODE_PRIVATE);
        return preferences.getString(k, defV);
    }

    /**
     * Returns null when the key is absent, so callers must check before using the result.
     */
    public static String readString(Context context, String fileName, String k) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, MODE_PRIVATE);
        return preferences.getString(k, null);
    }

    public static boolean readBoolean(Context context, String fileName, String k, boolean defV) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, MODE_PRIVATE);
        return preferences.getBoolean(k, defV);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean readBoolean(Context context, String fileName, String k) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, MODE_PRIVATE);
        return preferences.getBoolean(k, false);
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public static void remove(Context context, String fileName, String k) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.remove(k);
        editor.commit();
    }

    /**
     * Wipes every key in this one file only; other preference files keep their values.
     */
    public static void clear(Context context, String fileName) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

}
