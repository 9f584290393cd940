// Stand-in for the WanNeng channel's sign-in and billing SDK (a sign-in and billing service, not rebuilt here):
// it signs in a guest account, answers unpaid unless a test's own call sets it paid, and logs each call under "UniversalSDK".
package com.example.universalsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.InterFace.UniversalLoginCallback;
import com.example.universalsdk.InterFace.UniversalPaymentCallback;

import java.util.UUID;

public class UniversalSDK {
    private static final String TAG = "UniversalSDK";
    private static final UniversalSDK instance = new UniversalSDK();
    private final Handler main = new Handler(Looper.getMainLooper());

    private String[] parameters = new String[0];
    private UniversalLoginCallback loginCallback;
    private String account;
    private boolean paid;

    public static UniversalSDK getInstance() {
        return instance;
    }

    public void setParameters(String channelId, String gameAppId, String gameId, String gameName, String channelName, String appSecret) {
        parameters = new String[]{channelId, gameAppId, gameId, gameName, channelName, appSecret};
    }

    public void universalSDKInit(Activity activity, CommonCallback success, CommonCallback fail) {
        for (String parameter : parameters) {
            if (TextUtils.isEmpty(parameter)) {
                Log.d(TAG, "init refused: a parameter is empty");
                fail.callback("-1", "parameter missing");
                return;
            }
        }
        Log.d(TAG, "init " + TextUtils.join(",", parameters));
        success.callback("0", "init success");
    }

    public void universalSDKSetJuHeVersion(String version) {
        Log.d(TAG, "juhe version " + version);
    }

    /** Signs in a guest account; the answer comes on the main thread, as after the channel's login screen. */
    public void universalSDKLogin(final UniversalLoginCallback callback) {
        loginCallback = callback;
        main.post(new Runnable() {
            @Override
            public void run() {
                String id = UUID.randomUUID().toString().substring(0, 8);
                account = "guest_" + id;
                Log.d(TAG, "login " + account);
                callback.LoginSuccess(account, UUID.randomUUID().toString(), id);
            }
        });
    }

    public void universalSDKLogout() {
        Log.d(TAG, "logout " + account);
        account = null;
        if (loginCallback != null) {
            loginCallback.Logout();
        }
    }

    /** The real-name check passes only for a signed-in account. */
    public void showVerifyIdView(UniversalLoginCallback callback) {
        if (account == null) {
            callback.Logout();
        } else {
            callback.LoginSuccess(account, UUID.randomUUID().toString(), account.substring("guest_".length()));
        }
    }

    public void universalSDKSubmitInfo(String type, String roleId, String roleName, String roleLevel, String serverId, String serverName,
                                       CommonCallback success, CommonCallback fail) {
        Log.d(TAG, "submitInfo " + type + "," + roleId + "," + roleName + "," + roleLevel + "," + serverId + "," + serverName);
        success.callback("0", "submit success");
    }

    /** Sets the billing answer: only a test's own call does. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void universalSDKPay(String orderId, String productId, String price, String productName, String productDesc,
                                String roleId, String roleName, String serverId, String serverName, UniversalPaymentCallback callback) {
        Log.d(TAG, "pay " + orderId + "," + productId + "," + price + "," + productName + "," + productDesc + ","
                + roleId + "," + roleName + "," + serverId + "," + serverName);
        if (paid) {
            callback.spendSuccess();
        } else {
            callback.spendFailed("unpaid");
        }
    }

    public void universalSDKExitApp(Activity activity) {
        Log.d(TAG, "exit");
        activity.finish();
    }

    public void showFloatView() {
        Log.d(TAG, "showFloatView");
    }

    public void hideFloatView() {
        Log.d(TAG, "hideFloatView");
    }

    public void handleWebViewImage(int requestCode, Intent data) {
        Log.d(TAG, "handleWebViewImage " + requestCode);
    }
}
