package loader

/** Makes a loader, drawing on the other registered loaders. */
interface LoaderFactory {
    fun create(multiFactory: MultiLoaderFactory): Loader
}
