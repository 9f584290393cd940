package com.velretia.sdk;

import android.content.Context;

public class HioSdkCore {
    private static Context appContext;

    /**
     * Keeps the application context of the first context the SDK is given.
     */
    public static synchronized void setAppContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
