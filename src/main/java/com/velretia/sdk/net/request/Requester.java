/*
 * Builds one tracker event request, with the event name, its properties, the app key, the send
 * time and many device fields. It posts that request to the environment's base URL through
 * HttpManager, and the answer goes to the caller's callback.
 */
package com.velretia.sdk.net.request;

import android.content.Context;

import com.velretia.sdk.HioSdkCore;
import com.velretia.sdk.event.EventTracker;
import com.velretia.sdk.net.config.EnvConfig;
import com.velretia.sdk.util.DeviceInfo;

import org.json.JSONObject;

import java.util.HashMap;

public class Requester {

    public Requester(Context context) {
        // Records the app context for the SDK, but only if none was set before, since
        // setAppContext keeps the first one.
        HioSdkCore.setAppContext(context);
    }

    /**
     * Posts the event with the app key, the time and the device's fields to the tracker.
     */
    public void send(Context context, String event, HashMap<String, Object> props, HttpManager.ResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Reads the key from EventTracker's appInfo, so the tracker must hold an AppInfo before
        // send is called.
        params.put("appKey", EventTracker.getInstance().appInfo.key);
        params.put("event", event);
        // A null props map is sent as an empty JSON object, so props is always an object.
        params.put("props", props == null ? new JSONObject() : new JSONObject(props));
        // Milliseconds since the epoch when the request is built, not when the event happened.
        params.put("time", System.currentTimeMillis());
        params.put("model", DeviceInfo.getModel());
        params.put("manufacturer", DeviceInfo.getManufacturer());
        params.put("osVersion", DeviceInfo.getOsVersion());
        params.put("imei", DeviceInfo.getImei(context));
        params.put("deviceId", DeviceInfo.getDeviceId(context));
        params.put("oaid", DeviceInfo.getOaid(context));
        params.put("deviceIdentifier", DeviceInfo.getDeviceIdentifier(context));
        params.put("versionName", DeviceInfo.getVersionName(context));
        params.put("androidId", DeviceInfo.getAndroidId(context));
        params.put("packageName", DeviceInfo.getPackageName(context));
        params.put("screenResolution", DeviceInfo.getScreenResolution(context));
        // Every device field and HttpManager use the context given to send, not the one given to
        // the constructor.
        HttpManager.getInstance(context).post(EnvConfig.getBaseUrl(), params, callback);
    }
}
