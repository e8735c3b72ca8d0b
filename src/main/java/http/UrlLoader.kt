package http

import cache.UrlCache
import loader.Loader

/** Loads urls over http, reusing urls from its cache. */
class UrlLoader(@JvmField val cache: UrlCache) : Loader
