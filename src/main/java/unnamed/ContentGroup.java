package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for content group.
 * 
 *
 */
public class ContentGroup {
	private String name;
	private String url;
	private String thumbnail;
	private String description;
	private List<ContentDetail> items = new ArrayList<ContentDetail>();
	
	/**
	 * Returns the name of the ContentGroup object
	 * 
	 * @return name - Name of the content
	 */
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<ContentDetail> getItems() {
		return items;
	}

	
}
