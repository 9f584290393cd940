// Stand-in for the shaded EasyPermissions library (served only as an AAR that needs unserved androidx parts).
package com.velretia.sdk.common.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;

public class EasyPermissions {
    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
