/*
 * Declares the operations a channel adapter must provide: init, login, account switch, logout,
 * pay, role data submission, floating-view and game-center display, exit and ShiMing. It also
 * forwards the activity's lifecycle, result, permission and back-press events. Init, login,
 * switch, logout, pay, exit and ShiMing report through the callback passed with each call. Only
 * getChannelSdkVersion returns data.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

/**
 * A channel SDK as the JuHe layer drives it.
 */
public interface IContainer {
    String getChannelSdkVersion();

    void doChannelInit(Activity activity, OnInitCallBack icb);

    void doChannelLogin(OnChannelLoginCallback lcb);

    /**
     * A switch is reported through OnLogoutCallBack as a sign-out; after it the game logs in
     * again.
     */
    void doChannelSwitchAccount(OnLogoutCallBack logoutcb);

    void doChannelLogout(OnLogoutCallBack logoutcb);

    void doChannelShowGameCenter();

    void doChannelShowFloat();

    void doChannelShowFloat(Activity activity);

    void doChannelHideFloat();

    void doChannelPay(JuHePayInfo payInfo, OnPayCallBack pcb);

    /**
     * In the tests dataType is one of the JuHeConstants JUHE_DATA_* kinds.
     */
    void doChannelSubmitGameData(JuHeGameData gameData, String dataType);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onStart(Activity activity);

    void onBackPressed(Activity activity);

    void onCreate(Activity activity);

    void doChannelAppExit(OnAppExitCallBack exit);

    void doChannelShiMing(int flag, OnShiMingCallBack smcb);
}
