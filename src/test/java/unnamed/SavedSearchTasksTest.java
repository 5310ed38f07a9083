package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchKeywords;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * Saved searches through the app's tasks against the backend stand-in: saved, listed, renamed and
 * deleted, with the bodies the saved-search dialogs send.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchTasksTest {

    private Context context;
    private String result;
    private final List<String> steps = new ArrayList<>();

    private final TaskCallbacks callbacks = new TaskCallbacks() {
        @Override
        public void onPreExecute() {
            steps.add("started");
        }

        @Override
        public void onProgressUpdate(Object progress) {
        }

        @Override
        public void onPostExecute(Object value) {
            steps.add("done");
            result = (String) value;
        }
    };

    @Before
    public void setUp() throws Exception {
        BackendServer.ensureRunning();
        context = RuntimeEnvironment.getApplication();
        // The application's start loads the stored user into AppConfig.cachedUser on a thread of
        // its own; it must be done before the test sets its user.
        ((SalesEnablementApplication) context).getSyncThread().join();
        AppConfig.cachedUser = "pat" + System.nanoTime();
    }

    private JSONObject run(AsyncTask<String, ?, String> task) throws Exception {
        result = null;
        steps.clear();
        task.executeOnExecutor(Runnable::run, "");
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(result);
    }

    private List<SavedSearchData> list() throws Exception {
        String request = new Gson().toJson(SavedSearchUtils.buildDefaultSearchRequest());
        run(new GetSavedSearchTask(context, request, "Loading your Search", callbacks));
        return SavedSearchUtils.parseSavedSearches(result);
    }

    private static SavedSearchData search(String title, String term, String documentType) {
        SavedSearchKeywords keywords = new SavedSearchKeywords();
        keywords.setSearchterm(term);
        keywords.setContentsubcategory(documentType);
        SavedSearchData search = new SavedSearchData();
        search.setTitle(title);
        search.setDescription("");
        search.setKeywords(keywords);
        search.setAppid("YOUR_APP_ID");
        search.setApptoken(ServiceEndpoints.searchApiKey);
        search.setUserid(SalesUtils.getCachedUserId());
        return search;
    }

    private JSONObject delete(String id) throws Exception {
        JSONObject request = new JSONObject();
        request.put("appid", "YOUR_APP_ID");
        request.put("apptoken", ServiceEndpoints.APP_TOKEN);
        request.put("userid", SalesUtils.getCachedUserId());
        request.put("id", new JSONArray().put(id));
        return run(new DeleteSearchTask(context, request.toString(), callbacks));
    }

    @Test
    public void aSearchIsSavedListedRenamedAndDeleted() throws Exception {
        assertTrue(list().isEmpty());

        SavedSearchData saved = search("Switching sheets", "switching", "Data Sheet");
        JSONObject reply = run(new SaveSearchTask(context, new Gson().toJson(saved), "Saving", callbacks));
        assertEquals("success", reply.getString("status"));
        assertEquals(List.of("started", "done"), steps);
        String id = reply.getString("id");

        List<SavedSearchData> listed = list();
        assertEquals(1, listed.size());
        assertEquals(id, listed.get(0).getId());
        assertEquals("Switching sheets", listed.get(0).getTitle());
        assertEquals("Data Sheet", listed.get(0).getKeywords().getContentsubcategory());

        SavedSearchData renamed = listed.get(0);
        renamed.setTitle("Campus switching");
        renamed.setUserid(SalesUtils.getCachedUserId());
        assertEquals("success", run(new UpdateSearchTask(context, new Gson().toJson(renamed), callbacks)).getString("status"));
        listed = list();
        assertEquals(1, listed.size());
        assertEquals("Campus switching", listed.get(0).getTitle());
        assertEquals("switching", listed.get(0).getKeywords().getSearchterm());

        assertEquals("success", delete(id).getString("status"));
        assertTrue(list().isEmpty());
    }

    @Test
    public void deletingASearchThatIsGoneFails() throws Exception {
        JSONObject reply = run(new SaveSearchTask(context, new Gson().toJson(search("Once", "cloud", null)), "Saving", callbacks));
        String id = reply.getString("id");
        assertEquals("success", delete(id).getString("status"));

        // the dialogs act only on a "success" status
        assertEquals("failure", delete(id).getString("status"));
    }

    @Test
    public void aSearchWithNeitherTermNorFilterIsNotSaved() {
        // the save dialog refuses a search for which this is false
        assertFalse(SavedSearchDialogFragment.isEmptySearch(search("All", "*:*", null)));
        assertFalse(SavedSearchDialogFragment.isEmptySearch(search("Nothing", "", "")));
        assertTrue(SavedSearchDialogFragment.isEmptySearch(search("Sheets", "*:*", "Data Sheet")));
        assertTrue(SavedSearchDialogFragment.isEmptySearch(search("Cloud", "cloud", null)));
    }
}
