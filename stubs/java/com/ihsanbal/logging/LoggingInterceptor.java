// Stand-in for the unserved LoggingInterceptor library: an OkHttp interceptor that adds the
// builder's headers to every request and, when loggable, logs each request line and response code.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            requestBuilder.header(header.getKey(), header.getValue());
        }
        Request request = requestBuilder.build();
        if (builder.loggable) {
            Log.println(builder.type, builder.requestTag, request.method() + " " + request.url());
        }
        Response response = chain.proceed(request);
        if (builder.loggable) {
            Log.println(builder.type, builder.responseTag, response.code() + " " + request.url());
        }
        return response;
    }

    public static class Builder {
        private final Map<String, String> headers = new LinkedHashMap<>();
        private boolean loggable;
        private int type = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        /**
         * The level is ignored here, unlike the library, where the level chooses how much of each
         * request and response is logged.
         */
        public Builder setLevel(Level level) {
            return this;
        }

        public Builder log(int type) {
            this.type = type;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
