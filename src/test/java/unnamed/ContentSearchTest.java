package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cisco.salesenablement.dataset.content.Bucket;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.Facets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * The catalogue search: a request of the form the app builds goes out through SearchClient to the
 * backend stand-in, and JsonSearchParser reads the reply into items and facets.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSearchTest {

    private static final String DATA_SHEETS =
            "contentsubcategory:PHRASE(TERM(\\\"Data Sheet\\\", TOKENIZED), facet=true, filter=true), ";

    private Context context;

    @Before
    public void setUp() throws Exception {
        BackendServer.ensureRunning();
        context = RuntimeEnvironment.getApplication();
    }

    /** The body the search sends for text looked for in titles, descriptions and tags. */
    private static String request(String text, int hits, int offset, String filters, String accessLevel) {
        return "{\"appId\": \"" + ServiceEndpoints.appId + "\",\"queryLanguage\":\"ADVANCED\""
                + ",\"query\": \"OR(title:AND(" + text + "),cdcdescription:AND(" + text + "),setags:AND(" + text + "))\""
                + ",\"hits\" : \"" + hits + "\""
                + ",\"fields\": [\"uri\",\"filetype\",\"title\",\"contentsubcategory\",\"contenttraceid\",\".score\",\"size\"]"
                + ",\"facets\":[\"contentsubcategory(maxBuckets=100,sortBy=VALUE)\",\"filetype(sortBy=VALUE)\"]"
                + ",\"q_untokenized\":[\"" + text + "\"]"
                + ServiceEndpoints.filterQueryPrefix + filters
                + "accesslevel:EQUALS(\\\"" + accessLevel + "\\\"),locale:OR(en_US))\"]"
                + ",\"filterQueryLanguage\": [\"ADVANCED\"]"
                + (offset > 0 ? ",\"offset\":[\"" + offset + "\"]" : "")
                + ",\"queryId\":[\"1\"]}";
    }

    private SearchResponse search(String body) {
        String reply = new SearchClient().searchQuery(body, context);
        JsonSearchParser parser = new JsonSearchParser();
        parser.setContext(context);
        return parser.parseSearchResponse(reply);
    }

    private static List<String> titles(SearchResponse response) {
        List<String> titles = new ArrayList<>();
        for (ContentSearchItem item : response.getItems()) {
            titles.add(item.getTitle().get(0));
        }
        return titles;
    }

    private static Facets facet(SearchResponse response, String label) {
        for (Facets facet : response.getFacets()) {
            if (label.equals(facet.getLabel())) {
                return facet;
            }
        }
        return null;
    }

    @Test
    public void aQueryReturnsItsMatchesPageByPage() {
        SearchResponse first = search(request("switching", 2, 0, "", "Employee"));
        assertEquals(1, first.getResultCount());
        assertEquals(List.of("Campus Switching Overview", "Data Center Switching Guide"), titles(first));

        SearchResponse second = search(request("switching", 2, 2, "", "Employee"));
        assertEquals(List.of("Switching Competitive Battle Card"), titles(second));

        // the facets count all three matches, not one page
        List<Bucket> types = facet(first, "contentsubcategory").getBucket();
        assertEquals(3, types.size());
        assertEquals("Battle Card", types.get(0).getLabel());
        assertEquals(1L, types.get(0).getCount());
    }

    @Test
    public void filtersNarrowTheResults() {
        assertEquals(List.of("Campus Switching Overview"),
                titles(search(request("switching", 25, 0, DATA_SHEETS, "Employee"))));
        // the battle card is not for guests
        assertEquals(List.of("Campus Switching Overview", "Data Center Switching Guide"),
                titles(search(request("switching", 25, 0, "", "Guest"))));
    }

    @Test
    public void aReplyThatIsNoSearchResultIsMarkedFailed() {
        JsonSearchParser parser = new JsonSearchParser();
        parser.setContext(context);
        SearchResponse response = parser.parseSearchResponse("<html>Service unavailable</html>");
        assertEquals(0, response.getResultCount());
        assertNull(response.getItems());
    }

    /** The offline list's search box, through the filter of the adapter that shows the list. */
    private static void filter(ContentSearchAdapter3 adapter, String query) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        adapter.getFilter().filter(query, count -> done.countDown());
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void clearingTheOfflineSearchBringsBackTheItemsItHid() throws Exception {
        List<ContentSearchItem> items = search(request("switching", 25, 0, "", "Employee")).getItems();
        ContentSearchAdapter3 adapter = new ContentSearchAdapter3(context, -1, -1, new ArrayList<>(items), true, true);

        filter(adapter, "campus");
        assertEquals(1, adapter.getItemCount());
        assertEquals("Campus Switching Overview", adapter.getItem(0).getTitle().get(0));

        filter(adapter, "");
        assertEquals(3, adapter.getItemCount());
    }
}
