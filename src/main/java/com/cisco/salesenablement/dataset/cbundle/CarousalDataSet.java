package com.cisco.salesenablement.dataset.cbundle;

import java.util.ArrayList;

/**
 * Reply of the carousel service.
 */
public class CarousalDataSet {
    private ArrayList<Carousal> carousels;
    private String status;

    public ArrayList<Carousal> getCarousels() {
        return carousels;
    }

    public String getStatus() {
        return status;
    }
}
