package cache

/** Cache of urls a url loader has already built; kind picks the size. */
class UrlCache(@JvmField val kind: Int)
