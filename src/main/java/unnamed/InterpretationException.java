package unnamed;

/**
 * The server could not interpret the request; the message is the server's reason.
 */
class InterpretationException extends Exception {
   private static final long serialVersionUID = 1L;

   InterpretationException(String reason) {
      super(reason);
   }
}
