package unnamed;

/**
 * An error of a speech request, handed to the request's listener.
 */
public class SpeechError extends Exception {
   private static final long serialVersionUID = 1L;

   public SpeechError(String message) {
      super(message);
   }
}
