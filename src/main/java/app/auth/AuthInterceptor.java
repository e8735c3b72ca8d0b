/*
 * Adds an Authorization header to each outgoing OkHttp request. The value comes from a fixed
 * token, or from a shared cache when there is no fixed token. A request with no non-empty value
 * goes on unchanged.
 */
package app.auth;

import android.text.TextUtils;

import app.core2.Config2;

import com.pelvivio.consumer.passport.Token;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {

    public final Token token;

    public AuthInterceptor() {
        this(null);
    }

    public AuthInterceptor(Token token) {
        this.token = token;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Token token = this.token;
        if (token == null) {
            // The cache is read on every call rather than once in the constructor, so a token
            // cached after construction is still picked up.
            token = (Token) Config2.cache.first;
        }
        String authorization = token != null ? token.getAuthorization() : null;
        Request.Builder builder = chain.request().newBuilder();
        if (!TextUtils.isEmpty(authorization))
            builder.addHeader("Authorization", authorization);
        return chain.proceed(builder.build());
    }
}
