package com.cisco.salesenablement.controller.cbundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CBControllerTest {

    private static final String BRIEFCASE = "PRIVATE_BRIEFCASE_KIT";
    private final CBController controller = new CBController();
    private final CBRequestHandler requests = CBRequestHandler.init();
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.ensureRunning();
    }

    private static ArrayList<CBDocument> documents(String... ids) {
        ArrayList<CBDocument> documents = new ArrayList<CBDocument>();
        for (String id : ids) {
            CBDocument document = new CBDocument();
            document.setObjectid(id);
            document.setSource("catalogue");
            documents.add(document);
        }
        return documents;
    }

    private ContentBundle create(String user, String title, String... documentIds) {
        CBCreateRequest request = requests.createRequestForCB("", "", user, user, title, BRIEFCASE, "for " + user,
                null, null, null, "", "", "", documents(documentIds));
        return controller.createCBundle(CBController.MODE_CREATE_CB, request, context).getCbundles().get(0);
    }

    private List<ContentBundle> briefcases(String user) {
        CBGetRequest request = requests.getRequestForBriefcaseGetCB(user, new ArrayList<String>(), "PRIVATE",
                new ArrayList<String>(Collections.singletonList(BRIEFCASE)), null, null, "", "", "", "1", "50", "");
        ContentBundleDataset dataset = controller.getCBundle(request, context, false, false);
        return dataset.getCbundles();
    }

    private static List<String> titles(List<ContentBundle> bundles) {
        List<String> titles = new ArrayList<String>();
        for (ContentBundle bundle : bundles) {
            titles.add(bundle.getTitle());
        }
        return titles;
    }

    private static List<String> documentIds(ContentBundle bundle) {
        List<String> ids = new ArrayList<String>();
        for (CBDocument document : bundle.getDocuments()) {
            ids.add(document.getObjectid());
        }
        return ids;
    }

    @Test
    public void aCreatedBriefcaseIsListedForItsOwnerOnly() {
        ContentBundle created = create("ann", "Q3 pitch", "CT-001");

        List<ContentBundle> listed = briefcases("ann");
        assertEquals(Arrays.asList("Q3 pitch"), titles(listed));
        assertEquals(created.getId(), listed.get(0).getId());
        assertEquals(Arrays.asList("CT-001"), documentIds(listed.get(0)));
        assertTrue(briefcases("ben").isEmpty());
    }

    @Test
    public void updatesRenameTheBriefcaseAndAddRemoveAndReorderItsContent() {
        ContentBundle created = create("cal", "Draft", "CT-001");
        String id = created.getId();

        CBCreateRequest rename = requests.updateRequestForCB(id, "", "cal", "", "Renewal deck", BRIEFCASE, "",
                null, null, null, "", "", "", documents("CT-001"), Collections.singletonList("cal"));
        controller.createCBundle(CBController.MODE_UPDATE_CB, rename, context);
        controller.updateCBundleContent(requests.getRequestForUpdateCBundleContent("cal", id, "add",
                documents("CT-002", "CT-003")), context);
        controller.updateCBundleContent(requests.getRequestForUpdateCBundleContent("cal", id, "delete",
                documents("CT-001")), context);
        ContentBundle reordered = controller.updateCBundleContent(requests.getRequestForUpdateCBundleContent("cal", id,
                "reorder", documents("CT-003", "CT-002")), context).getCbundles().get(0);

        assertEquals(Arrays.asList("CT-003", "CT-002"), documentIds(reordered));
        ContentBundle listed = briefcases("cal").get(0);
        assertEquals("Renewal deck", listed.getTitle());
        assertEquals(Arrays.asList("CT-003", "CT-002"), documentIds(listed));
        assertEquals("2", listed.getDocumentcount());
    }

    @Test
    public void reorderingBriefcasesChangesTheOrderTheyAreListedIn() {
        String first = create("dee", "First").getId();
        String second = create("dee", "Second").getId();
        String third = create("dee", "Third").getId();
        assertEquals(Arrays.asList("First", "Second", "Third"), titles(briefcases("dee")));

        controller.reorderCBundle(12, requests.reorderRequestforCB("", "", "dee",
                new ArrayList<String>(Arrays.asList(third, first, second))), context);

        assertEquals(Arrays.asList("Third", "First", "Second"), titles(briefcases("dee")));
    }

    @Test
    public void aDeletedBriefcaseIsNoLongerListed() {
        String kept = create("eve", "Kept").getId();
        String dropped = create("eve", "Dropped").getId();

        controller.deleteCBundle(requests.deleteRequestforCB("", "", "eve",
                new ArrayList<String>(Collections.singletonList(dropped)), "SOFT"), context);

        List<ContentBundle> listed = briefcases("eve");
        assertEquals(Arrays.asList("Kept"), titles(listed));
        assertEquals(kept, listed.get(0).getId());
    }

    @Test
    public void anErrorStatusGivesAnEmptyDataset() {
        String theirs = create("fay", "Not yours").getId();

        ContentBundleDataset answer = controller.deleteCBundle(requests.deleteRequestforCB("", "", "gus",
                new ArrayList<String>(Collections.singletonList(theirs)), "SOFT"), context);

        assertNull(answer.getCbundles());
        assertEquals(Arrays.asList("Not yours"), titles(briefcases("fay")));
    }
}
