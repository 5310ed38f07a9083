/*
 * Builds search-service request JSON from a mutable SearchState, posts it, and turns the reply
 * into a SearchResponse. It also loads and parses recommendation, admin-settings, rating and
 * recent-activity data for the dashboard. The search entry points fill the state with the escaped
 * keyword, a role taken from the signed-in user in AppConfig, the filter selections and a category
 * path. They then pick one of three JSON builders and pass the raw reply to parseResponse.
 * Recommendation loading reads one JSON array of datasets, and four parsers each pick their own
 * dataset by content id and append to separate lists on the same RecommendationDatasetResponse.
 * Several instance fields keep the last request and reply, so all calls on one loader instance
 * share them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.adminuser.AdminUser;
import com.cisco.salesenablement.dataset.adminuser.AdminUserDataset;
import com.cisco.salesenablement.dataset.adminuser.SalesConnectGlobalFlag;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;
import com.cisco.salesenablement.dataset.recommendation.FeatureContentItems;
import com.cisco.salesenablement.dataset.recommendation.FeatureContentMaindataSet;
import com.cisco.salesenablement.dataset.recommendation.Id;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.dataset.recommendation.RatingDetailDataSet;
import com.cisco.salesenablement.dataset.recommendation.RatingsDetails;
import com.cisco.salesenablement.dataset.recommendation.RecentAcitvityArrayDataSet;
import com.cisco.salesenablement.dataset.recommendation.RecentActivityMainDataset;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDataset;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.recommendation.RecommendationMyActivityDataSet;
import com.cisco.salesenablement.dataset.recommendation.RecommendationRequest;
import com.cisco.salesenablement.ui.Dashboard;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unqualified names such as appId, filterQueryPrefix, filterQueryPrefixAlt, mdxRestBaseUrl,
 * searchApiKey, apiKeyPrimary and contentCategoryUrl are not declared here, so they resolve to
 * constants inherited from the two implemented interfaces. Every request body below depends on
 * them. The class has no constructor logic, and all network calls run on the calling thread.
 */
public class AdminUserLoader implements ServiceEndpoints, ContentConstants {

    /**
     * Raw reply text from the last searchInternal or searchPaged call. It is overwritten on every
     * send and left as it was when a call builds no request body.
     */
    private String searchResult = null;
    /**
     * Status string from the most recent submitRatings call. It is an empty string when the reply
     * had no status, was null, or could not be parsed.
     */
    private String ratingResponse;
    private String pendingQuery = null;
    /**
     * Last my-activity reply parsed by parseMyActivity. It is replaced only when a non-null reply
     * other than the text 0 arrives.
     */
    private JSONObject activityJson;
    private final String TAG = AdminUserLoader.class.getSimpleName();
    /**
     * Request body built by the last searchInternal or searchPaged call. It becomes null when the
     * chosen builder fails, and in that case nothing is sent.
     */
    private String requestJson = null;
    private boolean initialized = false;

    /**
     * Delegates with showAllResults false and no tag-bundle query. Only two paths can then be
     * taken inside searchInternal: the carousel body when pageNumber is 6, and the normal search
     * body otherwise.
     */
    public SearchResponse search(SearchState aCurrentState,
                                 String aKeyword,
                                 List<FilterListItem> aFilters,
                                 List<FilterListItem> aLocations,
                                 boolean applyDate,
                                 String dateFilter, long maxSearchHits,
                                 CategoryItem aCategory, Context aContext, int pageNumber) {

        return searchInternal(aCurrentState, aKeyword, aFilters, aLocations, applyDate, dateFilter, maxSearchHits, aCategory, aContext, pageNumber, false, null);

    }

    /**
     * Fills aCurrentState from the arguments and AppConfig, builds one of three request bodies,
     * posts it through the search client and parses the reply. aCurrentState must be non-null,
     * because its setters run before anything else. The method returns null when the builder gives
     * null or the reply is null or empty. Otherwise it returns whatever parseResponse produces.
     */
    public SearchResponse searchInternal(SearchState aCurrentState,
                                         String aKeyword,
                                         List<FilterListItem> aFilters,
                                         List<FilterListItem> aLocations,
                                         boolean applyDate,
                                         String dateFilter, long maxSearchHits,
                                         CategoryItem aCategory, Context aContext,
                                         int pageNumber, boolean showAllResults,
                                         String filterQueryForTagBundles) {

        List<CategoryItem> parents = null;
        aCurrentState.setPageNumber(pageNumber);
        // The sector slot carries the user id, which every builder later writes into both security
        // principal fields. A missing id becomes an empty string, so the request never contains
        // the text null there.
        aCurrentState.setSector(AppConfig.userId != null ? AppConfig.userId : "");

        if (!TextUtils.isEmpty(aKeyword)) {

            // Trimming happens before the match-all test. A keyword typed as "  *:*  " is
            // therefore still recognised and passed through unescaped.
            aKeyword = aKeyword.trim();

            if (!aKeyword.equalsIgnoreCase("*:*")) {
                aKeyword = SalesUtils.escapeSearchQuery(aKeyword);
            }

            // Multi-word input goes through sanitizeQuotedText unless the state's count is 2.
            // Count 2 is the mode that buildSearchJson sends as SIMPLE query text, so there the
            // escaped text is left as it is.
            if (aKeyword.contains(" ")) {
                if (aCurrentState.getCount() != 2) {
                    aKeyword = SalesUtils.sanitizeQuotedText(aKeyword);
                }
            }
        }

        // The processed keyword is stored with setIndustry, and every builder reads it back with
        // getIndustry as the query text. A null or empty keyword is stored unchanged. A null one
        // makes buildSearchJson throw on its first equalsIgnoreCase call; the builder then returns
        // null and no request is sent.
        aCurrentState.setIndustry(aKeyword);
        // The role text starts as Guest and later becomes the accesslevel filter. When a profile
        // type is set, Employee stays Employee. Partner becomes the trimmed value of the first
        // qualification whose type is CERT followed by the word Partner, so a CERT value of " Gold
        // " gives "Gold Partner". A Partner with no CERT qualification stays Partner, and any
        // other user type keeps Guest. AppConfig.currentUser and its user type must be non-null
        // whenever userProfileType is set.
        String role = "Guest";

        if (AppConfig.userProfileType != null) {
            SalesUtils.logMessage("GenericStaticDataHandler.USER_PROFILE_TYPE", "" + AppConfig.userProfileType);

            String userType = AppConfig.currentUser.getUserType().trim();
            if (userType.equals("Employee")) {
                role = userType;

            } else if (userType.equals("Partner")) {
                role = userType;
                for (int i = 0; i < AppConfig.currentUser.getQualifications().size(); i++) {
                    if (AppConfig.currentUser.getQualifications().get(i).getType() != null && AppConfig.currentUser.getQualifications().get(i).getType() != "") {

                        if (AppConfig.currentUser.getQualifications().get(i).getType().equals("CERT")) {
                            role = AppConfig.currentUser.getQualifications().get(i).getValue().trim() + " Partner";
                            break;
                        }
                    }
                }
            }
        }

        aCurrentState.setRegion(role);
        // The page size is later emitted unchanged as the quoted hits value, so a maxSearchHits of
        // 25 gives "hits" : "25".
        aCurrentState.setPageSize(maxSearchHits);

        //You can set filter here
        if (aFilters != null && !aFilters.isEmpty()) {
            // Each filter's header type, compared without case, picks one state slot. A later
            // filter with the same header overwrites an earlier one, and unlisted headers are
            // ignored. For Location, the last entry of aLocations wins over the filter's own name
            // when aLocations is non-empty, so locations [A, B] put B in the locale slot.
            for (FilterListItem listItem : aFilters) {
                if ("Document Type".equalsIgnoreCase(listItem.getHeaderType())) {
                    aCurrentState.setType(listItem.getName());

                } else if ("File Type".equalsIgnoreCase(listItem.getHeaderType())) {
                    aCurrentState.setLanguage(listItem.getName());

                } else if ("Content Category".equalsIgnoreCase(listItem.getHeaderType())) {
                    aCurrentState.setSortField(listItem.getName());

                } else if ("Audience".equalsIgnoreCase(listItem.getHeaderType())) {
                    aCurrentState.setKeyword(listItem.getName());

                } else if ("Location".equalsIgnoreCase(listItem.getHeaderType())) {
                    aCurrentState.setLocale((aLocations != null && aLocations.size() > 0) ? aLocations.get(aLocations.size() - 1).getName() : listItem.getName());

                } else if ("Source".equalsIgnoreCase(listItem.getHeaderType())) {
                    aCurrentState.setQuery(listItem.getName());
                }
            }
        }

        // The category path goes into the start date slot. It is built only while that slot is
        // still null, so a state reused across pages keeps its first path; searchPaged rebuilds it
        // on every call instead. An empty display name or All Category adds no path at all.
        if (aCurrentState.getStartDate() == null) {
            if (aCategory != null && !"".equalsIgnoreCase(aCategory.getDisplayName())
                    && !"All Category".equalsIgnoreCase(aCategory.getDisplayName())) {

                // The database helper is initialised with the application context before
                // getParentList reads through it. aContext must therefore be non-null whenever a
                // real category is passed.
                ContentDBManager.initSqliteDataBaseHelperInstance(aContext.getApplicationContext());

                parents = ContentDBManager.getParentList(aCategory);

                StringBuilder appender = new StringBuilder();
                // Walks the parent list backwards from its second-to-last entry down to index 0,
                // so the final entry is never part of the path. Known top-level names map to fixed
                // segments and any other name is escaped with escapeValue. For example, a
                // three-entry list whose entries 1 and 0 are Services and A/B gives
                // /Services/A%2FB. A one-entry list gives an empty path, which the builders then
                // skip.
                for (int i = parents.size() - 2; i >= 0; i--) {

                    CategoryItem categoryItem = parents.get(i);
                    String name = categoryItem.getDisplayName();

                    if ("Products".equalsIgnoreCase(name)) {
                        appender.append("/Products/Cisco Products");

                    } else if ("Services".equalsIgnoreCase(name)) {
                        appender.append("/Services");

                    } else if ("Solutions".equalsIgnoreCase(name)) {
                        appender.append("/Networking Solutions");

                    } else if ("Architectures".equalsIgnoreCase(name)) {
                        appender.append("/Architecture");

                    } else if ("Thought Leadership".equalsIgnoreCase(name)) {
                        appender.append("/Cisco Vision & Thought Leadership");

                    } else if ("Acquisitions".equalsIgnoreCase(name)) {
                        appender.append("/Acquisitions");

                    } else if ("Role Based Development".equalsIgnoreCase(name)) {
                        appender.append("/Role Based Development");

                    } else if ("Competitive".equalsIgnoreCase(name)) {
                        appender.append("/Competitive");

                    } else if ("Verticals".equalsIgnoreCase(name)) {
                        appender.append("/Verticals");

                    } else {
                        appender.append("/" + escapeValue(name));
                    }
                }
                aCurrentState.setStartDate(appender.toString());
            }
        }

        // The date filter goes into the end date slot, which the builders emit as the sort value.
        // It is written only when applyDate is true; otherwise any value already on the state
        // stays and is still sent.
        if (applyDate) {
            aCurrentState.setEndDate(dateFilter);
        }

        // Category and country are read from AppConfig on every call. The category later becomes
        // the locale filter and is passed to LocaleHelper, and the country fills websessionId.
        aCurrentState.setCategory(AppConfig.defaultCategory);
        aCurrentState.setCountry(AppConfig.userCountry);

        SearchResponse result = null;

        // Page number 6 selects the carousel body. showAllResults ignores aCurrentState and builds
        // the global body from a fresh state whose only selected tag is filterQueryForTagBundles,
        // with user data filled by populateUserProfile. All other calls use buildSearchJson.
        if (6 == pageNumber) {
            requestJson = buildCarouselJson(aCurrentState);

        } else if (showAllResults) {
            SearchState state = new SearchState();
            ArrayList<String> tagsList = new ArrayList<String>();
            tagsList.add(filterQueryForTagBundles);
            state.setSelectedTags(tagsList);
            populateUserProfile(state);
            requestJson = buildGlobalSearchString(state);
        } else {
            requestJson = buildSearchJson(aContext, aCurrentState);
        }

        // A null body sends nothing and returns null. A null or empty reply is logged and also
        // yields null, so callers must treat null as a failed or empty search.
        if (requestJson != null) {
            CiscoSearchClient client = new CiscoSearchClient();
            SalesUtils.logMessage(TAG, "**********NEW REQUEST JSON **** :: " + requestJson);
            AppLogger.log(TAG + "REQUEST JSON", requestJson);
            searchResult = client.searchQuery(requestJson, aContext);
            if (searchResult != null && !searchResult.equals("")) {
                SalesUtils.logMessage(TAG + " searchResult::", searchResult);
                result = parseResponse(searchResult, aContext);
                return result;
            } else {
                AppLogger.logMessage(TAG + "RESPONSE JSON is NULL/EXCEPTION MIGHT HAVE OCCURED");
            }
        }
        return result;
    }


