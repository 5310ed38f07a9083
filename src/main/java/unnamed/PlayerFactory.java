package unnamed;

import android.os.ConditionVariable;

/**
 * Makes the players of the speech client.
 */
final class PlayerFactory {
   private static PlayerFactory INSTANCE;

   private PlayerFactory() {
   }

   static synchronized PlayerFactory getInstance() {
      if (INSTANCE == null) {
         INSTANCE = new PlayerFactory();
      }
      return INSTANCE;
   }

   /**
    * A player whose prompts stream on a worker thread and whose play loop has a thread of its own;
    * feeding starts unblocked, and the other signals start closed.
    */
   Player newPlayer() {
      return new AudioPlayer(new DefaultJsonBuilder(), new JsonNodeImpl("PlayerWorker"), new JsonNodeImpl("PlayerLoop"), new ConditionVariable(), new ConditionVariable(true), new ConditionVariable(), new ConditionVariable());
   }
}
