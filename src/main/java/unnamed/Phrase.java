/*
 * One hypothesis built by RecognitionTransaction: its Word objects as list elements, plus the
 * phrase text and confidence.
 */
package unnamed;

import java.util.ArrayList;

class Phrase extends ArrayList<Object> implements Hypothesis {
   private static final long serialVersionUID = 1L;
   String text;
   double confidence;

   @Override
   public String getText() {
      return this.text;
   }
}
