/*
 * Wraps a list of ContentSearchItem results. The setter stores the given reference and the getter
 * returns that same reference, which is null until set.
 */
package com.cisco.salesenablement.dataset.content;

import java.util.List;

public class ResultSet {

    private List<ContentSearchItem> searchResult;

    public void setSearchResult(List<ContentSearchItem> searchResult)
    {
        this.searchResult = searchResult;
    }

    public List<ContentSearchItem> getSearchResult()
    {
        return this.searchResult;
    }
}
