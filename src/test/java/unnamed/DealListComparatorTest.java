package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cisco.salesenablement.dataset.deallist.DealListDocuments;
import com.cisco.salesenablement.dataset.deallist.DealListFields;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DealListComparatorTest {

    private static ArrayList<String> one(String value) {
        return new ArrayList<String>(Collections.singletonList(value));
    }

    private static DealListDocuments deal(String name, String productValue, String createdOn, String stage) {
        DealListFields fields = new DealListFields();
        fields.setDealname(one(name));
        fields.setExpectedproductvalue(one(productValue));
        fields.setDealcreatedon(one(createdOn));
        fields.setStagename(one(stage));
        DealListDocuments document = new DealListDocuments();
        document.setFields(fields);
        return document;
    }

    private static List<String> namesSorted(List<DealListDocuments> deals, DealListComparator comparator) {
        List<DealListDocuments> sorted = new ArrayList<DealListDocuments>(deals);
        Collections.sort(sorted, comparator);
        List<String> names = new ArrayList<String>();
        for (DealListDocuments deal : sorted) {
            names.add(deal.getFields().getDealname().get(0));
        }
        return names;
    }

    private final DealListDocuments bravo = deal("bravo", "250", "2025-12-31T09:00:00.000Z", "Negotiation");
    private final DealListDocuments alpha = deal("Alpha", "abc", "2026-01-05T09:00:00.000Z", "Proposal");
    private final DealListDocuments charlie = deal("charlie", "1000", "2026-03-01T09:00:00.000Z", "Closed");
    private final List<DealListDocuments> deals = Arrays.asList(bravo, alpha, charlie);

    @Test
    public void textColumnsSortIgnoringCaseAndDirectionTwoReverses() {
        assertEquals(Arrays.asList("Alpha", "bravo", "charlie"), namesSorted(deals, new DealListComparator(1, -1, false)));
        assertEquals(Arrays.asList("charlie", "bravo", "Alpha"), namesSorted(deals, new DealListComparator(2, -1, false)));
    }

    @Test
    public void valueColumnsSortAsNumbersWithUnreadableValuesAsZero() {
        // as text "1000" would come before "250"; "abc" counts as 0
        assertEquals(Arrays.asList("Alpha", "bravo", "charlie"), namesSorted(deals, new DealListComparator(1, 0, false)));
    }

    @Test
    public void dateColumnsSortByDateNotByTheirText() {
        // shown as "05 JAN 2026", "31 DEC 2025", "01 MAR 2026": as text the order would differ
        assertEquals(Arrays.asList("bravo", "Alpha", "charlie"), namesSorted(deals, new DealListComparator(1, 4, false)));
    }

    @Test
    public void legacyNumberingHasNoStageColumn() {
        // column 3 is the stage in the current numbering and the creation date in the legacy one
        assertEquals(Arrays.asList("charlie", "bravo", "Alpha"), namesSorted(deals, new DealListComparator(1, 3, false)));
        assertEquals(Arrays.asList("bravo", "Alpha", "charlie"), namesSorted(deals, new DealListComparator(1, 3, true)));
    }

    @Test
    public void anUnreadableDateOrAMissingDealComparesAsLess() {
        DealListDocuments undated = deal("delta", "1", "not a date", "Proposal");
        assertEquals(-1, new DealListComparator(1, 4, false).compare(undated, alpha));
        assertEquals(-1, new DealListComparator(1, 4, false).compare(alpha, undated));
        assertTrue(new DealListComparator(1, -1, false).compare(null, alpha) < 0);
    }
}
