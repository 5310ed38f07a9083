package com.cisco.salesenablement.dataset.recommendation;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage figures of the items asked for.
 */
public class GetusageDataSetResponse {
    private List<GetusageDataSet> getusageDataSetsList = new ArrayList<>();

    public List<GetusageDataSet> getGetusageDataSetsList() {
        return getusageDataSetsList;
    }
}
