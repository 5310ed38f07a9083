/*
 * Turns JSON response strings from the content-bundle, deal and carousel calls into dataset
 * objects with Gson. Bundle and carousel responses go through SalesUtils.unescapeHtml before
 * parsing, while the deal responses are parsed as received. The recommendation method also edits
 * the shared recommendation list held in AppState, replacing the earlier entry from the same
 * source with the newly parsed one.
 */
package com.cisco.salesenablement.controller.cbundle;

import android.text.TextUtils;

import com.cisco.salesenablement.dataset.cbundle.CarousalDataSet;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.deallist.DealListDataset;
import com.cisco.salesenablement.dataset.dealrecommendation.DealRecommendationDataset;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.DealRecommendationDatasetWithBundle;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.RecommendationWithBundle;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.SalesUtils;

public class CBResponseHandler{

    /**
     * Unescapes the whole response first, then checks its status field. A status of "error" in any
     * letter case returns an empty dataset. If the text is not valid JSON, the exception is only
     * printed and Gson still tries to parse it, which can throw. An empty response makes Gson
     * return null.
     */
    public ContentBundleDataset getCBundleDataset(String response){
        Gson gson = new Gson();
        String jsonUnescaped="";
        SalesUtils.logMessage("Before",response);
        jsonUnescaped = SalesUtils.unescapeHtml(response);
        SalesUtils.logMessage("AFter",jsonUnescaped);
        try{
            JSONObject json = new JSONObject(jsonUnescaped);
            if(json.optString("status").equalsIgnoreCase("error")){
                return new ContentBundleDataset();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return gson.fromJson(jsonUnescaped,ContentBundleDataset.class);
    }
    public DealListDataset getDealListDataset(String response){
        Gson gson = new Gson();
        return gson.fromJson(response,DealListDataset.class);
    }
    public DealRecommendationDataset getDealRecommendationDataset(String response){
        Gson gson = new Gson();
        return gson.fromJson(response,DealRecommendationDataset.class);
    }

    /**
     * Creates the AppState dataset and its list if either is missing, then parses the response. It
     * removes the first entry labelled for this source, appends the new one at the end and labels
     * it. Example: with [SFDC, CCW] and isCCW true, the result is [SFDC, new CCW].
     */
    public RecommendationWithBundle getNewDealRecommendationDatasetWithBundle(boolean isCCW, String response){
        Gson gson = new Gson();
        if(AppState.getDealRecommendations()==null)
            AppState.setDealRecommendations(new DealRecommendationDatasetWithBundle());
        DealRecommendationDatasetWithBundle dealRecommendationDatasetWithBundle  = AppState.getDealRecommendations();
        if (dealRecommendationDatasetWithBundle.getRecommendations()==null)
            dealRecommendationDatasetWithBundle.setRecommendations(new ArrayList<RecommendationWithBundle>());
        String id="";
        RecommendationWithBundle newCCWRec = gson.fromJson(response, RecommendationWithBundle.class);
        // The loop must break straight after remove(), because removing shifts the later elements
        // down by one and continuing would skip an element.
        for (int listPosition = 0; listPosition<dealRecommendationDatasetWithBundle.getRecommendations().size(); listPosition++) {
            RecommendationWithBundle recommendation = dealRecommendationDatasetWithBundle.getRecommendations().get(listPosition);
            id = recommendation.getId();
            if (isCCW){
                if (!TextUtils.isEmpty(id)&&(id.equals("SE CCW Recommendations"))){
                    dealRecommendationDatasetWithBundle.getRecommendations().remove(listPosition);
                    break;
                }
            }
            else {
                if (!TextUtils.isEmpty(id)&&id.equals("SE SFDC Recommendations")){
                    dealRecommendationDatasetWithBundle.getRecommendations().remove(listPosition);
                    break;
                }
            }
        }
        // The id is set after the object is added, which still works because the list holds this
        // same object.
        dealRecommendationDatasetWithBundle.getRecommendations().add(newCCWRec);
        if (isCCW)
            newCCWRec.setId("SE CCW Recommendations");
        else
            newCCWRec.setId("SE SFDC Recommendations");
        return newCCWRec;
    }

    public CarousalDataSet getCarousalDataSet(String response) {
        Gson gson = new Gson();
        return gson.fromJson(SalesUtils.unescapeHtml(response), CarousalDataSet.class);
    }
}
