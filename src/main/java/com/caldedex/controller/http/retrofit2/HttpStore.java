package com.caldedex.controller.http.retrofit2;

import com.caldedex.controller.store.EnvironmentUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 2 client of the fml app API. One instance is kept for HOST_URL_P2; clearHttpStore drops
 * it so the next createApi builds against the host set at that time.
 */
public class HttpStore {
    public static String HOST_URL_P2 = EnvironmentUtils.HOSTS2[0];

    private static HttpStore sInstance;

    private final Retrofit mRetrofit;

    private HttpStore(String host) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AcceptInterceptor())
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(host)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized HttpStore getInstance() {
        if (sInstance == null) {
            sInstance = new HttpStore(HOST_URL_P2);
        }
        return sInstance;
    }

    /**
     * Called after the host or the account changes.
     */
    public static synchronized void clearHttpStore() {
        sInstance = null;
    }

    public <T> T createApi(Class<T> api) {
        return mRetrofit.create(api);
    }

    /**
     * The API version travels in the Accept header of the current environment.
     */
    private static class AcceptInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request().newBuilder()
                    .header("Accept", EnvironmentUtils.getCurrentHeadAccept())
                    .build();
            return chain.proceed(request);
        }
    }
}
