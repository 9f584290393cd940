/*
 * Defines the calls made on an ad-attribution media: setup in the Application and later with a
 * Context, account register and login, role create, login and level-up, payment, and the activity
 * lifecycle and permission results. Initialization, register and role login report through
 * FilterCallBack whether the event went to the media (0) or was filtered out (1). The other calls
 * give no answer back.
 */
package com.gartavia.toufang;

import android.content.Context;

/**
 * An ad-attribution media as the JuHe layer drives it.
 */
public interface IMedia {
    void initTouFangSDKInApplication(Context context);

    void initTouFangSDK(Context context, FilterCallBack filterCallBack);

    void register(Context context, String userid, FilterCallBack filterCallBack);

    void login(Context context, String userid);

    void roleCreate(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel);

    void roleLogin(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel, FilterCallBack filterCallBack);

    void roleLevelup(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel);

    void pay(Context context, String userid, String productName, String productId, String productPrice, String orderId);

    void onPause(Context context);

    void onResume(Context context);

    void onDestroy(Context context);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
