package com.bumptech.glide.load.data;

/** Fetches the data of one load. */
public interface d_2<T> {
    void cleanup();
}
