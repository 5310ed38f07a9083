/*
 * Gson model of one sales-hub category: its name and its hub entries, read from the "category" and
 * "hubs" keys.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SalesHubCategory {

	@SerializedName("category")
	@Expose
	private String category;
	/**
	 * Starts as an empty list, which Gson keeps when the JSON has no "hubs" key.
	 */
	@SerializedName("hubs")
	@Expose
	private List<CategoryEntry> hubs = new ArrayList<CategoryEntry>();

	public String getCategory() {
		return category;
	}

	public List<CategoryEntry> getHubs() {
		return hubs;
	}

}
