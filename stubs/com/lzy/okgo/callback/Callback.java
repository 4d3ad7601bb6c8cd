// Stand-in for OkGo 3.x (not served): base of the request callbacks. convertResponse runs on the
// network thread; onSuccess/onError run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class Callback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /** Called when the call failed or the server answered with a non-2xx code. */
    public void onError(Response<T> response) {
    }
}
