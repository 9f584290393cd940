/*
 * Drives EventTracker end to end under Robolectric against a local MockWebServer. setUp clears the
 * SDK singletons, selects env 2 and gives OkGo a client whose interceptor sends every request to
 * the mock server, recording the intended URL in a header. Each test enqueues JSON answers, calls
 * init or track, takes the recorded requests and checks their bodies and intended URLs. It also
 * checks the log lines, toasts or cache entries the answers lead to, waiting for these with
 * runUntil. tearDown clears the singletons again and stops the server.
 */
package com.velretia.sdk;

import static com.gartavia.MainThread.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.velretia.sdk.common.modle.DeviceStore;
import com.velretia.sdk.event.EventTracker;
import com.velretia.sdk.http.okgo.OkGo;
import com.velretia.sdk.net.config.EnvConfig;
import com.velretia.sdk.net.request.HttpManager;
import com.velretia.sdk.util.AesCrypto;
import com.velretia.sdk.util.CacheUploader;
import com.velretia.sdk.util.DeviceInfo;
import com.velretia.sdk.util.LocalStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    /**
     * The interceptor replaces scheme, host and port, so this header is the only record of which
     * endpoint an event was meant for.
     */
    private static final String ORIGINAL_URL = "X-Original-Url";
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final HashMap<String, Object> noProps = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        HioSdkCore.setAppContext(app);
        // Cleared so a listener set by one test cannot answer OAID requests in the next.
        HIOSDK.getInstance().oaidListener = null;
        EnvConfig.setEnv(2);
        server.start();
        // HttpManager's constructor installs its own client, so it is made first and the client replaced after it.
        HttpManager.getInstance(app);
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request r = chain.request();
            return chain.proceed(r.newBuilder().header(ORIGINAL_URL, r.url().toString())
                    .url(r.url().newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build())
                    .build());
        }).build());
    }

    @After
    public void tearDown() throws Exception {
        resetSingletons();
        server.shutdown();
    }

    @Test
    public void initSendsLaunchEventWithDeviceFieldsAndParsesAnswer() throws Exception {
        server.enqueue(json("{\"status\":\"success\",\"requestId\":\"r-1\"}"));
        // Robolectric stores this value, so the body's androidId can be checked against a known
        // string.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        long before = System.currentTimeMillis();
        EventTracker.getInstance().init(app, "app-key", "secret");

        RecordedRequest request = take();
        assertEquals("https://tracker.example/events", request.getHeader(ORIGINAL_URL));
        JSONObject body = body(request);
        assertEquals("app-key", body.getString("appKey"));
        assertEquals("APP_LAUNCH", body.getString("event"));
        assertEquals(0, body.getJSONObject("props").length());
        // The time must fall between the clock readings taken around init, so it is a millisecond
        // timestamp taken during the call.
        assertTrue(body.getLong("time") >= before && body.getLong("time") <= System.currentTimeMillis());
        assertEquals(Build.MODEL, body.getString("model"));
        assertEquals(Build.MANUFACTURER, body.getString("manufacturer"));
        assertEquals(Build.VERSION.RELEASE, body.getString("osVersion"));
        assertEquals(app.getPackageName(), body.getString("packageName"));
        // Compared with DeviceInfo's own answers rather than literals, since these depend on the
        // Robolectric device setup.
        assertEquals(DeviceInfo.getScreenResolution(app), body.getString("screenResolution"));
        // no versionName in the manifest: JSON null
        assertEquals(String.valueOf(DeviceInfo.getVersionName(app)), body.get("versionName").toString());
        assertEquals("android-id-1", body.getString("androidId"));
        // Only presence is checked for these four keys here; deviceFieldsAreMadeOnceAndKept checks
        // their values.
        for (String key : new String[]{"imei", "deviceId", "oaid", "deviceIdentifier"}) {
            assertTrue(key, body.has(key));
        }
        // The log line is written only once the answer has been handled, so the test waits for it
        // rather than asserting at once.
        runUntil(() -> logged("success requestId:r-1"));
    }

    @Test
    public void trackSendsNamedEventWithAttributesOnlyAfterInit() throws Exception {
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("level", 7);
        attrs.put("stage", "boss");
        // Made before init, this call must send nothing: the count of 2 at the end allows only the
        // launch and LEVEL_UP.
        EventTracker.getInstance().track("BEFORE_INIT", attrs);

        server.enqueue(json("{\"status\":\"success\",\"requestId\":\"r-1\"}"));
        server.enqueue(json("{\"status\":\"success\",\"requestId\":\"r-2\"}"));
        EventTracker.getInstance().init(app, "app-key", "secret");
        // Taking the launch request first keeps the order, so the next request taken must be the
        // LEVEL_UP event.
        assertEquals("APP_LAUNCH", body(take()).getString("event"));
        EventTracker.getInstance().track("LEVEL_UP", attrs);

        JSONObject body = body(take());
        assertEquals("LEVEL_UP", body.getString("event"));
        assertEquals("app-key", body.getString("appKey"));
        // Attribute values keep their JSON types: level is read back as a number, stage as a
        // string.
        assertEquals(7, body.getJSONObject("props").getInt("level"));
        assertEquals("boss", body.getJSONObject("props").getString("stage"));
        runUntil(() -> logged("Event事件上传成功:ApiResponse{status=success, requestId=r-2}"));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void failedEventIsCachedResentOnNextInitAndStaleOneDropped() throws Exception {
        LocalStore store = LocalStore.getInstance(app);
        // The 500 fails the launch; the test then expects one cached copy of it with a saveTime,
        // and a toast because toasts are enabled on the next line.
        server.enqueue(new MockResponse().setResponseCode(500));
        EventTracker.getInstance().setShowToast(true);
        long before = System.currentTimeMillis();
        EventTracker.getInstance().init(app, "app-key", "secret");
        assertEquals("APP_LAUNCH", body(take()).getString("event"));
        runUntil(() -> store.count() == 1);
        assertEquals(1, ShadowToast.shownToastCount()); // the launch callback's onFailure
        JSONObject failed = new JSONArray(store.read()).getJSONObject(0);
        assertEquals("APP_LAUNCH", failed.getString("event"));
        assertTrue(failed.getLong("saveTime") >= before && failed.getLong("saveTime") <= System.currentTimeMillis());

        JSONObject stale = new JSONObject().put("event", "STALE")
                .put("saveTime", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(72 * 60 + 30));
        // Overwrites the cache with both entries, so the drop is checked next to an entry that
        // must survive.
        store.write(new JSONArray().put(stale).put(failed).toString());
        server.enqueue(json("{\"status\":\"success\",\"requestId\":\"r-2\"}")); // the new launch
        server.enqueue(json("{\"status\":\"success\",\"requestId\":\"r-3\"}")); // the resend
        EventTracker.getInstance().init(app, "app-key", "secret");
        // The second init is expected to start the resend loop by itself.
        assertTrue(CacheUploader.getInstance(app).uploading);
        // A second task on the same timer, so the first tick (after 10 s) handles both cached events.
        CacheUploader.getInstance(app).startUpload();
        // The first request taken is the fresh launch, built without saveTime; only the cached
        // copy carries it.
        assertFalse(body(take()).has("saveTime"));

        // Three requests in all: the failed launch, the new launch and the resend of the cached
        // one.
        runUntil(() -> store.count() == 0 && server.getRequestCount() == 3);
        // The resent body must equal the cached entry exactly, saveTime included.
        assertEquals(failed.toString(), body(take()).toString());
        assertEquals(3, server.getRequestCount()); // the stale event was dropped, never sent
    }

    @Test
    public void deviceFieldsAreMadeOnceAndKept() throws Exception {
        assertEquals("", DeviceInfo.getImei(app)); // SDK 35: no IMEI from Android 10 on
        String id = DeviceInfo.getDeviceId(app);
        assertFalse(id.isEmpty());
        // A second call must give the same id, so it is created once and then reused.
        assertEquals(id, DeviceInfo.getDeviceId(app));
        String identifier = DeviceInfo.getDeviceIdentifier(app);
        // 32 lowercase hex characters, and the same value DeviceStore reports, so it is stored
        // when it is first made.
        assertTrue(identifier.matches("[0-9a-f]{32}"));
        assertEquals(identifier, DeviceStore.getDeviceHash(app));
        // Once a hash is stored, DeviceInfo must return it rather than make a new one.
        DeviceStore.saveDeviceHash(app, "kept-hash");
        assertEquals("kept-hash", DeviceInfo.getDeviceIdentifier(app));

        // A one-element array so the lambda can count its calls.
        int[] asked = {0};
        HIOSDK.getInstance().oaidListener = () -> {
            asked[0]++;
            return "oaid-1";
        };
        server.enqueue(json("{\"status\":\"success\",\"requestId\":\"r-1\"}"));
        EventTracker.getInstance().init(app, "app-key", "secret");
        JSONObject body = body(take());
        assertEquals("oaid-1", body.getString("oaid"));
        assertEquals("oaid-1", DeviceStore.getOaid(app));
        assertEquals("oaid-1", DeviceInfo.getOaid(app));
        assertEquals(1, asked[0]); // kept in DeviceStore, not asked again
        // With no IMEI the field is sent as the empty string rather than left out.
        assertEquals("", body.getString("imei"));
        assertEquals(id, body.getString("deviceId"));
        assertEquals("kept-hash", body.getString("deviceIdentifier"));
    }

    @Test
    public void envSelectsTheUrlTheEventGoesTo() throws Exception {
        String[] urls = {"https://test.tracker.example/events", "https://pre.tracker.example/events",
                "https://tracker.example/events"};
        // Env 0, 1 and 2 select the test, pre and plain host in that order; init is called again
        // on the same tracker each round and must post a launch to the newly chosen URL.
        for (int env = 0; env < urls.length; env++) {
            EnvConfig.setEnv(env);
            assertEquals(urls[env], EnvConfig.getBaseUrl());
            server.enqueue(json("{\"status\":\"success\",\"requestId\":\"r\"}"));
            EventTracker.getInstance().init(app, "app-key", "secret");
            assertEquals(urls[env], take().getHeader(ORIGINAL_URL));
        }
    }

    @Test
    public void aesDecryptReturnsTextForItsKeyAndNullForAnother() throws Exception {
        // The text is encrypted with AES/ECB/PKCS5Padding under a 16-character UTF-8 key and
        // Base64-encoded, so decrypt must accept exactly that form.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.UTF_8), "AES"));
        String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal("token-42".getBytes(StandardCharsets.UTF_8)));
        assertEquals("token-42", AesCrypto.decrypt(encrypted, "0123456789abcdef"));
        // A different key of the same length must give null rather than an exception or wrong
        // text.
        assertNull(AesCrypto.decrypt(encrypted, "fedcba9876543210"));
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private RecordedRequest take() throws InterruptedException {
        // takeRequest returns null after 5 s with no request, which is turned into a named failure
        // instead of a later NullPointerException.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        if (request == null) fail("no request reached the server");
        return request;
    }

    private static JSONObject body(RecordedRequest request) throws Exception {
        // readUtf8 consumes the recorded body, so each request's body can be read only once; a
        // second call gives an empty string and fails to parse.
        return new JSONObject(request.getBody().readUtf8());
    }

    private static boolean logged(String msg) {
        // Only whole messages under the "velretia" tag count; partial text does not match.
        return ShadowLog.getLogsForTag("velretia").stream().anyMatch(l -> msg.equals(l.msg));
    }

    /** The SDK's singletons outlive a test method; each test starts without them (and without the resend timer). */
    private static void resetSingletons() throws Exception {
        // Read before the fields are cleared, because afterwards the timer could no longer be
        // reached to cancel it.
        Object uploader = field(CacheUploader.class, "instance").get(null);
        Timer timer = uploader == null ? null : (Timer) field(CacheUploader.class, "timer").get(uploader);
        if (timer != null) timer.cancel();
        // Each of the four classes must keep its singleton in a static field named instance;
        // getDeclaredField throws if one does not.
        for (Class<?> c : new Class<?>[]{EventTracker.class, HttpManager.class, LocalStore.class, CacheUploader.class}) {
            field(c, "instance").set(null, null);
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared in that class itself, private ones included;
        // setAccessible lets the test read and write them.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
