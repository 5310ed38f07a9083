package com.cisco.salesenablement.dataset.content.localization;

import java.util.ArrayList;

/**
 * Reply of the hierarchy service for the country hierarchy: the country names.
 */
public class GetHierarchyLanguageResponse {
    private String status;
    private ArrayList<String> country;

    public String getStatus() {
        return status;
    }

    public ArrayList<String> getCountry() {
        return country;
    }
}
