/*
 * Aggregates the several result sets a response can carry: recommendation datasets, two
 * ContentGroup lists, StringHolder entries, featured content, recent activity, a map of
 * ContentSearchItem lists, rating details, my-activity details, usage data and two raw strings.
 * Each setter replaces a field by reference. Each getter returns the live object, so changes made
 * through a returned list or map show up in this response.
 */
package com.cisco.salesenablement.dataset.recommendation;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ContentGroup;
import unnamed.StringHolder;

public class RecommendationDatasetResponse {
    /**
     * The lists and the map start empty, responseString and usageResponseStr start as empty
     * strings, and ratingDetailDataSet starts as a new instance, so those getters return non-null
     * values on a fresh object. activityMainDataset, detailDataSet and getusageDataSetResponse
     * start null and must be null-checked.
     */
    private List<RecommendationDataset> recommendationDatasetsList=new ArrayList<>();
    private List<ContentGroup> recommendationDataCenterObjList = new ArrayList<>();
    private List<ContentGroup> recommendationDataTopPicks = new ArrayList<>();
    private List<StringHolder> recommedationPopularSearchList = new ArrayList<StringHolder>();
    private List<FeatureContentMaindataSet> featureContentMaindataSetList=new ArrayList<>();
    private RecentActivityMainDataset activityMainDataset=null;
    /**
     * Each String key maps to a list of ContentSearchItem. A HashMap allows one null key, and
     * putting an existing key replaces its list rather than merging the two.
     */
    private HashMap<String, ArrayList<ContentSearchItem>> recentcontentSearchItemListBuffer = new HashMap<>();
    private String responseString="";
    /**
     * A fresh RatingDetailDataSet, which itself carries an empty details list, so
     * getRatingDetailDataSet().getRaingDetailsList() works on a new response without null checks.
     */
    private RatingDetailDataSet ratingDetailDataSet=new RatingDetailDataSet();
    private RecommendationMyActivityDataSet detailDataSet=null;
    private String usageResponseStr="";
    private GetusageDataSetResponse getusageDataSetResponse=null;

    public List<FeatureContentMaindataSet> getFeatureContentMaindataSetList() {
        return featureContentMaindataSetList;
    }

    public void setFeatureContentMaindataSetList(List<FeatureContentMaindataSet> featureContentMaindataSetList) {
        this.featureContentMaindataSetList = featureContentMaindataSetList;
    }

    public RecommendationMyActivityDataSet getDetailDataSet() {
        return detailDataSet;
    }

    public void setDetailDataSet(RecommendationMyActivityDataSet detailDataSet) {
        this.detailDataSet = detailDataSet;
    }

    public void setRecommendationDatasetsList(List<RecommendationDataset> recommendationDatasetsList) {
        this.recommendationDatasetsList = recommendationDatasetsList;
    }

    public List<RecommendationDataset> getRecommendationDatasetsList() {
        // This is the only getter here that repairs a null: if setRecommendationDatasetsList
        // stored null, a new empty list is created and kept, so later calls return that same list.
        // Every other getter returns whatever its setter stored, null included.
        if(recommendationDatasetsList==null){
            recommendationDatasetsList=new ArrayList<>();
        }

        return recommendationDatasetsList;
    }

    public void setRecommedationPopularSearchList(List<StringHolder> recommedationPopularSearchList) {
        this.recommedationPopularSearchList = recommedationPopularSearchList;
    }

    public List<StringHolder> getRecommedationPopularSearchList() {
        return recommedationPopularSearchList;
    }

    public void setRecommendationDataCenterObjList(List<ContentGroup> recommendationDataCenterObjList) {
        this.recommendationDataCenterObjList = recommendationDataCenterObjList;
    }

    public List<ContentGroup> getRecommendationDataCenterObjList() {
        return recommendationDataCenterObjList;
    }

    public void setRecommendationDataTopPicks(List<ContentGroup> recommendationDataTopPicks) {
        this.recommendationDataTopPicks = recommendationDataTopPicks;
    }

    public List<ContentGroup> getRecommendationDataTopPicks() {
        return recommendationDataTopPicks;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getResponseString() {
        return responseString;
    }

    /**
     * Accepts null, which replaces the non-null default set at construction.
     */
    public void setRatingDetailDataSet(RatingDetailDataSet ratingDetailDataSet) {
        this.ratingDetailDataSet = ratingDetailDataSet;
    }

    public RatingDetailDataSet getRatingDetailDataSet() {
        return ratingDetailDataSet;
    }

    public void setUsageResponseStr(String usageResponseStr) {
        this.usageResponseStr = usageResponseStr;
    }

    public String getUsageResponseStr() {
        return usageResponseStr;
    }

    public void setGetusageDataSetResponse(GetusageDataSetResponse getusageDataSetResponse) {
        this.getusageDataSetResponse = getusageDataSetResponse;
    }

    public GetusageDataSetResponse getGetusageDataSetResponse() {
        return getusageDataSetResponse;
    }

    public void setActivityMainDataset(RecentActivityMainDataset activityMainDataset) {
        this.activityMainDataset = activityMainDataset;
    }

    public RecentActivityMainDataset getActivityMainDataset() {
        return activityMainDataset;
    }

    public void setRecentcontentSearchItemListBuffer(HashMap<String, ArrayList<ContentSearchItem>> recentcontentSearchItemListBuffer) {
        this.recentcontentSearchItemListBuffer = recentcontentSearchItemListBuffer;
    }

    public HashMap<String, ArrayList<ContentSearchItem>> getRecentcontentSearchItemListBuffer() {
        return recentcontentSearchItemListBuffer;
    }
}
