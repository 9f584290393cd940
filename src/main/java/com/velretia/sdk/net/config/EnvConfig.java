/*
 * Holds the selected backend environment as static state and maps it to an endpoint URL, so setEnv
 * changes the target of later getBaseUrl calls.
 */
package com.velretia.sdk.net.config;

public class EnvConfig {

    // 0: test, 1: pre-release, 2: production
    private static int env = 2;
    public static boolean testMode = false;
    public static String getBaseUrl() {
        // Any env other than 1 or 2, including 0 and values out of range, keeps this test
        // endpoint.
        String url = "https://test.tracker.example/events";
        switch (getEnv()) {
            case 2:
                url = "https://tracker.example/events";
                break;
            case 1:
                url = "https://pre.tracker.example/events";
                break;
        }
        return url;
    }

    public static int getEnv() {
        return env;
    }

    public static void setEnv(int env) {
        EnvConfig.env = env;
    }

}
