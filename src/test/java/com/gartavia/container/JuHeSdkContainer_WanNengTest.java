/*
 * Robolectric tests that drive JuHeSdkContainer_WanNeng against UniversalSDK and check the results
 * two ways. Callbacks write into events through one Recorder, and UniversalSDK's debug log under
 * its own tag is read back with MainThread.logged. Before each test the channel is signed out, the
 * container is initialised and events is cleared. Login answers on the main looper, so tests that
 * need an account wait for it with runUntil.
 */
package com.gartavia.container;

import static com.gartavia.MainThread.logged;
import static com.gartavia.MainThread.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.universalsdk.UniversalSDK;
import com.gartavia.OtherSettingsActivity;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class JuHeSdkContainer_WanNengTest {
    private final List<String> events = new ArrayList<>();
    /**
     * One object serves as the init, login and pay callback, so the order of events shows the
     * order of every outcome reported.
     */
    private final Recorder recorder = new Recorder();
    private final JuHeSdkContainer_WanNeng container = new JuHeSdkContainer_WanNeng();
    private Activity activity;

    /** Every callback the game hands in, writing what it is told into events. */
    private class Recorder implements OnInitCallBack, OnChannelLoginCallback, OnPayCallBack {
        public void onInitSuccess(String msg) { events.add("initSuccess"); }
        public void onInitFailed(String code, String msg, String detail) { events.add("initFailed:" + msg); }
        public void onLoginSuccess(ChannelUserInfo u) { events.add("login:" + u.getChannel_deviceid() + "," + u.getChannel_username() + "," + u.getChannel_userid()); }
        public void onLogoutSuccess(String msg) { events.add("logout:" + msg); }
        public void onLoginFailed(String code, String msg, String detail) { events.add("loginFailed"); }
        public void onPaySuccess(String msg) { events.add("paid"); }
        public void onPayFailed(String code, String msg, String detail) { events.add("payFailed:" + msg); }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Signs the channel out before init, so each test starts without a channel account.
        UniversalSDK.getInstance().universalSDKLogout();
        container.doChannelInit(activity, recorder);
        // Drops the initSuccess from setUp so assertions see only the test's own events.
        events.clear();
    }

    @After
    public void tearDown() {
        // UniversalSDK is a singleton, so a paid flag left set by the pay test would carry into
        // later tests.
        UniversalSDK.getInstance().setPaid(false);
    }

    private void login() throws InterruptedException {
        container.doChannelLogin(recorder);
        // Login answers through the main looper, so the looper runs until a login event appears,
        // within runUntil's 20-second limit.
        runUntil(() -> events.stream().anyMatch(e -> e.startsWith("login:")));
    }

    @Test
    public void initHandsTheSettingsToTheChannelAndAMissingOneIsRefused() {
        // With the shipped assets, init passes the channel and JuHe settings in one init call and
        // logs the JuHe version.
        container.doChannelInit(activity, recorder);
        assertEquals(List.of("initSuccess"), events);
        assertTrue(logged("UniversalSDK").contains("init 1001,3001,2001,xian,wanneng,wanneng_app_secret"));
        assertTrue(logged("UniversalSDK").contains("juhe version 1.0.0"));

        events.clear();
        // OtherSettingsActivity's channel config has no Channel_WanNeng_APPSecret, so init reports
        // failure through the callback and also shows a toast.
        container.doChannelInit(Robolectric.buildActivity(OtherSettingsActivity.class).setup().get(), recorder);
        assertEquals(List.of("initFailed:初始化配置错误，请检查"), events);
        assertEquals("初始化失败，参数配置错误，请检查", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginHandsOnTheChannelAccountOnceAndAChannelSignOutReachesTheGame() throws Exception {
        // Two login calls made before the looper runs produce one login event; a second request
        // while one is pending brings no second answer.
        container.doChannelLogin(recorder);
        container.doChannelLogin(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        // The device id is .youxinsdk, and the user name is guest_ plus the same word characters
        // as the user id; the back-reference \1 fails the match if the two differ.
        assertTrue(events.get(0).matches("login:\\.youxinsdk,guest_(\\w+),\\1"));
        assertTrue(logged("UniversalSDK").contains("showFloatView"));

        // A sign-out started by the channel itself reaches the game through the login callback's
        // onLogoutSuccess, with the channel's own message.
        UniversalSDK.getInstance().universalSDKLogout();
        assertEquals("logout:channel youxinsdk logout", events.get(1));
    }

    @Test
    public void logoutAndSwitchAccountSignOutAndALoginWorksAgain() throws Exception {
        login();
        events.clear();
        // recorder::onLogoutSuccess fits OnLogoutCallBack's single method, so the recorder logs
        // the logout; the login that follows must succeed again.
        container.doChannelLogout(recorder::onLogoutSuccess);
        assertTrue(events.contains("logout:channel WanNengsdk logout"));
        login();
        events.clear();
        container.doChannelSwitchAccount(recorder::onLogoutSuccess);
        assertTrue(events.contains("logout:channel WanNengsdk logout"));
        login();
    }

    @Test
    public void payPassesTheOrderAndReportsTheBillingAnswer() {
        JuHePayInfo pay = new JuHePayInfo();
        pay.setJuHeOrderId("order1");
        pay.setProductId("gem60");
        pay.setProductName("60 gems");
        pay.setProductPrice("6");
        pay.setRoleId("r1");
        pay.setRoleName("hero");
        pay.setServerId("s1");
        pay.setServerName("east");
        container.doChannelPay(pay, recorder);
        // The order reaches the channel field by field: the price string 6 arrives as 6.0, and the
        // product name appears twice.
        assertTrue(logged("UniversalSDK").contains("pay order1,gem60,6.0,60 gems,60 gems,r1,hero,s1,east"));
        // With the paid flag unset, UniversalSDK reports failure with the message unpaid.
        assertEquals(List.of("payFailed:unpaid"), events);

        // With the flag set, the same order succeeds and adds paid after the earlier failure.
        UniversalSDK.getInstance().setPaid(true);
        container.doChannelPay(pay, recorder);
        assertEquals("paid", events.get(1));
    }

    @Test
    public void roleDataIsSubmittedByTypeAndARoleLoginReachesTheBox() throws Exception {
        MockWebServer box = new MockWebServer();
        box.start();
        // Points the box URL at the local server so the role-login post can be captured.
        JuHeSdkContainer_WanNeng.SJJH_BOX_SERVER_URL = box.url("/role-login").toString();
        JuHeGameData role = new JuHeGameData();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel("9");
        role.setServerId("s1");
        role.setServerName("east");

        container.doChannelSubmitGameData(role, JuHeConstants.JUHE_DATA_CREATE_ROLE);
        container.doChannelSubmitGameData(role, JuHeConstants.JUHE_DATA_ROLE_LEVELUP);
        // Create-role and level-up data reach the channel but send nothing to the box.
        assertEquals(0, box.getRequestCount());
        container.doChannelSubmitGameData(role, JuHeConstants.JUHE_DATA_ROLE_LOGIN);
        // The three data kinds become submitInfo types 1, 2 and 3, in the order they were
        // submitted.
        for (String type : new String[]{"1", "2", "3"}) {
            assertTrue(logged("UniversalSDK").contains("submitInfo " + type + ",r1,hero,9,s1,east"));
        }
        // takeRequest waits for the post to arrive. The form carries the role and server ids and
        // names, but not the level.
        RecordedRequest request = box.takeRequest();
        assertEquals("/role-login", request.getPath());
        assertEquals("role_id=r1&role_name=hero&server_id=s1&server_name=east", request.getBody().readUtf8());
        box.shutdown();
    }

    @Test
    public void realNameCheckPassesOnlyASignedInAccount() throws Exception {
        login();
        events.clear();
        // With an account signed in, flag 1 produces a fresh login event instead of a ShiMing
        // result.
        container.doChannelShiMing(1, result -> events.add("shiming:" + result));
        assertTrue(events.get(0).startsWith("login:.youxinsdk,guest_"));
        // While signed in, flags 2 and 4 both answer success.
        container.doChannelShiMing(2, result -> events.add("shiming:" + result));
        container.doChannelShiMing(4, result -> events.add("shiming:" + result));
        assertEquals(List.of("shiming:success", "shiming:success"), events.subList(1, events.size()));

        container.doChannelLogout(msg -> { });
        events.clear();
        // After logout, odd flags give a login failure and even flags give fail.
        for (int flag = 1; flag <= 4; flag++) {
            container.doChannelShiMing(flag, result -> events.add("shiming:" + result));
        }
        assertEquals(List.of("loginFailed", "shiming:fail", "loginFailed", "shiming:fail"), events);
    }

    @Test
    public void exitFinishesTheGameAndActivityResultsReachTheChannel() {
        assertEquals("2.2.0", container.getChannelSdkVersion());
        // The request code of onActivityResult reaches the channel, which logs it.
        container.onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(logged("UniversalSDK").contains("handleWebViewImage 7"));
        // Exit with a null callback still finishes the activity given to init in setUp.
        container.doChannelAppExit(null);
        assertTrue(activity.isFinishing());
    }
}
