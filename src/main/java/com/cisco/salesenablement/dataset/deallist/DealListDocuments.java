/*
 * Holds the DealListFields of one deal document in a single field named fields, which is null
 * until set.
 */
package com.cisco.salesenablement.dataset.deallist;

public class DealListDocuments {

    private DealListFields fields;

    public DealListFields getFields()
    {
        return this.fields;
    }
    public void setFields(DealListFields fields)
    {
        this.fields = fields;
    }
}
