// Stand-in for NetEase's OAID helper (a device service, not rebuilt here): the OAID the device holds,
// kept in the "htprotect" preferences under "oaid"; "" on a device that has none.
package com.netease.mobsec.sdk.oaid;

import android.content.Context;

public class OaidHelper {
    public static String getOaid(Context context) {
        return context.getSharedPreferences("htprotect", Context.MODE_PRIVATE).getString("oaid", "");
    }
}
