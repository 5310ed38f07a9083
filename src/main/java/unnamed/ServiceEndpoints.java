package unnamed;

/**
 * The addresses and keys of the app's servers. Every address hangs off one base address, read
 * once from the system property {@value #BACKEND_URL_PROPERTY}; its default is the backend
 * stand-in on this machine (stubs/standin/backend). The keys are the stand-in's, which accepts
 * any of them.
 */
public interface ServiceEndpoints {

    String BACKEND_URL_PROPERTY = "salesenablement.backend.url";
    String DEFAULT_BACKEND_URL = "http://127.0.0.1:8088/";
    String BASE_URL = BaseUrl.read();

    // Sign-in and the calls that follow it
    String AUTH_URL = BASE_URL + "auth/login";
    String PROFILE_URL = BASE_URL + "auth/profile";
    String mdxServiceBaseUrl = BASE_URL + "mdx/service/";
    String mdxRestBaseUrl = BASE_URL + "mdx/rest/";
    /** The hierarchy service answers the hierarchy that a request names, for instance "saleshubs". */
    String hierarchyUrl = mdxServiceBaseUrl + "gethierarchy";
    String SALES_HUBS_URL = hierarchyUrl;
    String carouselUrl = mdxRestBaseUrl + "getcarousel";
    String accessHistoryUrl = mdxRestBaseUrl + "getaccesshistory";
    String contentCategoryUrl = mdxRestBaseUrl + "getcontentcategory";

    // Saved searches
    String getSearchRequestUrl = mdxRestBaseUrl + "getsavedsearch";
    String putSearchRequestUrl = mdxRestBaseUrl + "putsavedsearch";
    String updateSearchRequestUrl = mdxRestBaseUrl + "updatesavedsearch";
    String deleteSearchRequestUrl = mdxRestBaseUrl + "deletesavedsearch";

    // Search and usage logging
    String espsUrl = BASE_URL + "esps";
    String searchQueryPath = "/search/v1/query.json";
    /** Suggestions: this address, the typed text (URL-encoded), then suggestParams. */
    String richSuggestUrl = espsUrl + "/suggest/v1/terms.json?q=";
    String suggestParams = "&rows=10";
    String loggerUrl = BASE_URL + "logger/";
    String filterQueryPrefix = ",\"filterQuery\":[\"AND(";
    String filterQueryPrefixAlt = filterQueryPrefix;

    // Keys
    String APP_TOKEN = "standin-app-token";
    String appToken = APP_TOKEN;
    String appId = "semobile";
    String searchApiKey = "standin-search-key";
    String apiKeyPrimary = "standin-search-app";
    String apiKeySecondary = "standin-deal-type";
    String apiKeyTertiary = "standin-deal-id";
    String apiKeyQuaternary = "standin-popular-search";
    String trackingKey = "standin-tracking";
    String trackingKeyAlt = "standin-tracking-alt";

    /** Reads the base address setting, always ending in a slash. */
    final class BaseUrl {
        private BaseUrl() {
        }

        static String read() {
            String url = System.getProperty(BACKEND_URL_PROPERTY, DEFAULT_BACKEND_URL);
            return url.endsWith("/") ? url : url + "/";
        }
    }
}
