package unnamed;

/**
 * Plays the audio of a source to the speaker and tells its listener when playing starts and when
 * the source has ended and everything is played.
 */
interface AudioStream {
   void connect(AudioSource<EnergyChunk> source);

   void setListener(AudioStream.Listener listener);

   interface Listener {
      void onStarted(AudioStream stream);

      void onStopped(AudioStream stream);
   }
}
