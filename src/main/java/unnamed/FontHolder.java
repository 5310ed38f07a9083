package unnamed;

import android.graphics.Typeface;

/**
 * Holds the typefaces shared across the app.
 */
public class FontHolder {
	
	public static Typeface regularFont = null;
	public static Typeface boldFont = null;
	public static Typeface lightFont = null;
	public static Typeface semiboldFont=null;
}
