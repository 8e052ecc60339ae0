/* Stand-in for OkGo (com.lzy.okgo), written from this app's callers: a callback that takes the body as text. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    /** A request that did not get an HTTP 2xx answer, or no answer at all. */
    public void onError(Response<String> response) {
    }
}
