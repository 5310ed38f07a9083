package unnamed;

/**
 * Error log of the app-properties lookup (AppInfo3), written through the app's log.
 */
final class DebugLogger {

	private DebugLogger() {
	}

	static void logError(String message) {
		AppLogger.logError("AppInfo", message);
	}
}
