package com.bumptech.glide.load.data;

/** Fetches an asset by path; kind 1 opens it as a stream. */
public class j implements d_2<Object> {
    public final android.content.res.AssetManager a;
    public final String b;
    public final int c;

    public j(android.content.res.AssetManager manager, String path, int kind) {
        this.a = manager;
        this.b = path;
        this.c = kind;
    }

    @Override
    public void cleanup() {
    }
}
