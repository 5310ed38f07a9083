package unnamed;

import android.net.Uri;

/**
 * The speech recogniser's address, read once from the system property
 * {@value #SPEECH_URL_PROPERTY}; its default is the recognition stand-in (stubs/stub/speech) on
 * this machine.
 */
public final class AppConstants {

    public static final String SPEECH_URL_PROPERTY = "salesenablement.speech.url";
    public static final Uri SPEECH_SERVER =
            Uri.parse(System.getProperty(SPEECH_URL_PROPERTY, "nmsp://127.0.0.1:8089"));

    private AppConstants() {
    }
}
