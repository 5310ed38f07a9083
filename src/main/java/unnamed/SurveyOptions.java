/*
 * Holds per-survey settings, mostly as public mutable fields. The token is fixed at construction,
 * and the extra string sits behind a getter and a setter.
 */
package unnamed;

/**
 * Options for the survey
 */
public class SurveyOptions {
	/**
	 * Survey's token
	 */
	private String token;
	
	private String extra;
	
	/**
	 * Sets the survey mode.
	 */
	public int mode;

	/**
	 * Supported sizes
	 */
	public int[] sizes;

	public String title;

	public boolean closable;

	public boolean landscape;

	public int retries = 0;

	public String label = "";

	public boolean enabled;

	public boolean shown;

	public boolean dismissed;

	/**
	 * Only the token is kept from these arguments. Every other field starts at its declared value,
	 * or at the Java default where none is declared.
	 */
	public SurveyOptions(String token, int mode, double value) {
		this.token = token;
	}

	public final String getToken() {
		return token;
	}

	public final void setExtra(final String extra) {
		this.extra = extra;
	}

	public final String getExtra() {
		return extra;
	}
}
