// Stand-in for okhttputils 2.6 (not served on Maven Central): only the members this app calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).tag(tag).get().build());
    }
}
