package unnamed;

/**
 * Finds the end of speech. It buffers the analyser's chunks for the connection and measures each
 * 20 ms frame: the quietest frames before speech set the background level, a run of loud frames
 * starts the speech (the listener's onSuccess), and a run of silent frames after speech, a
 * start timeout with no speech or an over-long speech ends it (onFailure, which stops recording).
 */
class Endpointer extends ChunkBuffer<EnergyChunk> {
   private static final int FRAME_MS = 20;
   private final ActionListener listener;
   private EndpointConfig config;
   private int frames;
   private float background;
   private int speechRun;
   private int silenceRun;
   private int speechFrames;
   private boolean speechStarted;
   private boolean ended;

   Endpointer(ActionListener listener) {
      this.listener = listener;
   }

   void setConfig(EndpointConfig config) {
      this.config = config;
      this.frames = 0;
      this.background = Float.MAX_VALUE;
      this.speechRun = 0;
      this.silenceRun = 0;
      this.speechFrames = 0;
      this.speechStarted = false;
      this.ended = false;
      if (config.getAnalyzer() != null) {
         this.connect(config.getAnalyzer());
      }
   }

   @Override
   protected void onChunkReady(EnergyChunk chunk) {
      if (this.config == null || chunk == null) {
         return;
      }
      short[] shorts = chunk.shorts;
      int frameSize = chunk.audioType.sampleRate * FRAME_MS / 1000;
      if (shorts == null || frameSize <= 0 || shorts.length <= frameSize) {
         this.onFrame(chunk.getEnergyDb());
         return;
      }
      for (int start = 0; start < shorts.length; start += frameSize) {
         short[] frame = new short[Math.min(frameSize, shorts.length - start)];
         System.arraycopy(shorts, start, frame, 0, frame.length);
         this.onFrame(new EnergyChunk(chunk.audioType, frame, 0L).getEnergyDb());
      }
   }

   private void onFrame(float db) {
      if (this.ended) {
         return;
      }
      this.frames++;
      if (this.frames <= this.config.skipFrames) {
         return;
      }
      if (!this.speechStarted) {
         this.background = Math.min(this.background, db);
      }
      if (this.frames <= this.config.skipFrames + this.config.backgroundFrames) {
         return;
      }
      float threshold = Math.max(this.config.minEnergyDb, this.background + this.config.speechThresholdDb);
      boolean speech = db >= threshold;
      if (!this.speechStarted) {
         this.speechRun = speech ? this.speechRun + 1 : 0;
         if (this.speechRun >= this.config.minSpeechFrames) {
            this.speechStarted = true;
            this.speechFrames = this.speechRun;
            this.listener.onSuccess();
         } else if (this.config.startTimeout > 0 && this.frames * FRAME_MS >= this.config.startTimeout * 100) {
            this.end("no speech");
         }
      } else {
         this.speechFrames++;
         this.silenceRun = speech ? 0 : this.silenceRun + 1;
         if (this.silenceRun >= this.config.pauseFrames) {
            this.end("end of speech");
         } else if (this.config.maxSpeechFrames > 0 && this.speechFrames >= this.config.maxSpeechFrames) {
            this.end("speech too long");
         }
      }
   }

   private void end(String reason) {
      this.ended = true;
      Log2.d(this, "Endpoint: " + reason + " after " + this.frames + " frames");
      if (this.config.enabled != 0) {
         this.listener.onFailure();
      }
   }

   boolean isSpeechStarted() {
      return this.speechStarted;
   }
}
