/*
 * Builds Retrofit service proxies over OkHttp and caches one proxy per service interface name,
 * clearing the whole cache when HOST_URL_P no longer matches the host recorded on an earlier call.
 * getProtocol is the entry point. It returns a cached proxy if one exists, and otherwise builds an
 * OkHttpClient with RequestLogInterceptor, wraps it in an OkClient and a RestAdapter, and stores
 * the result. Every adapter adds two fixed headers through MyRequestInterceptor and converts each
 * RetrofitError into a ClientException through MyErrorHandler.
 */
package com.caldedex.controller.http;

import com.caldedex.controller.exception.ClientException;
import com.caldedex.controller.store.EnvironmentUtils;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;

public class HttpProjectProtocolFactory {
    /**
     * Public and non-final, so reassigning it makes the next getProtocol call clear the cache and
     * rebuild the proxy.
     */
    public static  String HOST_URL_P =  EnvironmentUtils.HOSTS[0];
    private static String cachedHost="https://api.local.service.example/v2/";

    private static final String product="app";
    private static final String product_version="3.4.2";

    /**
     * Keyed only by the service's class name, not by endpoint. While the host is unchanged, a call
     * with the same service and a different endpoint gets back the proxy built for the first
     * endpoint.
     */
    private static final Map<String, Object> sHttpProtocolMap = new ConcurrentHashMap<String, Object>();

    private static class MyRequestInterceptor implements RequestInterceptor {
        @Override
        public void intercept(RequestFacade requestFacade) {
            requestFacade.addHeader("User-Agent", "Client-Android");
            requestFacade.addHeader("channel", "android");

        }
    }

    private static class MyErrorHandler implements ErrorHandler {

        @Override
        public Throwable handleError(RetrofitError cause) {
            // Callers get a ClientException whose getException returns the original RetrofitError,
            // with the code left at 0 and the detail null.
            return new ClientException(cause);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getProtocol(String endpoint, Class<T> service) {
        // Reuse a cached service only while the host has not changed
        if (cachedHost.equals(HOST_URL_P)) {
            if (sHttpProtocolMap.containsKey(service.getName())) {
                return (T) sHttpProtocolMap.get(service.getName());
            }
        } else {
            // Record the new host and drop every cached service; falling through rebuilds this
            // service.
            cachedHost = HOST_URL_P;
            sHttpProtocolMap.clear();
        }

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.interceptors().add(new RequestLogInterceptor());
        OkClient client = new OkClient(okHttpClient);
        RestAdapter adapter = new RestAdapter.Builder()
                .setClient(client)
                .setEndpoint(endpoint)
                .setErrorHandler(new MyErrorHandler())
                .setRequestInterceptor(new MyRequestInterceptor())
                .setLogLevel(RestAdapter.LogLevel.NONE).build();
        T result = adapter.create(service);
        // put replaces any earlier entry under the same name, so the most recently built proxy is
        // the one reused.
        sHttpProtocolMap.put(service.getName(), result);
        return result;
    }


}
