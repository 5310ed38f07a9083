package unnamed;

/**
 * An error of a connection to the recognition server. Code 0 carries details: their type says
 * what failed (0 cancelled, 1 connection, 2 retry, 3 query, 4 unknown, 5 security), and the server
 * may add a message and a prompt for the user.
 */
class ConnectionError {
   static final int CANCELLED = 0;
   static final int CONNECTION = 1;
   static final int RETRY = 2;
   static final int QUERY = 3;
   static final int UNKNOWN = 4;
   static final int SECURITY = 5;
   private final int code;
   private final Details details;

   ConnectionError(int code, Details details) {
      this.code = code;
      this.details = details;
   }

   static ConnectionError of(int type, String message, String prompt) {
      return new ConnectionError(0, new Details(type, message, prompt));
   }

   int getCode() {
      return this.code;
   }

   Details getDetails() {
      return this.details;
   }

   @Override
   public String toString() {
      return "ConnectionError [code=" + this.code + ", type=" + (this.details == null ? -1 : this.details.type) + ", message=" + (this.details == null ? null : this.details.message) + "]";
   }

   static class Details {
      private final int type;
      private final String message;
      private final String prompt;

      Details(int type, String message, String prompt) {
         this.type = type;
         this.message = message;
         this.prompt = prompt;
      }

      int getType() {
         return this.type;
      }

      String getMessage() {
         return this.message;
      }

      String getPrompt() {
         return this.prompt;
      }
   }
}
