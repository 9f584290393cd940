// Stand-in for ByteDance's attribution SDK (an ad service, not rebuilt here): logs each game event under "AppLog", sends nothing.
package com.bytedance.applog.game;

import android.util.Log;

import com.bytedance.applog.AppLog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        Log.d(AppLog.TAG, "onEventRegister " + method + "," + success);
    }

    public static void onEventLogin(String method, boolean success) {
        Log.d(AppLog.TAG, "onEventLogin " + method + "," + success);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.d(AppLog.TAG, "onEventCreateGameRole " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.d(AppLog.TAG, "onEventUpdateLevel " + level);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean success, int amount) {
        Log.d(AppLog.TAG, "onEventPurchase " + type + "," + name + "," + id + "," + num + "," + channel + ","
                + currency + "," + success + "," + amount);
    }
}
