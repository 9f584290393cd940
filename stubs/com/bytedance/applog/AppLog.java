// Stand-in for ByteDance's attribution SDK (an ad service, not rebuilt here): logs each call under "AppLog", sends nothing.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    public static final String TAG = "AppLog";

    public static void setEncryptAndCompress(boolean enable) {
        Log.d(TAG, "setEncryptAndCompress " + enable);
    }

    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init aid=" + config.aid + " channel=" + config.channel);
        if (config.logger != null) {
            config.logger.log("AppLog init " + config.aid, null);
        }
    }
}
