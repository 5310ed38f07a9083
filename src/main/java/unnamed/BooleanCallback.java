package unnamed;

/**
 * Used to pass an opt out status back.
 */
interface BooleanCallback {
	/**
	 * Receives the opt-out state once it is known.
	 */
	void setOptOut(boolean optOut);
}
