/*
 * Represents one row in a filter list. A row is either a header, with a header type, or an entry
 * with a name, localized name, concept string and count. Each row carries its own conceptId and
 * its parent's, and isChild and indentLevel describe nesting. Selection is tracked by isSelected
 * and selectedChildIndex. All state is set through setters with no cross-field checks, so a caller
 * building the list must keep these values consistent.
 */
package com.cisco.salesenablement.dataset.content.refineby;

public class FilterListItem {
    private boolean isHeader;
    private String headerType;
    private String name;
    private String concept;
    /**
     * Defaults to -1, so a count that was never set reads as -1 rather than 0.
     */
    private long count = -1;
    private String localizedName;
    /**
     * Both concept IDs default to -1. A row whose parentConceptId is still -1 has no parent ID
     * recorded.
     */
    private long conceptId = -1;
    private long parentConceptId = -1;
    /**
     * Defaults to 0, which is also a valid first index. A value of 0 therefore cannot tell "first
     * child selected" from "never set".
     */
    private int selectedChildIndex = 0;
    private boolean isChild;

    public int getIndentLevel() {
        return indentLevel;
    }

    public void setIndentLevel(int indentLevel) {
        this.indentLevel = indentLevel;
    }

    /**
     * Declared after its accessors, which Java allows. It starts at 0 like selectedChildIndex.
     */
    private int indentLevel = 0;
    private boolean isSelected = false;
    private boolean isSingleChild = false;

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getHeaderType() {
        return headerType;
    }

    public void setHeaderType(String headerType) {
        this.headerType = headerType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getConceptId() {
        return conceptId;
    }

    public void setConceptId(long conceptId) {
        this.conceptId = conceptId;
    }

    public long getParentConceptId() {
        return parentConceptId;
    }

    public void setParentConceptId(long parentConceptId) {
        this.parentConceptId = parentConceptId;
    }

    public void setConcept(String concept) {
        this.concept = concept;
    }

    public String getConcept() {
        return concept;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public int getSelectedChildIndex() {
        return selectedChildIndex;
    }

    public void setSelectedChildIndex(int selectedChildIndex) {
        this.selectedChildIndex = selectedChildIndex;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }



}
