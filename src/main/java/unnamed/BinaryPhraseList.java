package unnamed;

import java.util.ArrayList;

/**
 * The hypotheses of a binary result, best first.
 */
class BinaryPhraseList extends ArrayList<BinaryPhrase> {
   private static final long serialVersionUID = 1L;
}
