// Stand-in for OkGo's POST request (shaded OkGo, not served): builds the request for the real OkHttp and
// delivers the answer to the callback on the main thread.
package com.velretia.sdk.http.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.velretia.sdk.http.okgo.OkGo;
import com.velretia.sdk.http.okgo.callback.StringCallback;
import com.velretia.sdk.http.okgo.model.Response;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private final Request.Builder builder;

    public PostRequest(String url) {
        builder = new Request.Builder().url(url);
    }

    public PostRequest<T> tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public PostRequest<T> upJson(JSONObject json) {
        builder.post(RequestBody.create(JSON, json.toString()));
        return this;
    }

    /**
     * Adds the header; one whose value is null is not sent.
     */
    public PostRequest<T> headers(String name, String value) {
        if (value != null) {
            builder.header(name, value);
        }
        return this;
    }

    /**
     * Only onSuccess or onError reaches the callback here, whereas OkGo itself also calls the
     * callback's onStart before the request and onFinish after the answer.
     */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onError(Response.error(e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final String body = response.body() == null ? null : response.body().string();
                final int code = response.code();
                response.close();
                if (code >= 200 && code < 300) {
                    main.post(() -> callback.onSuccess(Response.success(body)));
                } else {
                    main.post(() -> callback.onError(Response.error(new IOException("HTTP " + code + ": " + body))));
                }
            }
        });
    }
}
