package com.cisco.salesenablement.dataset.content;

/**
 * One bucket of a search facet: its label, the filter that selects it and its result count.
 */
public class Bucket {
    private String label;
    private String filter;
    private long count;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
