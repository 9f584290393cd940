/*
 * Process-wide entry point for event reporting. init stores the key and secret, keeps the context,
 * sends an APP_LAUNCH event through a lazily created Requester and may start CacheUploader. track
 * then sends named events the same way. Both requests follow one callback pattern: a Toast is
 * shown only when setShowToast(true) was called, and a log line is written only for a status of
 * exactly success.
 */
package com.velretia.sdk.event;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velretia.sdk.common.modle.AppInfo;
import com.velretia.sdk.net.request.HttpManager;
import com.velretia.sdk.net.request.Requester;
import com.velretia.sdk.net.config.ApiResponse;
import com.velretia.sdk.util.CacheUploader;
import com.velretia.sdk.util.LocalStore;
import com.velretia.sdk.util.Logger;

import java.util.HashMap;


public class EventTracker {
    private static EventTracker instance;
    private Requester requester;
    private Context context;

    private boolean showToast;

    /**
     * HttpManager reads the secret from here to build the token header on every request, so init
     * or buildAppInfo must run before anything is posted.
     */
    public AppInfo appInfo = null;
    private boolean initialized = false;

    private static EventTracker createInstance() {
        synchronized (EventTracker.class) {
            if (instance == null) {
                instance = new EventTracker();
            }
            return instance;
        }
    }

    /**
     * Lazy singleton: the unlocked null check skips the lock once the instance exists, and
     * createInstance checks again under the lock so two first callers still share one object.
     */
    public static EventTracker getInstance() {
        if (null == instance) {
            return createInstance();
        }
        return instance;
    }

    /**
     * The context argument is not used; only the key and the secret go into the AppInfo.
     */
    public void buildAppInfo(Context context, String key, String secret) {

        appInfo = new AppInfo.AppInfoBuilder()
                .setKey(key)
                .setSecret(secret)
                .build();
    }

    public void init(Context context, String key, String secret) {
        // appInfo is set before the null check, so a null context still stores the credentials but
        // leaves the tracker uninitialized and sends nothing.
        this.buildAppInfo(context, key, secret);
        if (context == null) {
            return;
        }
        this.context = context;

        if(requester == null){
            requester = new Requester(context);
        }

        HashMap<String, Object> prop = new HashMap<>();

        requester.send(context, "APP_LAUNCH", prop,new HttpManager.ResultCallback(){

            @Override
            public void onFailure(int errorCode, String message) {
                if(showToast){
                    // Concatenating with "" turns a null message into the text null instead of
                    // passing null to the Toast.
                    Toast.makeText(EventTracker.this.context, "" + message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(ApiResponse response) {
                // A null response, an empty status or any status other than success is ignored
                // without any further callback.
                if (null != response && !(TextUtils.isEmpty(response.getStatus())) && (response.getStatus()).equals("success")) {
                    Logger.error("success requestId:" + response.getRequestId());

                    if(showToast){
                        Toast.makeText(EventTracker.this.context, "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Set as soon as the launch request is queued, whatever its outcome; until then track
        // drops events rather than queuing them.
        initialized = true;
        // resend events cached after earlier failed requests
        if(LocalStore.getInstance(this.context).count() > 0 && !CacheUploader.getInstance(this.context).uploading){
            CacheUploader.getInstance(this.context).startUpload();
        }
    }

    public void track(String eventName, HashMap<String, Object> attr) {
        // Events passed in before init are lost, not buffered.
        if(!initialized){
            return;
        }

        if(requester == null){
            requester = new Requester(context);
        }

        requester.send(context, eventName, attr,new HttpManager.ResultCallback(){

            @Override
            public void onFailure(int errorCode, String message) {
                if(showToast){
                    Toast.makeText(EventTracker.this.context, "" + message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (null != response && !(TextUtils.isEmpty(response.getStatus())) && (response.getStatus()).equals("success")) {
                    Logger.error("Event事件上传成功:" + response.toString());

                    if(showToast){
                        Toast.makeText(EventTracker.this.context, "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void setShowToast(boolean showToast){
        this.showToast = showToast;
    }

}
