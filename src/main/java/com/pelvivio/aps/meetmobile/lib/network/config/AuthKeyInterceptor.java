/*
 * An OkHttp interceptor that acts only on requests whose encoded path begins with /rest/v4/mmo/.
 * For GET it takes the parameters from the query string; for other methods it parses them from the
 * JSON body. It joins them as key:value pairs sorted by key, ignoring case, and sends the result
 * of com.bumptech.glide.c_2.R on that string as the auth_key header. All other requests pass on
 * unchanged.
 */
package com.pelvivio.aps.meetmobile.lib.network.config;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

// Adds an auth_key header, a hash of the sorted request parameters, to calls of the mmo API.
public final class AuthKeyInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request origRequest = chain.request();
        Request.Builder builder = origRequest.newBuilder();
        final String urlPath = origRequest.url().encodedPath();
        final String urlFragment = "/rest/v4/mmo/";

        if (!TextUtils.isEmpty(urlPath) && urlPath.startsWith(urlFragment)) {
            Map<String, String> paramsMap;

            if ("GET".equalsIgnoreCase(origRequest.method())) {
                HttpUrl url = origRequest.url();
                if (url == null) {
                    paramsMap = new ArrayMap<>();
                } else {
                    ArrayMap<String, String> queryParams = new ArrayMap<>();
                    // A parameter with no value maps to an empty string; a repeated name keeps
                    // only its first value, because queryParameter returns the first one.
                    for (String s : url.queryParameterNames()) {
                        String s1 = url.queryParameter(s);
                        queryParams.put(s, s1 == null ? "" : s1);
                    }
                    paramsMap = queryParams;
                }

            } else {
                String bodyString;
                RequestBody reqBody = origRequest.body();
                if (reqBody == null) {
                    bodyString = "";
                } else {
                    // The body is serialized into a local buffer instead of being read from the
                    // request itself. If the write fails, the body counts as empty and the
                    // parameter map ends up empty.
                    Buffer requestBuffer = new Buffer();
                    boolean bodyWritten;
                    try {
                        reqBody.writeTo(requestBuffer);
                        bodyWritten = true;
                    } catch (IOException e) {
                        bodyWritten = false;
                    }
                    if (bodyWritten) {
                        Buffer requestBufferClone = requestBuffer.clone();
                        bodyString = requestBufferClone.readUtf8();
                    } else {
                        bodyString = "";
                    }
                }
                try {
                    // Wrapping each [ and ] in quotes turns a JSON array into a string value, so a
                    // flat object such as {"ids":[1,2]} parses to ids mapped to "[1,2]".
                    paramsMap = TextUtils.isEmpty(bodyString)
                            ? new ArrayMap<>()
                            : (Map<String, String>) new Gson().fromJson(
                            new StringReader(bodyString.replaceAll("\\[", "\"\\[")
                                    .replaceAll("\\]", "\\]\""))
                            , new StringMapTypeToken().getType());
                } catch (JsonParseException e) {
                    // Bodies the bracket wrapping cannot handle are read as a tree instead. Nested
                    // values keep their JSON text.
                    paramsMap = new ArrayMap<>();
                    for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(bodyString).getAsJsonObject().entrySet()) {
                        JsonElement value = entry.getValue();
                        paramsMap.put(entry.getKey(), value.isJsonNull() ? null
                                : value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    }
                }
            }

            // Copying into a HashMap leaves one entry per exact key before sorting. Keys that
            // differ only in case compare equal, so their relative order follows the HashMap's
            // iteration. Entries with null values are dropped when joining; for example, {b=2,
            // A=1} becomes "A:1;b:2".
            List<Map.Entry<String, String>> orderedQueryParameters = new ArrayList<>(new HashMap<>(paramsMap).entrySet());
            orderedQueryParameters.sort(Map.Entry.comparingByKey(String.CASE_INSENSITIVE_ORDER));
            String queryString = !orderedQueryParameters.isEmpty() ? TextUtils.join(";", (Iterable) orderedQueryParameters.stream()
                    .filter(entry -> entry != null && entry.getValue() != null)
                    .map(entry -> entry.getKey() + ":" + entry.getValue())
                    .collect(Collectors.toList())) : "";
            String hash = com.bumptech.glide.c_2.R(queryString);
            Request newRequest = builder
                    .addHeader("auth_key", hash)
                    .build();
            return chain.proceed(newRequest);
        }
        return chain.proceed(origRequest);

    }
}
