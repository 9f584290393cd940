// Stand-in for NetEase's security SDK (a device-protection service, not rebuilt here): init accepts a product id
// and answers with a code; a token is handed out once init has been accepted.
package com.netease.mobsec;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class WatchMan {
    private static volatile String product;

    public interface InitCallback {
        void onResult(int code, String msg);
    }

    public static void init(Context context, String productId, WatchManConf conf, InitCallback callback) {
        if (TextUtils.isEmpty(productId)) {
            callback.onResult(-1, "product id is empty");
            return;
        }
        product = productId;
        callback.onResult(200, "init " + productId + " collectApk=" + conf.collectApk + " collectSensor=" + conf.collectSensor);
    }

    /** A token for the product that init accepted; "" before init. */
    public static String getToken() {
        return product == null ? "" : product + ":" + UUID.randomUUID();
    }
}
