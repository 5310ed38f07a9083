package com.cisco.salesenablement.dataset.recommendation;

import java.util.ArrayList;
import java.util.List;

/**
 * A featured-content group: title, description and its items.
 */
public class FeatureContentMaindataSet {
    private String title;
    private String desc;
    private List<FeatureContentItems> contentItems = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<FeatureContentItems> getContentItems() {
        return contentItems;
    }
}
