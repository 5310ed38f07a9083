/*
 * Copies audio chunks from an AudioSource into an AudioPrompt and fires the optional DoneCallback
 * when the source's input is removed.
 */
package unnamed;

class AudioChunkSink extends AudioSink<EnergyChunk> {
   private DoneCallback completion;
   private AudioPrompt sink;

   public AudioChunkSink(AudioPrompt prompt, DoneCallback completion, TaskRunner runner) {
      super(runner);
      this.completion = completion;
      this.sink = prompt;
   }

   @Override
   public void onInputAvailable(AudioSource<EnergyChunk> source) {
      // The count is read once, so chunks that arrive while the loop runs are not read in this
      // call.
      int count = source.size();

      for(int i = 0; i < count; ++i) {
         this.sink.addChunk(source.readChunk(this));
      }

   }

   @Override
   public void onInputChanged(AudioSource<EnergyChunk> source) {
   }

   @Override
   public void onInputRemoved(AudioSource<EnergyChunk> source) {
      if (this.completion != null) {
         this.completion.onComplete();
      }

   }

   interface DoneCallback {
      void onComplete();
   }
}
