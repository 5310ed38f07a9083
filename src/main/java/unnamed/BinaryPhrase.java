package unnamed;

import java.util.ArrayList;

/**
 * The words of one hypothesis of a binary result and its confidence; toString gives the phrase
 * text, with a space between words unless a word asks for none.
 */
class BinaryPhrase extends ArrayList<BinaryWordEntry> {
   private static final long serialVersionUID = 1L;
   private final double confidence;

   BinaryPhrase(double confidence) {
      this.confidence = confidence;
   }

   double getConfidence() {
      return this.confidence;
   }

   @Override
   public String toString() {
      StringBuilder text = new StringBuilder();
      BinaryWordEntry previous = null;
      for (BinaryWordEntry word : this) {
         if (previous != null && !previous.isNoSpaceAfter() && !word.isNoSpaceBefore()) {
            text.append(' ');
         }
         text.append(word.getText());
         previous = word;
      }
      return text.toString();
   }
}
