package com.cisco.salesenablement.dataset.deallist;

import java.util.ArrayList;

/**
 * One facet of a deal-list or popular-terms search reply, with its buckets.
 */
public class Facets {
    private ArrayList<Buckets> buckets;

    public ArrayList<Buckets> getBuckets() {
        return buckets;
    }
}
