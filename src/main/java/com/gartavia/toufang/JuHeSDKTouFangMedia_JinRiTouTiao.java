/*
 * Forwards the game's start-up, account, role and payment events to the AppLog SDK, deciding for
 * each event whether it is reported. Configuration comes from juhe_config.xml:
 * initTouFangSDKInApplication loads ad_gid and initTouFangSDK loads jrtt_aid, and a missing or
 * placeholder jrtt_aid turns the event methods into log-only calls. When ad_gid is "-1" events go
 * straight to GameReportHelper; otherwise each event builds a query string, Base64-encodes and
 * signs it, and adStatusCheck_V2 asks the server, whose verdict, delivered through JHCommonCb,
 * decides whether the event is sent. jrtt_isInited records whether AppLog.init has run, so
 * register, roleLogin and the pay upload can initialise AppLog late and then delay their event by
 * 3 seconds. roleLogin stores the server and role ids that pay later sends.
 */
package com.gartavia.toufang;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.gartavia.callback.JHCommonCb;
import com.gartavia.callback.JuHeWebResult;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeSHA256;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeUtils;
import com.gartavia.utils.JuHeWebAction;
import com.gartavia.utils.JuHeXmlTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JuHeSDKTouFangMedia_JinRiTouTiao implements IMedia {

    /**
     * Read in initTouFangSDK; null, "", "null" and "0" all mean no id is configured, and each
     * event method re-checks this before doing anything.
     */
    private String jrtt_aid;

    /**
     * True once any path has called AppLog.init. It is set to false at the start of an enabled
     * initTouFangSDK and stays null until then; later events read it to choose between reporting
     * at once and initialising first.
     */
    private Boolean jrtt_isInited;

    /**
     * Loaded only by initTouFangSDKInApplication, which must run before the other methods because
     * they call equals on it; the value "-1" skips the server check in every event method.
     */
    private String ad_gid;    //媒体标识

    /**
     * Saved by roleLogin and sent with the pay check. Before any role login, string concatenation
     * writes it into the query as the text "null".
     */
    private String server_id;

    /**
     * Saved by roleLogin together with server_id and sent with the pay check in the same way.
     */
    private String role_id;

    /**
     * Only loads ad_gid. initTouFangSDK, register, roleLogin and pay compare it against "-1", so
     * this must be called before them.
     */
    @Override
    public void initTouFangSDKInApplication(Context context) {
        Log.d("toufang", "toutiao initTouFangSDKInApplication");
        ad_gid = JuHeXmlTools.readXmlMsg(context, "juhe_config.xml", "JuHe_AD_GID");
        Log.d("toufang", "toutiao ad_gid = " + ad_gid);
    }

    /**
     * Decides whether AppLog is initialised at start-up and tells the caller through
     * filterCallBack: 0 when the event will be reported, 1 when the server says not to. If ad_gid
     * is not "-1" and JuHeUtils.IsInstalled returns true, neither the callback nor AppLog.init
     * runs here, and register or roleLogin initialise AppLog later when they report.
     */
    @Override
    public void initTouFangSDK(Context context, FilterCallBack filterCallBack) {
        Log.d("toufang", "toutiao initTouFangSDK");
        jrtt_aid = JuHeXmlTools.readXmlMsg(context, "juhe_config.xml", "JuHe_JRTT_AID");
        // Any of these four values means no id is configured: nothing is initialised and
        // filterCallBack is not called.
        if (jrtt_aid == null || jrtt_aid.equals("") || jrtt_aid.equals("null") || jrtt_aid.equals("0")) {

        } else {
            jrtt_isInited = false;
            // The context must be an Activity; the cast throws ClassCastException for any other
            // Context.
            final Activity activity = (Activity) context;
            // With ad_gid "-1" there is no server check: the caller gets 0 and AppLog starts at
            // once.
            if (ad_gid.equals("-1")) {
                filterCallBack.filterResult(0);
                // Channel "default", auto start, and a logger that sends SDK messages to Logcat
                // under the tag "jrtt: ". The same configuration appears in five places in this
                // class, so a change here must be made in all of them.
                final InitConfig config = new InitConfig(jrtt_aid, "default");
                config.setUriConfig(0);
                config.setAbEnable(true);
                config.setAutoTrackEnabled(true);
                config.setLogEnable(true);
                config.setAutoStart(true);
                config.setEnablePlay(true);
                config.setLogger(new ILogger() {
                    @Override
                    public void log(String msg, Throwable throwable) {
                        Log.d("jrtt: ", msg);
                    }
                });
                AppLog.setEncryptAndCompress(true);
                AppLog.init(activity, config);
                Log.d("toufang", "start jrtt init 1");
                // Set only after AppLog.init, so later events know they can call GameReportHelper
                // directly.
                jrtt_isInited = true;
            } else if (!JuHeUtils.IsInstalled(activity)) {
                //检测投放状态
                String data = "do=active"
                        + "&is_crack=" + "0"
                        + "&gid=" + JuHeUtils.getAdGid(activity)
                        + "&net_isp=" + JuHeUtils.getNetIsp(activity)
                        + "&os_ver=" + Build.VERSION.RELEASE
                        + "&netconn_type=" + JuHeUtils.getNetworkStatus(activity)
                        + "&machine_version=" + Build.MODEL
                        + "&mac=" + JuHeUtils.getMacAddr(activity)
                        + "&idfa=" + JuHeUtils.getImei(activity)
                        + "&idfv=" + JuHeUtils.getImei(activity)
                        + "&os=" + "android"
                        + "&adid=" + JuHeUtils.getAdId(activity)
                        + "&oaid=" + JuHeUtils.getOaid();

                // The query carries the action "do=active" and device, network and advertising
                // identifiers; idfa and idfv both take the value of getImei.
                Log.d("toufang", "doNewAdInstall, data = " + data);

                // Base64.DEFAULT inserts line breaks every 76 characters and at the end. The sign
                // is computed over this exact text, so dataEncode must be sent unchanged.
                String dataEncode = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
                // The signature input is the encoded data followed by the shared secret constant,
                // so the sign changes whenever any field in data changes.
                String sign = JuHeSHA256.shaEncrypt(dataEncode + JuHeConstants.SJJH_NEW_AD_API_SECRET);
                String param_str = "data=" + dataEncode + "&sign=" + sign;
                // The check runs on a new thread after a 3 second wait. onSuccess means the server
                // said not to report, onFail means report, so AppLog is initialised only inside
                // onFail.
                adStatusCheck_V2(param_str, new JHCommonCb() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("toufang", "toutiao jrtt init not report");
                        filterCallBack.filterResult(1);
                    }
                    @Override
                    public void onFail(String result) {
                        //上报
                        Log.d("toufang", "toutiao jrtt init report");
                        filterCallBack.filterResult(0);
                        // 集成全埋
                        final InitConfig config = new InitConfig(jrtt_aid, "default");
                        config.setUriConfig(0);
                        config.setAbEnable(true);
                        config.setAutoTrackEnabled(true);
                        config.setLogEnable(true);
                        config.setAutoStart(true);
                        config.setEnablePlay(true);
                        config.setLogger(new ILogger() {
                            @Override
                            public void log(String msg, Throwable throwable) {
                                Log.d("jrtt: ", msg);
                            }
                        });
                        AppLog.setEncryptAndCompress(true);
                        AppLog.init(activity, config);
                        Log.d("toufang", "start jrtt init 1");
                        jrtt_isInited = true;
                    }
                });
            }
        }
    }
    /**
     * Same pattern as initTouFangSDK for the registration event. With ad_gid "-1" the event is
     * sent at once; otherwise the signed "do=reg" query is checked, and on a report verdict the
     * event is sent straight away if AppLog is ready, or 3 seconds after a late AppLog.init if
     * not.
     */
    @Override
    public void register(Context context, String userid, FilterCallBack filterCallBack) {
        Log.d("toufang", "toutiao register, userid = " + userid);
        if (jrtt_aid == null || jrtt_aid.equals("") || jrtt_aid.equals("null") || jrtt_aid.equals("0")) {

        } else {
            final Activity activity = (Activity) context;
            if (ad_gid.equals("-1")) {
                filterCallBack.filterResult(0);
                GameReportHelper.onEventRegister("jh", true);
            } else {
                // user_name is the userid argument, and server_id is the literal "0" here, unlike
                // roleLogin and pay, which send real ids.
                String data = "do=reg"
                        + "&is_crack=" + "0"
                        + "&gid=" + JuHeUtils.getAdGid(activity)
                        + "&user_name=" + userid
                        + "&server_id=" + "0"
                        + "&net_isp=" + JuHeUtils.getNetIsp(activity)
                        + "&os_ver=" + Build.VERSION.RELEASE
                        + "&netconn_type=" + JuHeUtils.getNetworkStatus(activity)
                        + "&machine_version=" + Build.MODEL
                        + "&mac=" + JuHeUtils.getMacAddr(activity)
                        + "&idfa=" + JuHeUtils.getImei(activity)
                        + "&idfv=" + JuHeUtils.getImei(activity)
                        + "&os=" + "android"
                        + "&adid=" + JuHeUtils.getAdId(activity)
                        + "&platform=" + "juhe"
                        + "&oaid=" + JuHeUtils.getOaid();

                Log.d("toufang", "doNewAdRegister, data = " + data);

                String dataEncode = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
                String sign = JuHeSHA256.shaEncrypt(dataEncode + JuHeConstants.SJJH_NEW_AD_API_SECRET);
                String param_str = "data=" + dataEncode + "&sign=" + sign;
                adStatusCheck_V2(param_str, new JHCommonCb() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("toufang", "toutiao register not report");
                        filterCallBack.filterResult(1);
                    }
                    @Override
                    public void onFail(String result) {
                        Log.d("toufang", "toutiao register report");
                        filterCallBack.filterResult(0);
                        // jrtt_isInited is false at this point when initTouFangSDK got a "not
                        // report" verdict or skipped initialisation because the app was already
                        // installed.
                        if (jrtt_isInited) {
                            GameReportHelper.onEventRegister("jh", true);
                        } else {
                            Log.d("toufang", "toutiao jrtt init at register");
                            final InitConfig config = new InitConfig(jrtt_aid, "default");
                            config.setUriConfig(0);
                            config.setAbEnable(true);
                            config.setAutoTrackEnabled(true);
                            config.setLogEnable(true);
                            config.setAutoStart(true);
                            config.setEnablePlay(true);
                            config.setLogger(new ILogger() {
                                @Override
                                public void log(String msg, Throwable throwable) {
                                    Log.d("jrtt: ", msg);
                                }
                            });
                            AppLog.setEncryptAndCompress(true);
                            AppLog.init(activity, config);
                            Log.d("toufang", "start jrtt init  at register 1");
                            jrtt_isInited = true;
                            // The no-argument Handler binds to the Looper of the thread running
                            // this callback, so that thread must have one. The 3000 ms delay lets
                            // the newly initialised AppLog start before the event is logged.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    GameReportHelper.onEventRegister("jh", true);
                                }
                            }, 3000);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only logs; both branches are empty, so an account login sends no event. The login event is
     * sent from roleLogin.
     */
    @Override
    public void login(Context context, String userid) {
        Log.d("toufang", "toutiao login, userid = " + userid);
        if (jrtt_aid == null || jrtt_aid.equals("") || jrtt_aid.equals("null") || jrtt_aid.equals("0")) {

        } else {

        }
    }

    /**
     * Reports role creation only when AppLog is already initialised. There is no server check and
     * no late initialisation, so a role created before any reporting path ran is not sent.
     */
    @Override
    public void roleCreate(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel) {
        Log.d("toufang", "toutiao roleCreate, " + userid + ", " + roleId + ", " + roleName + ", " + serverId + ", " + serverName + ", " + roleLevel);
        if (jrtt_aid == null || jrtt_aid.equals("") || jrtt_aid.equals("null") || jrtt_aid.equals("0")) {

        } else {
            if (jrtt_isInited) {
                GameReportHelper.onEventCreateGameRole("jh");
            }
        }
    }

    /**
     * Sends the login event per role. The pattern matches register, with "do=login" and the real
     * server and role ids in the query.
     */
    @Override
    public void roleLogin(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel, FilterCallBack filterCallBack) {
        Log.d("toufang", "toutiao roleLogin, " + userid + ", " + roleId + ", " + roleName + ", " + serverId + ", " + serverName + ", " + roleLevel);
        if (jrtt_aid == null || jrtt_aid.equals("") || jrtt_aid.equals("null") || jrtt_aid.equals("0")) {

        } else {
            // Stored before the "-1" check, so pay has both ids whichever branch runs.
            server_id = serverId;
            role_id = roleId;
            final Activity activity = (Activity) context;
            if (ad_gid.equals("-1")) {
                filterCallBack.filterResult(0);
                GameReportHelper.onEventLogin("jh", true);
            } else {
                //检测投放状态
                String data = "do=login"
                        + "&is_crack=" + "0"
                        + "&gid=" + JuHeUtils.getAdGid(activity)
                        + "&user_name=" + userid
                        + "&server_id=" + serverId
                        + "&role_id=" + roleId
                        + "&net_isp=" + JuHeUtils.getNetIsp(activity)
                        + "&os_ver=" + Build.VERSION.RELEASE
                        + "&netconn_type=" + JuHeUtils.getNetworkStatus(activity)
                        + "&machine_version=" + Build.MODEL
                        + "&mac=" + JuHeUtils.getMacAddr(activity)
                        + "&idfa=" + JuHeUtils.getImei(activity)
                        + "&idfv=" + JuHeUtils.getImei(activity)
                        + "&os=" + "android"
                        + "&adid=" + JuHeUtils.getAdId(activity)
                        + "&platform=" + "juhe"
                        + "&oaid=" + JuHeUtils.getOaid();

                Log.d("toufang", "doNewAdRoleLogin, data = " + data);

                String dataEncode = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
                String sign = JuHeSHA256.shaEncrypt(dataEncode + JuHeConstants.SJJH_NEW_AD_API_SECRET);
                String param_str = "data=" + dataEncode + "&sign=" + sign;
                adStatusCheck_V2(param_str, new JHCommonCb() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("toufang", "toutiao login  not report");
                        filterCallBack.filterResult(1);
                    }
                    @Override
                    public void onFail(String result) {
                        Log.d("toufang", "toutiao login report");
                        filterCallBack.filterResult(0);
                        if (jrtt_isInited) {
                            GameReportHelper.onEventLogin("jh", true);
                        } else {
                            Log.d("toufang", "toutiao jrtt init at login");
                            final InitConfig config = new InitConfig(jrtt_aid, "default");
                            config.setUriConfig(0);
                            config.setAbEnable(true);
                            config.setAutoTrackEnabled(true);
                            config.setLogEnable(true);
                            config.setAutoStart(true);
                            config.setEnablePlay(true);
                            config.setLogger(new ILogger() {
                                @Override
                                public void log(String msg, Throwable throwable) {
                                    Log.d("jrtt: ", msg);
                                }
                            });
                            AppLog.setEncryptAndCompress(true);
                            AppLog.init(activity, config);
                            Log.d("toufang", "start jrtt init  at login 1");
                            jrtt_isInited = true;
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    GameReportHelper.onEventLogin("jh", true);
                                }
                            }, 3000);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sent only when AppLog is already initialised. roleLevel must be a decimal integer string
     * such as "12", because Integer.parseInt throws NumberFormatException for anything else.
     */
    @Override
    public void roleLevelup(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel) {
        Log.d("toufang","toutiao roleLevelup, " + userid + ", " + roleId + ", " + roleName + ", " + serverId + ", " + serverName + ", " + roleLevel);

        if (jrtt_aid == null || jrtt_aid.equals("") || jrtt_aid.equals("null") || jrtt_aid.equals("0")) {

        } else {
            if (jrtt_isInited) {
                // For example, roleLevel "12" reports level 12.
                int level = Integer.parseInt(roleLevel);
                GameReportHelper.onEventUpdateLevel(level);
            }
        }
    }

    /**
     * Takes no filter callback. With ad_gid "-1" the purchase is reported at once; otherwise three
     * stages run in sequence (adStatusCheck_V2 with "do=pay", then adPayStatusCheck, then
     * ttGetPayUploadData), and only the last stage calls GameReportHelper.
     */
    @Override
    public void pay(final Context context, String userid, final String productName, String productId, final String productPrice, final String orderId) {
        Log.d("toufang", "toutiao pay, " + userid + ", " + productName + ", " + productId + ", " + productPrice + ", " + orderId);
        if (jrtt_aid == null || jrtt_aid.equals("") || jrtt_aid.equals("null") || jrtt_aid.equals("0")) {

        } else {
            final Activity activity = (Activity) context;
            if (ad_gid.equals("-1")) {
                Log.d("toufang", "adgid -   -1");
                // productPrice fills the three string slots and its int value fills both int
                // slots, so "6" gives an event of 6 in each. productPrice must be an integer
                // string, and this path does not look at jrtt_isInited.
                GameReportHelper.onEventPurchase(productPrice, productPrice, productPrice, Integer.parseInt(productPrice), "39", "RMB", true, Integer.parseInt(productPrice));
            } else {
                //检测投放状态
                String data = "do=pay"
                        + "&is_crack=" + "0"
                        + "&gid=" + JuHeUtils.getAdGid(activity)
                        + "&user_name=" + userid
                        + "&server_id=" + server_id
                        + "&role_id=" + role_id
                        + "&net_isp=" + JuHeUtils.getNetIsp(activity)
                        + "&os_ver=" + Build.VERSION.RELEASE
                        + "&netconn_type=" + JuHeUtils.getNetworkStatus(activity)
                        + "&machine_version=" + Build.MODEL
                        + "&mac=" + JuHeUtils.getMacAddr(activity)
                        + "&idfa=" + JuHeUtils.getImei(activity)
                        + "&idfv=" + JuHeUtils.getImei(activity)
                        + "&os=" + "android"
                        + "&adid=" + JuHeUtils.getAdId(activity)
                        + "&platform=" + "juhe"
                        + "&oaid=" + JuHeUtils.getOaid()
                        + "&order_id=" + orderId;

                // The "do=pay" query reuses server_id and role_id saved by roleLogin and adds
                // order_id.
                Log.d("toufang", "pay, check_new data = " + data);

                String dataEncode = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
                String sign = JuHeSHA256.shaEncrypt(dataEncode + JuHeConstants.SJJH_NEW_AD_API_SECRET);
                String param_str = "data=" + dataEncode + "&sign=" + sign;
                // As in the other events, onFail here means report. It leads to the second,
                // payment-specific check rather than straight to AppLog.
                adStatusCheck_V2(param_str, new JHCommonCb() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("toufang", "toutiao pay check_new  not report");
                    }
                    @Override
                    public void onFail(String result) {
                        Log.d("toufang", "toutiao pay check_new report");
                        // adPayStatusCheck inverts the server code internally, so its onFail also
                        // means report.
                        adPayStatusCheck(activity, productName, productId, productPrice, orderId, new JHCommonCb() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("toufang", "toutiao pay check_pay_method not report");
                            }
                            @Override
                            public void onFail(String result) {
                                Log.d("toufang", "toutiao pay check_pay_method report");
                                // Runs on whatever thread delivers the adPayStatusCheck result.
                                // ttGetPayUploadData may create a Handler on that thread.
                                ttGetPayUploadData(activity, productPrice, orderId);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Only logs; both branches of the id check are empty.
     */
    @Override
    public void onPause(Context context) {
        Log.d("toufang", "toutiao onPause");
        if (jrtt_aid == null || jrtt_aid.equals("") || jrtt_aid.equals("null") || jrtt_aid.equals("0")) {

        } else {

        }
    }

    /**
     * Only logs; both branches of the id check are empty.
     */
    @Override
    public void onResume(Context context) {
        Log.d("toufang", "toutiao onResume");
        if (jrtt_aid == null || jrtt_aid.equals("") || jrtt_aid.equals("null") || jrtt_aid.equals("0")) {

        } else {

        }
    }

    /**
     * Only logs, and unlike the other lifecycle methods it skips the id check.
     */
    @Override
    public void onDestroy(Context context) {
        Log.d("toufang", "toutiao onDestroy");
    }

    /**
     * Only logs; permission results are not used.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("toufang", "toutiao onRequestPermissionsResult");
        if (jrtt_aid == null || jrtt_aid.equals("") || jrtt_aid.equals("null") || jrtt_aid.equals("0")) {

        } else {

        }
    }

    /**
     * Runs on a new thread, waits 3 seconds, then sends the signed parameters through
     * doJuHeCheckAdStatus_V2. A JSON "code" of 1 calls onSuccess ("not report"). Any other code,
     * including a missing one, or unparseable JSON calls onFail ("report"). A null response calls
     * neither, so the caller's FilterCallBack is not invoked in that case.
     */
    public void adStatusCheck_V2(final String adParams, final JHCommonCb cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt only cuts the wait short; the request is still sent.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                JuHeWebAction.getInstance().doJuHeCheckAdStatus_V2(adParams, new JuHeWebResult() {
                    @Override
                    public void result(String response) {
                        if (response != null) {
                            Log.d("dbg", "doJuHeCheckAdStatus + " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // optInt returns 0 when "code" is absent or not numeric, which
                                // falls into the report branch.
                                int code = jsonObject.optInt("code");
                                if (code == 1) {
                                    cb.onSuccess("not report");
                                } else {
                                    cb.onFail("report");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cb.onFail("report");
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Second payment check, also on a new thread after 3 seconds. The query is sent without Base64
     * or sign, takes user_name from JuHeUserInfo instead of the pay argument, and fixes server_id
     * to "0". The verdict is the reverse of adStatusCheck_V2: code 1 calls onFail ("report"), any
     * other number calls onSuccess, and a null response calls neither.
     */
    public void adPayStatusCheck(final Activity activity, final String pName, final String pId, final String pPrice, final String order_id, final JHCommonCb cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String data = "gid=" + JuHeUtils.getAdGid(activity)
                        + "&user_name=" + JuHeUserInfo.getInstance().getJuhe_userid()
                        + "&server_id=" + "0"
                        + "&net_isp=" + JuHeUtils.getNetIsp(activity)
                        + "&os_ver=" + Build.VERSION.RELEASE
                        + "&netconn_type=" + JuHeUtils.getNetworkStatus(activity)
                        + "&machine_version=" + Build.MODEL
                        + "&mac=" + JuHeUtils.getMacAddr(activity)
                        + "&idfa=" + JuHeUtils.getImei(activity)
                        + "&idfv=" + JuHeUtils.getImei(activity)
                        + "&os=" + "android"
                        + "&adid=" + JuHeUtils.getAdId(activity)
                        + "&platform=" + "juhe"
                        + "&oaid=" + JuHeUtils.getOaid()
                        + "&order_id=" + order_id;

                Log.d("toufang", "check_pay_method, data = " + data);

                JuHeWebAction.getInstance().doJuHeCheckAdPayStatus(data, new JuHeWebResult() {
                    @Override
                    public void result(String response) {
                        if (response != null) {
                            Log.d("dbg", "doJuHeCheckAdStatus + " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.optString("code");
                                // The code is read as text and parsed, so the server must send a
                                // number. A missing code gives "", which Integer.parseInt rejects
                                // with NumberFormatException, and that is not caught by the
                                // JSONException handler.
                                if (Integer.parseInt(code) == 1) {
                                    cb.onFail("report");
                                } else {
                                    cb.onSuccess("not report");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cb.onFail("report");
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posts to the filter_pay endpoint, which decides which amounts are reported for this order. A
     * null response, a status other than 1, or unparseable JSON falls back to one purchase of
     * pPrice. Status 1 reports one purchase for each element of the "data" array, so ["6","30"]
     * gives two events, of 6 and 30.
     */
    public void ttGetPayUploadData(final Activity activity, final String pPrice, final String order_id) {

        String data = "gid=" + JuHeUtils.getAdGid(activity)
                + "&user_name=" + JuHeUserInfo.getInstance().getJuhe_userid()
                + "&order_id=" + order_id
                + "&amount=" + pPrice
                + "&adid=" + JuHeUtils.getAdId(activity);

        Log.d("toufang", "check_pay_method, data = " + data);

        // The endpoint name is appended directly to the server URL constant, so the constant must
        // end with a path separator.
        String url = JuHeConstants.SJJH_NEW_AD_SERVER_URL + "filter_pay";
        Log.d("toufang", "ttGetPayUploadData ad url = " + url);

        JuHeWebAction.getInstance().doPostAction(url, data, new JuHeWebResult() {
            @Override
            public void result(String response) {
                if (response == null) {
                    // With no response, the original price is reported unfiltered, and
                    // jrtt_isInited is not checked first.
                    GameReportHelper.onEventPurchase(pPrice, pPrice, pPrice, Integer.parseInt(pPrice), "39", "RMB", true, Integer.parseInt(pPrice));
                } else {
                    Log.d("dbg", "ttGetPayUploadData + " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("status");
                        // Like the pay-status code, status is parsed from text, so a non-numeric
                        // status throws NumberFormatException rather than reaching the fallback.
                        if (Integer.parseInt(status) == 1) {
                            final JSONArray array = jsonObject.optJSONArray("data");
                            // If AppLog is ready the amounts are reported at once; otherwise it is
                            // initialised here and the same loop runs 3 seconds later on a Handler
                            // bound to this callback's thread.
                            if (jrtt_isInited){
                                for(int i = 0; i < array.length(); i++){
                                    Log.d("toufang", "start jrtt init  at tt pay 2, " + array.optString(i));
                                    // Each array element is used both as text and through
                                    // Integer.parseInt, so every element must be an integer
                                    // string.
                                    GameReportHelper.onEventPurchase(array.optString(i), array.optString(i), array.optString(i),
                                            Integer.parseInt(array.optString(i)), "39", "RMB", true, Integer.parseInt(array.optString(i)));
                                }
                            } else {
                                Log.d("toufang", "toutiao jrtt init at tt pay ");
                                final InitConfig config = new InitConfig(jrtt_aid, "default");
                                config.setUriConfig(0);
                                config.setAbEnable(true);
                                config.setAutoTrackEnabled(true);
                                config.setLogEnable(true);
                                config.setAutoStart(true);
                                config.setEnablePlay(true);
                                config.setLogger(new ILogger() {
                                    @Override
                                    public void log(String msg, Throwable throwable) {
                                        Log.d("jrtt: ", msg);
                                    }
                                });
                                AppLog.setEncryptAndCompress(true);
                                AppLog.init(activity, config);
                                jrtt_isInited = true;
                                // array is final so the delayed Runnable can read it after this
                                // callback returns.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        for(int i = 0; i < array.length(); i++){
                                            Log.d("toufang", "start jrtt init  at tt pay 1, " + array.optString(i));
                                            GameReportHelper.onEventPurchase(array.optString(i), array.optString(i), array.optString(i),
                                                    Integer.parseInt(array.optString(i)), "39", "RMB", true, Integer.parseInt(array.optString(i)));
                                        }
                                    }
                                }, 3000);
                            }
                        } else {
                            // Any status other than 1 reports the original price once, as if there
                            // were no filter.
                            GameReportHelper.onEventPurchase(pPrice, pPrice, pPrice,
                                    Integer.parseInt(pPrice), "39", "RMB", true, Integer.parseInt(pPrice));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        GameReportHelper.onEventPurchase(pPrice, pPrice, pPrice, Integer.parseInt(pPrice), "39", "RMB", true, Integer.parseInt(pPrice));
                    }
                }
            }
        });
    }
}
