/*
 * Builds one OkHttp client and one Retrofit on first use of InstanceHolder; ConfigService creates
 * its interface from this Retrofit, and HttpManager.get uses the client. The client's interceptor
 * passes each request URL to BizConfig.resolveUrl and swaps in the answer when it differs.
 */
package com.selvirel.sdk.network;

import com.selvirel.sdk.http.BizConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one HTTP client. Every request passes BizConfig.resolveUrl, which sends the service
 * hosts to the server the app is set to.
 */
public class HttpConnector {

    static final Interceptor SERVER_INTERCEPTOR = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            String resolved = BizConfig.getInstance().resolveUrl(url);
            // Rebuilding only on a change keeps the original Request when no server is set.
            if (!url.equals(resolved)) {
                request = request.newBuilder().url(HttpUrl.get(resolved)).build();
            }
            return chain.proceed(request);
        }
    };

    public static class InstanceHolder {
        public static final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(SERVER_INTERCEPTOR)
                .build();

        /**
         * The trailing slash is required, since Retrofit rejects a base URL whose path does not
         * end in /.
         */
        public static final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BizConfig.getInstance().urlConfig.baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
