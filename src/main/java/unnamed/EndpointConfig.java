package unnamed;

/**
 * Settings of the end-of-speech detection, counted in frames of 20 ms unless said otherwise, and
 * the energy analyser whose audio is sent and measured.
 */
class EndpointConfig {
   /** 1 when the endpointer may end the recording, 0 when something else ends it. */
   final int enabled;
   /** Frames ignored at the start of the recording. */
   final int skipFrames;
   /** Tenths of a second to wait for speech before giving up; 0 waits for ever. */
   final int startTimeout;
   /** How many dB above the background level a frame must be to count as speech. */
   final int speechThresholdDb;
   /** Speech frames in a row that start the speech. */
   final int minSpeechFrames;
   /** Longest speech in frames before the end is forced; 0 is no limit. */
   final int maxSpeechFrames;
   /** Silent frames in a row after speech that end it. */
   final int pauseFrames;
   /** Frames at the start that only measure the background level. */
   final int backgroundFrames;
   /** The lowest energy in dB (0 to 90, as EnergyChunk measures it) that can be speech. */
   final int minEnergyDb;
   private EnergyAnalyzer analyzer;

   EndpointConfig(int enabled, int skipFrames, int startTimeout, int speechThresholdDb, int minSpeechFrames, int maxSpeechFrames, int pauseFrames, int backgroundFrames, int minEnergyDb) {
      this.enabled = enabled;
      this.skipFrames = skipFrames;
      this.startTimeout = startTimeout;
      this.speechThresholdDb = speechThresholdDb;
      this.minSpeechFrames = minSpeechFrames;
      this.maxSpeechFrames = maxSpeechFrames;
      this.pauseFrames = pauseFrames;
      this.backgroundFrames = backgroundFrames;
      this.minEnergyDb = minEnergyDb;
   }

   void setAnalyzer(EnergyAnalyzer analyzer) {
      this.analyzer = analyzer;
   }

   EnergyAnalyzer getAnalyzer() {
      return this.analyzer;
   }
}
