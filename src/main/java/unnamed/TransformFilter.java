package unnamed;

/**
 * A filter that hands its output chunks to one connected sink. Subclasses keep the chunks and give
 * them out through pollChunk; the notify methods tell the sink, and an end is also passed on to a
 * sink that connects after it.
 */
public abstract class TransformFilter<InputType extends AudioChunk, OutputType extends AudioChunk>
        extends AudioFilter<InputType, OutputType> {
   private AudioSink<OutputType> sink;
   private boolean ended;

   protected TransformFilter(TaskRunner executor) {
      super(executor);
   }

   protected abstract OutputType pollChunk();

   protected void notifyDataAvailable() {
      if (this.sink != null) {
         this.sink.onInputAvailable(this);
      }
   }

   protected void notifyInputChanged() {
      if (this.sink != null) {
         this.sink.onInputChanged(this);
      }
   }

   protected void notifyInputRemoved() {
      this.ended = true;
      if (this.sink != null) {
         this.sink.onInputRemoved(this);
      }
   }

   @Override
   public int countAvailable(AudioSink<OutputType> sink) {
      return sink == this.sink ? this.size() : 0;
   }

   @Override
   public OutputType readChunk(AudioSink<OutputType> sink) {
      return sink == this.sink ? this.pollChunk() : null;
   }

   @Override
   protected void onSinkConnected(final AudioSink<OutputType> sink) {
      this.sink = sink;
      this.executor.post(new Runnable() {
         @Override
         public void run() {
            if (sink == TransformFilter.this.sink) {
               if (!TransformFilter.this.isEmpty()) {
                  sink.onInputAvailable(TransformFilter.this);
               }
               if (TransformFilter.this.ended) {
                  sink.onInputRemoved(TransformFilter.this);
               }
            }
         }
      });
   }

   @Override
   protected void onSinkDisconnected(AudioSink<OutputType> sink) {
      if (sink == this.sink) {
         this.sink = null;
      }
   }
}
