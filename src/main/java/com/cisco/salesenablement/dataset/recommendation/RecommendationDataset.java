package com.cisco.salesenablement.dataset.recommendation;

/**
 * One recommendation record: its key, its type and category, and its document (a JSON text).
 */
public class RecommendationDataset {
    private Id id;
    private String document;
    private String type;
    private String categoryName;

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
