/*
 * Mutable RecognitionResult filled by the transaction parsers. phrases starts empty, and the text
 * parser replaces it whole.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class RecognitionResults implements RecognitionResult {
   List<Hypothesis> phrases = new ArrayList<>();

   public RecognitionResults() {
   }

   @Override
   public List<Hypothesis> getPhrases() {
      return this.phrases;
   }
}
