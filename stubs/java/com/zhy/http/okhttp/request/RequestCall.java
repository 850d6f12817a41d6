// Stand-in for okhttputils 2.6 (not served on Maven Central): only the members this app calls.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** A built request; execute() sends it asynchronously and answers the callback on the main thread. */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    public void execute(Callback given) {
        // execute(null): the request is sent and its answer dropped
        final Callback callback = given != null ? given : new StringCallback() {
            // Being a StringCallback, this default still reads the body into a string before
            // dropping it; the library's default callback returns null without reading the body.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        };
        // Unlike the library, this stub never calls the callback's onBefore or onAfter.
        final Executor delivery = OkHttpUtils.getInstance().getDelivery();
        Request sent = request;
        if (sent.body() != null) {
            sent = sent.newBuilder().method(sent.method(), new CountingRequestBody(sent.body(), callback, delivery)).build();
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(sent).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                delivery.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Callbacks always get id 0 here, where the library passes the id set on
                        // the request's builder.
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        throw new IOException("Canceled!");
                    }
                    // The library decides success through the callback's overridable
                    // validateReponse; this stub always uses response.isSuccessful().
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed , reponse's code is : " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response, 0);
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (final Exception e) {
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Reports upload progress to Callback.inProgress as the body is written. */
    private static class CountingRequestBody extends RequestBody {

        private final RequestBody delegate;
        private final Callback callback;
        private final Executor delivery;

        CountingRequestBody(RequestBody delegate, Callback callback, Executor delivery) {
            this.delegate = delegate;
            this.callback = callback;
            this.delivery = delivery;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final float progress = written * 1.0f / total;
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.inProgress(progress, total, 0);
                        }
                    });
                }
            });
            delegate.writeTo(countingSink);
            countingSink.flush();
        }
    }
}
