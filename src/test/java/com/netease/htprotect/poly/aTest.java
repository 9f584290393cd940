/*
 * Exercises the static calls of class a under Robolectric, with the application as context, and
 * checks each one through what it returns or logs. These are the init log line under "anti-cheat",
 * the token per type, the values d() and i() give after c(), the hook's code and info, and the
 * round trips of g and h between scenes. State held by a lasts from one test to the next. For that
 * reason the collection test seeds the "htprotect" preferences, runs c() twice per case and polls
 * d() until it changes.
 */
package com.netease.htprotect.poly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class aTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initialisesWatchManWithProductAndSettingsAndLogsTheAnswer() {
        // The expected text carries the product id and both flags in the order passed, so swapping
        // the two booleans changes it; exactly one ERROR entry is expected under that tag.
        a.a(context, "prod-a", true, false);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("anti-cheat");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("Register, code = 200 msg = init prod-a collectApk=true collectSensor=false", logs.get(0).msg);
    }

    @Test
    public void tokenForTypeOneOnlyOtherwiseEmpty() {
        a.a(context, "prod-b", false, false);
        // Only type 1 is expected to give a token, and it must begin with the product id passed
        // just above plus a colon; type 2 gets the empty string.
        String token = a.b(1);
        assertTrue(token, token.startsWith("prod-b:"));
        assertEquals("", a.b(2));
    }

    @Test
    public void collectsInBackgroundAndKeepsOnlyWellFormedUuidAndOaid() throws Exception {
        String uuid = UUID.randomUUID().toString();
        // well-formed UUID; OAID of exactly 16 characters
        collect(uuid, "A1B2C3D4E5F60718");
        assertEquals(uuid, a.d());
        assertEquals("A1B2C3D4E5F60718", a.i());
        // 36 characters that are not a UUID; device without OAID
        collect("zzzzzzzz-zzzz-zzzz-zzzz-zzzzzzzzzzzz", "");
        assertEquals("", a.d());
        assertEquals("", a.i());
        // wrong length; OAID one character too short
        collect("1234", "A1B2C3D4E5F6071");
        assertEquals("", a.d());
        assertEquals("", a.i());
        // OAID starting with "00000000"
        uuid = UUID.randomUUID().toString();
        // The UUID is kept while the OAID is rejected, so the test expects the two checks to be
        // made independently of each other.
        collect(uuid, "00000000-0000-0000-0000-000000000000");
        assertEquals(uuid, a.d());
        assertEquals("", a.i());
    }

    @Test
    public void startsClickHookAndReturnsClickInfo() {
        // No click is made in the test, so the hook is expected to start with code 0 and report an
        // empty JSON array.
        assertEquals(0, a.e());
        assertEquals("[]", a.f());
    }

    @Test
    public void encodesWithSceneOneAndDecodesWithOtherScenes() {
        HashMap<String, String> map = new HashMap<>();
        map.put("k", "v");
        byte[] raw = "raw content".getBytes(StandardCharsets.UTF_8);
        // The same params string and map go to both calls; scene 1 must change the bytes and scene
        // 2 must restore them exactly.
        byte[] encoded = a.g(raw, "params", map, 1);
        assertFalse(java.util.Arrays.equals(raw, encoded));
        assertArrayEquals(raw, a.g(encoded, "params", map, 2));

        String json = "{\"role\":\"hero\"}";
        // h returns bytes, read here as UTF-8 so the encoded form can be passed back in as a
        // String with scene 0.
        String encodedJson = new String(a.h(json, map, 1), StandardCharsets.UTF_8);
        assertNotEquals(json, encodedJson);
        assertEquals(json, new String(a.h(encodedJson, map, 0), StandardCharsets.UTF_8));
    }

    /**
     * Seeds the "htprotect" preferences and runs c(), returning once its worker has finished. A first run with a
     * fresh marker UUID brings the static fields to a known state, so the second run's end is seen as d() leaving
     * the marker (the worker sets the UUID last), whatever earlier tests left behind.
     */
    private void collect(String uuid, String oaid) throws InterruptedException {
        String marker = UUID.randomUUID().toString();
        seed(marker, oaid);
        a.c(context);
        await(() -> marker.equals(a.d()));
        seed(uuid, oaid);
        a.c(context);
        // A rejected uuid leaves d() empty, which also differs from the marker, so this wait ends
        // for accepted and rejected input alike.
        await(() -> !marker.equals(a.d()));
    }

    private void seed(String uuid, String oaid) {
        // commit() writes at once and returns whether it succeeded, so the values are stored
        // before c() runs and a failed write fails the test.
        assertTrue(context.getSharedPreferences("htprotect", Context.MODE_PRIVATE).edit()
                .putString("uuid", uuid).putString("oaid", oaid).commit());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for at most 5000 ms; past the deadline the assertion fails with its
        // message instead of the loop spinning forever.
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("worker of c() did not finish in 5 s", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }
}
