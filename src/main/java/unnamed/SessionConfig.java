package unnamed;

import android.graphics.Typeface;

/**
 * The faces that TextViewRobo maps its four styles to; the app may replace them with its own
 * fonts once they are loaded.
 */
public class SessionConfig {

    public static Typeface TYPEFACE_REGULAR = Typeface.DEFAULT;
    public static Typeface TYPEFACE_BOLD = Typeface.DEFAULT_BOLD;
    public static Typeface TYPEFACE_ITALIC = Typeface.defaultFromStyle(Typeface.ITALIC);
    public static Typeface TYPEFACE_BOLD_ITALIC = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
}
