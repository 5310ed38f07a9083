/*
 * Keeps app settings in one private SharedPreferences file through a lazily created singleton. The
 * file name comes from a string resource, and the file is opened on first use by ensurePrefs,
 * which every method calls before it touches prefs. The class stores numbered search-history
 * entries with a stored index, the search session values held in AppConfig, an access-history
 * timestamp object serialized to JSON with Gson, the OAuth token fields, and a help-page flag.
 * reset removes a fixed set of per-category "updated" markers. Every write goes through an Editor
 * and commit(), which writes synchronously before returning.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.box.boxandroidlibv2.dao.BoxAndroidOAuthData;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryTimeStampData;
import com.google.gson.Gson;

public class AppPreferences {

    /**
     * Set once by getInstance and never cleared, so the Context passed to any later getInstance
     * call is ignored.
     */
    private static AppPreferences instance = null;
    /**
     * The Context from the first getInstance call. Only ensurePrefs uses it, to open the
     * preferences file.
     */
    private Context context = null;

    /**
     * Stays null until the first ensurePrefs call opens the file.
     */
    private SharedPreferences prefs = null;

    /**
     * Counter for saveSearchText. It starts at 0 in each process and is loaded from
     * "searchTextIndex" only by getSearchTextIndex. Saves made before that call number from 1
     * again.
     */
    private long searchTextCount = 0;
    /**
     * Counter for saveSearchTextGsk. It is reloaded from "searchTextIndexGSK" on every save, so it
     * does not depend on earlier reads.
     */
    private long searchTextGskCount = 0;

    /**
     * Keys for the four token fields written together by saveBoxTokens.
     */
    private final String accessTokenKey = "KEY_BOX_ACCESS_TOKEN";
    private final String expiresInKey = "KEY_BOX_EXPIRES_IN";
    private final String refreshTokenKey = "KEY_BOX_REFRESH_TOKEN";
    private final String tokenTypeKey = "KEY_BOX_TOKEN_TYPE";

    /**
     * Per-category markers. Within this class only reset touches them, and it removes them.
     */
    private String productsUpdatedKey = "ProductsUpdated";
    private String servicesUpdatedKey= "ServicesUpdated";
    private String architectureUpdatedKey = "ArchitectureUpdated";
    private String thoughtLeadershipUpdatedKey = "ThoughtLeadershipUpdated";
    private String contentTypeUpdatedKey = "ContentTypeUpdated";
    private String solutionsUpdatedKey = "SolutionsUpdated";
    private String acquisitionUpdatedKey = "AcquisitionUpdated";
    private String competitiveUpdatedKey = "CompetitiveUpdated";
    private String roleBasedDevUpdatedKey = "RoleBasedDevUpdated";

    private String searchQueryIdCountKey = "searchQueryIdCount";
    private String searchWebSessionIdKey = "searchWebSessionId";
    private String helpPageFinishedKey = "KEY_HELP_PAGE_FINISHED";
    private String accessHistoryTimestampKey = "ACCESS_HISTORY_TIMESTAMP_DATA";

    private AppPreferences(Context context)
    {
        super();

        this.context = context;
    }

    /**
     * There is no synchronization here, so two threads calling this at the same moment could each
     * create an instance.
     */
    public static AppPreferences getInstance(Context context)
    {
        if (null == instance)
        {
            instance = new AppPreferences(context);
        }

        return instance;
    }

    private void ensurePrefs()
    {
        if (null == prefs)
        {
            // MODE_PRIVATE keeps the file readable only by this app. The file name is resolved
            // from the same Context that opens it.
            prefs = context.getSharedPreferences(context.getString(R.string.shared_pref_key), Context.MODE_PRIVATE);
        }
    }

    public void saveSearchText(String searchText)
    {
        ensurePrefs();

        SharedPreferences.Editor prefsEditor = prefs.edit();
        // The in-memory counter is pre-incremented. For example, with a count of 3 this writes
        // "searchText_4" and stores 4 as the index.
        searchTextCount++;
        prefsEditor.putString("searchText_" + searchTextCount, searchText);
        prefsEditor.putLong("searchTextIndex", searchTextCount);
        // commit() blocks until the write is on disk, so avoid calling this on a hot UI path.
        prefsEditor.commit();
    }

    public String getStringValue(String key)
    {
        ensurePrefs();

        // Returns null when the key has never been written.
        return prefs.getString(key, null);
    }

    public long getSearchTextIndex() {
        ensurePrefs();

        // Overwrites the in-memory counter with the stored index, or with 0 if no search was ever
        // saved. After this call, saveSearchText continues the stored numbering.
        searchTextCount = prefs.getLong("searchTextIndex", 0);
        return searchTextCount;
    }

    /**
     * Same as saveSearchText but with its own key prefix and counter, which is reloaded from
     * storage before each save.
     */
    public void saveSearchTextGsk(String searchText)
    {
        ensurePrefs();

        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Reads the stored index and adds one. For example, a stored 5 gives the key
        // "searchTextGSK_6" and a new stored index of 6.
        searchTextGskCount = prefs.getLong("searchTextIndexGSK", 0) + 1;
        prefsEditor.putString("searchTextGSK_" + searchTextGskCount, searchText);
        prefsEditor.putLong("searchTextIndexGSK", searchTextGskCount);
        prefsEditor.commit();
    }

    public void saveSearchSession() {
        ensurePrefs();

        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Copies the current static values from AppConfig. Whatever they hold at this moment is
        // what gets persisted.
        prefsEditor.putLong(searchQueryIdCountKey, AppConfig.searchQueryIdCount);
        prefsEditor.putString(searchWebSessionIdKey, AppConfig.searchWebSessionId);
        prefsEditor.commit();
    }

    public void saveAccessHistoryTimestamp(AccessHistoryTimeStampData data) {
        ensurePrefs();

        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        // Gson serializes the object's fields into a JSON string, which is stored under a single
        // key.
        String timestampJson = gson.toJson(data);
        editor.putString(accessHistoryTimestampKey, timestampJson);
        editor.commit();
    }

    public AccessHistoryTimeStampData getAccessHistoryTimestamp() {
        ensurePrefs();

        // A missing key yields "". Gson returns null for empty input, so callers must handle a
        // null result.
        String timestampJson = prefs.getString(accessHistoryTimestampKey, "");
        Gson gson = new Gson();
        return gson.fromJson(timestampJson, AccessHistoryTimeStampData.class);
    }

    public void saveBoxTokens(BoxAndroidOAuthData data)
    {
        // The token fields are read from the data object before the file is opened. A null data
        // argument fails here, before anything is written.
        String tokenValue = data.getAccessToken();
        int expValue = data.getExpiresIn();
        String refreshValue = data.getRefreshToken();
        String tokenType = data.getTokenType();

        ensurePrefs();

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(accessTokenKey, tokenValue);
        // The expiry is stored as an int, matching the type returned by getExpiresIn.
        editor.putInt(expiresInKey, expValue);
        editor.putString(refreshTokenKey, refreshValue);
        editor.putString(tokenTypeKey, tokenType);

        editor.commit();
    }

    public String getRefreshToken()
    {
        ensurePrefs();

        // Returns "" both when no token was ever saved and after clearRefreshToken.
        return prefs.getString(refreshTokenKey, "");
    }

    public void clearRefreshToken()
    {
        ensurePrefs();

        SharedPreferences.Editor editor = prefs.edit();
        // Writes "" instead of removing the key. getRefreshToken reports both states the same way.
        editor.putString(refreshTokenKey, "");
        editor.commit();
    }

    /**
     * Indicate that finished Help page or not.
     * @return true if finished, false otherwise (false by default).
     */
    public boolean isHelpPageFinished() {
        ensurePrefs();

        return prefs.getBoolean(helpPageFinishedKey, false);
    }

    /**
     * Set help page finished or not.
     * @param finished true to indicate that finished, false otherwise.
     */
    public void setHelpPageFinished(boolean finished) {
        ensurePrefs();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(helpPageFinishedKey, finished);
        editor.commit();
    }

    /**
     * Clears the markers of the category data sets loaded so far, so that a new sign-in loads them
     * again.
     */
    public void reset() {
        ensurePrefs();

        SharedPreferences.Editor editor = prefs.edit();
        // Only these nine keys are removed. Search history, tokens, the session values and the
        // help flag are all kept.
        for (String key : new String[] {productsUpdatedKey, servicesUpdatedKey, architectureUpdatedKey,
                thoughtLeadershipUpdatedKey, contentTypeUpdatedKey, solutionsUpdatedKey, acquisitionUpdatedKey,
                competitiveUpdatedKey, roleBasedDevUpdatedKey}) {
            editor.remove(key);
        }
        editor.commit();
    }

}
