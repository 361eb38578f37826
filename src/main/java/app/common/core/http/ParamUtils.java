/*
 * Serialises a parameter map with a fresh Gson into a request body whose media type is JSON with a
 * UTF-8 charset.
 */
package app.common.core.http;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request body of JSON built from a map of parameters.
 */
public class ParamUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody toJson(Map<String, Object> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
