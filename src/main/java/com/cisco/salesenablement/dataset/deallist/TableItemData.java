/*
 * Holds a public title and a public sort status, which starts at -1 until assigned.
 */
package com.cisco.salesenablement.dataset.deallist;

public class TableItemData {

    public TableItemData() {}
    public String title;
    public int sortStatus = -1;

}
