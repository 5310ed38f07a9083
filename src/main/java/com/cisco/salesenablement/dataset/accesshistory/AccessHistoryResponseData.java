package com.cisco.salesenablement.dataset.accesshistory;

import java.util.ArrayList;

/**
 * A page of the user's access history from the access history service. error_code is 0 on
 * success; total_count is the number of items over all pages.
 */
public class AccessHistoryResponseData {
    private int error_code;
    private int total_count;
    private ArrayList<AccessHistoryItemsData> items;

    public int getError_code() {
        return error_code;
    }

    public int getTotal_count() {
        return total_count;
    }

    public ArrayList<AccessHistoryItemsData> getItems() {
        return items;
    }

    public void setItems(ArrayList<AccessHistoryItemsData> items) {
        this.items = items;
    }
}
