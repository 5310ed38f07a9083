/*
 * Thrown when RecognitionType is missing, and passed to listeners for connection errors.
 */
package unnamed;

public class RecognitionException extends SpeechError {
   private static final long serialVersionUID = 1L;

   public RecognitionException(String message) {
      super(message);
   }
}
