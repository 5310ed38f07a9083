/*
 * Holds one access-history record for an item as plain strings, each starting as an empty string
 * rather than null. The four status checks ignore the fields and judge only the string they are
 * passed, so a caller hands in a getter's value, e.g. getIsViewedStatus(getLast_viewed_date()).
 * Any non-empty date counts as true, whatever its format.
 */
package com.cisco.salesenablement.dataset.accesshistory;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * item model access history
 */
public class AccessHistoryItemsData implements Serializable{
    /**
     * Fixed so that serialized instances stay readable; changing it makes earlier serialized
     * copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    // Local attributes
    private String id = "";
    private String source = "";
    private String last_viewed_date = "";
    private String last_downloaded_date = "";
    private String last_shared_date = "";
    private String in_mybriefcase = "";

    // Reserved Attributes Not to be used.
    private String isExpired = "";
    private String attribute1 = "";
    private String attribute2 = "";
    private String attribute3 = "";
    private String attribute4 = "";
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLast_viewed_date() {
        return last_viewed_date;
    }

    public void setLast_viewed_date(String last_viewed_date) {
        this.last_viewed_date = last_viewed_date;
    }

    public String getLast_downloaded_date() {
        return last_downloaded_date;
    }

    public void setLast_downloaded_date(String last_downloaded_date) {
        this.last_downloaded_date = last_downloaded_date;
    }

    public String getLast_shared_date() {
        return last_shared_date;
    }

    public void setLast_shared_date(String last_shared_date) {
        this.last_shared_date = last_shared_date;
    }

    public String getIn_mybriefcase() {
        return in_mybriefcase;
    }

    public void setIn_mybriefcase(String in_mybriefcase) {
        this.in_mybriefcase = in_mybriefcase;
    }
    
    /**
     * @param last_viewed_date
     * @return is Viewed
     */
    public boolean getIsViewedStatus(String last_viewed_date){
        // TextUtils.isEmpty treats null and "" alike, so both give false instead of throwing.
        if (!TextUtils.isEmpty(last_viewed_date)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * @param last_downloaded_date
     * @return is Downloaded
     */
    public boolean getIsDownloadedStatus(String last_downloaded_date){
        if (!TextUtils.isEmpty(last_downloaded_date)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * @param last_shared_date
     * @return is Shared
     */
    public boolean getIsSharedStatus(String last_shared_date){
        if (!TextUtils.isEmpty(last_shared_date)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * @param in_mybriefcase
     * @return is Added to briefcase
     */
    public boolean isAddedInBriefcase(String in_mybriefcase){
        
        boolean status=false;
        try {
            if (!TextUtils.isEmpty(in_mybriefcase)) {
                // Only a value that parses to exactly 1 is true: "1" or "01" gives true, and "0"
                // or "2" gives false.
                if(Integer.parseInt(in_mybriefcase)==1){
                    status= true;
                }else{
                    status= false;
                }
                
            } else {
                status = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
       
        return status;
    }
}