    /**
     * Fills the state the same way as searchInternal, with three differences. A null state is
     * replaced by a new one, and pageNumber goes into the offset slot instead of the page number
     * slot. The category path is also rebuilt on every call. The method always uses
     * buildSearchJson, which emits an offset only above 0.
     */
    public SearchResponse searchPaged(SearchState aCurrentState, String aKeyword, int pageNumber, List<FilterListItem> aFilters, List<FilterListItem> aLocations, boolean applyDate, String dateFilter, long maxSearchHits, CategoryItem aCategory,
                                      Context aContext) {
        List<CategoryItem> parents = null;
        if (aCurrentState == null)
            aCurrentState = new SearchState();
        aCurrentState.setSector(AppConfig.userId != null ? AppConfig.userId : "");

        // Keyword and role handling repeat searchInternal step for step. A change to either rule
        // must be made here, in searchInternal, in searchDefault and in populateUserProfile to
        // keep the requests consistent.
        if (!TextUtils.isEmpty(aKeyword)) {

            aKeyword = aKeyword.trim();

            if (!aKeyword.equalsIgnoreCase("*:*")) {
                aKeyword = SalesUtils.escapeSearchQuery(aKeyword);
            }

            if (aKeyword.contains(" ")) {
                if (aCurrentState.getCount() != 2) {
                    aKeyword = SalesUtils.sanitizeQuotedText(aKeyword);
                }
            }
        }

        aCurrentState.setIndustry(aKeyword);


        String role = "Guest";

        if (AppConfig.userProfileType != null) {
            SalesUtils.logMessage("GenericStaticDataHandler.USER_PROFILE_TYPE", "" + AppConfig.userProfileType);

            String userType = AppConfig.currentUser.getUserType().trim();
            if (userType.equals("Employee")) {
                role = userType;

            } else if (userType.equals("Partner")) {
                role = userType;
                for (int i = 0; i < AppConfig.currentUser.getQualifications().size(); i++) {
                    if (AppConfig.currentUser.getQualifications().get(i).getType() != null && AppConfig.currentUser.getQualifications().get(i).getType() != "") {

                        if (AppConfig.currentUser.getQualifications().get(i).getType().equals("CERT")) {
                            role = AppConfig.currentUser.getQualifications().get(i).getValue().trim() + " Partner";
                            break;
                        }
                    }
                }
            }
        }

        aCurrentState.setRegion(role);
        aCurrentState.setPageSize(maxSearchHits);
        // With pageNumber 0 no offset is sent. With 20 the body carries "offset":["20"], a string
        // inside an array.
        aCurrentState.setOffset(pageNumber);
        //You can set filter here
        if (aFilters != null && !aFilters.isEmpty()) {
            for (FilterListItem listItem : aFilters) {
                if ("Document Type".equalsIgnoreCase(listItem.getHeaderType())) {
                    aCurrentState.setType(listItem.getName());

                } else if ("File Type".equalsIgnoreCase(listItem.getHeaderType())) {
                    aCurrentState.setLanguage(listItem.getName());

                } else if ("Content Category".equalsIgnoreCase(listItem.getHeaderType())) {
                    aCurrentState.setSortField(listItem.getName());

                } else if ("Audience".equalsIgnoreCase(listItem.getHeaderType())) {
                    aCurrentState.setKeyword(listItem.getName());

                } else if ("Location".equalsIgnoreCase(listItem.getHeaderType())) {
                    aCurrentState.setLocale((aLocations != null && aLocations.size() > 0) ? aLocations.get(aLocations.size() - 1).getName() : listItem.getName());

                } else if ("Source".equalsIgnoreCase(listItem.getHeaderType())) {
                    aCurrentState.setQuery(listItem.getName());
                }
            }
        }
        // Unlike searchInternal, an existing start date is overwritten here whenever a real
        // category is passed, and kept when none is. A state reused with a different category
        // therefore gets the new path.
        if (aCategory != null && !"".equalsIgnoreCase(aCategory.getDisplayName())
                && !"All Category".equalsIgnoreCase(aCategory.getDisplayName())) {

            ContentDBManager.initSqliteDataBaseHelperInstance(aContext.getApplicationContext());
            //Getting full name for selected category

            parents = ContentDBManager.getParentList(aCategory);

            StringBuilder appender = new StringBuilder();

            // Same backward walk as in searchInternal: the final parent entry is skipped, and the
            // same fixed name-to-segment table applies.
            for (int i = parents.size() - 2; i >= 0; i--) {

                CategoryItem categoryItem = parents.get(i);
                String name = categoryItem.getDisplayName();

                if ("Products".equalsIgnoreCase(name)) {
                    appender.append("/Products/Cisco Products");

                } else if ("Services".equalsIgnoreCase(name)) {
                    appender.append("/Services");

                } else if ("Solutions".equalsIgnoreCase(name)) {
                    appender.append("/Networking Solutions");

                } else if ("Architectures".equalsIgnoreCase(name)) {
                    appender.append("/Architecture");

                } else if ("Thought Leadership".equalsIgnoreCase(name)) {
                    appender.append("/Cisco Vision & Thought Leadership");

                } else if ("Acquisitions".equalsIgnoreCase(name)) {
                    appender.append("/Acquisitions");

                } else if ("Role Based Development".equalsIgnoreCase(name)) {
                    appender.append("/Role Based Development");

                } else if ("Competitive".equalsIgnoreCase(name)) {
                    appender.append("/Competitive");

                } else if ("Verticals".equalsIgnoreCase(name)) {
                    appender.append("/Verticals");

                } else {
                    appender.append("/" + escapeValue(name));
                }
            }
            aCurrentState.setStartDate(appender.toString());
        }

        if (applyDate) {
            aCurrentState.setEndDate(dateFilter);
        }

        aCurrentState.setCategory(AppConfig.defaultCategory);
        aCurrentState.setCountry(AppConfig.userCountry);

        SearchResponse result = null;

        // The carousel and global bodies are never used here, even when pageNumber is 6.
        requestJson = buildSearchJson(aContext, aCurrentState);

        if (requestJson != null) {
            CiscoSearchClient client = new CiscoSearchClient();
            SalesUtils.logMessage(TAG, "**********NEW REQUEST JSON **** :: " + requestJson);
            AppLogger.log(TAG + "REQUEST JSON", requestJson);
            searchResult = client.searchQuery(requestJson, aContext);
            if (searchResult != null && !searchResult.equals("")) {
                SalesUtils.logMessage(TAG + " searchResult::", searchResult);
                result = parseResponse(searchResult, aContext);
                return result;
            } else {
                AppLogger.logMessage(TAG + "RESPONSE JSON is NULL/EXCEPTION MIGHT HAVE OCCURED");
            }
        }
        return result;
    }


    /**
     * Assembles the request body by string concatenation in a fixed order: query, hits, fields,
     * facets, collapse, join mode, optional boost and locale, the untokenized query, the filter
     * query, sort, offset, then the identity fields. Values are inserted without JSON escaping, so
     * quotes or backslashes in the keyword or filter names must already be handled by the caller.
     * Any exception, such as a null keyword, is logged and turns into a null return.
     */
    private String buildSearchJson(Context aContext, SearchState currentState) {
        StringBuffer stringBuffer = new StringBuffer();
        try {

            // Match-all *:* is always sent as SIMPLE. Otherwise count 1 searches titles only,
            // count 2 sends the keyword as SIMPLE text, and any other count searches title,
            // description and tags together. For the keyword router, the last case gives
            // OR(title:AND(router),cdcdescription:AND(router),setags:AND(router)).
            if (!currentState.getIndustry().equalsIgnoreCase("*:*")) {
                if (currentState.getCount() == 1) {
                    stringBuffer.append("{\"appId\": \"" + appId + "\"" + "," + "\"queryLanguage\":\"ADVANCED\"" + ",\"query\": \"" + "OR(" + "title:AND(" + currentState.getIndustry() + "))\"");
                } else if (currentState.getCount() == 2) {
                    stringBuffer.append("{\"appId\": \"" + appId + "\"" + "," + "\"queryLanguage\":\"SIMPLE\"" + "," + "\"query\": \"" + currentState.getIndustry() + "\"");

                } else {
                    stringBuffer.append("{\"appId\": \"" + appId + "\"" + "," + "\"queryLanguage\":\"ADVANCED\"" + ",\"query\": \"" + "OR(title:AND(" + currentState.getIndustry() + "),cdcdescription:AND(" + currentState.getIndustry() + "),setags:AND(" + currentState.getIndustry() + "))\"");


                }
            } else {
                stringBuffer.append("{\"appId\": \"" + appId + "\"" + "," + "\"queryLanguage\":\"SIMPLE\"" + "," + "\"query\": \"" + currentState.getIndustry() + "\"");

            }

            stringBuffer.append(",\"hits\" : \"" + currentState.getPageSize() + "\"");
            // The same field list is repeated character for character in buildFilteredJson and
            // buildCarouselJson. Keep the three copies in step when a field is added or removed.
            String content = "\"fields\": [\"uri\",\"filetype\",\"title\",\"date\",\"cdcdescription\",\"cdctechnology\",\"text\",\"contentsubcategory\",\"contenttraceid\",\"contentdocversion\",\"cdcdoctype\",\"concept\",\"size\", \"certified\", \"author\",\"setags\",\"machineconcepts\",\"cdclanguage\",\"targettheater\",\"accesslevel\",\"avgrating\",\"numberofratings\",\"viewscnt\",\"sharescnt\",\"downloadscnt\",\"commentscnt\",\"contenthierarchy\",\".score\",\"externallinkfileduration\",\"commentscnt\",\"revisionflag\",\"lbundleid\",\"lbundlecount\",\"locale\",\"parenthubid\",\"parentcategoryid\",\"displaycontentcategory\",\"vtbundleid\",\"vtbundlecount\",\"viewable\",\"autoplay\",\"downloadable\",\"firewall\",\"otherfiletypes\",\"vtbundlelangcount\",\"lastupdatedate\",\"createddate\",\"sesource\",\"email\"]";

            stringBuffer.append("," + content);
            String facets = "\"facets\":[\"displaycontentcategory(sortBy=VALUE)\",\"contentsubcategory(maxBuckets=100,sortBy=VALUE)\",\"filetype(sortBy=VALUE)\",\"audiencetype(sortBy=VALUE)\",\"locationhierarchy (maxBuckets=1000,sortBy=VALUE)\",\"sesource(sortBy=VALUE)\"]";
            stringBuffer.append("," + facets);
            // Collapse groups hits by vtbundleid, sorted by score, with at most two rows per
            // bundle as written in the option text.
            String collapse = "\"collapse\":[\"vtbundleid (mode=DEFAULT, sort=$score:desc, facet=true, rows=2)\"]";
            stringBuffer.append("," + collapse);
            String joinRollup = "\"joinRollupMode\":[\"TREE\"]";
            stringBuffer.append("," + joinRollup);
            // Boost and locale need a context, and the cast requires the application object to be
            // a SalesEnablementApplication. A stored preferred country adds a boost of 100 on
            // secountryboost for that country, so a preference of IN gives
            // secountryboost:\"IN\"^100. With no context, neither the boost nor the locale key is
            // sent.
            if (aContext != null) {
                SalesEnablementApplication app = (SalesEnablementApplication) aContext.getApplicationContext();
                SharedPreferences settings = app.getSettings();
                String preferredCountry = settings.getString("PREFERENCE_PREFERRED_COUNTRY", null);
                if (!TextUtils.isEmpty(preferredCountry)) {
                    String boostStr = "\"queryBoost\":[" + "\"secountryboost" + ":" + "\\\"" + preferredCountry + "\\\"" + "^100\"]";
                    String boostLangStr = "\"queryBoostLanguage\":[" + "\"ADVANCED\"" + "]";
                    String boost = "," + boostStr + "," + boostLangStr;
                    stringBuffer.append(boost);
                }
                stringBuffer.append(",\"locale\": \"" + LocaleHelper.getLanguageCode(aContext) + "\"");
            }
            // The untokenized array repeats the processed keyword exactly as it was placed in the
            // query.
            stringBuffer.append(",\"q_untokenized\":[\"" + currentState.getIndustry() + "\"]");
            // filterQueryPrefix opens the filter clause. Each optional filter below ends with a
            // comma and a space, and the accesslevel and locale clauses that always follow close
            // the list, so no separator is ever left dangling. The closing text after the locale
            // clause must match the nesting that the prefix opens.
            stringBuffer.append(filterQueryPrefix);
            // A non-empty start date, meaning the category path built by the caller, becomes an
            // exact contenthierarchy match.
            if (currentState.getStartDate() != null && !"".equalsIgnoreCase(currentState.getStartDate())) {
                stringBuffer.append("contenthierarchy:EQUALS(" + "\\\"" + currentState.getStartDate() + "\\\")" + ", ");
            }
            // Document type, content category, location and source values are wrapped in escaped
            // quotes. File type and audience values are inserted without quotes.
            if (currentState.getType() != null) {
                stringBuffer.append("contentsubcategory:PHRASE(TERM(" + "\\\"" + currentState.getType() + "\\\", TOKENIZED), facet=true, filter=true)" + ", ");//FIltering Document
            }
            if (currentState.getLanguage() != null) {
                stringBuffer.append("filetype:PHRASE(TERM(" + currentState.getLanguage() + ", TOKENIZED), facet=true, filter=true)" + ", ");// Filtering In File Type(
            }
            if (currentState.getKeyword() != null) {
                stringBuffer.append("audiencetype:PHRASE(TERM(" + currentState.getKeyword() + ", TOKENIZED), facet=true, filter=true)" + ", ");// Filtering Audience
            }
            if (currentState.getSortField() != null) {
                stringBuffer.append("displaycontentcategory:PHRASE(TERM(" + "\\\"" + currentState.getSortField() + "\\\"" + ", TOKENIZED), facet=true, filter=true)" + ", ");// Filtering In Content Category
            }
            if (currentState.getLocale() != null) {
                stringBuffer.append("locationhierarchy:PHRASE(TERM(" + "\\\"" + currentState.getLocale() + "\\\"" + ", TOKENIZED), facet=true, filter=true)" + ", ");// Filtering In Location
            }
            if (currentState.getQuery() != null) {
                stringBuffer.append("sesource:PHRASE(TERM(" + "\\\"" + currentState.getQuery() + "\\\"" + ", TOKENIZED), facet=true, filter=true)" + ", ");// Filtering srcName
            }
            // The role text restricts results to that access level; Gold Partner gives
            // accesslevel:EQUALS(\"Gold Partner\").
            stringBuffer.append("accesslevel:EQUALS(" + "\\\"" + currentState.getRegion() + "\\\"" + ")");
            stringBuffer.append(",locale:OR(" + currentState.getCategory() + "))\"]");

            // Building the body also stores the category as the local language through
            // LocaleHelper, so every normal search has this side effect.
            LocaleHelper.setLocalLang(aContext, currentState.getCategory());
            SalesUtils.logMessage(TAG, "locallang:" + currentState.getCategory());
            String filterQueryLanguage = "\"filterQueryLanguage\": [\"ADVANCED\"]";
            stringBuffer.append("," + filterQueryLanguage);
            // The end date slot holds the sort expression and is sent as it is. Without it no sort
            // key is sent, and only a debug line is logged.
            if (currentState.getEndDate() != null) {
                stringBuffer.append(",\"sort\":[\""+currentState.getEndDate()+"\"]");
            } else {
                Log.d(TAG, "No Sort filter applied");
            }
            // Offsets of 0 or below are left out entirely rather than sent as 0.
            if (currentState.getOffset() > 0) {
                stringBuffer.append(",\"offset\":[\"" + currentState.getOffset() + "\"]");
            }
            stringBuffer.append(",\"highlight\":[\"false\"]");
            stringBuffer.append(",\"securityRealmId\": [\"cisco\"]");
            // Both security principal fields carry the sector slot, which holds the user id set by
            // the caller. websessionId carries the country, and queryId carries the state's last
            // search time.
            stringBuffer.append(",\"securityPrincipalId\": [ " + "\"" + currentState.getSector() + "\"" + " ]");
            stringBuffer.append(",\"securityPrincipalName\": [ " + "\"" + currentState.getSector() + "\"" + " ]");
            stringBuffer.append(",\"websessionId\":[\"" + currentState.getCountry() + "\"]");
            stringBuffer.append(",\"queryId\":[\"" + currentState.getLastSearchTime() + "\"]");
            stringBuffer.append("}");

        } catch (Exception e) {
            SalesUtils.logMessage(TAG + ":" + "SEARCHJSONQUERY", "ERROR");
            SalesUtils.logMessage(TAG, e.getMessage());
            return null;
        }
        return String.valueOf(stringBuffer);
    }


