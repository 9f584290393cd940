/*
 * Robolectric tests for JuHeSDKTouFangMedia_JinRiTouTiao, with
 * JuHeConstants.SJJH_NEW_AD_SERVER_URL pointed at a local MockWebServer. Answers are set per path
 * and requests are recorded. A report first asks the ad server through check_new: code 0 lets the
 * event through to AppLog, whose debug log is read back, and code 1 filters it out. A JuHe_AD_GID
 * of -1 skips the ad server and reports at once. Answers arrive asynchronously, so tests wait with
 * runUntil before asserting.
 */
package com.gartavia.toufang;

import static com.gartavia.MainThread.logged;
import static com.gartavia.MainThread.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;
import android.util.Base64;

import com.gartavia.OtherSettingsActivity;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class JuHeSDKTouFangMedia_JinRiTouTiaoTest {
    /**
     * The AppLog line logged when AppLog starts with the shipped settings; tests use its presence
     * to tell whether AppLog was initialised.
     */
    private static final String INIT = "init aid=100001 channel=default";

    private final MockWebServer server = new MockWebServer();
    /** The ad server's answer by path; a path without one answers 500. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** What each request to the ad server carried: check_new's decoded data, the others' form. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Each FilterCallBack result in arrival order: 0 for reported, 1 for filtered.
     */
    private final List<Integer> filtered = new ArrayList<>();
    private final JuHeSDKTouFangMedia_JinRiTouTiao media = new JuHeSDKTouFangMedia_JinRiTouTiao();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Drops the leading slash, so a request to /check_new is keyed as check_new,
                // matching answers and the server URL that ends in /.
                String path = request.getPath().substring(1);
                String body = request.getBody().readUtf8();
                // check_new bodies are signed, so they are verified and decoded before being
                // recorded; other paths record their raw form body.
                requests.add(path + " " + (path.equals("check_new") ? checkedData(body) : body));
                String answer = answers.get(path);
                // An unset path answers 500, which shows how the media treats a failed ad-server
                // call, as with filter_pay in the pay test.
                return answer == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(answer);
            }
        });
        server.start();
        // The URL is a mutable static, so setting it here sends the media's ad-server requests to
        // this server.
        JuHeConstants.SJJH_NEW_AD_SERVER_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The data of a signed check_new form, once its sign is seen to be SHA-256 of data + secret. */
    private static String checkedData(String form) {
        // The form is data=<base64>&sign=<hex>; splitting "data=abc&sign=ff" on &sign= gives
        // "data=abc" and "ff", and cutting data= leaves "abc".
        String[] parts = form.split("&sign=");
        String data = parts[0].substring("data=".length());
        try {
            // Recomputes the sign as SHA-256 of the still-encoded data followed by the secret.
            // %064x of the positive BigInteger pads to 64 hex digits, so a digest that starts with
            // a zero byte still matches.
            byte[] sha = MessageDigest.getInstance("SHA-256").digest((data + JuHeConstants.SJJH_NEW_AD_API_SECRET).getBytes(StandardCharsets.UTF_8));
            assertEquals(String.format("%064x", new BigInteger(1, sha)), parts[1]);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
        // Decoding yields the plain query, such as do=active&is_crack=0&gid=1001&…, which tests
        // match with startsWith.
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Starts the media in an activity with the shipped settings (gid 1001); installed: whether an earlier start was recorded. */
    private Activity start(boolean installed) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // When installed is true, this call records a first start, so initTouFangSDK skips its
        // do=active check and the first request a test sees comes from the call under test.
        if (installed) {
            JuHeUtils.IsInstalled(activity);
        }
        // The application init runs first, then the activity init with filtered::add as its
        // FilterCallBack.
        media.initTouFangSDKInApplication(activity.getApplication());
        media.initTouFangSDK(activity, filtered::add);
        return activity;
    }

    /** Starts the media with JuHe_AD_GID -1. */
    private Activity startWithoutAdServer() {
        Activity activity = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();
        media.initTouFangSDKInApplication(activity);
        media.initTouFangSDK(activity, filtered::add);
        return activity;
    }

    @Test
    public void initDoesNothingWithoutAnAid() {
        // A context whose AssetManager has no asset path, so no settings file can be read and no
        // aid is found.
        ContextWrapper noSettings = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            private final AssetManager empty = new AssetManager();

            @Override
            public AssetManager getAssets() {
                return empty;
            }
        };
        // With no aid, init, the filter callback and the role report all stay silent: no result
        // and no AppLog line.
        media.initTouFangSDKInApplication(noSettings);
        media.initTouFangSDK(noSettings, filtered::add);
        media.roleCreate(noSettings, "u1", "r1", "hero", "s1", "east", "1");
        assertEquals(List.of(), filtered);
        assertEquals(List.of(), logged("AppLog"));
    }

    @Test
    public void initWithGidMinusOneReportsAtOnce() {
        // With gid -1, init reports 0 at once and starts AppLog without a single request to the ad
        // server.
        startWithoutAdServer();
        assertEquals(List.of(0), filtered);
        assertTrue(logged("AppLog").contains(INIT));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void firstStartAsksTheAdServerWhetherToReport() throws Exception {
        // Code 1 on the first start filters the activation: the result is 1 and AppLog stays
        // uninitialised.
        answers.put("check_new", "{\"code\":1}");
        start(false);
        runUntil(() -> !filtered.isEmpty());
        assertEquals(List.of(1), filtered);
        // The first start's check_new carries do=active, is_crack=0 and the gid from the settings.
        assertTrue(requests.get(0).startsWith("check_new do=active&is_crack=0&gid=1001&"));
        assertEquals(List.of(), logged("AppLog"));

        answers.put("check_new", "{\"code\":0}");
        // The first start is remembered, so a second start makes no request and reports nothing
        // new, even though the server would now answer 0.
        start(false);
        assertEquals(1, server.getRequestCount());
        assertEquals(List.of(1), filtered);

        // Clearing the juhe_sdk preferences forgets the first start, so the next start asks again;
        // this time code 0 reports 0 and initialises AppLog.
        RuntimeEnvironment.getApplication().getSharedPreferences("juhe_sdk", 0).edit().clear().commit();
        start(false);
        runUntil(() -> filtered.size() == 2);
        assertEquals(0, (int) filtered.get(1));
        assertTrue(logged("AppLog").contains(INIT));
    }

    @Test
    public void registerReportsUnlessFilteredInitialisingAppLogFirst() throws Exception {
        // A register answered with code 1 sends do=reg with the user name and server_id 0, and
        // leaves AppLog untouched.
        Activity activity = start(true);
        answers.put("check_new", "{\"code\":1}");
        media.register(activity, "u1", filtered::add);
        runUntil(() -> !filtered.isEmpty());
        assertTrue(requests.get(0).startsWith("check_new do=reg&is_crack=0&gid=1001&user_name=u1&server_id=0&"));
        assertEquals(List.of(), logged("AppLog"));

        answers.put("check_new", "{\"code\":0}");
        media.register(activity, "u1", filtered::add);
        runUntil(() -> filtered.size() == 2);
        assertEquals(List.of(1, 0), filtered);
        // A reported register first initialises AppLog, turning on encryption and compression
        // before the init line.
        assertEquals(List.of("setEncryptAndCompress true", INIT), logged("AppLog"));
        // The register event appears only after the main looper advances 3 seconds of clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("onEventRegister jh,true", logged("AppLog").get(2));

        filtered.clear();
        // With gid -1, init and register each report 0 at once through filtered::add, and the
        // register event becomes the last AppLog line.
        media.register(startWithoutAdServer(), "u2", filtered::add);
        assertEquals(List.of(0, 0), filtered);
        assertEquals("onEventRegister jh,true", logged("AppLog").get(logged("AppLog").size() - 1));
    }

    @Test
    public void roleReportsReachAppLogOnceItIsInitialised() throws Exception {
        Activity activity = start(true);
        // Before AppLog is initialised, roleCreate and roleLevelup log nothing.
        media.roleCreate(activity, "u1", "r1", "hero", "s1", "east", "1");
        media.roleLevelup(activity, "u1", "r1", "hero", "s1", "east", "2");
        assertEquals(List.of(), logged("AppLog"));

        answers.put("check_new", "{\"code\":0}");
        // roleLogin asks check_new with do=login, the user name, and the server and role ids; code
        // 0 initialises AppLog and logs the login event after 3 seconds.
        media.roleLogin(activity, "u1", "r1", "hero", "s1", "east", "1", filtered::add);
        runUntil(() -> !filtered.isEmpty());
        assertTrue(requests.get(0).startsWith("check_new do=login&is_crack=0&gid=1001&user_name=u1&server_id=s1&role_id=r1&"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(logged("AppLog").contains("onEventLogin jh,true"));

        // With AppLog already started, a second roleLogin still logs a login event; runUntil waits
        // for that second one.
        media.roleLogin(activity, "u1", "r1", "hero", "s1", "east", "1", filtered::add);
        runUntil(() -> logged("AppLog").stream().filter(m -> m.startsWith("onEventLogin")).count() == 2);
        // Once AppLog is up, create-role and level-up log directly, and level-up carries its level
        // argument 2.
        media.roleCreate(activity, "u1", "r1", "hero", "s1", "east", "1");
        media.roleLevelup(activity, "u1", "r1", "hero", "s1", "east", "2");
        List<String> log = logged("AppLog");
        assertEquals(List.of("onEventCreateGameRole jh", "onEventUpdateLevel 2"), log.subList(log.size() - 2, log.size()));
    }

    /**
     * The argument lists of the onEventPurchase lines in AppLog's log, in the order they were
     * logged.
     */
    private List<String> purchases() {
        List<String> purchases = new ArrayList<>();
        for (String msg : logged("AppLog")) {
            if (msg.startsWith("onEventPurchase ")) {
                purchases.add(msg.substring("onEventPurchase ".length()));
            }
        }
        return purchases;
    }

    @Test
    public void payWithGidMinusOneReportsThePriceAtOnce() {
        // With gid -1 the price 6 is reported without any request, filling the four leading amount
        // fields and the last one.
        media.pay(startWithoutAdServer(), "u1", "60 gems", "gem60", "6", "o1");
        assertEquals(List.of("6,6,6,6,39,RMB,true,6"), purchases());
    }

    @Test
    public void payReportsWhatTheAdServerFiltersThrough() throws Exception {
        // A first start answered 0 leaves AppLog initialised; requests is cleared so the indexes
        // below count only the pay calls.
        answers.put("check_new", "{\"code\":0}");
        Activity activity = start(false);
        runUntil(() -> !filtered.isEmpty());
        requests.clear();
        // With check_pay_method code 1 and filter_pay status 1, the reported purchases are the
        // amounts in filter_pay's data list, 3 then 2, in place of the price 6.
        answers.put("check_pay_method", "{\"code\":\"1\"}");
        answers.put("filter_pay", "{\"status\":1,\"data\":[\"3\",\"2\"]}");
        media.pay(activity, "u1", "60 gems", "gem60", "6", "o1");
        runUntil(() -> purchases().size() == 2);
        assertEquals(List.of("3,3,3,3,39,RMB,true,3", "2,2,2,2,39,RMB,true,2"), purchases());
        // Pay sends check_new with do=pay ending in the order id, then check_pay_method with the
        // gid, then filter_pay ending in the order id, amount and JuHeUtils' ad id.
        assertTrue(requests.get(0).startsWith("check_new do=pay&"));
        assertTrue(requests.get(0).endsWith("&order_id=o1"));
        assertTrue(requests.get(1).startsWith("check_pay_method gid=1001&"));
        assertTrue(requests.get(2).endsWith("&order_id=o1&amount=6&adid=" + JuHeUtils.getAdId(activity)));

        // A filter_pay answering status 0, and a filter_pay answering 500, each fall back to
        // reporting the full price 6 once.
        answers.put("filter_pay", "{\"status\":0}");
        media.pay(activity, "u1", "60 gems", "gem60", "6", "o2");
        runUntil(() -> purchases().size() == 3);
        answers.remove("filter_pay");
        media.pay(activity, "u1", "60 gems", "gem60", "6", "o3");
        runUntil(() -> purchases().size() == 4);
        assertEquals(List.of("6,6,6,6,39,RMB,true,6", "6,6,6,6,39,RMB,true,6"), purchases().subList(2, 4));

        requests.clear();
        // check_pay_method code 0 stops pay after two requests, check_new and check_pay_method,
        // with no purchase reported.
        answers.put("check_pay_method", "{\"code\":\"0\"}");
        media.pay(activity, "u1", "60 gems", "gem60", "6", "o4");
        runUntil(() -> requests.size() == 2);
        // A check_new code 1 stops pay after its first request; the sleep and idle give any late
        // report time to appear, and the counts show none did.
        answers.put("check_new", "{\"code\":1}");
        media.pay(activity, "u1", "60 gems", "gem60", "6", "o5");
        runUntil(() -> requests.size() == 3);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, purchases().size());
        assertEquals(3, requests.size());
    }
}
