package loader

import android.content.res.AssetManager
import android.content.res.Resources

/**
 * Loads assets: from the asset manager through the fetcher source, or, for resource ids, through
 * the uri loader after the id is turned into a resource uri.
 */
class ResourceAssetLoader : Loader {
    @JvmField val kind: Int
    @JvmField val assets: AssetManager?
    @JvmField val source: AssetFetcherSource?
    @JvmField val resources: Resources?
    @JvmField val uriLoader: Loader?

    constructor(kind: Int, assets: AssetManager, source: AssetFetcherSource) {
        this.kind = kind
        this.assets = assets
        this.source = source
        resources = null
        uriLoader = null
    }

    constructor(resources: Resources, uriLoader: Loader) {
        kind = 1
        assets = null
        source = null
        this.resources = resources
        this.uriLoader = uriLoader
    }
}
