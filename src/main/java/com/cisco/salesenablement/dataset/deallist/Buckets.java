package com.cisco.salesenablement.dataset.deallist;

/**
 * One bucket of a search facet: a value and how many results hold it.
 */
public class Buckets {
    private String label;

    public String getLabel() {
        return label;
    }
}
