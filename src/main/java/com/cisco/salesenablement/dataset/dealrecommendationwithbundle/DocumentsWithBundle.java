/*
 * Pairs one DealBundle with its child DealContentDetails items and an image position. The children
 * list has no initializer and may be null. imagePosition starts at -1 and stays there until
 * setImagePosition is called.
 */
package com.cisco.salesenablement.dataset.dealrecommendationwithbundle;

import java.util.ArrayList;

public class DocumentsWithBundle {
    private DealBundle fields;
    private ArrayList<DealContentDetails> children;
    private int imagePosition = -1;

    public DealBundle getFields() {
        return fields;
    }

    public void setFields(DealBundle fields) {
        this.fields = fields;
    }

    public ArrayList<DealContentDetails> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<DealContentDetails> children) {
        this.children = children;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }
}
