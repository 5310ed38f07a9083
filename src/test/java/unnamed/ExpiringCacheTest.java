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
}
