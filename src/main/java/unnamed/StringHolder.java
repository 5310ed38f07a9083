package unnamed;

/**
 * Holds a single string value.
 *
 */

public class StringHolder {
	private String value;

	public void setValue(String value){
		this.value = value;
	}

}
