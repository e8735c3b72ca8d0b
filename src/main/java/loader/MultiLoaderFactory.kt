package loader

/** Builds a loader from a model class to a data class out of the registered factories. */
interface MultiLoaderFactory {
    fun build(modelClass: Class<*>, dataClass: Class<*>): Loader
}
