/*
 * Stores the IMEI, OAID and a device hash as strings in the velretia_device preferences file, each
 * under its own key, with one getter and one saver per value.
 */
package com.velretia.sdk.common.modle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device values kept in the app's preferences; a missing value reads as "".
 */
public class DeviceStore {
    private static final String IMEI = "imei";
    private static final String OAID = "oaid";
    private static final String DEVICE_HASH = "device_hash";

    /**
     * Looked up on each call rather than kept, so any Context of the app reaches the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("velretia_device", Context.MODE_PRIVATE);
    }

    /**
     * Absent keys read as "", so a caller can't tell a value that was never saved from one saved
     * as "".
     */
    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void save(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after a save in this process sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getImei(Context context) {
        return get(context, IMEI);
    }

    public static void saveImei(Context context, String imei) {
        save(context, IMEI, imei);
    }

    public static String getOaid(Context context) {
        return get(context, OAID);
    }

    public static void saveOaid(Context context, String oaid) {
        save(context, OAID, oaid);
    }

    public static String getDeviceHash(Context context) {
        return get(context, DEVICE_HASH);
    }

    public static void saveDeviceHash(Context context, String deviceHash) {
        save(context, DEVICE_HASH, deviceHash);
    }
}
