package com.cisco.salesenablement.dataset.dealrecommendation;

import com.cisco.salesenablement.dataset.searchglobalbundle.Document;
import java.util.ArrayList;

/**
 * One recommendation group of a deal: its id and the content documents recommended.
 */
public class Recommendations {
    private ArrayList<Document> documents;

    public ArrayList<Document> getDocuments() {
        return documents;
    }
}
