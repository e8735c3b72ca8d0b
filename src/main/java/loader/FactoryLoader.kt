package loader

/** A loader whose data is the model itself, made by its factory; kind picks the role. */
class FactoryLoader(@JvmField val factory: ItemFactory, @JvmField val kind: Int) : Loader
