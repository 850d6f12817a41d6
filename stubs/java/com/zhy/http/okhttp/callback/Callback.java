// Stand-in for okhttputils 2.6 (not served on Maven Central): only the members this app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/** Answer of a request, called on the main thread; parseNetworkResponse runs on OkHttp's thread. */
public abstract class Callback<T> {

    /** Upload or download progress, 0..1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
