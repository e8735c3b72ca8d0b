/*
 * Opens HTTP connections through OkHttp's URL factory, so every connection this stack creates uses
 * the client held in NetworkHelper.HTTP_CLIENT_SINGLETON.
 */
package com.pelvivio.aps.meetmobile.network.otherapps.volley;

import com.pelvivio.aps.meetmobile.network.NetworkHelper;

import lib.net.http.toolbox.UrlConnectionStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkUrlFactory;

/**
 * An HTTP stack implementation which uses OkHttp as its transport.
 */
public class OkHttpStack extends UrlConnectionStack {
    public final OkUrlFactory mFactory = new OkUrlFactory(NetworkHelper.HTTP_CLIENT_SINGLETON);

    @Override
    public HttpURLConnection createConnection(URL url) throws IOException {
        return mFactory.open(url);
    }
}
