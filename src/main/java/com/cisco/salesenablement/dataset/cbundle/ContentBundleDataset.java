package com.cisco.salesenablement.dataset.cbundle;

import java.util.ArrayList;

/**
 * Reply of the bundle service: the bundles found, or for a create the new bundle's fields,
 * with status ("success" or "error"), error_code (0 on success) and message.
 */
public class ContentBundleDataset {
    private ArrayList<ContentBundle> cbundles;
    private String status;
    private int error_code;
    private String total_count;
    /** Not sent by the server: the first requested type, set by CBController. */
    private String type;
    private String id;
    private String title;
    private String description;
    private String documentcount;
    private String lastupdatedate;

    public ArrayList<ContentBundle> getCbundles() {
        return cbundles;
    }

    public String getStatus() {
        return status;
    }

    public int getError_code() {
        return error_code;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDocumentcount() {
        return documentcount;
    }

    public String getLastupdatedate() {
        return lastupdatedate;
    }
}
