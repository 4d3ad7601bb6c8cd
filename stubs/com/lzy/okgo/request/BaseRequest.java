// Stand-in for OkGo 3.x (not served): shared part of GetRequest/PostRequest — url, tag, params,
// and execute(), which runs the call on okhttp3 and delivers the callback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return (R) this;
    }

    /** Builds the okhttp request; implementations tag it with {@link #tag}. */
    protected abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliver(null, callback, new Response<T>(null, String.valueOf(e.getMessage())), false);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, new Response<T>(null, String.valueOf(e.getMessage())), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    // Any non-2xx code goes to onError in this stub, whereas OkGo 3.x counts only
                    // 404 and codes from 500 up as errors and converts other bodies for onSuccess.
                    if (!raw.isSuccessful()) {
                        deliver(call, callback, new Response<T>(null, raw.message()), false);
                        return;
                    }
                    T body = callback.convertResponse(raw);
                    deliver(call, callback, new Response<T>(body, raw.message()), true);
                } catch (Throwable t) {
                    deliver(call, callback, new Response<T>(null, String.valueOf(t.getMessage())), false);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliver(final Call call, final Callback<T> callback, final Response<T> response,
                         final boolean success) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
