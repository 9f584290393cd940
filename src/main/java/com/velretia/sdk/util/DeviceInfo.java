/*
 * Collects device and app attributes from Build fields, system services, secure Settings and the
 * package manager. The IMEI, the OAID and the device hash are read from DeviceStore first and
 * written back after a fresh lookup, so later calls reuse the stored value. buildDeviceHash
 * derives a UUID from build properties alone, and getDeviceIdentifier hashes that UUID together
 * with the model and the Android ID.
 */
package com.velretia.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.velretia.sdk.HIOSDK;
import com.velretia.sdk.common.easypermissions.EasyPermissions;
import com.velretia.sdk.common.modle.DeviceStore;

import java.util.UUID;

public class DeviceInfo {
    /**
     * Static holder that each getOaid call overwrites.
     */
    private static String oaid;
    /**
     * Null build fields become empty strings, so callers can concatenate the result without a
     * check.
     */
    public static String getModel() {
        String value = android.os.Build.MODEL;
        if (value == null) {
            value = "";
        }

        return value;
    }

    public static String getManufacturer() {
        String value = android.os.Build.MANUFACTURER;
        if (value == null) {
            value = "";
        }

        return value;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getImei(Context context) {
        String imei = "";

       // the IMEI is not readable from Android 10 on
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return "";

       imei = DeviceStore.getImei(context);

        // The telephony lookup runs only when the value read from DeviceStore compares as empty.
        if (imei.equals("")  && imei == "") {

        TelephonyManager devIdInfo = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the READ_PHONE_STATE permission, the IMEI stays empty.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android 6 and later, slot 0 is tried first and then slot 1, which covers
                // dual-SIM phones.
                if (!TextUtils.isEmpty(devIdInfo.getDeviceId(0))) {
                    imei = devIdInfo.getDeviceId(0);
                } else if (!TextUtils.isEmpty(devIdInfo.getDeviceId(1))) {
                    imei = devIdInfo.getDeviceId(1);
                } else {
                    imei = "";
                }
            } else if (null != devIdInfo.getDeviceId()) {

                imei = devIdInfo.getDeviceId();
            } else {
                imei = "";
            }
        }

        if(imei != "" || !imei.equals("")) {
            DeviceStore.saveImei(context, imei);
        }

        Logger.info("devInfoImei="+imei);
        }
        return imei;
    }

    public static String getDeviceId(Context context){
        return IdProvider.getId(context);
    }

    /**
     * Returns the stored OAID if there is one; otherwise it asks the OAID listener registered on
     * HIOSDK, and the value stays as read when no listener is set.
     */
    public static String getOaid(Context context) {
      oaid = DeviceStore.getOaid(context);

      if(!TextUtils.isEmpty(oaid)) {
          return oaid;
      }

      if(HIOSDK.getInstance().oaidListener != null && TextUtils.isEmpty(oaid)) {
         oaid = HIOSDK.getInstance().oaidListener.getOAID();
      }

     // The value is stored even when empty; because an empty value fails the check above, the
     // listener is asked again on the next call.
     DeviceStore.saveOaid(context, oaid);

        return oaid;
    }


    public static String getDeviceIdentifier(Context context) {

        // On first use the hash is built from buildDeviceHash, the model and the Android ID, then
        // stored. Later calls return the stored value as is, so later changes to those inputs do
        // not alter it.
        String modelHash = DeviceStore.getDeviceHash(context);
        if (modelHash.equals("")  && modelHash == "") {
            DeviceStore.saveDeviceHash(context, Hasher.hash(
                            buildDeviceHash() + getModel() + getAndroidId(context)));
            return Hasher.hash(buildDeviceHash() + getModel() + getAndroidId(context));
        }

        return modelHash;
    }
    public static String getVersionName(Context context) {
        PackageInfo localPackageInfo;
        // Returned when the package lookup throws NameNotFoundException.
        String name = "1.0.0.0";
        try {
            localPackageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            name = localPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getScreenResolution(Context context) {
        Point point = new Point();
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        point.x = defaultDisplay.getWidth();
        point.y = defaultDisplay.getHeight();
        // Height comes first, so a 1080 by 2340 portrait display gives 2340*1080; both values
        // follow the current orientation.
        return point.y + "*" + point.x;
    }
    // digits from the lengths of build fields, combined with the serial into a UUID
    public static String buildDeviceHash() {
        // Each build field adds one digit, its length modulo 10, for 13 digits in all; for
        // example, a BRAND of google (6 letters) adds 6.
        String m_szDevIDShort = "" + Build.BOARD.length() % 10;
        m_szDevIDShort += Build.BRAND.length() % 10;
        m_szDevIDShort += Build.CPU_ABI.length() % 10;
        m_szDevIDShort += Build.DEVICE.length() % 10;
        m_szDevIDShort += Build.DISPLAY.length() % 10;
        m_szDevIDShort += Build.HOST.length() % 10;
        m_szDevIDShort += Build.ID.length() % 10;
        m_szDevIDShort += Build.MANUFACTURER.length() % 10;
        m_szDevIDShort += Build.MODEL.length() % 10;
        m_szDevIDShort += Build.PRODUCT.length() % 10;
        m_szDevIDShort += Build.TAGS.length() % 10;
        m_szDevIDShort += Build.TYPE.length() % 10;
        m_szDevIDShort += Build.USER.length() % 10;

        String serial = null;

        try {
            // SERIAL is read by reflection; any exception, including the one from calling toString
            // on a null value, falls back to the fixed text serial.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();

            // The two String hash codes are widened from int and become the high and low 64-bit
            // halves of the UUID.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            serial = "serial";
        }
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }
}
