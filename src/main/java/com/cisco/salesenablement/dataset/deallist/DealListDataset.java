package com.cisco.salesenablement.dataset.deallist;

import java.util.ArrayList;

/**
 * Reply of the search service for a deal list: the deals found ("documents") and the facets.
 */
public class DealListDataset {
    private ArrayList<DealListDocuments> documents;
    private ArrayList<Facets> facets;

    public ArrayList<DealListDocuments> getDocuments() {
        return documents;
    }

    public ArrayList<Facets> getFacets() {
        return facets;
    }
}
