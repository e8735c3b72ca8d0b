package loader

import android.content.res.AssetManager
import com.bumptech.glide.load.data.DataFetcher

/** Makes the fetcher that reads one asset path. */
interface AssetFetcherSource {
    fun buildFetcher(data: AssetManager?, path: String?): DataFetcher<*>?
}
