/*
 * Sends GET and POST requests through one lazily built OkHttpClient and hands the results to a
 * ResponseCallback on the main thread. get and post turn a possibly relative url and RequestParams
 * into a full url or a body. execute then posts onStart, builds and tags the Request, and enqueues
 * it. OkHttp worker threads reach deliverSuccess or deliverFailure, which decode the body and post
 * the final callbacks through runOnMain. cancel walks the dispatcher's queued and running calls
 * and cancels those whose tag matches.
 */
package com.fast.library;

import android.os.Handler;
import android.os.Looper;

import com.fast.library.request.HttpConfig;
import com.fast.library.request.RequestParams;
import com.fast.library.request.UrlBuilder;
import com.fast.library.request.callback.ResponseCallback;
import com.fast.library.utils.LogUtils;
import com.fast.library.utils.StringUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求入口。请求在 OkHttp 的线程池里执行，回调全部切回主线程：
 * onStart → onSuccess/onFailure → onFinish。被 cancel 的请求不再回调。
 * 请求的 tag 是 RequestParams 的任务key，没有时就是传入的 url，cancel(tag) 按它取消。
 */
public final class HttpUtils {

    private static final Gson sGson = new Gson();
    private static OkHttpClient sClient;

    private HttpUtils() {
    }

    /**
     * Synchronized so that concurrent first requests share a single client. The connect timeout is
     * 15 s, and the read and write timeouts are 30 s each.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public static <T> void get(String url, ResponseCallback<T> callback) {
        get(url, null, callback);
    }

    public static <T> void get(String url, RequestParams params, ResponseCallback<T> callback) {
        if (params == null) {
            params = new RequestParams();
        }
        // Query parameters are appended to the url. The tag later uses the url as passed in, not
        // this expanded one.
        String fullUrl = UrlBuilder.buildUrl(getFullUrl(url), params.getParams(), true);
        execute(url, params, fullUrl, null, callback);
    }

    public static <T> void post(String url, RequestParams params, ResponseCallback<T> callback) {
        if (params == null) {
            params = new RequestParams();
        }
        RequestBody body = params.buildRequestBody();
        if (body == null) {
            // OkHttp rejects a POST without a body, so an empty body stands in when the params
            // produce none.
            body = RequestBody.create(null, new byte[0]);
        }
        execute(url, params, getFullUrl(url), body, callback);
    }

    /**
     * 取消 tag 相同的请求（排队中的和执行中的）
     */
    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : getClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static String getFullUrl(String url) {
        String baseUrl = HttpConfig.getInstance().getBaseUrl();
        // Absolute http or https urls and an empty base url pass through unchanged. Otherwise the
        // two strings are joined as they are, so base "B/" with path "x" becomes "B/x", with no
        // slash added or removed.
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")
                && !StringUtils.isEmpty(baseUrl)) {
            return baseUrl + url;
        }
        return url;
    }

    private static <T> void execute(String url, RequestParams params, String fullUrl,
            RequestBody body, final ResponseCallback<T> callback) {
        // The tag falls back to the url argument. Two requests to the same url without a task key
        // therefore share a tag and are cancelled together.
        String tag = StringUtils.isEmpty(params.getTaskKey()) ? url : params.getTaskKey();
        // onStart is delivered before the call is enqueued. A request cancelled after that gets no
        // onFinish, because the cancelled branches below return silently.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(fullUrl).headers(params.getHeaders()).tag(tag);
            if (body != null) {
                builder.post(body);
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            // 地址不合法
            LogUtils.e(e);
            // An invalid url leads to failure code -1 followed by onFinish, and no network call is
            // made.
            deliverFailure(callback, -1, e.getMessage());
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp reports cancelled calls through onFailure, and they are dropped here.
                if (!call.isCanceled()) {
                    deliverFailure(callback, -1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result;
                try {
                    // The body is read in full before the cancel and status checks, and the
                    // finally block closes the response on every path.
                    result = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A read error is routed through onFailure, which again skips it if the call
                    // was cancelled.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (call.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    // For a non-2xx status, the HTTP code and reason phrase are passed on and the
                    // body text is discarded.
                    deliverFailure(callback, response.code(), response.message());
                    return;
                }
                deliverSuccess(callback, result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliverSuccess(final ResponseCallback<T> callback, String result) {
        if (callback == null) {
            return;
        }
        final T data;
        Class<T> clazz = callback.getClazz();
        // Without a target class, or when the class is String, the raw body text is delivered.
        // Otherwise Gson parses it, and a parse error becomes failure code -1.
        if (clazz == null || clazz == String.class) {
            data = (T) result;
        } else {
            try {
                data = sGson.fromJson(result, clazz);
            } catch (Exception e) {
                LogUtils.e(e);
                deliverFailure(callback, -1, e.getMessage());
                return;
            }
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
                callback.onFinish();
            }
        });
    }

    private static <T> void deliverFailure(final ResponseCallback<T> callback, final int errorNo,
            final String strMsg) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(errorNo, strMsg);
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Runs inline when already on the main thread, so onStart fires synchronously for requests
        // started from the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
