package com.cisco.salesenablement.dataset.cbundle;

import java.util.ArrayList;

/**
 * One carousel of the dashboard: its type (e.g. "featured", "saleshubs") and its items.
 */
public class Carousal {
    private String type;
    private ArrayList<CarousalItem> items;

    public String getType() {
        return type;
    }

    public ArrayList<CarousalItem> getItems() {
        return items;
    }

    public void addItem(CarousalItem item) {
        if (items == null) {
            items = new ArrayList<CarousalItem>();
        }
        items.add(item);
    }
}
