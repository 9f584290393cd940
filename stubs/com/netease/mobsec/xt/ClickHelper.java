// Stand-in for NetEase's click hook (a device-protection service, not rebuilt here): the hook starts with code 0
// and no click is recorded.
package com.netease.mobsec.xt;

public class ClickHelper {
    private static final ClickHelper instance = new ClickHelper();
    private boolean hooked;

    public static ClickHelper get() {
        return instance;
    }

    public int startHook() {
        hooked = true;
        return 0;
    }

    /** The recorded clicks as a JSON array; "" before the hook is started. */
    public String getClickInfos() {
        return hooked ? "[]" : "";
    }
}
