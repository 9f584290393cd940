// Stand-in for the callbacks of the WanNeng channel's sign-in and billing SDK (not served by any registry).
package com.example.universalsdk;

public class InterFace {
    public interface CommonCallback {
        void callback(String code, String msg);
    }

    public interface UniversalLoginCallback {
        void LoginSuccess(String account, String token, String id);

        void Logout();
    }

    public interface UniversalPaymentCallback {
        void spendSuccess();

        void spendFailed(String msg);
    }
}
