package com.bumptech.glide.load.resource.bitmap;

/** A buffered input stream's state: c is the buffer and e the mark limit. */
public final class a_2 {
    public volatile byte[] c = new byte[0];
    public int e;
}
