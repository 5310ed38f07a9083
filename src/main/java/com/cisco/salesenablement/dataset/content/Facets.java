package com.cisco.salesenablement.dataset.content;

import java.util.ArrayList;

/**
 * One facet of a search reply (e.g. file type) with its buckets.
 */
public class Facets {
    private String label;
    private ArrayList<Bucket> bucket;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<Bucket> getBucket() {
        return bucket;
    }

    public void setBucket(ArrayList<Bucket> bucket) {
        this.bucket = bucket;
    }
}
