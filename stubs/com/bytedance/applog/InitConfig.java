// Stand-in for ByteDance's attribution SDK (an ad service, not rebuilt here): the settings AppLog is started with.
package com.bytedance.applog;

public class InitConfig {
    final String aid;
    final String channel;
    ILogger logger;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
