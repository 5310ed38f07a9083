package unnamed;

/**
 * Plays audio prompts one after another.
 */
interface Player {
   void start();

   /** Drops the prompts waiting and plays this one. */
   void playNow(AudioPrompt prompt);

   void enqueue(AudioPrompt prompt);

   void setListener(Player.Listener listener);

   interface Listener {
      void onPlaybackStarted(Player source, AudioPrompt prompt);

      void onPlaybackCompleted(Player source, AudioPrompt prompt);
   }
}
