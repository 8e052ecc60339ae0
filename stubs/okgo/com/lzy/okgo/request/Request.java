/*
 * Stand-in for OkGo (com.lzy.okgo), written from this app's callers: one request with its parameters
 * (a form for POST/PUT, the query otherwise) or a body, run on OkGo's OkHttp client.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class Request<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String method;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private RequestBody body;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request<T> params(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public Request<T> upRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public void execute(StringCallback callback) {
        HttpUrl.Builder target = HttpUrl.get(url).newBuilder();
        RequestBody sent = body;
        boolean hasBody = method.equals("POST") || method.equals("PUT");
        if (sent == null && hasBody) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) form.add(p.getKey(), p.getValue());
            sent = form.build();
        } else {
            for (Map.Entry<String, String> p : params.entrySet()) target.addQueryParameter(p.getKey(), p.getValue());
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(target.build()).method(method, sent).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(new Response<>(null, -1, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String text = response.body() == null ? null : response.body().string();
                int code = response.code();
                // Every non-2xx answer goes to onError here, while OkGo sends only 404 and 5xx
                // there and hands other codes to onSuccess.
                if (response.isSuccessful()) {
                    MAIN.post(() -> callback.onSuccess(new Response<>(text, code, null)));
                } else {
                    MAIN.post(() -> callback.onError(new Response<>(text, code, new IOException("HTTP " + code))));
                }
            }
        });
    }
}
