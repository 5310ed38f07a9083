package unnamed;

import android.util.LruCache;

import java.util.concurrent.TimeUnit;

/**
 * Cache that gets persisted in memory for a specified amount of time, after which every entry is invalidated.
 */
public final class ExpiringCache {

	private static final int CACHE_SIZE = 20;
	/**
	 * The cache is emptied once lastResetTime is more than 12 hours in the past.
	 */
	private static final long CACHE_EXPIRATION = TimeUnit.HOURS.toMillis(12); // 12 hours
	
	private LruCache<String, String> cache;
	private long lastResetTime;
	
	ExpiringCache() {
		this.cache = new LruCache<String, String>(CACHE_SIZE);
		this.lastResetTime = System.currentTimeMillis();
	}
	
	public final String get(String key) {
		// After expiry the cache is cleared once and a new 12-hour window starts.
		if (lastResetTime + CACHE_EXPIRATION < System.currentTimeMillis()) {
			cache.evictAll();
			lastResetTime = System.currentTimeMillis();
		}
		
		return cache.get(key);
	}
	
	public final void put(String key, String value) {
		// An expired cache is cleared before the new entry goes in, so the entry is kept.
		if (lastResetTime + CACHE_EXPIRATION < System.currentTimeMillis()) {
			cache.evictAll();
			lastResetTime = System.currentTimeMillis();
		}
		String replaced = cache.put(key, value);
		
		// Adding a brand-new key leaves the expiry time unchanged; only overwriting a key restarts
		// the 12-hour window.
		if (replaced != null) {
			lastResetTime = System.currentTimeMillis();
		}
	}
}
