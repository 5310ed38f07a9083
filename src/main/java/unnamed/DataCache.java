package unnamed;

import com.cisco.salesenablement.dataset.deallist.DealListFields;

/**
 * The ids of the deals picked in the deal lists: the CCW deal (AppState's primary deal fields) and
 * the SFDC opportunity (its secondary ones); "" when none is picked.
 */
public final class DataCache {

    private DataCache() {
    }

    public static String getCcwDealId() {
        return firstDealId(AppState.getDealListFieldsPrimary());
    }

    public static String getSfdcOpportunityId() {
        return firstDealId(AppState.getDealListFieldsSecondary());
    }

    private static String firstDealId(DealListFields fields) {
        if (fields == null || fields.getDealid() == null || fields.getDealid().isEmpty()) {
            return "";
        }
        return fields.getDealid().get(0);
    }
}
