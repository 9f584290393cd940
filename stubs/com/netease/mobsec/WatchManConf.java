// Stand-in for NetEase's security SDK (a device-protection service, not rebuilt here): what WatchMan is set up with.
package com.netease.mobsec;

public class WatchManConf {
    boolean collectApk;
    boolean collectSensor;

    public void setCollectApk(boolean collectApk) {
        this.collectApk = collectApk;
    }

    public void setCollectSensor(boolean collectSensor) {
        this.collectSensor = collectSensor;
    }
}
