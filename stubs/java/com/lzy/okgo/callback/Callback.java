// Stand-in for OkGo (com.lzy.okgo.callback): turns the OkHttp response into T and is told, on the main
// thread, of success or error.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
