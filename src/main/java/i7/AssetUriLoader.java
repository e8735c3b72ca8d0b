/*
 * Holds a kind, the asset manager and the factory that builds each asset's fetcher for a uri
 * loader; the constructor only stores them.
 */
package i7;

/** Loads file:///android_asset/ uris through the fetcher factory. */
public class AssetUriLoader implements ModelLoader<android.net.Uri, Object> {
    public final int a;
    public final android.content.res.AssetManager b;
    public final AssetFetcherFactory<Object> c;

    public AssetUriLoader(int kind, android.content.res.AssetManager manager, AssetFetcherFactory<Object> factory) {
        this.a = kind;
        this.b = manager;
        this.c = factory;
    }
}
