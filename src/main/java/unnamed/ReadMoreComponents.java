package unnamed;

/**
 * Mutable holder pairing a ReadMoreController with an EventListener; each getter returns null
 * until its setter is called, and each setter replaces the earlier value.
 */
public final class ReadMoreComponents {
	private ReadMoreController settings;
	private EventListener preferences;

	public final ReadMoreController getSettings() {
		return settings;
	}

	public final void setPreferences(EventListener controller) {
		this.preferences = controller;
	}

	public final void setSettings(ReadMoreController readMoreController) {
		this.settings = readMoreController;
	}

	public final EventListener getPreferences() {
		return preferences;
	}
}
