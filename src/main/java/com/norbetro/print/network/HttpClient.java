/*
 * Builds one shared Retrofit lazily and hands out service proxies from it. Each request passes
 * through an interceptor that appends query parameters, response bodies are parsed with Gson into
 * the method's declared type, and callbacks are posted to the main looper. getRetrofit compares
 * the current server URL with the one it was built for and rebuilds when they differ, so later
 * getService calls follow a changed address.
 */
package com.norbetro.print.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 客户端，指向 .NET 服务器（UrlsDotNet.SERVER_URL）。
 * 每个请求像 UrlsDotNet 的地址一样带上公共参数 vid、sjtype、token；响应体用 Gson 解析成接口声明的类型。
 * 回调在主线程（调用方在回调里更新界面）。
 */
public class HttpClient {
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    /**
     * Each call makes a new proxy. A proxy that is kept goes on using the Retrofit it came from,
     * even after the URL changes.
     */
    public static <T> T getService(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * Synchronized so that two threads cannot build two clients at once or read the two static
     * fields half updated.
     */
    private static synchronized Retrofit getRetrofit() {
        // A trailing slash is added when it is missing, since Retrofit rejects a base URL whose
        // path does not end in one.
        String baseUrl = UrlsDotNet.SERVER_URL.endsWith("/") ? UrlsDotNet.SERVER_URL : UrlsDotNet.SERVER_URL + "/";
        // 服务器地址可在运行时改写（调试服务器），改了就重建
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new CommonParamsInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(new GsonConverterFactory())
                    .callbackExecutor(new Executor() {
                        // Retrofit runs enqueue callbacks on this executor, so each callback is
                        // posted to the main thread's queue.
                        private final Handler mainHandler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
            // Recorded only after the build succeeds, so a failed build is tried again on the next
            // call.
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    private static class CommonParamsInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The token is read for each request, so a login or logout takes effect without
            // rebuilding the client. A missing token is sent as an empty value.
            String token = YDApplication.getUser_2().getToken();
            // The parameters are added after any query the request already has; addQueryParameter
            // appends, so an existing vid, sjtype or token is repeated, not replaced.
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("vid", Tools.getCurrentVersion(YDApplication.getInstance()))
                    .addQueryParameter("sjtype", "android")
                    .addQueryParameter("token", token == null ? "" : token)
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    private static class GsonConverterFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        return gson.fromJson(value.charStream(), type);
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
