package com.cisco.salesenablement.dataset.cbundle;

import java.io.Serializable;

/**
 * One document of a content bundle, as sent and received by the bundle service.
 */
public class CBDocument implements Serializable {
    private static final long serialVersionUID = 1L;
    private String objectid;
    private String source;
    private String displayorder;

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }
}
