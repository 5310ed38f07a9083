package unnamed;

import java.util.ArrayList;

/**
 * Class that implements an audio source that can get its
 * audio from an external class.
 */
public class QueueAudioSource<AudioChunkType extends AudioChunk> extends SinkedAudioSource<AudioChunkType> {

    
    /* Public interface */
    public interface Listener<AudioChunkType extends AudioChunk> {

        /**
         * Listener called when the audio source has started accepting audio.
         */
        public void onStarted(AudioSource<AudioChunkType> source);

        /**
         * Listener called when the audio source has stopped accepting audio.
         */
        public void onStopped(AudioSource<AudioChunkType> source);
    }
    
    private AudioType audioType;
    private ArrayList<AudioChunkType> chunks2;
    private Listener<AudioChunkType> listener;
    private boolean started;
    private boolean stopped;

    /**
     * Set at once by start/stop on the executor, while started/stopped change in a later posted
     * step; the state checks use this flag.
     */
    private boolean active;
    

    /**
     * Creates an instance of {@link QueueAudioSource}.
     * 
     * @param audioType Type of audio chunks fed into this source.
     * @param executor The executor on which calls to this instance will be executed in.
     */
    public QueueAudioSource(AudioType audioType, TaskRunner executor) {
        
        super(executor);

        Preconditions.checkArgNotNull("audioType", audioType);

        this.audioType = audioType;
        this.chunks2 = new ArrayList<AudioChunkType>();
        this.listener = null;
        this.started = false;
        this.stopped = false;
        this.active = false;
    }

    /**
     * Start accepting audio chunks for queuing.
     * <p>
     * The listener will receive notification when this instance has started and stopped.
     * Starting while already active fails the state check.
     * <p>
     * It does not abort the callback if listener is null.
     * 
     * @param listener      Listener to be notified when queueing starts and stops.
     */
    public void start(final Listener<AudioChunkType> listener) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                // Preconditions
                Preconditions.checkState(this, !active, "Audio Source cannot be started; already active.");

                // Mark active.
                active = true;

                // Schedule the rest of the operation
                executor.post(new Runnable() {
                    @Override
                    public void run() {
                        // Install listener.
                        QueueAudioSource.this.listener = listener;

                        // Mark started and not stopped.
                        started = true;
                        stopped = false;

                        // Notify listener.
                        if (QueueAudioSource.this.listener != null) {
                            // Only the listener passed to this start is told; chunks queued before
                            // start are announced right after.
                            listener.onStarted(QueueAudioSource.this);
                        }

                        // If chunks are queued, then we have audio available.
                        if (!chunks2.isEmpty()) {
                            // Chunks added before start were queued silently, so the sink is told
                            // about them now.
                            notifyChunkAvailable();
                        }
                    }
                });
            }
        });
    }

    /**
     * Stop accepting audio chunks for queuing.
     * <p>
     * The listener will receive notification when this instance has stopped.
     * Stopping while inactive fails the state check.
     */
    public void stop() {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                // Preconditions
                Preconditions.checkState(this, active, "Audio Source cannot be stopped; already inactive.");

                // Mark inactive.
                active = false;

                // Schedule the rest of the operation
                executor.post(new Runnable() {
                    @Override
                    public void run() {
                        // Mark complete.
                        notifyEnded();

                        // Mark stopped.
                        stopped = true;

                        // Notify listener.
                        if (listener != null) {
                            listener.onStopped(QueueAudioSource.this);
                        }

                        // Cleared after the listener call, so isReady is still true during
                        // onStopped; chunks added after this are queued but not announced.
                        started = false;
                    }
                });
            }
        });
    }
    
    /**
     * Add an audio chunk to the queue.
     * If the queue has not been started via {@link #start(Listener)}, then the audio chunk will be queued but not processed.
     * The chunk's audio type must match the audio type of this source.
     * 
     * @param chunk         Chunk of audio data to queue up.
     */
    public void addChunk(final AudioChunkType chunk) {

        // Funnel the chunk addition through the executor queue
        executor.execute(new Runnable() {
            @Override
            public void run() {
                
                // Preconditions.
                Preconditions.checkState(this, chunk.audioType == audioType, "Inconsistent Audio Type.");
                
                // Schedule the rest of the operation
                executor.post(new Runnable() {
                    @Override
                    public void run() {
                        
                        // Queue the chunk.
                        chunks2.add(chunk);
                        
                        // If we're started, notify the chunk is available.
                        if (started) {
                            notifyChunkAvailable();
                        }
                    }
                });
            }
        });
    }
    
   
    @Override
    protected AudioChunkType takeChunk() {
        
        AudioChunkType chunk = null;
        
        // Pop the first chunk of the list.
        if (!chunks2.isEmpty()) {
            chunk = chunks2.get(0);
            chunks2.remove(0);
        }

        return chunk;
    }

    /**
     * Returns audio type of chunks this queue produces.
     * @return Audio Type of chunks.
     */
    @Override
    public AudioType getAudioType() {
        return audioType;
    }

    /**
     * Returns whether the queue is ready to produces audio.
     * @return  True if queue has started. False otherwise.
     */
    @Override
    public boolean isReady() {
        return started;
    }

    @Override
    public int size() {
        return this.chunks2.size();
    }
    
    @Override
    protected void onSinkConnected2(AudioSink<AudioChunkType> sink) {
        
        // Notify chunks.
        if (!started && stopped && chunks2.size() > 0) {
            // A sink connecting after the queue stopped is given the leftover chunks and then the
            // end notice.
            notifyChunkAvailable();
            notifyEnded();
        }        
    }

}
