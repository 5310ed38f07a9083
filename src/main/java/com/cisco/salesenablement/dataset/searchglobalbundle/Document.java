/*
 * Holds one search result entry: a ContentSearchItem under fields plus a map of extra named
 * values, filled through setAdditionalProperty and exposed by getAdditionalProperties as the same
 * live map.
 */
package com.cisco.salesenablement.dataset.searchglobalbundle;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.util.HashMap;
import java.util.Map;

public class Document {

    private ContentSearchItem fields;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public ContentSearchItem getFields() {
        return fields;
    }

    public void setFields(ContentSearchItem fields) {
        this.fields = fields;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        // Putting a name that already exists replaces its earlier value.
        this.additionalProperties.put(name, value);
    }
}