    /**
     * Runs a match-all search restricted to the bundle ids in filterStr, using a fresh state with
     * the same role rules as the other entry points. filterStr is inserted as the body of
     * vtbundleid:OR(...), so it is expected to be a comma-separated id list; "b1,b2" gives
     * vtbundleid:OR(b1,b2). The method returns null when the body or reply is empty, and the
     * parsed response otherwise.
     */
    public SearchResponse searchDefault(String filterStr, long maxSearchHits, Context aContext) {

        SearchState searchState = new SearchState();
        searchState.setSector(AppConfig.userId != null ? AppConfig.userId : "");
        searchState.setIndustry("*:*");
        String role = "Guest";
        if (AppConfig.userProfileType != null) {
            String userType = AppConfig.currentUser.getUserType().trim();
            if (userType.equals("Employee")) {
                role = userType;
            } else if (userType.equals("Partner")) {
                role = userType;
                // The qualification count is read once before the loop; the loop stops at the
                // first CERT qualification, as in the other role blocks.
                int size = AppConfig.currentUser.getQualifications().size();
                for (int i = 0; i < size; i++) {
                    if (AppConfig.currentUser.getQualifications().get(i).getType() != null && AppConfig.currentUser.getQualifications().get(i).getType() != "") {
                        if (AppConfig.currentUser.getQualifications().get(i).getType().equals("CERT")) {
                            role = AppConfig.currentUser.getQualifications().get(i).getValue().trim() + " Partner";
                            break;
                        }
                    }
                }
            }
        }
        searchState.setRegion(role);
        searchState.setPageSize(maxSearchHits);
        searchState.setCategory(AppConfig.defaultCategory);
        searchState.setCountry(AppConfig.userCountry);

        // The offset is fixed at "0", so only the first page of up to maxSearchHits results is
        // fetched. No category, filter or locale values from AppConfig are sent in this body.
        String requestJSON = buildFilteredJson(searchState, filterStr, "0");

        SalesUtils.logMessage(TAG, "requestJSON::" + requestJSON);
        SearchResponse result = null;
        if (!TextUtils.isEmpty(requestJSON)) {

            CiscoSearchClient client = new CiscoSearchClient();
            String response = client.searchQuery(requestJSON, aContext);
            SalesUtils.logMessage(TAG, "response::" + response);
            if (!TextUtils.isEmpty(response)) {
                result = parseResponse(response, aContext);
            } else {
                SalesUtils.logMessage(TAG, "result is null!");
            }
        } else {
            SalesUtils.logMessage(TAG, "request json string is null");
        }

        return result;
    }

    /**
     * Builds the bundle-filtered body in its own key order; JSON object keys are unordered, so
     * only the content matters. Sorting is fixed to score descending, then certified ascending.
     * aFromResultCount is sent as the offset string. Values are concatenated without escaping, and
     * any exception gives null.
     */
    private String buildFilteredJson(SearchState aCurrentState, String filter, String aFromResultCount) {

        StringBuilder builder = new StringBuilder();
        String result = null;
        try {
            builder.append("{\"queryId\":[\"" + aCurrentState.getLastSearchTime() + "\"]");

            builder.append(",\"highlight\":[\"false\"]");

            builder.append(",\"fields\": [\"uri\",\"filetype\",\"title\",\"date\",\"cdcdescription\",\"cdctechnology\",\"text\",\"contentsubcategory\",\"contenttraceid\",\"contentdocversion\",\"cdcdoctype\",\"concept\",\"size\", \"certified\", \"author\",\"setags\",\"machineconcepts\",\"cdclanguage\",\"targettheater\",\"accesslevel\",\"avgrating\",\"numberofratings\",\"viewscnt\",\"sharescnt\",\"downloadscnt\",\"commentscnt\",\"contenthierarchy\",\".score\",\"externallinkfileduration\",\"commentscnt\",\"revisionflag\",\"lbundleid\",\"lbundlecount\",\"locale\",\"parenthubid\",\"parentcategoryid\",\"displaycontentcategory\",\"vtbundleid\",\"vtbundlecount\",\"viewable\",\"autoplay\",\"downloadable\",\"firewall\",\"otherfiletypes\",\"vtbundlelangcount\",\"lastupdatedate\",\"createddate\",\"sesource\",\"email\"]");


            builder.append(",\"queryLanguage\": \"SIMPLE\"");
            builder.append(",\"hits\" : \"" + aCurrentState.getPageSize() + "\"");
            builder.append(",\"query\": \"" + aCurrentState.getIndustry() + "\"");
            builder.append(",\"filterQueryLanguage\": [\"ADVANCED\"]");
            // Combines the bundle id list and an exact match on the state's role with AND. A
            // result must satisfy both.
            builder.append(",\"filterQuery\":[\"AND(vtbundleid:OR(" + filter + "),accesslevel:EQUALS(\\\"" + aCurrentState.getRegion() + "\\\"))\"]");
            builder.append(",\"sort\":[\".score:DESC\",\"certified:ASC\"]");
            builder.append(",\"websessionId\":[\"" + aCurrentState.getCountry() + "\"]");
            builder.append(",\"offset\":[\"" + aFromResultCount + "\"]");
            builder.append(",\"appId\": \"" + appId + "\"");
            builder.append(",\"securityPrincipalName\": [ " + "\"" + aCurrentState.getSector() + "\"" + " ]");
            builder.append(",\"securityPrincipalId\": [ " + "\"" + aCurrentState.getSector() + "\"" + " ]");
            builder.append("}");

            result = builder.toString();

        } catch (Exception e) {
            SalesUtils.logMessage(TAG, "ERROR IN available language request");
            SalesUtils.logMessage(TAG, e.getMessage());
            result = null;
        }

        return result;
    }

    /**
     * A new parser is created for each reply. Its context and access history handler are set
     * before parseSearchResponse runs, so this method needs a usable context even though it sends
     * no request.
     */
    public SearchResponse parseResponse(String searchResult, Context aContext) {
        JsonSearchParser parser = new JsonSearchParser();
        parser.setContext(aContext);
        parser.initAccessHistoryHandler(aContext);
        SearchResponse searchResponse = parser.parseSearchResponse(searchResult);
        return searchResponse;
    }

    /**
     * Percent-encodes only three characters that would otherwise clash with path and filter
     * syntax, so "a/b:c,d" becomes "a%2Fb%3Ac%2Cd". Other characters pass unchanged, and null
     * returns null.
     */
    private String escapeValue(String manufacturerName) {

        if (manufacturerName != null) {
            try {
                manufacturerName = manufacturerName.replace("/", "%2F");
                manufacturerName = manufacturerName.replace(":", "%3A");
                manufacturerName = manufacturerName.replace(",", "%2C");
            } catch (Exception e) {
                SalesUtils.logExceptionWithTag(TAG, e);
            }
        }
        return manufacturerName;
    }

