package com.bumptech.glide.load.engine;

/**
 * The engine cache.ResourceLruCache tells of evicted resources; e recycles them (f).
 */
public class c_2 {
    public androidx.room.a0_2 e;
}
