/*
 * Static helpers around the WatchMan SDK and device identifiers. Method a starts WatchMan, and c
 * reads the OAID and a second identifier on a background thread into volatile fields. Methods d
 * and i later return those values only when they pass format checks, otherwise an empty string.
 * Method b fetches a WatchMan token on a new thread and blocks for it, e and f forward to
 * ClickHelper, and g and h choose one of two methods of class b by scene.
 */
package com.netease.htprotect.poly;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.htprotect.d.b;
import com.netease.mobsec.WatchMan;
import com.netease.mobsec.WatchManConf;
import com.netease.mobsec.sdk.oaid.OaidHelper;
import com.netease.mobsec.xt.ClickHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 设备相关id及易盾SDK相关调用
 */
public class a {

    /**
     * Written only by the thread started in c and read by d and i. Readers see null, and so get an
     * empty string, until that thread has assigned them.
     */
    private static volatile String uuid;
    private static volatile String oaid;

    public static void a(Context context, String product, boolean collectApp, boolean collectSensor) {
        WatchManConf wmc = new WatchManConf();
        wmc.setCollectApk(collectApp);
        wmc.setCollectSensor(collectSensor);
        // The listener only logs the code and message, so an init failure never reaches the
        // caller.
        WatchMan.init(context, product, wmc, (code, msg) ->
                Log.e("anti-cheat", "Register, code = " + code + " msg = " + msg));
    }

    // 在子线程中按类型获取结果并阻塞等待
    public static String b(int type) {
        try {
            FutureTask<String> task = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() {
                    // Only type 1 yields a token; any other type returns an empty string.
                    switch (type) {
                        case 1:
                            return WatchMan.getToken();
                        default:
                            break;
                    }
                    return "";
                }
            });
            new Thread(task).start();
            // get blocks the calling thread until call returns. Any exception, including
            // interruption, is printed and becomes an empty string.
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void c(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                oaid = OaidHelper.getOaid(context);
                uuid = com.netease.htprotect.a.a.a(context);
            }
        }).start();
    }

    // 仅返回格式合法的UUID
    public static String d() {
        String uuidLocal = uuid;
        // The value must be exactly 36 characters in hex groups of 8-4-4-4-12; a 32-character hex
        // value without dashes returns an empty string.
        return uuidLocal != null && !TextUtils.isEmpty(uuidLocal) && uuidLocal.length() == 36 && uuidLocal.matches("^[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}$") ? uuid : "";
    }

    public static int e() {
        return ClickHelper.get().startHook();
    }

    public static String f() {
        return ClickHelper.get().getClickInfos();
    }

    public static byte[] g(byte[] rawContent, String params, HashMap<String, String> paramMap, int scene) {
        // scene 1 selects b.a, and every other value selects b.b.
        return scene == 1 ? b.a(rawContent, params, paramMap) : b.b(rawContent, params, paramMap);
    }

    public static byte[] h(String json, HashMap<String, String> paramMap, int scene) {
        return scene == 1 ? b.a(json, paramMap) : b.b(json, paramMap);
    }

    // 过滤空值、过短及全零开头的oaid
    public static String i() {
        String oaidLocal = oaid;
        // The minimum length is 16, so a 15-character value returns an empty string even without a
        // zero prefix.
        return oaidLocal != null && !TextUtils.isEmpty(oaidLocal) && oaidLocal.length() >= 16 && !oaidLocal.startsWith("00000000") ? oaid : "";
    }
}
