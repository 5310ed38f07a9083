package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * An audio source/recorder. This is an {@link AudioSource} that
 * records audio and can provide audio chunks of the requested audio
 * type.
 */
public abstract class AudioRecorder<AudioChunkType extends AudioChunk>
                  extends SinkedAudioSource<AudioChunkType> {
    
    /* A listener to an audio recorder. */
    public interface Listener<AudioChunkType extends AudioChunk> {
        
        /**
         * Called when audio recording has started.
         */
        public void onStarted(AudioRecorder<AudioChunkType> source);
        
        /**
         * Called when audio recording has completed.
         */
        public void onCompleted(AudioRecorder<AudioChunkType> source);
        
        /**
         * Called when audio recording has failed.
         */
        public void onFailed(AudioRecorder<AudioChunkType> source);
    }
    
    /**
     * Fixed at construction; the constructor rejects any type for which supportsAudioType returns
     * false.
     */
    private final AudioType audioType;

    
    /* Control */
    private Listener<AudioChunkType> listener;
    /**
     * Set by the constructor when a scheduler is passed in, otherwise taken from the internal
     * recorder each time recording starts.
     */
    private TaskRunner scheduler;
    
    // Starts as true if the scheduler we are using is one we create.
    private boolean ownsRecorder;
    
    // The recorder if we created it.
    private JsonNodeBuilder recorder;

    /**
     * Read by isReady; set back to false when a recording starts and true once the source has
     * closed, so a second close does not notify the sink again.
     */
    private boolean finished;
    
    /* Control */
    private boolean recording;
    /**
     * Guards stopRecording so finishRecording is posted at most once per recording, however often
     * stop is called.
     */
    private boolean stopRequested;
    
    // Chunks pending to be given out.
    private final List<AudioChunkType> pendingChunks;

 
    /**
     * Creates an audio recorder without an executor of its own.
     * If the scheduler is null, a recorder and its scheduler are
     * created internally when recording starts.
     * 
     * @param audioType  A supported audio type to record at.
     * @param scheduler  The scheduler with recorder to use, or null.
     */
    public AudioRecorder(AudioType audioType, TaskRunner scheduler) {
        this(audioType, scheduler, null);
    }
    
    /**
     * Creates an audio recorder. If the scheduler is null, a recorder
     * and its scheduler are created internally when recording starts.
     * 
     * @param audioType  A supported audio type to record at.
     * @param scheduler  The scheduler with recorder to use, or null.
     * @param executor   The task runner used for action on the audio source.
     */
    public AudioRecorder(AudioType audioType, TaskRunner scheduler, TaskRunner executor) {
        super(executor);
                
        Preconditions.checkArgNotNull("audioType", audioType);
        // supportsAudioType is abstract and is called here, before subclass fields are
        // initialised, so overrides must not depend on their own instance state.
        Preconditions.checkArgCondition("audioType", "a type supported by this player", supportsAudioType(audioType));

        this.audioType = audioType;
        this.pendingChunks = new LinkedList<AudioChunkType>();
        
        // With no scheduler given, the recorder is left null here and created lazily in
        // startRecording, once per recording.
        if (scheduler == null) {
            this.ownsRecorder = true;
            this.recorder = null;
        } else {
            this.ownsRecorder = false;
            this.recorder = null;
            this.scheduler = scheduler;
        }
        
        this.finished = false;
    }
    
    @Override
    public AudioType getAudioType() {
        return this.audioType;
    }

    @Override
    public int size() {
        return this.pendingChunks.size();
    }

    @Override
    protected AudioChunkType takeChunk() {
        if (!this.pendingChunks.isEmpty()) {
            // FIFO order: chunks are handed out in the order handleNewAudio2 queued them.
            return this.pendingChunks.remove(0);
        } else {
            return null;
        }
    }
    
    /**
     * Starts recording from this recorder.
     * 
     * @param listener  A listener with which to receive start and
     *                  completion notifications from this recorder,
     *                  or null if no notifications are needed.
     */
    public void startRecording(final Listener<AudioChunkType> listener) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                
                // Runs on the executor, so the state check fails there and not in the caller's
                // thread.
                Preconditions.checkState(this, !AudioRecorder.this.recording, "Already started");
                
                // If we're using an internal recorder, we need to create
                // it now.
                if (AudioRecorder.this.ownsRecorder) {
                    // A new internal recorder is created for every recording; handleSourceClosed2
                    // stops it and clears the reference.
                    AudioRecorder.this.recorder = new JsonNodeImpl("com.nuance.dragon.toolkit.audio.sources.RecorderSource");
                    AudioRecorder.this.recorder.start();
                    AudioRecorder.this.scheduler = AudioRecorder.this.recorder.getTaskRunner();
                }
                
                Log2.debug(this, "Starting recording");
                
                // Initialize our state and try to start the recording
                AudioRecorder.this.listener = listener;
                // State is reset before the open is posted, so a stopRecording queued right after
                // this start sees recording as true.
                AudioRecorder.this.recording = true;
                AudioRecorder.this.stopRequested = false;
                AudioRecorder.this.finished = false;
                
                // The open needs to happen from within the scheduler thread.
                AudioRecorder.this.scheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = AudioRecorder.this.openForType(audioType);
                        
                        if (!success) {
                            // On a failed open the listener gets onFailed, and the sink is told
                            // the source ended.
                            AudioRecorder.this.handleSourceClosed2(success);
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Starts recording from this recorder, with no listener.
     */
    public void beginRecording() {
        this.startRecording(null);
    }
    
    
    /**
     * Stops recording from this recorder. If the recorder was
     * already recording, this will complete the recording.
     * It has no effect if this recorder was not recording.
     * <p>
     * Note that the recorder may not stop immediately after
     * this method is called, and more audio may be delivered.
     * The completion is not guaranteed until the listener that
     * was passed to {@link #startRecording(Listener)} is notified.
     */
    public void stopRecording() {
        
        this.executor.execute(new Runnable() {
            
            @Override
            public void run() {
                Log2.debug(this, "Stopping recording");
                
                // Does nothing when not recording or when a stop is already pending; the actual
                // stop happens later on the scheduler thread.
                if (AudioRecorder.this.recording && !AudioRecorder.this.stopRequested) {
                    AudioRecorder.this.stopRequested = true;
                    
                    AudioRecorder.this.scheduler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            AudioRecorder.this.finishRecording();
                        }
                    });
                }
                
            }
        });
    }
    
    /**
     * Returns whether this audio type is supported by this
     * recorder.
     * 
     * @param audioType  The audio type.
     * @return           True if the audio type is supported,
     *                   false if not.
     */
    protected abstract boolean supportsAudioType(AudioType audioType);
    
    /**
     * Called internally to notify the recording has started.
     * This method is thread-safe.
     */
    protected void notifyRecordingStarted() {
        
        // Posted so the listener is always called on the executor, whatever thread the
        // implementation reports from.
        this.executor.post(new Runnable() {
            
            @Override
            public void run() {
                
                if (AudioRecorder.this.listener != null) {
                    AudioRecorder.this.listener.onStarted(AudioRecorder.this);
                }
            }
        });
    }
    
    /**
     * Called internally to notify that an completed audio chunk is available.
     *
     * @param chunk  The available chunk.
     */
    protected void handleNewAudio2(final AudioChunkType chunk) {
        Log2.verbose(this, "[LATCHK] handleNewAudio() audio:" + chunk);
        // Chunks may arrive from the scheduler thread; the queue is changed only on the executor,
        // so it is only read and written from one thread.
        this.executor.post(new Runnable() {
            @Override
            public void run() {
                AudioRecorder.this.pendingChunks.add(chunk);
                notifyChunkAvailable();
            }
        });
    }
    
    /**
     * Called internally to notify that the source has ended normally.
     */
    protected void onSourceEnded() {
        handleSourceClosed2(true);
    }

    @Override
    public boolean isReady() {
        return !finished;
    }

    /**
     * Called internally to notify that the recorder has stopped.
     * 
     * @param success  True if the recording was completed, false if it failed.
     */
    protected void handleSourceClosed2(final boolean success) {
        Log2.debug(this, "handleSourceClosed()");
        this.executor.post(new Runnable() {
            @Override
            public void run() {
                // Also runs after a failed open or an unrequested end, so the flags are cleared
                // here and not only in stopRecording.
                if (AudioRecorder.this.recording) {
                    AudioRecorder.this.recording = false;
                }
    
                // notifyEnded and the recorder shutdown run once per recording even if close is
                // reported more than once.
                if (!AudioRecorder.this.finished) {
                    AudioRecorder.this.finished = true;
                    notifyEnded();
    
                    if (AudioRecorder.this.recorder != null) {
                        AudioRecorder.this.recorder.stop();
                        AudioRecorder.this.recorder = null;
                    }
                }
    
                // The listener is cleared after one completion or failure callback, so later
                // closes stay silent.
                if (AudioRecorder.this.listener != null) {
                    if (success) {
                        AudioRecorder.this.listener.onCompleted(AudioRecorder.this);
                    } else {
                        AudioRecorder.this.listener.onFailed(AudioRecorder.this);
                    }
                    
                    AudioRecorder.this.listener = null;
                }
            }
        });
    }

    /**
     * Opens and begins recording.
     * This must happen on the scheduler thread.
     * This method should eventually call notifyRecordingStarted() or handleSourceClosed2().
     * 
     * @param type  The audio type to use.
     * @return      True if the recording could be opened, false if not.
     */
    protected abstract boolean openForType(AudioType type);

    /**
     * Has the implementation stop the recording.
     * This should just stop the recording. It must eventually result in
     * handleSourceClosed2() getting called.
     */
    protected abstract void finishRecording();
    
}
