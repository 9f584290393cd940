// Stand-in for NetEase's device UUID (a device-protection service, not rebuilt here): made once and kept in the
// "htprotect" preferences under "uuid".
package com.netease.htprotect.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class a {
    public static synchronized String a(Context context) {
        SharedPreferences sp = context.getSharedPreferences("htprotect", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