    /**
     * Reads the whole stream as one JSON array and appends one RecommendationDataset per element
     * to response's dataset list. response itself is returned, so callers may ignore the return
     * value. A null stream leaves response unchanged. Any read or parse error is swallowed, and
     * datasets already appended stay.
     */
    private RecommendationDatasetResponse readRecommendationStream(InputStream stream, RecommendationDatasetResponse response) {

        BufferedReader reader = null;
        StringBuilder builder = null;

        if (stream != null) {

            try {
                reader = new BufferedReader(new InputStreamReader(stream));
                builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                AppLogger.log("Reco Loader", "Reco stream retrived");

                // Lines are joined without separators, which does not change the JSON. The top
                // level must be an array, or parsing stops here with no datasets added.
                JSONArray json = new JSONArray(builder.toString());

                if (json != null) {

                    for (int i = 0; i < json.length(); i++) {
                        RecommendationDataset datasets = new RecommendationDataset();
                        JSONObject jsonObject = json.getJSONObject(i);

                        if (jsonObject != null) {
                            // getJSONObject throws when an element has no id object. The outer
                            // catch then ends parsing silently: elements already added stay in the
                            // response and later ones are lost.
                            JSONObject childObject = jsonObject.getJSONObject("id");

                            if (childObject != null) {
                                Id id = new Id();

                                if (!childObject.isNull("contentId")) {
                                    id.setContentId(childObject.getString("contentId"));
                                }

                                if (!childObject.isNull("status")) {
                                    id.setStatus(childObject.getString("status"));
                                }

                                datasets.setId(id);
                            }

                            if (!jsonObject.isNull("document")) {
                                datasets.setDocument(jsonObject.getString("document"));

                            }

                            if (!jsonObject.isNull("type")) {
                                datasets.setType(jsonObject.getString("type"));
                            }

                            if (!jsonObject.isNull("categoryName")) {
                                datasets.setCategoryName(jsonObject.getString("categoryName"));
                            }

                            // An element with an id object but no contentId is still appended,
                            // with a null content id. The parsers below look datasets up by
                            // content id.
                            response.getRecommendationDatasetsList().add(datasets);
                        }
                    }

                    AppLogger.log("Reco Loader", "Reco response parsed");
                }

            } catch (Exception e) {

            } finally {
                // The builder is emptied, and the stream and reader are both closed on every path;
                // close failures are ignored.
                if (builder != null) {
                    builder.setLength(0);
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return response;
    }

    /**
     * Finds the first dataset whose content id is popularSearch and parses its document as an
     * object with a contentJSON array. One StringHolder is appended per element that has a title;
     * elements without a title are skipped. No matching dataset leaves the list unchanged. A JSON
     * error is printed and stops the loop, keeping titles already added.
     */
    public void parsePopularSearches(RecommendationDatasetResponse response) {

        if (response != null) {

            String document = null;

            try {
                if (response.getRecommendationDatasetsList() != null && response.getRecommendationDatasetsList().size() > 0) {

                    for (RecommendationDataset dataset : response.getRecommendationDatasetsList()) {

                        // Only JSON errors are caught in this method. A dataset with a null
                        // content id ahead of the match makes this comparison throw out of the
                        // method.
                        if (dataset.getId().getContentId().equalsIgnoreCase("popularSearch")) {
                            document = dataset.getDocument();
                            break;
                        }
                    }
                }

                if (document == null) {
                    return;
                }
                JSONObject object = new JSONObject(document);
                JSONArray jsonArray = object.getJSONArray("contentJSON");

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject childObject = jsonArray.getJSONObject(i);
                        StringHolder stringHolder = new StringHolder();

                        if (!childObject.isNull("title")) {
                            stringHolder.setValue(childObject.getString("title"));
                            response.getRecommedationPopularSearchList().add(stringHolder);
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the first globalSalesKit dataset and turns each element of its contentJSON array into
     * a ContentGroup appended to the data-center list. A group's title, isGlobal, rowId and desc
     * go to its name, url, thumbnail and description. Any exception, including a missing document
     * or items array, is printed and ends parsing; groups already appended stay.
     */
    public void parseGlobalSalesKit(RecommendationDatasetResponse response) {


        try {
            if (response != null && response.getRecommendationDatasetsList() != null && response.getRecommendationDatasetsList().size() > 0) {
                String document = null;

                for (RecommendationDataset dataset : response.getRecommendationDatasetsList()) {
                    if (dataset.getId().getContentId().equalsIgnoreCase("globalSalesKit")) {
                        document = dataset.getDocument();
                        break;
                    }
                }

                if ("prod".equalsIgnoreCase("stage")) {
                    document = document.replaceAll("\\\\", "");
                }

                JSONObject object = new JSONObject(document);

                if (object != null) {

                    JSONArray jsonArray = object.getJSONArray("contentJSON");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ContentGroup contentGroup = new ContentGroup();
                        JSONObject parentObject = jsonArray.getJSONObject(i);

                        if (parentObject != null) {

                            if (!parentObject.isNull("title")) {
                                contentGroup.setName(parentObject.getString("title"));
                            }

                            if (!parentObject.isNull("isGlobal")) {
                                contentGroup.setUrl(parentObject.getString("isGlobal"));

                            }

                            if (!parentObject.isNull("rowId")) {
                                contentGroup.setThumbnail(parentObject.getString("rowId"));
                            }

                            if (!parentObject.isNull("desc")) {
                                contentGroup.setDescription(parentObject.getString("desc"));
                            }


                            // getJSONArray throws when a group has no items key, so such a group
                            // is never appended and parsing of the remaining groups stops.
                            JSONArray childJSONArray = parentObject.getJSONArray("items");
                            if (childJSONArray != null) {
                                for (int j = 0; j < childJSONArray.length(); j++) {
                                    JSONObject childObject = childJSONArray.getJSONObject(j);
                                    // Item keys are stored by a fixed mapping that does not follow
                                    // the setter names. For example, description goes to setId,
                                    // certified to setCode, title to setType, author to setTitle,
                                    // avgrating to setSubtitle and commentscnt to setAuthor.
                                    // Anything reading these ContentDetail objects must use the
                                    // same mapping, and parseRecommendedContent repeats it
                                    // exactly.
                                    ContentDetail contentDetail = new ContentDetail();

                                    if (!childObject.isNull("description")) {
                                        contentDetail.setId(childObject.getString("description"));
                                    }

                                    if (!childObject.isNull("certified")) {
                                        contentDetail.setCode(childObject.getString("certified"));
                                    }

                                    if (!childObject.isNull("title")) {
                                        contentDetail.setType(childObject.getString("title"));
                                    }

                                    if (!childObject.isNull("author")) {
                                        contentDetail.setTitle(childObject.getString("author"));
                                    }

                                    if (!childObject.isNull("avgrating")) {
                                        contentDetail.setSubtitle(childObject.getString("avgrating"));
                                    }

                                    if (!childObject.isNull("commentscnt")) {
                                        contentDetail.setAuthor(childObject.getString("commentscnt"));
                                    }

                                    if (!childObject.isNull("downloadscnt")) {
                                        contentDetail.setDate(childObject.getString("downloadscnt"));
                                    }

                                    // The uri is kept in the status slot, and its file name from
                                    // getFileNameFromUrl goes in the extra slot. A failure there
                                    // is logged and leaves extra unset without dropping the item.
                                    if (!childObject.isNull("uri")) {
                                        contentDetail.setStatus(childObject.getString("uri"));
                                        try {
                                            String name = SalesUtils.getFileNameFromUrl(childObject.getString("uri"));
                                            contentDetail.setExtra(name);
                                        } catch (Exception e) {
                                            SalesUtils.logException(e);
                                        }
                                    }

                                    if (!childObject.isNull("filetype")) {
                                        contentDetail.setSize(childObject.getString("filetype"));

                                        // For HTML items with a uri, the file name is taken again
                                        // with FileUtils and replaces the earlier one. A uri whose
                                        // extension is pdf, in any case, relabels the item's size
                                        // slot as PDF, so an HTML item at .../guide.pdf ends up
                                        // with size PDF.
                                        if ("HTML".equalsIgnoreCase(childObject.getString("filetype")) && contentDetail.getStatus() != null) {

                                            String urlStr = contentDetail.getStatus();
                                            urlStr = normalizeUri(urlStr);
                                            contentDetail.setStatus(urlStr);

                                            try {
                                                String name = FileUtils.getFileName(urlStr);
                                                contentDetail.setExtra(name);
                                                SalesUtils.logMessage("Name", "" + name);
                                                String ext = FileUtils.getExtension(urlStr);

                                                if (!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("pdf")) {

                                                    contentDetail.setSize("PDF");
                                                }
                                            } catch (Exception e) {
                                                SalesUtils.logException(e);
                                            }
                                        }

                                    }

                                    if (!childObject.isNull("sharescnt")) {
                                        contentDetail.setLanguage(childObject.getString("sharescnt"));
                                    }

                                    if (!childObject.isNull("contentdocversion")) {
                                        contentDetail.setUrl(childObject.getString("contentdocversion"));
                                    }

                                    if (!childObject.isNull("audience")) {
                                        contentDetail.setThumbnail(childObject.getString("audience"));
                                    }

                                    if (!childObject.isNull("contentsubcategory")) {
                                        contentDetail.setDescription(childObject.getString("contentsubcategory"));
                                    }

                                    if (!childObject.isNull("size")) {
                                        contentDetail.setRegion(childObject.getString("size"));
                                    }

                                    if (!childObject.isNull("setags")) {
                                        contentDetail.setOwner(childObject.getString("setags"));
                                    }

                                    if (!childObject.isNull("accesslevel")) {
                                        contentDetail.setVersion(childObject.getString("accesslevel"));
                                    }

                                    if (!childObject.isNull("contenttraceid")) {
                                        contentDetail.setCategory(childObject.getString("contenttraceid"));
                                    }

                                    if (!childObject.isNull("targettheater")) {
                                        contentDetail.setTags(childObject.getString("targettheater"));
                                    }

                                    if (!childObject.isNull("cdclanguage")) {
                                        contentDetail.setDuration(childObject.getString("cdclanguage"));
                                    }

                                    if (!childObject.isNull("viewscnt")) {
                                        contentDetail.setFormat(childObject.getString("viewscnt"));
                                    }

                                    if (!childObject.isNull("concept")) {
                                        contentDetail.setSource(childObject.getString("concept"));
                                    }

                                    if (!childObject.isNull("contenthierarchy")) {
                                        contentDetail.setLicense(childObject.getString("contenthierarchy"));
                                    }

                                    if (!childObject.isNull("date")) {
                                        contentDetail.setPriority(childObject.getString("date"));
                                    }

                                    if (!childObject.isNull("machineconcepts")) {
                                        contentDetail.setKeywords(childObject.getString("machineconcepts"));
                                    }

                                    if (!childObject.isNull("numberofratings")) {
                                        contentDetail.setNotes(childObject.getString("numberofratings"));
                                    }

                                    if (!childObject.isNull("score")) {
                                        contentDetail.setSummary(childObject.getString("score"));
                                    }
                                    // Every item is added, even one with none of the known keys,
                                    // which then has only default values.
                                    contentGroup.getItems().add(contentDetail);
                                }
                            }
                            response.getRecommendationDataCenterObjList().add(contentGroup);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String normalizeUri(String urlStr) {

        return urlStr;
    }


    /**
     * Parses the recommendedContent dataset exactly as parseGlobalSalesKit parses its own, with
     * the same item mapping and HTML/PDF rule, but appends the groups to the top-picks list.
     * Exceptions are logged through SalesUtils rather than printed, and groups added before a
     * failure stay. A change to the mapping must be made in both methods.
     */
    public void parseRecommendedContent(RecommendationDatasetResponse response) {

        if (response != null) {

            try {
                String document = null;

                if (response.getRecommendationDatasetsList() != null && response.getRecommendationDatasetsList().size() > 0) {

                    for (RecommendationDataset dataset : response.getRecommendationDatasetsList()) {
                        if (dataset.getId().getContentId().equalsIgnoreCase("recommendedContent")) {
                            document = dataset.getDocument();
                            break;
                        }
                    }
                }

                if ("prod".equalsIgnoreCase("stage")) {
                    document = document.replaceAll("\\\\", "");
                }

                JSONObject object = new JSONObject(document);

                if (object != null) {

                    JSONArray jsonArray = object.getJSONArray("contentJSON");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ContentGroup contentGroup = new ContentGroup();
                        JSONObject parentObject = jsonArray.getJSONObject(i);

                        if (parentObject != null) {

                            if (!parentObject.isNull("title")) {
                                contentGroup.setName(parentObject.getString("title"));
                            }

                            if (!parentObject.isNull("isGlobal")) {
                                contentGroup.setUrl(parentObject.getString("isGlobal"));

                            }

                            if (!parentObject.isNull("rowId")) {
                                contentGroup.setThumbnail(parentObject.getString("rowId"));
                            }

                            if (!parentObject.isNull("desc")) {
                                contentGroup.setDescription(parentObject.getString("desc"));
                            }

                            JSONArray childJSONArray = parentObject.getJSONArray("items");
                            if (childJSONArray != null) {
                                for (int j = 0; j < childJSONArray.length(); j++) {
                                    JSONObject childObject = childJSONArray.getJSONObject(j);
                                    ContentDetail contentDetail = new ContentDetail();

                                    if (!childObject.isNull("description")) {
                                        contentDetail.setId(childObject.getString("description"));
                                    }

                                    if (!childObject.isNull("certified")) {
                                        contentDetail.setCode(childObject.getString("certified"));
                                    }

                                    if (!childObject.isNull("title")) {
                                        contentDetail.setType(childObject.getString("title"));
                                    }

                                    if (!childObject.isNull("author")) {
                                        contentDetail.setTitle(childObject.getString("author"));
                                    }

                                    if (!childObject.isNull("avgrating")) {
                                        contentDetail.setSubtitle(childObject.getString("avgrating"));
                                    }

                                    if (!childObject.isNull("commentscnt")) {
                                        contentDetail.setAuthor(childObject.getString("commentscnt"));
                                    }

                                    if (!childObject.isNull("downloadscnt")) {
                                        contentDetail.setDate(childObject.getString("downloadscnt"));
                                    }

                                    if (!childObject.isNull("uri")) {
                                        contentDetail.setStatus(childObject.getString("uri"));
                                        try {
                                            String name = SalesUtils.getFileNameFromUrl(childObject.getString("uri"));
                                            contentDetail.setExtra(name);
                                        } catch (Exception e) {
                                            SalesUtils.logException(e);
                                        }
                                    }

                                    if (!childObject.isNull("filetype")) {

                                        contentDetail.setSize(childObject.getString("filetype"));

                                        if ("HTML".equalsIgnoreCase(childObject.getString("filetype")) && contentDetail.getStatus() != null) {

                                            String urlStr = contentDetail.getStatus();
                                            urlStr = normalizeUri(urlStr);
                                            contentDetail.setStatus(urlStr);

                                            try {

                                                String name = FileUtils.getFileName(urlStr);
                                                contentDetail.setExtra(name);
                                                SalesUtils.logMessage("Name", "" + name);

                                                String ext = FileUtils.getExtension(urlStr);

                                                if (!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("pdf")) {

                                                    contentDetail.setSize("PDF");

                                                }

                                            } catch (Exception e) {
                                                SalesUtils.logException(e);
                                            }

                                        }

                                    }

                                    if (!childObject.isNull("sharescnt")) {
                                        contentDetail.setLanguage(childObject.getString("sharescnt"));
                                    }

                                    if (!childObject.isNull("contentdocversion")) {
                                        contentDetail.setUrl(childObject.getString("contentdocversion"));
                                    }

                                    if (!childObject.isNull("audience")) {
                                        contentDetail.setThumbnail(childObject.getString("audience"));
                                    }

                                    if (!childObject.isNull("contentsubcategory")) {
                                        contentDetail.setDescription(childObject.getString("contentsubcategory"));
                                    }

                                    if (!childObject.isNull("size")) {
                                        contentDetail.setRegion(childObject.getString("size"));
                                    }

                                    if (!childObject.isNull("setags")) {
                                        contentDetail.setOwner(childObject.getString("setags"));
                                    }

                                    if (!childObject.isNull("accesslevel")) {
                                        contentDetail.setVersion(childObject.getString("accesslevel"));
                                    }

                                    if (!childObject.isNull("contenttraceid")) {
                                        contentDetail.setCategory(childObject.getString("contenttraceid"));
                                    }

                                    if (!childObject.isNull("targettheater")) {
                                        contentDetail.setTags(childObject.getString("targettheater"));
                                    }

                                    if (!childObject.isNull("cdclanguage")) {
                                        contentDetail.setDuration(childObject.getString("cdclanguage"));
                                    }

                                    if (!childObject.isNull("viewscnt")) {
                                        contentDetail.setFormat(childObject.getString("viewscnt"));
                                    }

                                    if (!childObject.isNull("concept")) {
                                        contentDetail.setSource(childObject.getString("concept"));
                                    }

                                    if (!childObject.isNull("contenthierarchy")) {
                                        contentDetail.setLicense(childObject.getString("contenthierarchy"));
                                    }

                                    if (!childObject.isNull("date")) {
                                        contentDetail.setPriority(childObject.getString("date"));
                                    }

                                    if (!childObject.isNull("machineconcepts")) {
                                        contentDetail.setKeywords(childObject.getString("machineconcepts"));
                                    }

                                    if (!childObject.isNull("numberofratings")) {
                                        contentDetail.setNotes(childObject.getString("numberofratings"));
                                    }

                                    if (!childObject.isNull("score")) {
                                        contentDetail.setSummary(childObject.getString("score"));
                                    }
                                    contentGroup.getItems().add(contentDetail);
                                }
                            }

                            response.getRecommendationDataTopPicks().add(contentGroup);

                        }
                    }

                }


            } catch (Exception e) {
                SalesUtils.logException(e);
            }
        }

    }


    /**
     * Finds the featuredContent dataset and builds one FeatureContentMaindataSet per contentJSON
     * element, holding its title and desc. Each entry of the element's items array becomes one
     * FeatureContentItems. Unlike the two parsers above, item keys go to setters of matching
     * names. Every exception is swallowed with no log, so a missing dataset or malformed document
     * leaves the featured list as it was.
     */
    public void parseFeaturedContent(RecommendationDatasetResponse response) {

        try {
            if (response != null) {
                String document = null;

                if (response.getRecommendationDatasetsList() != null && response.getRecommendationDatasetsList().size() > 0) {

                    for (RecommendationDataset dataset : response.getRecommendationDatasetsList()) {
                        if (dataset.getId().getContentId().equalsIgnoreCase("featuredContent")) {
                            document = dataset.getDocument();
                            break;
                        }
                    }
                }

                JSONObject object = new JSONObject(document);

                if (object != null) {

                    JSONArray jsonArray = object.getJSONArray("contentJSON");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FeatureContentMaindataSet maindataSet = new FeatureContentMaindataSet();
                        JSONObject parentObject = jsonArray.getJSONObject(i);

                        if (parentObject != null) {

                            if (!parentObject.isNull("title")) {
                                maindataSet.setTitle(parentObject.getString("title"));
                            }

                            if (!parentObject.isNull("desc")) {
                                maindataSet.setDesc(parentObject.getString("desc"));
                            }

                            JSONArray childJSONArray = parentObject.getJSONArray("items");
                            if (childJSONArray != null) {
                                for (int j = 0; j < childJSONArray.length(); j++) {
                                    JSONObject childObject = childJSONArray.getJSONObject(j);
                                    FeatureContentItems featureContentItems = new FeatureContentItems();

                                    if (!childObject.isNull("certified")) {
                                        featureContentItems.setCertified(childObject.getString("certified"));
                                    }

                                    if (!childObject.isNull("setags")) {
                                        featureContentItems.setSetags(childObject.getString("setags"));
                                    }

                                    if (!childObject.isNull("cdclanguage")) {
                                        featureContentItems.setCdclanguage(childObject.getString("cdclanguage"));
                                    }

                                    if (!childObject.isNull("author")) {
                                        featureContentItems.setAuthor(childObject.getString("author"));
                                    }

                                    if (!childObject.isNull("avgrating")) {
                                        featureContentItems.setAvgrating(childObject.getString("avgrating"));
                                    }

                                    if (!childObject.isNull("viewscnt")) {
                                        featureContentItems.setViewscnt(childObject.getString("viewscnt"));
                                    }

                                    if (!childObject.isNull("machineconcept")) {
                                        featureContentItems.setMachineconcept(childObject.getString("machineconcept"));
                                    }

                                    if (!childObject.isNull("size")) {
                                        featureContentItems.setSize(childObject.getString("size"));
                                    }

                                    if (!childObject.isNull("date")) {
                                        featureContentItems.setDate(childObject.getString("date"));
                                    }

                                    if (!childObject.isNull("commentscnt")) {
                                        featureContentItems.setCommentscnt(childObject.getString("commentscnt"));
                                    }

                                    if (!childObject.isNull("concept")) {
                                        featureContentItems.setConcept(childObject.getString("concept"));
                                    }

                                    if (!childObject.isNull("sharescnt")) {
                                        featureContentItems.setSharescnt(childObject.getString("sharescnt"));
                                    }

                                    // The uri and the file name derived from it are stored
                                    // separately. The HTML branch below may replace the file name
                                    // and relabel the file type as PDF, using the same rule as the
                                    // other parsers.
                                    if (!childObject.isNull("uri")) {
                                        featureContentItems.setUri(childObject.getString("uri"));
                                        try {
                                            String name = SalesUtils.getFileNameFromUrl(childObject.getString("uri"));
                                            featureContentItems.setFileName(name);
                                        } catch (Exception e) {
                                            SalesUtils.logException(e);
                                        }
                                    }

                                    if (!childObject.isNull("filetype")) {
                                        featureContentItems.setFiletype(childObject.getString("filetype"));

                                        if ("HTML".equalsIgnoreCase(childObject.getString("filetype")) && featureContentItems.getUri() != null) {

                                            String urlStr = featureContentItems.getUri();
                                            urlStr = normalizeUri(urlStr);
                                            featureContentItems.setUri(urlStr);

                                            try {
                                                String name = FileUtils.getFileName(urlStr);
                                                featureContentItems.setFileName(name);
                                                SalesUtils.logMessage("Name", "" + name);
                                                String ext = FileUtils.getExtension(urlStr);

                                                if (!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("pdf")) {

                                                    featureContentItems.setFiletype("PDF");

                                                }

                                            } catch (Exception e) {
                                                SalesUtils.logException(e);
                                            }
                                        }

                                    }

                                    if (!childObject.isNull("score")) {
                                        featureContentItems.setScore(childObject.getString("score"));
                                    }

                                    if (!childObject.isNull("contentdocversion")) {
                                        featureContentItems.setContentdocversion(childObject.getString("contentdocversion"));
                                    }

                                    if (!childObject.isNull("accesslevel")) {
                                        featureContentItems.setAccesslevel(childObject.getString("accesslevel"));
                                    }

                                    if (!childObject.isNull("numberofratings")) {
                                        featureContentItems.setNumberofratings(childObject.getString("numberofratings"));
                                    }

                                    if (!childObject.isNull("downloadscnt")) {
                                        featureContentItems.setDownloadscnt(childObject.getString("downloadscnt"));
                                    }

                                    if (!childObject.isNull("title")) {
                                        featureContentItems.setTitle(childObject.getString("title"));
                                    }

                                    if (!childObject.isNull("contentsubcategory")) {
                                        featureContentItems.setContentsubcategory(childObject.getString("contentsubcategory"));
                                    }

                                    if (!childObject.isNull("targettheater")) {
                                        featureContentItems.setTargettheater(childObject.getString("targettheater"));
                                    }

                                    if (!childObject.isNull("contenthierarchy")) {
                                        featureContentItems.setContenthierarchy(childObject.getString("contenthierarchy"));
                                    }

                                    if (!childObject.isNull("description")) {
                                        featureContentItems.setDescription(childObject.getString("description"));
                                    }

                                    if (!childObject.isNull("audience")) {
                                        featureContentItems.setAudience(childObject.getString("audience"));
                                    }

                                    if (!childObject.isNull("contenttraceid")) {
                                        featureContentItems.setContenttraceid(childObject.getString("contenttraceid"));
                                    }
                                    maindataSet.getContentItems().add(featureContentItems);
                                }
                            }
                        }
                        // A main data set is appended only after its items are read. If items is
                        // missing, getJSONArray throws first, the set is not added, and parsing of
                        // later elements stops.
                        response.getFeatureContentMaindataSetList().add(maindataSet);
                    }

                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Fetches the settings dataset list and uses the first appSettings entry to refresh two pieces
     * of global state: the cached list of proxy admin user ids and the smart logger switch. Every
     * failure is logged under its own tag and never thrown, so callers cannot tell success from
     * failure.
     */
    public void loadAdminUsers(Context aContext) {

        SsoClient client;
        InputStream stream;
        RecommendationDatasetResponse response;

        try {

            client = new SsoClient(aContext);
            // The settings are fetched from contentCategoryUrl with an empty list argument and
            // read by readRecommendationStream. They therefore must have the same
            // array-of-datasets shape as recommendations.
            stream = client.getSessionStream(contentCategoryUrl, new ArrayList<>());
            response = new RecommendationDatasetResponse();
            readRecommendationStream(stream, response);

            SalesUtils.logMessage(TAG, "Admin User");

            try {

                if (response.getRecommendationDatasetsList() != null) {

                    for (RecommendationDataset dataset : response
                            .getRecommendationDatasetsList()) {
                        // contentId defaults to empty, so an entry without an id is skipped
                        // instead of stopping the loop.
                        String contentId = "";
                        try {
                            contentId = dataset.getId().getContentId();
                        } catch (Exception e) {
                        }
                        if ("appSettings".equalsIgnoreCase(contentId)) {

                            try {
                                String document = dataset.getDocument();
                                if (document != null) {
                                    Gson gson = new Gson();

                                    // Gson maps the document onto AdminUserDataset. A document
                                    // that does not match throws, is logged, and ends settings
                                    // handling because of the break that follows.
                                    AdminUserDataset admin = gson.fromJson(document,
                                            AdminUserDataset.class);
                                    if (admin != null && admin.getAdminUsers() != null
                                            && admin.getAdminUsers().size() > 0) {
                                        // Only users whose proxy flag is Y in any case and whose
                                        // user id is non-empty are kept, in list order; users (u1,
                                        // Y), (u2, N), (u3, y) give [u1, u3]. The cached list is
                                        // replaced only when the dataset has at least one admin
                                        // user; otherwise the previous cache stays.
                                        ArrayList<String> list = new ArrayList<String>();
                                        for (AdminUser adminUser : admin.getAdminUsers()) {
                                            if (adminUser != null) {
                                                try {
                                                    boolean isProxy = ("Y"
                                                            .equalsIgnoreCase(adminUser
                                                                    .getProxyUser()));
                                                    if (isProxy) {
                                                        String userId = adminUser.getUserId();
                                                        if (!TextUtils.isEmpty(userId)) {
                                                            list.add(userId);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    SalesUtils.logException(e);
                                                }
                                            }
                                        }
                                        AppState.setCachedIdList(list);
                                    }

                                    if (admin != null && admin.getSalesConnectGlobalFlag() != null
                                            && admin.getSalesConnectGlobalFlag().size() > 0) {
                                        // Only the first global flag entry counts. Logging stays
                                        // on unless enableSmartLogger is N in any case, so a
                                        // missing value and Y both turn it on. With no flag list,
                                        // AppConfig.smartLoggerEnabled keeps its previous value.
                                        SalesConnectGlobalFlag obj = (SalesConnectGlobalFlag) admin.getSalesConnectGlobalFlag().get(0);

                                        if (obj != null) {
                                            String status = obj.getEnableSmartLogger();
                                            if (status != null && "N".equalsIgnoreCase(status)) {
                                                AppConfig.smartLoggerEnabled = false;
                                            } else {
                                                AppConfig.smartLoggerEnabled = true;
                                            }
                                        }
                                    }

                                }
                            } catch (Exception e) {

                                SalesUtils.logExceptionWithTag("Error Loading Admin User Detail4", e);
                            }
                            // only the first app settings entry is used
                            break;
                        }
                    }

                }
            } catch (Exception e) {
                SalesUtils.logExceptionWithTag("Error Loading Admin User Detail3", e);
            }

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("Error Loading Admin User Detail2", e);
        }
        SalesUtils.logMessage(TAG, "Admin DONE");
    }

    /**
     * Fetches the recommendation datasets, parses them into response, refreshes or reads the
     * stored copy, then loads my-activity counts and hands the filled response to the dashboard.
     * aContext must be a Dashboard because it is cast for the final callback. response must be
     * non-null, and requestNew must be non-null because its rating request instance is read.
     */
    public RecommendationDatasetResponse loadRecommendations(Context aContext,
                                                             RecommendationDatasetResponse response,
                                                             RecommendationRequest requestNew) {
        SsoClient client = new SsoClient(aContext);
        InputStream stream = client.getSessionStream(mdxRestBaseUrl + aContext.getResources().getString(com.cisco.salesenablement.R.string.RECOMMEDATION_CATEGORY_ALL), new ArrayList<>());
        readRecommendationStream(stream, response);

        // A non-empty fetch is parsed and then replaces the stored copy: the table is cleared and
        // the response inserted, each in its own open and release of the database. The insert runs
        // after parsing, so the stored response already carries the parsed lists. An empty or
        // failed fetch instead loads the stored copy into response and runs the same four parsers
        // over it.
        if (response.getRecommendationDatasetsList() != null && response.getRecommendationDatasetsList().size() > 0) {

            // The four parsers are independent: each looks up its own dataset by content id and
            // appends to its own list, so their order does not change the result.
            parseGlobalSalesKit(response);
            parseRecommendedContent(response);
            parsePopularSearches(response);
            parseFeaturedContent(response);

            ContentDBManager.initSqliteDataBaseHelperInstance(aContext);
            ContentDBManager.clearRecommendationTable();
            ContentDBManager.releaseSQliteDb();
            ContentDBManager.initSqliteDataBaseHelperInstance(aContext);
            ContentDBManager.insertDataInSeRecommnedation(response);
            ContentDBManager.releaseSQliteDb();

        } else {
            ContentDBManager.initSqliteDataBaseHelperInstance(aContext);
            ContentDBManager.getOfflineRecommendationData(response);
            ContentDBManager.releaseSQliteDb();

            parseGlobalSalesKit(response);
            parseRecommendedContent(response);
            parsePopularSearches(response);
            parseFeaturedContent(response);
        }

        // The my-activity body is built from AppConfig and searchApiKey. parseMyActivity copies
        // the reply's counts into response and ignores a null reply or the text 0.
        String requestJson = buildMyActivityRequest(requestNew.getAllRatingRequestInstance());

        String result = client.postJsonWithSession(mdxRestBaseUrl + "getmyactivity", requestJson);
        parseMyActivity(response, result);

        SalesUtils.logMessage("test", result);

        ((Dashboard) aContext).onRecommendationsLoaded(response, 0);

        return response;
    }

    /**
     * Builds a body with the fixed app id semobile, the API key, the user id and empty start and
     * end dates. A null user id leaves the userid key out, because JSONObject.put with null
     * removes the key. A JSON error is logged and the body built so far is returned.
     */
    private String buildMyActivityRequest(PutRatingRequestDataSet request) {

        JSONObject requestObject = new JSONObject();

        try {
            requestObject.put("appid", "semobile");
            requestObject.put("apptoken", searchApiKey);
            requestObject.put("userid", AppConfig.userId);
            requestObject.put("start_date", "");
            requestObject.put("end_date", "");

        } catch (JSONException e) {
            AppLogger.logException(AdminUserLoader.class.getSimpleName(), e);
        } catch (Exception e) {
            AppLogger.logException(AdminUserLoader.class.getSimpleName(), e);
        }

        return requestObject.toString();
    }

    /**
     * Copies the my-activity counts, status and error code from the reply into a new
     * RecommendationMyActivityDataSet and stores it on response. A parse error is printed, and
     * then the response keeps its earlier detail set.
     */
    private void parseMyActivity(RecommendationDatasetResponse response, String result) {
        try {

            RecommendationMyActivityDataSet activityDataSet = new RecommendationMyActivityDataSet();

            // The literal reply 0 is treated as no data, so response gets no new detail set.
            if (result != null && !String.valueOf(0).equalsIgnoreCase(result)) {
                activityJson = new JSONObject(result);

                if (activityJson != null) {
                    if (!activityJson.isNull("ratings")) {
                        activityDataSet.setRatings(activityJson.getString("ratings"));
                    }

                    if (!activityJson.isNull("comments")) {
                        activityDataSet.setComments(activityJson.getString("comments"));
                    }

                    if (!activityJson.isNull("views")) {
                        activityDataSet.setViews(activityJson.getString("views"));
                    }

                    if (!activityJson.isNull("downloads")) {
                        activityDataSet.setDownloads(activityJson.getString("downloads"));
                    }

                    if (!activityJson.isNull("shares")) {
                        activityDataSet.setShares(activityJson.getString("shares"));
                    }

                    if (!activityJson.isNull("status")) {
                        activityDataSet.setStatus(activityJson.getString("status"));
                    }

                    // The reply's error key contains a space and is read under that exact name,
                    // error code.
                    if (!activityJson.isNull("error code")) {
                        activityDataSet.setError_code(activityJson.getString("error code"));
                    }

                    if (response != null) {
                        response.setDetailDataSet(activityDataSet);
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the ratings body, posts it to putrating when it is non-null, and stores the reply's
     * status both in ratingResponse and on response. An empty list sends nothing and yields an
     * empty status. response must be non-null.
     */
    public RecommendationDatasetResponse submitRatings(Context aContext,
                                                       ArrayList<PutRatingRequestDataSet> requestDataSetList,
                                                       RecommendationDatasetResponse response) {

        SsoClient client = null;
        String result = null;

        String requestJson = buildRatingsJson(requestDataSetList);

        if (requestJson != null) {
            client = new SsoClient(aContext);
            result = client.postJsonWithSession(mdxRestBaseUrl + "putrating", requestJson);
        }
        String ratingStatus = parseRatingStatus(result);
        ratingResponse = ratingStatus;
        response.setResponseString(ratingResponse);
        return response;
    }

    /**
     * Builds { appid, apptoken, ratings: [...] } with one object per request; title and comment
     * pass through SalesUtils.decodeText first. Returns null for a null or empty list, and
     * submitRatings then skips the network call.
     */
    private String buildRatingsJson(List<PutRatingRequestDataSet> requestDataSetList) {

        JSONObject requestObject = null;
        JSONArray ratingRequestArray = null;

        try {

            if (requestDataSetList != null && requestDataSetList.size() > 0) {
                requestObject = new JSONObject();
                requestObject.put("appid", "semobile");
                requestObject.put("apptoken", searchApiKey);
                ratingRequestArray = new JSONArray();

                for (PutRatingRequestDataSet request : requestDataSetList) {
                    JSONObject ratingObject = new JSONObject();
                    ratingObject.put("objectid", request.getObjectid());
                    ratingObject.put("source", request.getSource());
                    ratingObject.put("rating", request.getRating());
                    ratingObject.put("title", SalesUtils.decodeText(request.getTitle()));
                    ratingObject.put("comment", SalesUtils.decodeText(request.getComment()));
                    ratingObject.put("userid", request.getUserid());
                    ratingObject.put("user_name", request.getUser_name());
                    ratingObject.put("time_stamp", request.getTime_stamp());
                    ratingRequestArray.put(ratingObject);
                }
                requestObject.put("ratings", ratingRequestArray);
            }

        } catch (Exception e) {
        }
        if (ratingRequestArray != null && ratingRequestArray.length() > 0) {
            return requestObject.toString();
        } else {
            return null;
        }

    }


    /**
     * Returns the reply's status field, or an empty string when the reply is null, has no status,
     * or is not a JSON object. No other reply field changes the result.
     */
    private String parseRatingStatus(String result) {

        String status = "";

        if (result != null) {

            try {

                JSONObject object = new JSONObject(result);

                if (object != null) {
                    if (!object.isNull("status")) {
                        status = object.getString("status");
                    }
                    if (!object.isNull("error code")) {
                    }
                    object.isNull("message");
                }

            } catch (JSONException e) {
                status = "";
            }
        }
        return status;
    }

    /**
     * Posts a rating-detail request built from the request's rating instance and stores the parsed
     * reply on response. A null request or instance skips the call and returns response unchanged.
     */
    public RecommendationDatasetResponse loadRatingDetails(Context aContext, RecommendationDatasetResponse response, RecommendationRequest request) {
        if (request != null) {
            SsoClient client = new SsoClient(aContext);
            if (request.getAllRatingRequestInstance() != null) {
                String requestString = buildRatingDetailRequest(request.getAllRatingRequestInstance());
                if (requestString != null) {
                    String result = client.postJsonWithSession(mdxRestBaseUrl + "getratingdetail", requestString);
                    parseRatingDetails(result, response);
                }
            }
        }
        return response;
    }

    /**
     * Copies object id, app id, source, paging and date range from the request, plus the API key.
     * Null values from the request leave their keys out. A null request throws on the first getter
     * and leaves the object empty, so the length check returns null.
     */
    private String buildRatingDetailRequest(PutRatingRequestDataSet request) {

        JSONObject requestObject = null;

        String resultJsonString = null;

        try {
            requestObject = new JSONObject();

            requestObject.put("objectid", request.getObjectid());
            requestObject.put("appid", request.getAppid());
            requestObject.put("apptoken", searchApiKey);
            requestObject.put("source", request.getSource());
            requestObject.put("page_size", request.getPage_size());
            requestObject.put("page_num", request.getPage_num());
            requestObject.put("start_date", request.getStart_date());
            requestObject.put("end_date", request.getEnd_date());

        } catch (Exception e) {
        }

        if (requestObject != null && requestObject.length() > 0) {
            resultJsonString = requestObject.toString();
        }

        return resultJsonString;
    }

    private void parseRatingDetails(String result, RecommendationDatasetResponse response) {

        RatingDetailDataSet ratingDetailDataSet = null;

        // A null reply or the text 0 leaves response untouched. Otherwise the finally block always
        // stores a result. It is null when the reply is not JSON, or a set holding the top-level
        // counts read so far when a later step, such as a missing ratings array, throws.
        if (result != null && !String.valueOf(0).equalsIgnoreCase(result)) {

            try {
                JSONObject object = new JSONObject(result);

                if (object != null) {
                    ratingDetailDataSet = new RatingDetailDataSet();

                    if (!object.isNull("objectid")) {
                        ratingDetailDataSet.setObjectid(object.getString("objectid"));
                    }

                    if (!object.isNull("average_rating")) {
                        ratingDetailDataSet.setAverage_rating(object.getString("average_rating"));
                    }

                    if (!object.isNull("total_count")) {
                        ratingDetailDataSet.setTotal_count(object.getString("total_count"));
                    }

                    // The star-count keys start with a digit, so 5_star_count goes to
                    // setFive_star_count, and so on down to 1.
                    if (!object.isNull("5_star_count")) {
                        ratingDetailDataSet.setFive_star_count(object.getString("5_star_count"));
                    }

                    if (!object.isNull("4_star_count")) {
                        ratingDetailDataSet.setFour_star_count(object.getString("4_star_count"));
                    }

                    if (!object.isNull("3_star_count")) {
                        ratingDetailDataSet.setThree_star_count(object.getString("3_star_count"));
                    }

                    if (!object.isNull("2_star_count")) {
                        ratingDetailDataSet.setTwo_star_count(object.getString("2_star_count"));
                    }

                    if (!object.isNull("1_star_count")) {
                        ratingDetailDataSet.setOne_star_count(object.getString("1_star_count"));
                    }

                    if (!object.isNull("page_size")) {
                        ratingDetailDataSet.setPage_size(object.getString("page_size"));
                    }

                    if (!object.isNull("page_num")) {
                        ratingDetailDataSet.setPage_num(object.getString("page_num"));
                    }

                    JSONArray array = object.getJSONArray("ratings");
                    if (array != null) {

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject childObject = array.getJSONObject(i);

                            RatingsDetails details = new RatingsDetails();

                            if (!childObject.isNull("userid")) {
                                details.setUserid(childObject.getString("userid"));
                            }

                            if (!childObject.isNull("user_name")) {
                                details.setUser_name(childObject.getString("user_name"));
                            }

                            if (!childObject.isNull("time_stamp")) {
                                details.setTime_stamp(childObject.getString("time_stamp"));
                            }

                            if (!childObject.isNull("rating")) {
                                details.setRating(childObject.getString("rating"));
                            }

                            if (!childObject.isNull("title")) {
                                // Titles and comments are HTML-unescaped through SalesUtils before
                                // storing; other fields are kept as received.
                                details.setTitle(SalesUtils.unescapeHtml(childObject.getString("title")));
                            }

                            if (!childObject.isNull("comment")) {
                                details.setComment(SalesUtils.unescapeHtml(childObject.getString("comment")));
                            }
                            ratingDetailDataSet.getRaingDetailsList().add(details);

                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {

                if (response != null) {
                    response.setRatingDetailDataSet(ratingDetailDataSet);
                }
            }

        }

    }


    /**
     * Posts jsonString to one of four activity endpoints, collects the object ids from the reply,
     * then searches for those ids. The matching content items are stored under type, in activity
     * order. A failed post is logged and still leads to parsing and a search, so the buffer entry
     * for type is always written. response must be non-null.
     */
    public void loadRecentActivity(Context aContext, String type, String jsonString, RecommendationDatasetResponse response) {
        String result = "";
        ArrayList<String> list = new ArrayList<String>();
        try {

            SsoClient client = new SsoClient(aContext);

            // type picks the endpoint, compared without case. Any other type sends nothing, so
            // result stays empty, parseRecentActivity stores a null main dataset, and the entry
            // stored under that type is an empty list.
            if ("views".equalsIgnoreCase(type)) {
                result = client.postJsonRaw(AdminUserLoader.mdxRestBaseUrl + "getmyviewdetail", jsonString);
            } else if ("share".equalsIgnoreCase(type)) {
                result = client.postJsonRaw(AdminUserLoader.mdxRestBaseUrl + "getmysharedetail", jsonString);
            } else if ("download".equalsIgnoreCase(type)) {
                result = client.postJsonRaw(AdminUserLoader.mdxRestBaseUrl + "getmydownloaddetail", jsonString);
            } else if ("ratings".equalsIgnoreCase(type)) {
                result = client.postJsonRaw(AdminUserLoader.mdxRestBaseUrl + "getmyratingdetail", jsonString);
            }

        } catch (Exception e) {
            AppLogger.logMessage("Invalid Request ::" + jsonString);
            AppLogger.logException(TAG, e);
        } finally {

            // Runs in finally so that response is updated even after a failed post.
            parseRecentActivity(result, response, list, type);

            // Duplicates are removed while keeping the first occurrence's position, so [a, b, a]
            // becomes [a, b].
            if (list != null && list.size() > 0) {
                LinkedHashSet<String> unique = new LinkedHashSet<String>(list);
                list.clear();
                list.addAll(unique);
            }

            GlobalSearchDataHandler handler = new GlobalSearchDataHandler();
            SearchState state = new SearchState();

            // For ratings the state is marked active before the search. isActive is the flag
            // buildGlobalSearchString reads to add its accesslevelweight sort.
            if ("ratings".equalsIgnoreCase(type)) {
                state.setActive(true);
            }

            state.setSelectedTags(list);
            ArrayList<ContentSearchItem> resultList = handler.searchWithParams(aContext, state);

            ArrayList<ContentSearchItem> orderedList = new ArrayList<ContentSearchItem>();

            // Results are put back in activity order. Each id takes the first result whose first
            // contenttraceid equals it ignoring case, and ids with no result are dropped. For ids
            // [b, a] and results [a, b, c], the stored list is [b, a]. Every result must have a
            // non-empty contenttraceid list.
            for (String objectId : list) {

                if (objectId != null) {
                    for (ContentSearchItem item : resultList) {
                        if (item != null) {
                            if (objectId.equalsIgnoreCase(item.getContenttraceid().get(0))) {
                                orderedList.add(item);
                                break;
                            }
                        }
                    }
                }

            }

            // The list is stored under the type string as given, so readers must use the same
            // spelling to find it.
            response.getRecentcontentSearchItemListBuffer().put(type, orderedList);
        }

    }

    /**
     * Fills a RecentActivityMainDataset from the reply and adds each id to list for the later
     * search. The dataset is always stored on response, even after a failure.
     */
    private void parseRecentActivity(String result, RecommendationDatasetResponse response, ArrayList<String> list, String type) {

        RecentActivityMainDataset mainDataset = null;

        try {
            JSONObject jsonObject = new JSONObject(result);

            mainDataset = new RecentActivityMainDataset();

            if (jsonObject != null) {

                if (!jsonObject.isNull("total_count")) {
                    mainDataset.setTotal_count(jsonObject.getString("total_count"));
                }

                if (!jsonObject.isNull("page_size")) {
                    mainDataset.setPage_size(jsonObject.getString("page_size"));
                }

                if (!jsonObject.isNull("page_num")) {
                    mainDataset.setPage_num(jsonObject.getString("page_num"));
                }

                if (!jsonObject.isNull("status")) {
                    mainDataset.setStatus(jsonObject.getString("status"));
                }

                if (!jsonObject.isNull("error code")) {
                    mainDataset.setError_code(jsonObject.getString("error code"));
                }

                if (!jsonObject.isNull("message")) {
                    mainDataset.setMessage(jsonObject.getString("message"));
                }

                JSONArray array = null;

                // The array key differs from type for two values: share reads shares and download
                // reads downloads. A missing array throws, which keeps the top-level fields
                // already read.
                if ("views".equalsIgnoreCase(type)) {
                    array = jsonObject.getJSONArray("views");
                } else if ("share".equalsIgnoreCase(type)) {
                    array = jsonObject.getJSONArray("shares");
                } else if ("download".equalsIgnoreCase(type)) {
                    array = jsonObject.getJSONArray("downloads");
                } else if ("ratings".equalsIgnoreCase(type)) {
                    array = jsonObject.getJSONArray("ratings");
                }

                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {

                        RecentAcitvityArrayDataSet arrayDataSet = new RecentAcitvityArrayDataSet();

                        JSONObject childObject = array.getJSONObject(i);

                        // Ids that are absent or the literal text (null) are neither stored nor
                        // queued for the search. The entry itself is still added to the activity
                        // list with its other fields.
                        if (!childObject.isNull("objectid") && !childObject.getString("objectid").equalsIgnoreCase("(null)")) {
                            arrayDataSet.setObjectid(childObject.getString("objectid"));
                            list.add(childObject.getString("objectid"));
                        }

                        if (!childObject.isNull("source")) {
                            arrayDataSet.setSource(childObject.getString("source"));
                        }

                        if (!childObject.isNull("time_stamp")) {
                            arrayDataSet.setTime_stamp(childObject.getString("time_stamp"));
                        }

                        // rating is kept on the main data set, not on the entry, so each entry
                        // overwrites it and the last entry with a rating wins.
                        if (!childObject.isNull("rating")) {
                            mainDataset.setRating(childObject.getString("rating"));
                        }
                        mainDataset.getRecentAcivityList().add(arrayDataSet);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Stores null when result is not JSON, such as the empty string left by an unknown
            // type. Otherwise it stores the set with whatever was read before any failure.
            response.setActivityMainDataset(mainDataset);
        }
    }

    /**
     * Builds the carousel body that searchInternal uses for page 6. Hits, fields and facets match
     * buildSearchJson, but there is no boost, locale clause, collapse or join mode. Values are
     * concatenated without escaping, and any exception gives null.
     */
    private String buildCarouselJson(SearchState currentState) {

        StringBuffer stringBuffer = new StringBuffer();

        try {
            stringBuffer.append("{\"appId\": \"" + appId + "\"" + ",\"query\": \"" + currentState.getIndustry() + "\"");
            stringBuffer.append(",\"hits\" : \"" + currentState.getPageSize() + "\"");

            stringBuffer.append(",\"queryLanguage\": \"SIMPLE\"");

            String content = "\"fields\": [\"uri\",\"filetype\",\"title\",\"date\",\"cdcdescription\",\"cdctechnology\",\"text\",\"contentsubcategory\",\"contenttraceid\",\"contentdocversion\",\"cdcdoctype\",\"concept\",\"size\", \"certified\", \"author\",\"setags\",\"machineconcepts\",\"cdclanguage\",\"targettheater\",\"accesslevel\",\"avgrating\",\"numberofratings\",\"viewscnt\",\"sharescnt\",\"downloadscnt\",\"commentscnt\",\"contenthierarchy\",\".score\",\"externallinkfileduration\",\"commentscnt\",\"revisionflag\",\"lbundleid\",\"lbundlecount\",\"locale\",\"parenthubid\",\"parentcategoryid\",\"displaycontentcategory\",\"vtbundleid\",\"vtbundlecount\",\"viewable\",\"autoplay\",\"downloadable\",\"firewall\",\"otherfiletypes\",\"vtbundlelangcount\",\"lastupdatedate\",\"createddate\",\"sesource\",\"email\"]";
            stringBuffer.append("," + content);
            String facets = "\"facets\":[\"displaycontentcategory(sortBy=VALUE)\",\"contentsubcategory(maxBuckets=100,sortBy=VALUE)\",\"filetype(sortBy=VALUE)\",\"audiencetype(sortBy=VALUE)\",\"locationhierarchy (maxBuckets=1000,sortBy=VALUE)\",\"sesource(sortBy=VALUE)\"]";
            stringBuffer.append("," + facets);

            // Page 6 uses the alternate prefix, followed by the exclusion of the first selected
            // tag and the technology OR-list; other pages use the normal prefix. In this builder
            // each optional filter starts with a comma, unlike buildSearchJson where it ends with
            // one. The accesslevel clause closes the list.
            if (currentState.getPageNumber() == 6) {
                stringBuffer.append(filterQueryPrefixAlt);
                stringBuffer.append(buildNotContentFilter(currentState));
                stringBuffer.append(buildTechnologyFilter(currentState));
            } else {
                stringBuffer.append(filterQueryPrefix);
            }

            if (currentState.getStartDate() != null && !"".equalsIgnoreCase(currentState.getStartDate())) {
                stringBuffer.append(", contenthierarchy:EQUALS(" + "\\\"" + currentState.getStartDate() + "\\\")");
            }
            if (currentState.getType() != null) {
                stringBuffer.append(", contentsubcategory:PHRASE(TERM(" + "\\\"" + currentState.getType() + "\\\", TOKENIZED), facet=true, filter=true)");//FIltering Document
            }
            if (currentState.getLanguage() != null) {
                stringBuffer.append(", filetype:PHRASE(TERM(" + currentState.getLanguage() + ", TOKENIZED), facet=true, filter=true)");// Filtering In File Type(
            }
            if (currentState.getKeyword() != null) {
                stringBuffer.append(", audiencetype:PHRASE(TERM(" + currentState.getKeyword() + ", TOKENIZED), facet=true, filter=true)");// Filtering Audience
            }
            if (currentState.getSortField() != null) {
                stringBuffer.append(", displaycontentcategory:PHRASE(TERM(" + "\\\"" + currentState.getSortField() + "\\\"" + ", TOKENIZED), facet=true, filter=true)");// Filtering In Content Category
            }
            if (currentState.getLocale() != null) {
                stringBuffer.append(", locationhierarchy:PHRASE(TERM(" + "\\\"" + currentState.getLocale() + "\\\"" + ", TOKENIZED), facet=true, filter=true)");// Filtering In Location
            }
            if (currentState.getQuery() != null) {
                // Here the source value is inserted without quotes, while buildSearchJson quotes
                // it.
                stringBuffer.append(", sesource:PHRASE(TERM(" + currentState.getQuery() + ", TOKENIZED), facet=true, filter=true)");// Filtering srcName
            }
            stringBuffer.append(",accesslevel:EQUALS(" + "\\\"" + currentState.getRegion() + "\\\"" + "))\"]");

            String filterQueryLanguage = "\"filterQueryLanguage\": [\"ADVANCED\"]";
            stringBuffer.append("," + filterQueryLanguage);
            if (currentState.getEndDate() != null) {
                // The end date slot is treated as a field name and :DESC is appended, so date
                // gives "date:DESC"; buildSearchJson sends the slot as it is.
                stringBuffer.append(",\"sort\":[" + "\"" + currentState.getEndDate() + ":DESC" + "\"]");
            }
            if (currentState.getOffset() > 0) {
                stringBuffer.append(",\"offset\":[\"" + currentState.getOffset() + "\"]");
            }
            stringBuffer.append(",\"highlight\":[\"false\"]");
            stringBuffer.append(",\"securityRealmId\": [\"cisco\"]");
            stringBuffer.append(",\"securityPrincipalId\": [ " + "\"" + currentState.getSector() + "\"" + " ]");
            stringBuffer.append(",\"securityPrincipalName\": [ " + "\"" + currentState.getSector() + "\"" + " ]");
            stringBuffer.append(",\"websessionId\":[\"" + currentState.getCountry() + "\"]");
            stringBuffer.append(",\"queryId\":[\"" + currentState.getLastSearchTime() + "\"]");
            stringBuffer.append("}");

        } catch (Exception e) {
            SalesUtils.logMessage(TAG + ":" + "SEARCHJSONQUERY", "ERROR");
            SalesUtils.logMessage(TAG, e.getMessage());
            return null;
        }

        return String.valueOf(stringBuffer);

    }

    /**
     * Joins the non-blank facet values into one OR of exact cdctechnology matches, with a leading
     * comma so that it follows the NOT clause. For values [a, "", b] the result is
     * ,OR(cdctechnology:EQUALS(\"a\"),cdctechnology:EQUALS(\"b\")). A null or empty list gives an
     * empty string.
     */
    private String buildTechnologyFilter(SearchState currentState) {

        StringBuilder builder = new StringBuilder();

        if (currentState != null && currentState.getFacetValues() != null && !currentState.getFacetValues().isEmpty()) {

            ArrayList<String> list = currentState.getFacetValues();
            if (list != null) {
                builder.append(",OR(");

                for (int i = 0; i < list.size(); i++) {
                    String value = list.get(i);
                    if (value != null && !"".equalsIgnoreCase(value.trim())) {
                        if (i == 0) {
                        } else {
                            builder.append(",");
                        }
                        builder.append("cdctechnology:EQUALS(\\\"" + value + "\\\")");
                    }
                }

                builder.append(")");
            }
        }
        return builder.toString();
    }

    /**
     * Excludes only the first selected tag's content trace id, so tags [t1, t2] give
     * NOT(contenttraceid:t1). With no tags it returns an empty string.
     */
    private String buildNotContentFilter(SearchState currentState) {

        StringBuilder builder = new StringBuilder();

        if (currentState != null && currentState.getSelectedTags() != null && currentState.getSelectedTags().size() > 0) {

            ArrayList<String> list = currentState.getSelectedTags();
            builder.append("NOT(");
            builder.append("contenttraceid:" + currentState.getSelectedTags().get(0) + ")");
        }
        return builder.toString();
    }


    /**
     * Fills a SearchQueryMap with the global search request and returns its toString text.
     * Highlighting is on, hits is fixed at 100 from offset 0, and the app id is apiKeyPrimary
     * rather than appId. Exceptions are swallowed, so a partly filled map is still returned.
     */
    public String buildGlobalSearchString(SearchState searchState) {

        SearchQueryMap queryMap = new SearchQueryMap();
        ValueList highLightList = null;
        ValueList fieldsList = null;
        ValueList facetsList = null;
        ValueList offsetList = null;
        ValueList filteredLanguageList = null;
        ValueList filterQueryList = null;
        ValueList sessionList = null;
        ValueList securityPrincipalNameList = null;
        ValueList securityPrincipalIdList = null;
        ValueList sortList = null;
        ValueList sortList1 = null;
        ValueList query = new ValueList();
        String tags = "";

        try {

            query.add(String.valueOf(searchState.getLastSearchTime()));
            queryMap.put("queryId", query);

            highLightList = new ValueList();
            highLightList.add("true");
            queryMap.put("highlight", highLightList);

            // This field list adds accesslevelweight and leaves out lastupdatedate and createddate
            // compared with the string builders, and it lists commentscnt only once.
            String[] fields = new String[]{
                    "uri", "filetype", "title", "accesslevelweight", "date", "cdcdescription", "cdctechnology", "text", "contentsubcategory",
                    "contenttraceid", "contentdocversion", "cdcdoctype", "concept", "size", "certified", "author", "setags", "machineconcepts",
                    "cdclanguage", "targettheater", "accesslevel", "avgrating", "numberofratings", "viewscnt", "sharescnt", "downloadscnt",
                    "commentscnt", "contenthierarchy", ".score", "externallinkfileduration", "revisionflag", "lbundleid", "lbundlecount", "locale", "sesource",
                    "parenthubid", "parentcategoryid", "displaycontentcategory", "vtbundleid", "vtbundlecount", "viewable", "autoplay", "downloadable", "firewall",
                    "otherfiletypes", "vtbundlelangcount", "email"
            };

            fieldsList = new ValueList();
            for (String field : fields)
                fieldsList.add(field);
            queryMap.put("fields", fieldsList);

            String[] facets = new String[]{
                    "displaycontentcategory(sortBy=VALUE)", "contentsubcategory(maxBuckets=100,sortBy=VALUE)", "filetype(sortBy=VALUE)",
                    "audiencetype(sortBy=VALUE)", "locationhierarchy (maxBuckets=1000,sortBy=VALUE)", "sesource(sortBy=VALUE)"
            };

            facetsList = new ValueList();
            for (String field : facets)
                facetsList.add(field);
            queryMap.put("facets", facetsList);

            offsetList = new ValueList();
            offsetList.add("0");
            queryMap.put("offset", offsetList);

            queryMap.put("queryLanguage", "SIMPLE");
            queryMap.put("hits", "100");
            queryMap.put("appId", AdminUserLoader.apiKeyPrimary);

            filteredLanguageList = new ValueList();
            filteredLanguageList.add("ADVANCED");
            queryMap.put("filterQueryLanguage", filteredLanguageList);

            if (searchState.getSelectedTags() != null && searchState.getSelectedTags().size() != 0) {
                for (int i = 0; i < searchState.getSelectedTags().size(); i++) {
                    // Selected tags are joined with commas and no spaces, so [id1, id2] gives
                    // id1,id2.
                    tags += searchState.getSelectedTags().get(i);
                    if (i == searchState.getSelectedTags().size() - 1) {
                    } else {
                        tags += ",";
                    }
                }
            }
            filterQueryList = new ValueList();

            // With tags, the query is match-all and results are limited to those trace ids at the
            // state's role, excluding the Global Sales Kit category. Without tags, the state's
            // keyword is searched under a fixed en_US locale and Employee access filter, whatever
            // the user's role.
            if (!TextUtils.isEmpty(tags)) {
                queryMap.put("query", "*:*");
                filterQueryList.add("AND(NOT(displaycontentcategory:\"Global Sales Kit\"),contenttraceid:OR(" + tags + "),accesslevel:EQUALS(\"" + searchState.getRegion() + "\"))");
                queryMap.put("filterQuery", filterQueryList);
            } else {
                queryMap.put("query", searchState.getIndustry());
                filterQueryList.add("AND(locale:OR(en_US), accesslevel:EQUALS(\"Employee\"))");
                queryMap.put("filterQuery", filterQueryList);
            }

            sessionList = new ValueList();
            sessionList.add(searchState.getCountry());
            queryMap.put("websessionId", sessionList);

            securityPrincipalNameList = new ValueList();
            securityPrincipalNameList.add(searchState.getSector());
            queryMap.put("securityPrincipalName", securityPrincipalNameList);

            securityPrincipalIdList = new ValueList();
            securityPrincipalIdList.add(searchState.getSector());
            queryMap.put("securityPrincipalId", securityPrincipalIdList);

            if (searchState.isActive()) {
                sortList = new ValueList();
                sortList.add("accesslevelweight:DESC");
                queryMap.put("sort", sortList);
            }

            // A non-null title replaces the active sort, because both use the sort key and the
            // later put wins.
            if (searchState.getTitle() != null) {
                sortList1 = new ValueList();
                sortList1.add("\".score:DESC\",\"certified:ASC\"");
                queryMap.put("sort", sortList1);
            }
        } catch (Exception e) {

        }
        SalesUtils.logMessage("SEARCH GLOBAL STRING", "" + queryMap);

        return queryMap.toString();
    }

    /**
     * Writes the user id, role, category and country from AppConfig into searchState and returns
     * the same object. The role rules are the same as in searchInternal. Unlike the search
     * methods, a null or empty country becomes an empty string.
     */
    public SearchState populateUserProfile(SearchState searchState) {

        searchState.setSector(AppConfig.userId != null ? AppConfig.userId : "");
        String role = "Guest";

        if (AppConfig.userProfileType != null) {
            SalesUtils.logMessage("GenericStaticDataHandler.USER_PROFILE_TYPE", "" + AppConfig.userProfileType);

            String userType = AppConfig.currentUser.getUserType().trim();
            if (userType.equals("Employee")) {
                role = userType;

            } else if (userType.equals("Partner")) {
                role = userType;
                for (int i = 0; i < AppConfig.currentUser.getQualifications().size(); i++) {
                    if (AppConfig.currentUser.getQualifications().get(i).getType() != null && AppConfig.currentUser.getQualifications().get(i).getType() != "") {

                        if (AppConfig.currentUser.getQualifications().get(i).getType().equals("CERT")) {
                            role = AppConfig.currentUser.getQualifications().get(i).getValue().trim() + " Partner";
                            break;
                        }
                    }
                }
            }
        }

        searchState.setRegion(role);
        searchState.setCategory(AppConfig.defaultCategory);
        searchState.setCountry(!TextUtils.isEmpty(AppConfig.userCountry) ? AppConfig.userCountry : "");

        return searchState;

    }


}
