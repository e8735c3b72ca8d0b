package c7;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;

/** Writes a decoded resource to a cache file. */
public interface i_2<T> {
    boolean k0(Object resource, File file, g_2 options);

    EncodeStrategy n0(g_2 options);
}
