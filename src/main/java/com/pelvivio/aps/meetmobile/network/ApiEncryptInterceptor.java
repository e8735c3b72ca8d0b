/*
 * Adds an auth_key header to each OkHttp request whose encoded path starts with /rest/v4/mmo/, and
 * passes other requests on unchanged. intercept hands the request to wrapRequest, which checks the
 * path and, on a match, calls parseToken. parseToken gathers parameters from the URL query for GET
 * or from the JSON body for other methods. buildParams flattens them into one sorted string, and
 * the result of Encryptor.encrypt on that string becomes the header value. No state is kept
 * between requests.
 */
package com.pelvivio.aps.meetmobile.network;

import android.text.TextUtils;
import android.util.ArrayMap;

import b.w.Encryptor;

import com.pelvivio.logger.ActiveLog;
import com.facebook.internal.Utility;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.Buffer;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiEncryptInterceptor implements Interceptor {
    public static final String TAG = ApiEncryptInterceptor.class.getSimpleName();
    public static final String GET = "GET";
    public static final String AUTH_KEY = "auth_key";
    /**
     * Sorts by key ignoring case, drops null values and joins key:value pairs with semicolons:
     * {page=2, Id=7} gives "Id:7;page:2", and an empty or all-null map gives the empty string.
     */
    private String buildParams(final Map<String, String> paramsMap) {
        List<Map.Entry<String, String>> entryList = new ArrayList<>(paramsMap.entrySet());
        Collections.sort(entryList, (p1, p2) -> String.CASE_INSENSITIVE_ORDER.compare(p1.getKey(), p2.getKey()));
        final String params;
        List<Map.Entry<String, String>> filterParams = Utility.filter(
                entryList,
                (p1) -> p1 != null && p1.getValue() != null);
        if (filterParams == null || filterParams.isEmpty()) {
            params = "";
        } else {
            params = TextUtils.join(";", Utility.map(filterParams, (v) -> v.getKey()+":"+v.getValue()));
        }
        return params;
    }
    //just ignore the api that not start with the following specific path
    private boolean isInEncryption(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("/rest/v4/mmo/");
    }
    /**
     * A null body or a failed write yields the empty string, so the token is then built from no
     * parameters.
     */
    private String parseBody(RequestBody body) {
        if (body == null) {
            return "";
        }
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
        } catch (IOException e) {
            ActiveLog.e(TAG, "read post body error", e);
            return "";
        }
        return buffer.clone().readUtf8();
    }
    private Map<String, String> parseParams(RequestBody body) {
        String jsonBody = parseBody(body);
        if (TextUtils.isEmpty(jsonBody)) {
            return new ArrayMap<>();
        }
        Map<String, String> paramsMap = new ArrayMap<>();
        // Arrays are quoted so they fit Map<String,String>: {"ids":[1,2],"n":3} becomes
        // {"ids":"[1,2]","n":3}, giving ids=[1,2] and n=3 as text.
        String body0 = jsonBody.replaceAll("\\[", "\"\\[");
        String body1 = body0.replaceAll("\\]", "\\]\"");

        Gson gson = new Gson();
        try {
            paramsMap = gson.fromJson(body1, new TypeToken<Map<String, String>>() {}.getType());
        } catch (JsonParseException e) {
            // Bodies the bracket wrapping cannot handle are read as a tree instead. Nested values
            // keep their JSON text.
            paramsMap = new ArrayMap<>();
            // Reparses the unmodified body; a JSON null maps to null, which buildParams later
            // drops.
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(jsonBody).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                paramsMap.put(entry.getKey(), value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return paramsMap;
    }
    /**
     * Keeps the first value of a repeated name, so ?a=1&a=2 gives a=1; a bare ?flag maps to the
     * empty string and still appears as flag:.
     */
    private Map<String, String> parseParams(HttpUrl url) {
        if (url == null) {
            return new ArrayMap<>();
        }
        Map<String, String> paramsMap = new ArrayMap<>();
        Set<String> paramsKeys = url.queryParameterNames();
        for (String key : paramsKeys) {
            String value = url.queryParameter(key);
            value = value == null ? "" : value;
            paramsMap.put(key, value);
        }
        return paramsMap;
    }
    private String parseToken(Request request) {
        Map<String, String> params;
        if (GET.equalsIgnoreCase(request.method())) {
            params = parseParams(request.url());
        } else {
            params = parseParams(request.body());
        }
        String inputStr = buildParams(new HashMap<>(params));
        String encrypted = Encryptor.encrypt(inputStr);
        return encrypted;
    }
    private Request wrapRequest(Request request) {
        final String path = request.url().encodedPath();
        if (isInEncryption(path)) {
            final String token = parseToken(request);
            // addHeader appends, so a request already carrying auth_key ends up with two such
            // headers.
            request = request.newBuilder()
                    .addHeader(AUTH_KEY, token)
                    .build();
        }
        return request;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(wrapRequest(chain.request()));
    }
}
