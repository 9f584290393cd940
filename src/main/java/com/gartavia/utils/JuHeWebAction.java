/*
 * Sends form-encoded POSTs off the main thread and hands each answer back on the main thread.
 * doPostAction starts a new thread per call, which runs post and then passes the result to a
 * Handler on the main Looper. The two endpoint helpers only append a path to the ad server's base
 * URL. Callers get the body as a String or null, with no status code or error detail.
 */
package com.gartavia.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gartavia.callback.JuHeWebResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class JuHeWebAction {
    private static final JuHeWebAction instance = new JuHeWebAction();
    /**
     * Bound to the main Looper when the instance is created, so callbacks run on the UI thread
     * whatever thread called doPostAction.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static JuHeWebAction getInstance() {
        return instance;
    }

    public void doJuHeCheckAdStatus_V2(String params, JuHeWebResult cb) {
        // The base URL ends with a slash, so this posts to the base followed by check_new; the
        // base is a non-final static field, so changing it redirects later calls.
        doPostAction(JuHeConstants.SJJH_NEW_AD_SERVER_URL + "check_new", params, cb);
    }

    public void doJuHeCheckAdPayStatus(String data, JuHeWebResult cb) {
        doPostAction(JuHeConstants.SJJH_NEW_AD_SERVER_URL + "check_pay_method", data, cb);
    }

    /**
     * POSTs the form data to url on a worker thread; the body of the answer, or null on any failure, reaches result on the main thread.
     */
    public void doPostAction(final String url, final String data, final JuHeWebResult result) {
        // There is no pool or queue: each call gets its own thread, and calls finish in whatever
        // order the server answers.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = post(url, data);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // result must not be null; it is called without a check, so a null
                        // callback throws on the main thread.
                        result.result(response);
                    }
                });
            }
        }).start();
    }

    private String post(String url, String data) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connecting and reading may each wait up to 10 s before the call gives up and yields
            // null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                // A null data throws here and is caught below, so it gives null like any other
                // failure.
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, even another 2xx, gives null; the code is only logged.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("JuHeWebAction", url + " answered " + conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.d("JuHeWebAction", url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // Releases the connection on every path, including the early return for a bad
                // status.
                conn.disconnect();
            }
        }
    }
}
