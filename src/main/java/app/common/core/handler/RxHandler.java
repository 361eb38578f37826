/*
 * Funnels every failure of an API call into one ApiException. checkEnvelope throws while a
 * successful body is being converted. handleResult maps whatever reaches an Observable's error
 * path. toApiException is the single mapping and is also used by ApiSubscriber. An ApiException
 * that already exists passes through it unchanged, so codes taken from the envelope survive to the
 * subscriber.
 */
package app.common.core.handler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zh.common.exception.ApiException;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

/**
 * The reply envelope {status, msg, data:{resultCode, sysDt, bussData}}. A failed reply (an HTTP
 * error, or a status other than "success") reaches the subscriber as an ApiException carrying the
 * transport code, the server's resultCode and its msg.
 */
public class RxHandler {

    private static final RxHandler INSTANCE = new RxHandler();

    public static RxHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Only the error path is touched: items pass unchanged, and the stream still ends in an error,
     * now always an ApiException.
     */
    public <T> ObservableTransformer<T, T> handleResult() {
        return upstream -> upstream.onErrorResumeNext(
                (Function<Throwable, ObservableSource<T>>) t -> Observable.error(toApiException(t)));
    }

    /**
     * Throws the ApiException of a reply whose status says it failed; any other reply passes.
     */
    public static void checkEnvelope(int code, String body) {
        JsonObject reply = parse(body);
        // Non-JSON text, a JSON array and an object without "status" all pass. Example: code 200
        // with {"status":"fail","msg":"m","data":{"resultCode":5}} throws ApiException(200, 5,
        // "m").
        if (reply != null && reply.has("status") && !"success".equals(text(reply, "status"))) {
            throw envelopeException(code, reply);
        }
    }

    public static ApiException toApiException(Throwable t) {
        if (t instanceof ApiException) {
            return (ApiException) t;
        }
        if (t instanceof HttpException) {
            HttpException http = (HttpException) t;
            String body = null;
            try {
                // An error body can be read only once. A read failure leaves body null, so the
                // plain HTTP fallback below applies.
                if (http.response() != null && http.response().errorBody() != null) {
                    body = http.response().errorBody().string();
                }
            } catch (IOException ignored) {
            }
            JsonObject reply = parse(body);
            if (reply != null) {
                return envelopeException(http.code(), reply);
            }
            // Example: a 404 whose body is not a JSON object yields ApiException(404, 404, the
            // HTTP message).
            return new ApiException(http.code(), http.code(), http.message());
        }
        // Anything else, such as a network timeout, gets -1 for both codes; toString covers
        // exceptions that carry no message.
        return new ApiException(-1, -1, t.getMessage() != null ? t.getMessage() : t.toString());
    }

    private static ApiException envelopeException(int code, JsonObject reply) {
        // resultCode falls back to the transport code when data is missing, is not an object, or
        // lacks resultCode.
        int resultCode = code;
        JsonElement data = reply.get("data");
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("resultCode")) {
            resultCode = data.getAsJsonObject().get("resultCode").getAsInt();
        }
        String msg = text(reply, "msg");
        // When msg is absent or JSON null, the status text becomes the message.
        return new ApiException(code, resultCode, msg != null ? msg : text(reply, "status"));
    }

    private static String text(JsonObject reply, String key) {
        JsonElement value = reply.get(key);
        // A JSON null counts as absent, so callers handle missing and null keys the same way.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * Malformed JSON makes the parser throw a RuntimeException. That case gives null, as a
     * non-object top level does, so callers take their fallback.
     */
    private static JsonObject parse(String body) {
        if (body == null) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
