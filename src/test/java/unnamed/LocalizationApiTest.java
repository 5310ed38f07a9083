package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cisco.salesenablement.dataset.content.localization.GetUserPrefResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import standin.backend.BackendServer;

/** The user's language and country preference saved to the backend stand-in and read back. */
@RunWith(RobolectricTestRunner.class)
public class LocalizationApiTest {

    private Context context;
    private LocalizationApi api;

    @Before
    public void setUp() throws Exception {
        BackendServer.ensureRunning();
        context = RuntimeEnvironment.getApplication();
        api = new LocalizationApi();
    }

    @Test
    public void aSavedPreferenceIsReadBack() {
        GetUserPrefResponse saved = api.postUserPreference(ServiceEndpoints.mdxRestBaseUrl + "setpref", context,
                api.createSetUserPreferenceRequest(ServiceEndpoints.appId, ServiceEndpoints.appToken, "lea",
                        "Lea", new ArrayList<>(Arrays.asList("fr_FR")), "de_DE", "Germany"));
        assertEquals("success", saved.getStatus());

        GetUserPrefResponse read = api.fetchUserPreference(ServiceEndpoints.mdxRestBaseUrl + "getpref", context,
                api.createUserPrefRequest(ServiceEndpoints.appId, ServiceEndpoints.appToken, "lea"));
        assertEquals("de_DE", read.getPreferredlocale());
        assertEquals("Germany", read.getPreferredcountry());
        assertEquals(Arrays.asList("fr_FR"), read.getOtherlocales());
    }

    @Test
    public void aLanguageChoiceWithoutCountryKeepsTheSavedCountry() {
        api.postUserPreference(ServiceEndpoints.mdxRestBaseUrl + "setpref", context,
                api.createSetUserPreferenceRequest(ServiceEndpoints.appId, ServiceEndpoints.appToken, "noor",
                        "Noor", new ArrayList<>(), "en_US", "France"));
        GetUserPrefResponse saved = api.postUserPreference(ServiceEndpoints.mdxRestBaseUrl + "setpref", context,
                api.createSetUserPreferenceRequest(ServiceEndpoints.appId, ServiceEndpoints.appToken, "noor",
                        "Noor", new ArrayList<>(), "fr_FR", null));
        assertEquals("fr_FR", saved.getPreferredlocale());
        assertEquals("France", saved.getPreferredcountry());
    }

    @Test
    public void aServerWithNothingAtThePathGivesNoPreference() {
        assertNull(api.fetchUserPreference(ServiceEndpoints.mdxRestBaseUrl + "nosuchpath", context,
                api.createUserPrefRequest(ServiceEndpoints.appId, ServiceEndpoints.appToken, "lea")));
    }
}
