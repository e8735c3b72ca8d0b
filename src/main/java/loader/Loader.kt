package loader

/** Loads the data of one kind of model (the image loader's model loader). */
interface Loader
