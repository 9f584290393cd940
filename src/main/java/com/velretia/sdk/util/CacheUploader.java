/*
 * Resends the events that LocalStore kept after failed posts, one at a time, on a background
 * Timer. startUpload marks the uploader busy and schedules a task that runs every ten seconds
 * after a ten-second delay. Each tick looks only at the first cached event: it drops the event
 * when it is stale, or otherwise posts it through HttpManager.postJson, whose success removes it
 * from the store. When the store is empty the timer is cancelled and uploading is cleared, so a
 * later startUpload can begin a new loop.
 */
package com.velretia.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velretia.sdk.HioSdkCore;
import com.velretia.sdk.net.request.HttpManager;
import com.velretia.sdk.net.config.EnvConfig;

public class CacheUploader {
    private Context context;
    private JSONObject currentEvent;
    private JSONArray cachedEvents;
    private Timer timer = new Timer();
    /**
     * EventTracker.init reads this so that it does not start a second upload loop while one is
     * running.
     */
    public boolean uploading = false;

    private CacheUploader(Context context){
        this.context = context;
    }

    private static CacheUploader instance;

    private void scheduleUpload(){
        if(context == null){
            return;
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String result = LocalStore.getInstance(context).read();
                if (TextUtils.isEmpty(result)) {
                    timer.cancel();
                    uploading = false;
                    // A cancelled Timer cannot accept new tasks, so it is discarded and
                    // startUpload builds a fresh one.
                    timer = null;
                    return;
                }

                try {
                    cachedEvents = new JSONArray(result);

                    if(cachedEvents == null || cachedEvents.length() == 0){
                        timer.cancel();
                        uploading = false;
                        timer = null;
                        return;
                    }

                    currentEvent = (JSONObject) cachedEvents.get(0);

                    long saveTime = currentEvent.getLong("saveTime");

                    // Example: an event saved 73 hours ago gives 262,800,000 ms / 3,600,000 = 73.0
                    // hours, which is over the limit, so the event is dropped.
                    double hours = (System.currentTimeMillis() - saveTime) / (1000.0 * 60 * 60);

                    // cached events older than 72 hours are dropped instead of sent
                    if(hours > 72.0){
                        cachedEvents.remove(0);
                        LocalStore.getInstance(context.getApplicationContext()).write(cachedEvents.toString());
                    } else {
                        // If this post fails, the event stays first in the store and is sent again
                        // on the next tick.
                        HttpManager.getInstance(HioSdkCore.getAppContext()).postJson(EnvConfig.getBaseUrl(), currentEvent);
                    }

                } catch (JSONException e) {
                    // A store that is not a JSON array, or a first event without saveTime, is only
                    // logged; the timer keeps running.
                    e.printStackTrace();
                }
            }
        },10000L,10000L);
    }

    public static CacheUploader getInstance(Context context) {
        if (null == instance) {
            synchronized (CacheUploader.class) {
                if(instance == null) {
                    instance = new CacheUploader(context);
                }
            }
        }
        return instance;
    }

    public void startUpload(){
        if(timer == null){
            timer = new Timer();
        }
        uploading = true;

        scheduleUpload();
    }

}
