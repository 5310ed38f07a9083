/*
 * Wraps a single ContentSearchItem under the property fields; DocumentsWithBundle keeps a list of
 * these as its children.
 */
package com.cisco.salesenablement.dataset.dealrecommendationwithbundle;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;

public class DealContentDetails {

    private ContentSearchItem fields;

    public ContentSearchItem getFields() {
        return fields;
    }

    public void setFields(ContentSearchItem fields) {
        this.fields = fields;
    }
}
