/*
 * Builds the app's Retrofit and the OkHttp client it shares with downloads. getInstance rebuilds
 * when the base URL setting changes. Each reply body passes through ENVELOPE, which hands the raw
 * text to RxHandler.checkEnvelope before Gson, so a failed status becomes an error before any
 * model is built. HOST_INTERCEPTOR reads the property on every request, so a redirect takes effect
 * at once, even on clients built earlier.
 */
package app.common.core.retrofit.client;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import app.common.core.handler.RxHandler;
import app.net.api.ApiPaths;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit (OkHttp, Gson, RxJava2). The base URL is the one setting {@link #BASE_URL_KEY}
 * (a system property), ApiPaths.BASE_URL when it is unset. While it is set, every request, to
 * whatever host the code names, goes to the scheme, host and port of that setting.
 */
public class RetrofitClient {

    /**
     * Set with System.setProperty to redirect all traffic. Once it is cleared, the next
     * getInstance returns to ApiPaths.BASE_URL.
     */
    public static final String BASE_URL_KEY = "api.base.url";

    private static RetrofitClient instance;

    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // ENVELOPE is added before Gson, so it is asked first for every body type and wraps Gson's
        // converter. With the order reversed, Gson would answer alone and the status check would
        // be skipped.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(newClient())
                .addConverterFactory(ENVELOPE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        String url = getBaseUrl();
        // A new Retrofit is built only when the setting differs from the one the current instance
        // was made with.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitClient(url);
        }
        return instance;
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_KEY, ApiPaths.BASE_URL);
    }

    public static OkHttpClient newClient() {
        // Connecting waits up to 30 seconds and each read up to 60. Every call builds a new
        // client, so RetrofitClient and RetrofitManager do not share a connection pool.
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(HOST_INTERCEPTOR)
                .build();
    }

    /**
     * Sends any request to the configured base's scheme, host and port, path and query kept.
     */
    public static final Interceptor HOST_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The property is read per request rather than cached, so a changed setting applies at
            // once.
            String setting = System.getProperty(BASE_URL_KEY);
            // An unset or unparsable setting gives null, and the request goes out untouched.
            HttpUrl base = setting == null ? null : HttpUrl.parse(setting);
            if (base != null) {
                // Only scheme, host and port change; the path and query stay those of the request,
                // and the setting's own path is not added. Example: with a setting over http on
                // host h, port 8080, an https request to host x for /v1/list?p=1 goes over http to
                // h:8080 for the same /v1/list?p=1. A setting without a port gives the scheme's
                // default, such as 80 for http.
                HttpUrl url = request.url().newBuilder()
                        .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    };

    /**
     * Hands each reply to RxHandler's envelope check before Gson reads it.
     */
    private static final Converter.Factory ENVELOPE = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            // nextResponseBodyConverter skips this factory and returns the converter after it,
            // here Gson's.
            Converter<ResponseBody, ?> gson = retrofit.nextResponseBodyConverter(this, type, annotations);
            return body -> {
                // string() reads the whole body into memory and closes it, so a new body with the
                // same content type is rebuilt for Gson.
                String text = body.string();
                // This converter sees only the bodies of successful replies, so a failed status
                // found here yields an ApiException whose transport code is 200.
                RxHandler.checkEnvelope(200, text);
                return gson.convert(ResponseBody.create(body.contentType(), text));
            };
        }
    };

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
