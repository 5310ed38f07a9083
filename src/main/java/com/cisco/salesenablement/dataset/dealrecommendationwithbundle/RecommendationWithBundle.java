/*
 * Describes one recommendation: an id, a reason, the queries behind it, the DocumentsWithBundle
 * entries it returns, and a row total. None of the references are initialized, so each getter may
 * return null until its setter runs. totalRows is a primitive long that reads 0 by default, and
 * setters store lists by reference.
 */
package com.cisco.salesenablement.dataset.dealrecommendationwithbundle;

import java.util.ArrayList;

public class RecommendationWithBundle {
    private String recommendationReason;
    private ArrayList<String> queries;
    private String id;
    private ArrayList<DocumentsWithBundle> documents;
    private long totalRows;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<DocumentsWithBundle> getDocuments() {
        return documents;
    }

    public void setDocuments(ArrayList<DocumentsWithBundle> documents) {
        this.documents = documents;
    }

    public ArrayList<String> getQueries() {
        return queries;
    }

    public void setQueries(ArrayList<String> queries) {
        this.queries = queries;
    }

    public String getRecommendationReason() {
        return recommendationReason;
    }

    public void setRecommendationReason(String recommendationReason) {
        this.recommendationReason = recommendationReason;
    }

    public long getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(long totalRows) {
        this.totalRows = totalRows;
    }
}
