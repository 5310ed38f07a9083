/*
 * Top-level holder for a list of RecommendationWithBundle entries; the list has no initializer, so
 * getRecommendations returns null until it is set.
 */
package com.cisco.salesenablement.dataset.dealrecommendationwithbundle;

import java.util.ArrayList;

public class DealRecommendationDatasetWithBundle {
    private ArrayList<RecommendationWithBundle> recommendations;

    public ArrayList<RecommendationWithBundle> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(ArrayList<RecommendationWithBundle> recommendations) {
        this.recommendations = recommendations;
    }
}
