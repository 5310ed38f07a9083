package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the list of touch listeners. On each get() call it asks its providers for a
 * TrackingManager and then a VideoCapture, and returns their gestureListener fields in that order,
 * tracking first and video second.
 */
public final class ListFactory implements Provider<List<TouchListener>> {

	/**
	 * This is true when assertions are disabled, so the constructor's checks against null
	 * providers run only with assertions enabled.
	 */
	private static boolean assertionsDisabled = !ListFactory.class.desiredAssertionStatus();
	private final AppModule module;
	private final Provider<TrackingManager> provider;
	private final Provider<VideoCapture> provider2;

	private ListFactory(AppModule module, Provider<TrackingManager> provider,
			Provider<VideoCapture> provider2) {
		if (!assertionsDisabled && module == null) {
			throw new AssertionError();
		}
		this.module = module;
		if (!assertionsDisabled && provider == null) {
			throw new AssertionError();
		}
		this.provider = provider;
		if (!assertionsDisabled && provider2 == null) {
			throw new AssertionError();
		}
		this.provider2 = provider2;
	}

	public static Provider<List<TouchListener>> create(AppModule module,
			Provider<TrackingManager> provider,
			Provider<VideoCapture> provider2) {
		return new ListFactory(module, provider, provider2);
	}

	@Override
	public final List<TouchListener> get() {
		TrackingManager trackingManager = provider.get();
		VideoCapture videoCapture = provider2.get();
		// Arrays.asList gives a fixed-size list backed by the array: entries can be replaced, but
		// add or remove throws UnsupportedOperationException. A null gestureListener is kept as a
		// null element.
		List<TouchListener> list = Arrays.asList(new TouchListener[] {
				trackingManager.gestureListener, videoCapture.gestureListener });
		if (list == null) {
			throw new NullPointerException(
					"Cannot return null from a non-@Nullable @Provides method");
		}
		return list;
	}
}
