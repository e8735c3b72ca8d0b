package i7;

/** Builds the fetcher of one asset. */
public interface AssetFetcherFactory<T> {
    com.bumptech.glide.load.data.d_2<T> buildFetcher(android.content.res.AssetManager manager, String fileId);
}
