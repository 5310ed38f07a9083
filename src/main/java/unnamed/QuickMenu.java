package unnamed;

/**
 * The entries that QuickMenuPopup lays out: each has an id, handed back when it is picked, and
 * the text shown for it.
 */
public class QuickMenu {

    public static class QuickMenuItem {
        private final String id;
        private final String text;

        public QuickMenuItem(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
