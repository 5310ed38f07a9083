/*
 * Bundles rating request data: two separate PutRatingRequestDataSet instances and a list of them,
 * all created at construction, so no getter returns null on a fresh object. The two instances are
 * distinct objects, so changing one through its getter leaves the other unchanged. Setters replace
 * references and accept null.
 */
package com.cisco.salesenablement.dataset.recommendation;

import java.util.ArrayList;
import java.util.List;

public class RecommendationRequest {
    private PutRatingRequestDataSet allRatingRequestInstance=new PutRatingRequestDataSet();
    private PutRatingRequestDataSet myActivityRequestInstance=new PutRatingRequestDataSet();
    /**
     * Starts empty, and nothing links its entries to the two single instances above.
     */
    private List<PutRatingRequestDataSet> putRatingRequestDataSetList=new ArrayList<>();

    public void setAllRatingRequestInstance(PutRatingRequestDataSet allRatingRequestInstance) {
        this.allRatingRequestInstance = allRatingRequestInstance;
    }

    public PutRatingRequestDataSet getAllRatingRequestInstance() {
        return allRatingRequestInstance;
    }

    public void setMyActivityRequestInstance(PutRatingRequestDataSet myActivityRequestInstance) {
        this.myActivityRequestInstance = myActivityRequestInstance;
    }

    public PutRatingRequestDataSet getMyActivityRequestInstance() {
        return myActivityRequestInstance;
    }

    public void setPutRatingRequestDataSetList(List<PutRatingRequestDataSet> putRatingRequestDataSetList) {
        this.putRatingRequestDataSetList = putRatingRequestDataSetList;
    }

    public List<PutRatingRequestDataSet> getPutRatingRequestDataSetList() {
        return putRatingRequestDataSetList;
    }
}
