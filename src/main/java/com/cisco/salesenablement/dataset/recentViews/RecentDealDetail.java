/*
 * Plain data holder for one recently viewed deal. The String fields start as null, while dealId
 * and quoteId are primitive longs that read 0 until set, so a zero id cannot be told apart from an
 * unset one. No getter or setter validates or copies its value.
 */
package com.cisco.salesenablement.dataset.recentViews;

public class RecentDealDetail {
    private String dealName;
    /**
     * Stored as long rather than int, so ids above 2147483647 fit without overflow.
     */
    private long dealId;
    private long quoteId;
    private String dealStatus;
    private String endCustomer;
    private String tabAuthorization;
    private String promotionName;

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public long getDealId() {
        return dealId;
    }

    public void setDealId(long dealId) {
        this.dealId = dealId;
    }

    public long getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(long quoteId) {
        this.quoteId = quoteId;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getEndCustomer() {
        return endCustomer;
    }

    public void setEndCustomer(String endCustomer) {
        this.endCustomer = endCustomer;
    }

    public String getTabAuthorization() {
        return tabAuthorization;
    }

    public void setTabAuthorization(String tabAuthorization) {
        this.tabAuthorization = tabAuthorization;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }
}
