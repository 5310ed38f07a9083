/*
 * Error RecognitionTransaction reports when an audio file cannot be opened or an interpretation
 * fails.
 */
package unnamed;

public class RecognitionError extends SpeechError {
   private static final long serialVersionUID = 1L;

   public RecognitionError(String message) {
      super(message);
   }
}
