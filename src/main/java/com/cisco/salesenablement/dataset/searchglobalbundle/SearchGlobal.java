package com.cisco.salesenablement.dataset.searchglobalbundle;

import java.util.ArrayList;

/**
 * Reply of the search service for a content search: the documents found.
 */
public class SearchGlobal {
    private ArrayList<Document> documents;

    public ArrayList<Document> getDocuments() {
        return documents;
    }
}
