/*
 * Holds one shared CacheStore so that several helpers can reach the same cache.
 */
package cache2;

public final class CacheHolder {
	public final CacheStore cache;

	public CacheHolder(CacheStore store) {
		this.cache = store;
	}
}
