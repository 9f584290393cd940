package com.gartavia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the paused main looper until work posted from other threads has done what a test waits for.
 */
public class MainThread {
    /**
     * Polls done every 20 ms for up to 20 s, running the main looper's queued tasks between
     * checks.
     */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more so that a condition met during the last sleep still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The messages logged at debug level under tag, such as the calls a stand-in was given. */
    public static List<String> logged(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == Log.DEBUG) {
                msgs.add(item.msg);
            }
        }
        return msgs;
    }
}
