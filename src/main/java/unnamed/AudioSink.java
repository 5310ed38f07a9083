/*
 * The consumer end of the audio pipeline: it holds at most one AudioSource and receives that
 * source's callbacks. connect and disconnect run on the executor and are paired with the source's
 * onSinkConnected and onSinkDisconnected, so both sides agree on the link. Subclasses implement
 * the three input callbacks and may narrow acceptsAudioType.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract  class AudioSink<AudioChunkType extends AudioChunk> {
    protected final TaskRunner executor;
    private AudioSource<AudioChunkType> source;

    protected AudioSink(TaskRunner executor) {
        // A null executor is replaced with a DefaultJsonBuilder, so executor is never null.
        this.executor = (executor == null) ? (new DefaultJsonBuilder()) : executor;
    }

    public final void connect(final AudioSource<AudioChunkType> source) {
        // This null check runs on the caller's thread before any task is queued; the type check
        // below runs later, inside the task.
        Preconditions.checkNotNull("source", source);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AudioType type = source.getAudioType();
                // A source whose type is null or refused by acceptsAudioType fails here and is not
                // attached.
                Preconditions.checkArgument("source",
                        "a supported audio type",
                        (type != null) && acceptsAudioType(type));
                AudioSource<AudioChunkType> oldSource = AudioSink.this.source;
                AudioSink.this.source = source;
                // When a source is replaced, the old one is told before the new one;
                // onSourceDetached is called only by disconnect, not on replacement.
                if (oldSource != null) {
                    oldSource.onSinkDisconnected(AudioSink.this);
                }
                source.onSinkConnected(AudioSink.this);
            }
        });
    }

    public final AudioSource<AudioChunkType> disconnect() {
        final List<AudioSource<AudioChunkType>> removed
                = new ArrayList<AudioSource<AudioChunkType>>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AudioSource<AudioChunkType> oldSource = source;
                // The field is cleared before the callbacks run, so getSource returns null during
                // onSinkDisconnected and onSourceDetached.
                source = null;
                if (oldSource != null) {
                    oldSource.onSinkDisconnected(AudioSink.this);
                    onSourceDetached(oldSource);
                    removed.add(oldSource);
                }
            }
        });
        // This is null unless a source was attached and the executor ran the task before execute
        // returned.
        return removed.isEmpty() ? null : removed.get(0);
    }
    
    public abstract void onInputAvailable(
            AudioSource<AudioChunkType> source);

    public abstract void onInputChanged(AudioSource<AudioChunkType> source);
    protected void onSourceDetached(AudioSource<AudioChunkType> oldSource) {}

    public abstract void onInputRemoved(AudioSource<AudioChunkType> source);

    protected boolean acceptsAudioType(AudioType type) {
        return true;
    }
    
    /**
     * Returns the currently attached source.  Generally only for use by
     * subclasses, not clients.
     * 
     * @return null if no source is currently attached
     */
    protected AudioSource<AudioChunkType> getSource() {
        return source;
    }
}
