/*
 * Holds an app key and secret, filled in through AppInfoBuilder's chained setters.
 */
package com.velretia.sdk.common.modle;

public class AppInfo {
    public String key;
    public String secret;

    public static class AppInfoBuilder {
        /**
         * build returns this one instance, not a copy, so setters called after build still change
         * the AppInfo already handed out.
         */
        private final AppInfo appInfo = new AppInfo();

        public AppInfoBuilder setKey(String key) {
            appInfo.key = key;
            return this;
        }

        public AppInfoBuilder setSecret(String secret) {
            appInfo.secret = secret;
            return this;
        }

        public AppInfo build() {
            return appInfo;
        }
    }
}
