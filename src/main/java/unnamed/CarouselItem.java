package unnamed;

/**
 * A title and index for one carousel entry.
 */
public class CarouselItem {
	private int index;
	String title;

    /**
     * To get an access to title
     * @return String : {@link String} the title returned
     */
    public String getTitle() {
		return title;
	}

    /**
     * To gain access to the index.
     * @return int : the index
     */
	public int getIndex() {
		return index;
	}
}
