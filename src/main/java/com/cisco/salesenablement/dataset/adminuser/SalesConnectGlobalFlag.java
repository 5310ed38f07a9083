/*
 * Holds one string flag for a JSON mapping; @Expose matters only when Gson is built to exclude
 * fields without it, and the flag stays null if absent.
 */
package com.cisco.salesenablement.dataset.adminuser;

import com.google.gson.annotations.Expose;

public class SalesConnectGlobalFlag {
    @Expose
    private String enableSmartLogger;

    /**
     * 
     * @return The enableSmartLogger
     */
    public String getEnableSmartLogger() {
        return enableSmartLogger;
    }

    /**
     * 
     * @param enableSmartLogger
     *            The enableSmartLogger
     */
    public void setEnableSmartLogger(String enableSmartLogger) {
        this.enableSmartLogger = enableSmartLogger;
    }

}
