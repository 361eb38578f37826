/*
 * Keeps one converter-free Retrofit for downloads. It is built on RetrofitClient.newClient, so it
 * shares the timeouts and the host-rewriting interceptor, and it is rebuilt whenever
 * RetrofitClient's base URL changes.
 */
package app.common.core.download;

import app.common.core.retrofit.client.RetrofitClient;
import retrofit2.Retrofit;

/**
 * Retrofit for streamed downloads: no converters, the body is read as it arrives. Its base and
 * host follow the same setting as RetrofitClient.
 */
public class RetrofitManager {

    private static RetrofitManager instance;

    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitManager(String baseUrl) {
        this.baseUrl = baseUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(RetrofitClient.newClient())
                .build();
    }

    /**
     * Synchronized so that two threads cannot both build an instance and replace each other's.
     */
    public static synchronized RetrofitManager getInstance() {
        String url = RetrofitClient.getBaseUrl();
        // The current setting is compared on every call, so a changed property yields a fresh
        // instance. Holders of an older instance keep its base, but the interceptor still
        // redirects their requests.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitManager(url);
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
