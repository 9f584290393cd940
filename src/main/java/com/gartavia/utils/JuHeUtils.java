/*
 * Static helpers that gather values about the SDK, the install and the device: version, a
 * first-run flag, an ad id from an asset config, carrier, network type, MAC, IMEI, Android ID and
 * OAID. getNetIsp, getNetworkStatus, getMacAddr, getImei and getAdId fall back to "" or "none"
 * instead of null, so their values can go straight into request fields. getAdGid can return null.
 */
package com.gartavia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class JuHeUtils {
    private static final String JUHE_SDK_VERSION = "1.0.0";

    public static String getJuHeSdkVersion() {
        return JUHE_SDK_VERSION;
    }

    /**
     * Whether an earlier start already recorded the install; records it.
     */
    public static boolean IsInstalled(Activity activity) {
        // The flag lives in the juhe_sdk preferences file, so clearing app data or reinstalling
        // makes the next call report false again.
        SharedPreferences sp = activity.getSharedPreferences("juhe_sdk", Context.MODE_PRIVATE);
        boolean installed = sp.getBoolean("installed", false);
        // Only the first call writes, so it returns false and every later call returns true;
        // apply() writes in the background, but the in-memory value is already true for the next
        // call in this process.
        if (!installed) {
            sp.edit().putBoolean("installed", true).apply();
        }
        return installed;
    }

    public static String getAdGid(Activity activity) {
        // Null when assets/juhe_config.xml or its JuHe_AD_GID element is missing.
        return JuHeXmlTools.readXmlMsg(activity, "juhe_config.xml", "JuHe_AD_GID");
    }

    /**
     * The carrier, from the SIM's operator code.
     */
    public static String getNetIsp(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        // A missing telephony service also gives "", the same as an unknown code.
        if (operator == null) {
            return "";
        }
        // The codes are MCC 460 plus an MNC; each group maps its MNCs to one carrier name, and an
        // empty or other code falls to default and gives "".
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return "";
        }
    }

    /**
     * wifi, mobile or none.
     */
    public static String getNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getMacAddr(Context context) {
        // Gets the Wi-Fi service through the application context; a missing service, connection
        // info or address gives "".
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /**
     * The IMEI; "" without READ_PHONE_STATE and from Android 10 on, where apps can't read it.
     */
    public static String getImei(Context context) {
        // The Android 10 check comes first, so on those versions the permission is never checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null from the service, or a missing service, becomes "".
        String imei = tm == null ? null : tm.getDeviceId();
        return imei == null ? "" : imei;
    }

    /**
     * The Android ID.
     */
    public static String getAdId(Context context) {
        // This is Settings.Secure.ANDROID_ID, not an advertising id; null becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOaid() {
        return com.netease.htprotect.poly.a.i();
    }
}
