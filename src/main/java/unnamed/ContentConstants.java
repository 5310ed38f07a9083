/*
 * Shared constants: an item click callback type, four document type codes and seven content
 * category names, reached by implementing this interface.
 */
package unnamed;

public interface ContentConstants {
    public interface ItemClickListener {
        void onItemClick(Object object, int i);
    }

    public static final String[] docTypes = {
            "DOC", "PDF", "XLS", "PPT"
    };
    public static final String[] categories = {
            "Case Studies", "Data Sheets", "Design (Guides & TechNotes)", "End User Guides",
            "Partner Resources", "Product Literature", "White Papers"
    };
}
