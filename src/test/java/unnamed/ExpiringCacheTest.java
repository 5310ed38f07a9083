package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpiringCacheTest {

	@Test
	public void keepsTheLatestValueOfEachKey() {
		ExpiringCache cache = new ExpiringCache();
		cache.put("url", "first");
		cache.put("url", "second");
		assertEquals("second", cache.get("url"));
		assertNull(cache.get("other"));
	}

	@Test
	public void anEntryPutAfterTheTwelveHoursIsKept() throws Exception {
		ExpiringCache cache = new ExpiringCache();
		cache.put("url", "old");
		java.lang.reflect.Field reset = ExpiringCache.class.getDeclaredField("lastResetTime");
		reset.setAccessible(true);
		reset.setLong(cache, System.currentTimeMillis() - java.util.concurrent.TimeUnit.HOURS.toMillis(13));

		cache.put("other", "new");

		assertNull(cache.get("url"));
		assertEquals("new", cache.get("other"));
		assertEquals("new", cache.get("other"));
	}
}
