package unnamed;

/**
 * The recorder could not record.
 */
public class RecorderError extends SpeechError {
   private static final long serialVersionUID = 1L;

   public RecorderError(String message) {
      super(message);
   }
}
