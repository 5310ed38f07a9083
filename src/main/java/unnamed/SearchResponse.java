package unnamed;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.Facets;
import java.util.ArrayList;

/**
 * A search reply read by JsonSearchParser: the items and facets found. resultCount is 1 once the
 * whole reply was read and 0 when reading it failed.
 */
public class SearchResponse {
    private ArrayList<ContentSearchItem> items;
    private ArrayList<Facets> facets;
    private int resultCount;
    private long timestamp;
    private long totalHits;

    public ArrayList<ContentSearchItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ContentSearchItem> items) {
        this.items = items;
    }

    public ArrayList<Facets> getFacets() {
        return facets;
    }

    public void setFacets(ArrayList<Facets> facets) {
        this.facets = facets;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalHits(long totalHits) {
        this.totalHits = totalHits;
    }
}
