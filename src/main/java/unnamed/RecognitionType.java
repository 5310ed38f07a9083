/*
 * Names a dictation type by a string. toString returns the value that buildRequest sends as
 * dictation_type. Three constants are predefined, and the public constructor accepts any other
 * value.
 */
package unnamed;

public class RecognitionType {
   public static final RecognitionType DICTATION = new RecognitionType("dictation");
   public static final RecognitionType WEBSEARCH = new RecognitionType("websearch");
   public static final RecognitionType DTV = new RecognitionType("dtv");
   private String value;

   public RecognitionType(String value) {
      this.value = value;
   }

   @Override
   public String toString() {
      return this.value;
   }
}
