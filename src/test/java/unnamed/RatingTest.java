package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.dataset.recommendation.RatingDetailDataSet;
import com.cisco.salesenablement.dataset.recommendation.RatingsDetails;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.recommendation.RecommendationRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** A rating sent as the rating dialog sends it, then the item's ratings read back averaged. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    private Context context;
    private final AdminUserLoader loader = new AdminUserLoader();

    @Before
    public void setUp() throws Exception {
        BackendServer.ensureRunning();
        context = RuntimeEnvironment.getApplication();
        AppConfig.prefs = context.getSharedPreferences(AppConfig.sessionPrefsName, Context.MODE_PRIVATE);
    }

    private RecommendationDatasetResponse rate(String objectId, String stars, String comment) {
        PutRatingRequestDataSet rating = new PutRatingRequestDataSet();
        rating.setObjectid(objectId);
        rating.setSource("edcsnextgen");
        rating.setRating(stars);
        rating.setTitle("Short");
        rating.setComment(comment);
        rating.setUserid("sam");
        rating.setUser_name("Sam Seller");
        rating.setTime_stamp("2026-12-14T10:00:00Z");
        ArrayList<PutRatingRequestDataSet> ratings = new ArrayList<>();
        ratings.add(rating);
        return loader.submitRatings(context, ratings, new RecommendationDatasetResponse());
    }

    private RatingDetailDataSet details(String objectId) {
        PutRatingRequestDataSet query = new PutRatingRequestDataSet();
        query.setObjectid(objectId);
        query.setAppid("semobile");
        query.setSource("edcsnextgen");
        RecommendationRequest request = new RecommendationRequest();
        request.setAllRatingRequestInstance(query);
        return loader.loadRatingDetails(context, new RecommendationDatasetResponse(), request).getRatingDetailDataSet();
    }

    @Test
    public void aRatingIsStoredAndAveragedWithTheOthers() {
        // The catalogue's item CT-001 holds a five and a three.
        assertEquals("success", rate("CT-001", "1", "Could say more").getResponseString());

        RatingDetailDataSet detail = details("CT-001");
        assertEquals("3.0", detail.getAverage_rating());
        assertEquals("3", detail.getTotal_count());
        assertEquals("1", detail.getOne_star_count());
        assertEquals("1", detail.getFive_star_count());
        assertEquals("sam", detail.getRaingDetailsList().get(0).getUserid());
        assertEquals("Could say more", detail.getRaingDetailsList().get(0).getComment());
    }

    @Test
    public void aRatingOutsideOneToFiveIsRefusedAndNotCounted() {
        assertEquals("failure", rate("CT-003", "0", "Could say more").getResponseString());

        RatingDetailDataSet detail = details("CT-003");
        assertEquals("4.0", detail.getAverage_rating());
        assertEquals("1", detail.getTotal_count());
    }

    @Test
    public void aCommentBeyondLatinOneIsStoredAsWritten() {
        assertEquals("success", rate("CT-002", "4", "Très utile, 很好").getResponseString());

        // other tests may rate the item too
        List<String> comments = new ArrayList<>();
        for (RatingsDetails rating : details("CT-002").getRaingDetailsList()) {
            comments.add(rating.getComment());
        }
        assertTrue(comments.toString(), comments.contains("Très utile, 很好"));
    }
}
