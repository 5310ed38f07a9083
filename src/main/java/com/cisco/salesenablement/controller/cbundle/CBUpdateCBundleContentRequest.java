package com.cisco.salesenablement.controller.cbundle;

import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import java.util.ArrayList;

/**
 * Body of the updatecbundlecontent request: documents to add to or remove from (operation)
 * the bundle id.
 */
public class CBUpdateCBundleContentRequest {
    private String appid;
    private String apptoken;
    private String userid;
    private String id;
    private String operation;
    private ArrayList<CBDocument> documents;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setDocuments(ArrayList<CBDocument> documents) {
        this.documents = documents;
    }
}
