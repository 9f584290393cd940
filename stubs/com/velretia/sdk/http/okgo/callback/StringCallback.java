// Stand-in for OkGo's StringCallback (shaded OkGo, not served): the answer's body as text, on the main thread.
package com.velretia.sdk.http.okgo.callback;

import com.velretia.sdk.http.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
