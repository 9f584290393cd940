package com.velretia.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class IdProvider {
    /**
     * An id made on the first call and kept in the app's preferences.
     */
    public static synchronized String getId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("velretia_id", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
