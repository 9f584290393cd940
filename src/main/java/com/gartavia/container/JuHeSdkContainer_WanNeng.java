/*
 * Adapts the IContainer contract to the UniversalSDK singleton. Init reads channel parameters from
 * channel_config.xml and passes them to setParameters before universalSDKInit. The login, pay,
 * data-submission, verification and exit calls then forward to UniversalSDK and turn its callbacks
 * into the caller's OnInit, OnChannelLogin, OnPay and OnShiMing callbacks. The activity, the login
 * callback and the last user's account, token and id are kept as instance state. So doChannelInit
 * or onCreate should run before doChannelSubmitGameData or doChannelAppExit, and doChannelLogin
 * before doChannelShiMing needs lcb.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.InterFace.UniversalLoginCallback;
import com.example.universalsdk.InterFace.UniversalPaymentCallback;
import com.example.universalsdk.UniversalSDK;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.models.JuHeBoxCtrl;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUtils;
import com.gartavia.utils.JuHeXmlTools;

public class JuHeSdkContainer_WanNeng implements IContainer {
    /**
     * Set by both doChannelInit and onCreate, and the later call wins; read when uploading role
     * info and when exiting.
     */
    private Activity activity;
    /**
     * Replaced on every doChannelLogin call. The real-name flow reports login success or failure
     * through it, so it stays null until doChannelLogin has run at least once.
     */
    private OnChannelLoginCallback lcb;
    private OnPayCallBack pcb;

    private String SDKURL;

    /**
     * Channel parameters, each read from channel_config.xml under a Channel_WanNeng_ key in
     * doChannelInit.
     */
    private String GameId;
    private String GameAppId;
    private String GameName;
    private String ChannelId;
    private String ChannelName;
    private String APPSecret;

    /**
     * Snapshot of the last role passed to doChannelSubmitGameData, overwritten on every call
     * whatever the data type.
     */
    private String role_id;
    private String role_name;
    private String role_level;
    private String server_id;
    private String server_name;

    /**
     * True from the start of a login request until the SDK reports success or logout;
     * doChannelLogout and doChannelSwitchAccount also clear it. While it is true, doChannelLogin
     * starts no new login.
     */
    private boolean isLogining;
    /**
     * Filled by a successful login or a successful real-name verification, then copied into the
     * ChannelUserInfo sent to the caller.
     */
    private String accesstokenString;
    private String username_WanNeng;
    private String userid_WanNeng;
    private boolean isLandScape = false;


    public JuHeSdkContainer_WanNeng() {
        this.isLogining = false;
    }

    @Override
    public String getChannelSdkVersion() {
        // A fixed string for this adapter; it is not queried from UniversalSDK.
        return "2.2.0";
    }

    @Override
    public void doChannelInit(final Activity activity, final OnInitCallBack icb) {
        this.activity = activity;

        Log.d("WanNeng", "do WanNeng init");

        // Each value is looked up in channel_config.xml, and six of them feed setParameters, which
        // is called before universalSDKInit.
        ChannelId = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_ChannelId");
        ChannelName = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_ChannelName");
        GameId = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_GameId");
        GameName = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_GameName");
        GameAppId = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_GameAppId");
        APPSecret = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_APPSecret");

        SDKURL = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_SDKURL");

        UniversalSDK.getInstance().setParameters(ChannelId, GameAppId, GameId, GameName, ChannelName, APPSecret);
        // The first CommonCallback is the success path and the second is the failure path. Only
        // the failure path uses an argument, passing s on as the error to onInitFailed.
        UniversalSDK.getInstance().universalSDKInit(activity, new CommonCallback() {

            @Override
            public void callback(String s, String s1) {
                Log.i("youxin", "初始化成功  GPSDKInitResult.GPInitErrorCodeNone==");
                // The aggregate SDK version is reported to UniversalSDK only after init succeeds,
                // and then the caller is told with a null payload.
                UniversalSDK.getInstance().universalSDKSetJuHeVersion(JuHeUtils.getJuHeSdkVersion());
                icb.onInitSuccess(null);
            }
        }, new CommonCallback() {
            @Override
            public void callback(String s, String s1) {
                Log.i("youxin", "初始化配置错误，请检查");
                icb.onInitFailed(s, "初始化配置错误，请检查", "-1");
                // Posted through runOnUiThread so the toast is shown on the main thread, whichever
                // thread delivers the failure callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "初始化失败，参数配置错误，请检查", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        Log.d("WanNeng", "do WanNeng init 11111111111");
    }

    @Override
    public void doChannelLogin(final OnChannelLoginCallback lcb) {
        Log.d("WanNeng", "do WanNeng login");
        // Stored before the guard, so a repeat call during a pending login replaces the field. The
        // pending request still reports to the lcb parameter captured when it started.
        this.lcb = lcb;
        if (!this.isLogining) {
            this.isLogining = true;
            // The age-fit view stays hidden while the channel login runs, and it is shown again on
            // success or logout.
            JuHeSdk.getInstance().hideJuHeAgeFitView();
            UniversalSDK.getInstance().universalSDKLogin(new UniversalLoginCallback() {
                @Override
                public void LoginSuccess(String account, String token, String id) {
                    Log.i("youxin", "登录成功");
                    Log.v("测试", account);
                    Log.v("测试", id);
                    // Clearing the flag first lets a later doChannelLogin start a new login.
                    JuHeSdkContainer_WanNeng.this.isLogining = false;
                    JuHeSdkContainer_WanNeng.this.userid_WanNeng = id;
                    JuHeSdkContainer_WanNeng.this.accesstokenString = token;
                    JuHeSdkContainer_WanNeng.this.username_WanNeng = account;
                    ChannelUserInfo channel_userinfo = new ChannelUserInfo();
                    // The device id is a fixed string, not a value read from the device.
                    channel_userinfo.setChannel_deviceid(".youxinsdk");
                    channel_userinfo.setChannel_token(JuHeSdkContainer_WanNeng.this.accesstokenString);
                    channel_userinfo.setChannel_userid(JuHeSdkContainer_WanNeng.this.userid_WanNeng);
                    channel_userinfo.setChannel_username(JuHeSdkContainer_WanNeng.this.username_WanNeng);
                    lcb.onLoginSuccess(channel_userinfo);
                    // The float view is shown only after the caller has been told of success.
                    UniversalSDK.getInstance().showFloatView();
                    JuHeSdk.getInstance().showJuHeAgeFitView();
                }

                @Override
                public void Logout() {
                    // A logout delivered to this login listener goes to the login callback's
                    // onLogoutSuccess, not to an OnLogoutCallBack, after the float view is hidden.
                    JuHeSdkContainer_WanNeng.this.isLogining = false;
                    UniversalSDK.getInstance().hideFloatView();
                    lcb.onLogoutSuccess("channel youxinsdk logout");
                    Log.i("youxin", "登出成功");
                    JuHeSdk.getInstance().showJuHeAgeFitView();
                }
            });
        }

    }

    @Override
    public void doChannelSwitchAccount(final OnLogoutCallBack logoutcb) {
        // Does the same as doChannelLogout: it clears the flag, logs out and hides the float view.
        // Success is reported at once, without waiting for any SDK result.
        this.isLogining = false;
        UniversalSDK.getInstance().universalSDKLogout();
        UniversalSDK.getInstance().hideFloatView();
        logoutcb.onLogoutSuccess("channel WanNengsdk logout");
    }


    @Override
    public void doChannelLogout(final OnLogoutCallBack logoutcb) {
        Log.d("WanNeng", "do WanNeng logout");
        this.isLogining = false;
        UniversalSDK.getInstance().universalSDKLogout();
        UniversalSDK.getInstance().hideFloatView();
        logoutcb.onLogoutSuccess("channel WanNengsdk logout");
    }

    @Override
    public void doChannelShowGameCenter() {
    }

    /**
     * Float visibility is driven by login and logout instead, so these hooks only log.
     */
    @Override
    public void doChannelShowFloat() {
        Log.d("WanNeng", "do WanNeng doChannelShowFloat1");
    }

    @Override
    public void doChannelShowFloat(Activity activity) {
        Log.d("WanNeng", "do WanNeng doChannelShowFloat2");
    }

    @Override
    public void doChannelHideFloat() {
        Log.d("WanNeng", "do WanNeng doChannelHideFloat");
    }

    @Override
    public void doChannelPay(final JuHePayInfo payInfo, final OnPayCallBack pcb) {
        Log.d("WanNeng", "do WanNeng Pay");
        this.pcb = pcb;
        // The price is parsed as an int and sent as a double string, so "600" becomes "600.0". A
        // value such as "6.00" makes parseInt throw NumberFormatException before the SDK is
        // called. The product name fills two separate parameters.
        UniversalSDK.getInstance().universalSDKPay(payInfo.getJuHeOrderId(), payInfo.getProductId(), Double.valueOf(Integer.parseInt(payInfo.getProductPrice())).toString(), payInfo.getProductName(), payInfo.getProductName(), payInfo.getRoleId(), payInfo.getRoleName(), payInfo.getServerId(), payInfo.getServerName(), new UniversalPaymentCallback() {
            @Override
            public void spendSuccess() {
                // Success sends an empty payload, while failure repeats the SDK message in all
                // three arguments.
                pcb.onPaySuccess("");
            }

            @Override
            public void spendFailed(String s) {
                pcb.onPayFailed(s, s, s);

            }
        });
    }

    /**
     * Public mutable static endpoint, passed to JuHeBoxCtrl only on role login.
     */
    public static String SJJH_BOX_SERVER_URL = "https://bbs.gameportal.example/interface-game/role-login";

    @Override
    public void doChannelSubmitGameData(JuHeGameData gameData, String dataType) {
        Log.d("WanNeng", "do WanNeng SubmitGameData " + dataType);

        role_id = gameData.getRoleId();
        role_name = gameData.getRoleName();
        server_id = gameData.getServerId();
        server_name = gameData.getServerName();
        role_level = gameData.getRoleLevel();
        Log.d("WanNeng", "do WanNeng SubmitGameData role_id==" + role_id + "/nrole_name==" + role_name + "/nserver_id==" + server_id + "/nserver_name==" + server_name + "/nrole_level==" + role_level + "/n");

        // dataType must not be null, since equals is called on it. It picks the first argument:
        // create-role sends "1", level-up "2" and role-login "3". Any other type only updates the
        // stored role fields. Both result callbacks are empty, so the outcome of a submission is
        // ignored.
        if (dataType.equals(JuHeConstants.JUHE_DATA_CREATE_ROLE)) {
            UniversalSDK.getInstance().universalSDKSubmitInfo("1", role_id, role_name, role_level, server_id, server_name, new CommonCallback() {
                @Override
                public void callback(String s, String s1) {
                }
            }, new CommonCallback() {

                @Override
                public void callback(String s, String s1) {
                }
            });
        } else if (dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LEVELUP)) {
            UniversalSDK.getInstance().universalSDKSubmitInfo("2", role_id, role_name, role_level, server_id, server_name, new CommonCallback() {
                @Override
                public void callback(String s, String s1) {
                }
            }, new CommonCallback() {
                @Override
                public void callback(String s, String s1) {
                }
            });
        } else if (dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN)) {
            UniversalSDK.getInstance().universalSDKSubmitInfo("3", role_id, role_name, role_level, server_id, server_name, new CommonCallback() {
                @Override
                public void callback(String s, String s1) {
                }
            }, new CommonCallback() {
                @Override
                public void callback(String s, String s1) {
                }
            });
            // Only role login also uploads the role to the box server, using the activity stored
            // by doChannelInit or onCreate.
            JuHeBoxCtrl.getInstance().uploadRoleInfoToBox(activity, SJJH_BOX_SERVER_URL, role_id, role_name, server_id, server_name);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("dev","getResult");
        // Every result is forwarded whatever the requestCode, but resultCode is not passed on.
        UniversalSDK.getInstance().handleWebViewImage(requestCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("WanNeng", "channel onRequestPermissionsResult");
    }

    @Override
    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
        Log.d("WanNeng", "onStop  stopFloating");
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
        // Lets the exit and box-upload calls use this activity even before doChannelInit runs.
        this.activity = activity;
    }

    @Override
    public void doChannelAppExit(final OnAppExitCallBack exit) {
        // Exit is handed to UniversalSDK with the stored activity, and the OnAppExitCallBack is
        // never called here.
        UniversalSDK.getInstance().universalSDKExitApp(activity);

    }

    @Override
    public void doChannelShiMing(final int flag, final OnShiMingCallBack smcb) {
        Log.d("WanNeng", "ShiMing start");
        // Verification reuses the login listener, and success stores the account, token and id as
        // login does. Flags 2 and 4 report to smcb. On success any other flag sends the user to
        // lcb.onLoginSuccess. On failure only flags 1 and 3 call lcb.onLoginFailed, and other
        // flags do nothing. isLogining is left untouched.
        UniversalSDK.getInstance().showVerifyIdView(new UniversalLoginCallback() {
            @Override
            public void LoginSuccess(String account, String token, String id) {
                Log.i("youxin", "登录成功");
                Log.v("测试", account);
                Log.v("测试", id);
                JuHeSdkContainer_WanNeng.this.userid_WanNeng = id;
                JuHeSdkContainer_WanNeng.this.accesstokenString = token;
                JuHeSdkContainer_WanNeng.this.username_WanNeng = account;
                ChannelUserInfo channel_userinfo = new ChannelUserInfo();
                channel_userinfo.setChannel_deviceid(".youxinsdk");
                channel_userinfo.setChannel_token(JuHeSdkContainer_WanNeng.this.accesstokenString);
                channel_userinfo.setChannel_userid(JuHeSdkContainer_WanNeng.this.userid_WanNeng);
                channel_userinfo.setChannel_username(JuHeSdkContainer_WanNeng.this.username_WanNeng);
                if (flag == 2 || flag == 4) {
                    smcb.onShiMingResult("success");
                } else {
                    JuHeSdkContainer_WanNeng.this.lcb.onLoginSuccess(channel_userinfo);
                }
            }

            @Override
            public void Logout() {
                if (flag == 1) {
                    JuHeSdkContainer_WanNeng.this.lcb.onLoginFailed("1", "实名认证失败", "-1");
                }else if(flag == 2){
                    smcb.onShiMingResult("fail");
                }else if (flag == 3){
                    JuHeSdkContainer_WanNeng.this.lcb.onLoginFailed("1", "实名认证失败", "-1");
                }else if(flag == 4){
                    smcb.onShiMingResult("fail");
                }
            }
        });
    }
}
