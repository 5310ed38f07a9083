package com.cisco.salesenablement.dataset.recommendation;

/**
 * Key of a recommendation record: the content id ("appSettings" for the settings record) and
 * its status.
 */
public class Id {
    private String contentId;
    private String status;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
