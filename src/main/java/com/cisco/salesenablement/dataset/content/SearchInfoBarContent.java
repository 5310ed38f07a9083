/*
 * Holds eight independent strings that describe the current search: the typed search string, doc
 * type, file type, browse-by category, content category, audience type, location and source. Each
 * field has a plain getter and setter with no validation, no derived values and no link to the
 * others. Every field is null until its setter runs, so readers must handle unset values.
 */
package com.cisco.salesenablement.dataset.content;

public class SearchInfoBarContent {


    private String searchString;
    private String docTypeString;
    private String fileTypeString;
    /**
     * Unlike its neighbours, browseByCategory has no String suffix in its name, but it is stored
     * and returned the same way.
     */
    private String browseByCategory;
    private String contentCategoryString;
    private String audienceTypeString;
    /**
     * location and source also drop the suffix and behave like the other fields.
     */
    private String location;
    private String source;

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public String getDocTypeString() {
        return docTypeString;
    }

    public void setDocTypeString(String docTypeString) {
        this.docTypeString = docTypeString;
    }

    public String getFileTypeString() {
        return fileTypeString;
    }

    public void setFileTypeString(String fileTypeString) {
        this.fileTypeString = fileTypeString;
    }

    public String getBrowseByCategory() {
        return browseByCategory;
    }

    public void setBrowseByCategory(String browseByCategory) {
        this.browseByCategory = browseByCategory;
    }

    public String getContentCategoryString() {
        return contentCategoryString;
    }

    public void setContentCategoryString(String contentCategoryString) {
        this.contentCategoryString = contentCategoryString;
    }

    public String getAudienceTypeString() {
        return audienceTypeString;
    }

    public void setAudienceTypeString(String audienceTypeString) {
        this.audienceTypeString = audienceTypeString;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
