package unnamed;

/**
 * Helper class that makes implementing an {@link AudioSource}
 * easier. It tracks the single {@link AudioSink} connected to
 * this source.
 */
public abstract class SinkedAudioSource<ChunkType extends AudioChunk>
                  extends AudioSource<ChunkType> {
    
    // The currently connected sink, or null if there is none.
    private AudioSink<ChunkType> sink;
    
    // True if the connected sink still has to be told about a change.
    private boolean startPending;
    
    // True if we've already finished.
    private boolean ended;
    
    /**
     * Initializes this audio source. 
     * @param executor  The task runner used for action on the
     *                  audio source.
     */
    protected SinkedAudioSource(TaskRunner executor) {
        super(executor);     
    }
    
    /**
     * Called internally when a single sink has been connected.
     * Only one sink may be connected at a time. Subclasses can
     * override this method.
     * 
     * @param sink  The sink that was connected.
     */
    protected void onSinkConnected2(AudioSink<ChunkType> sink) { }
    
    /**
     * Called internally when the sink has been disconnected.
     * Subclasses can override this method.
     * 
     * @param sink  The sink that was disconnected.
     */
    protected void onSinkDisconnected2(AudioSink<ChunkType> sink) { }
    
    /**
     * Reads the available chunk.
     * 
     * @return The chunk, or null if there is none.
     */
    protected abstract ChunkType takeChunk();
    
    /**
     * Notifies the connected audio sink that a chunk is available.
     * Call this method when a chunk becomes available.
     */
    protected void notifyChunkAvailable() {
        // Without a sink the notice is dropped; onSinkConnected rechecks for pending chunks when a
        // sink attaches.
        if (this.sink != null) {
            this.sink.onInputAvailable(this);
        }
    }
    
    /**
     * Notifies the connected audio sink that the audio
     * source has ended and that no more chunks will be
     * produced.
     */
    protected void notifyEnded() {
        
        // The end is sent once, and recorded for any sink that connects after.
        if (!this.ended) {
            this.ended = true;
            if (this.sink != null) {
                this.sink.onInputRemoved(this);
            }
        }
    }

    @Override
    public final int countAvailable(AudioSink<ChunkType> sink) {
      // Any sink other than the connected one sees no audio and can read nothing.
      return sink == this.sink ? this.size() : 0;
    }

    @Override
    public final ChunkType readChunk(AudioSink<ChunkType> sink) {
        return sink == this.sink ? this.takeChunk() : null;
    }

    @Override
    protected final void onSinkConnected(final AudioSink<ChunkType> sink) {
        
        // Set before the subclass hook, so notifications sent from onSinkConnected2 reach this
        // sink.
        this.sink = sink;
        this.onSinkConnected2(sink);
        
        // Deliver the pending notifications later, on the executor,
        // if this sink is still the connected one.
        this.executor.post(new Runnable() {

            @Override
            public void run() {
                // The sink may have been disconnected or replaced before this runs; in that case
                // nothing is delivered.
                if (sink == SinkedAudioSource.this.sink) {
                    if (SinkedAudioSource.this.startPending) {
                        SinkedAudioSource.this.startPending = false;
                        sink.onInputChanged(SinkedAudioSource.this);
                    }
                    if (!SinkedAudioSource.this.isEmpty()) {
                        sink.onInputAvailable(SinkedAudioSource.this);
                    }
                    if (SinkedAudioSource.this.ended) {
                        sink.onInputRemoved(SinkedAudioSource.this);
                    }                    
                }
            }
        });
        
    }

    @Override
    protected final void onSinkDisconnected(AudioSink<ChunkType> sink) {
        if (sink == this.sink) {
            this.sink = null;
            this.onSinkDisconnected2(sink);
        }
        else {
            Log2.warn(this, "Wrong sink disconnected");
        }
    }
}
