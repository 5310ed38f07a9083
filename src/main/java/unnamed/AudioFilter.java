/*
 * A pipeline stage that acts as a source for its downstream sinks and reads its own input through
 * a private inner sink. The inner sink passes each input callback to the abstract hooks and hands
 * itself over as self, so subclasses read from the upstream source under the sink that source
 * knows. connect and disconnect do their work as tasks on the executor. The protected helpers read
 * the attached source and answer 0, null or UNKNOWN_TYPE when none is attached.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class AudioFilter<
        InputType extends AudioChunk, OutputType extends AudioChunk>
        extends AudioSource<OutputType>
{
    /**
     * Input side of the filter, and the sink passed to the upstream source's countAvailable and
     * readChunk.
     */
    private final AudioSink<InputType> sink;
    /**
     * Set by connect and cleared by disconnect; while it is false, hasReadyInput reports ready.
     */
    private boolean connected;

    protected AudioFilter(TaskRunner executor) {
        super(executor);
        sink = new AudioSink<InputType>(executor) {
            @Override
            public void onInputAvailable(AudioSource<InputType> source) {
                AudioFilter.this.onInputAvailable(source, this);
            }

            @Override
            public void onInputChanged(AudioSource<InputType> source) {
                AudioFilter.this.onInputChanged(source, this);
            }

            @Override
            public void onInputRemoved(AudioSource<InputType> source) {
                AudioFilter.this.onInputRemoved(source, this);
            }

            @Override
            public boolean acceptsAudioType(AudioType type) {
                return AudioFilter.this.acceptsAudioType(type);
            }
        };
    }

    public void connect(final AudioSource<InputType> source) {
        // The state change and the attachment happen inside this task, and sink.connect then
        // queues a task of its own.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A filter takes one source at a time, so a second connect without a disconnect in
                // between fails this check inside the task.
                Preconditions.checkState(this, !connected,
                        "Source was already connected to this pipe");
                connected = true;
                sink.connect(source);
            }
        });
    }

    public AudioSource<InputType> disconnect() {
        final List<AudioSource<InputType>> removed
                = new ArrayList<AudioSource<InputType>>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AudioSource<InputType> oldSource = sink.getSource();
                if (oldSource != null) {
                    // Readiness is read before disconnecting, and onInputRemoved is sent only if
                    // the old source was ready, so subclasses hear of a removal only for input
                    // they could have read.
                    boolean wasReady = oldSource.isReady();
                    sink.disconnect();
                    if (wasReady) {
                        sink.onInputRemoved(oldSource);
                    }
                    connected = false;
                    removed.add(oldSource);
                }
            }
        });
        // The list is filled inside the task, so the old source is returned only when the executor
        // ran the task before execute returned; otherwise, or when nothing was attached, the
        // result is null.
        return removed.isEmpty() ? null : removed.get(0);
    }

    protected abstract void onInputAvailable(
            AudioSource<InputType> source, AudioSink<InputType> self);

    protected abstract void onInputChanged(
            AudioSource<InputType> source, AudioSink<InputType> self);

    protected abstract void onInputRemoved(
            AudioSource<InputType> source, AudioSink<InputType> self);

    /**
     * The default accepts every type; the inner sink checks this during AudioSink.connect.
     */
    protected boolean acceptsAudioType(AudioType type) {
        return true;
    }

    /**
     * Returns the source currently connected to <code>this</code> pipe.
     * For use by
     * subclasses, not clients.
     *
     * @return null if no source is currently attached
     */
    protected final AudioSource<InputType> getSource() {
        return sink.getSource();
    }

    protected final boolean hasReadyInput() {
        // A filter with no connection counts as ready, so an unused input does not hold back
        // subclasses whose isReady delegates here.
        if (!connected) {
            return true;
        } else {
            AudioSource<InputType> source = sink.getSource();
            return (source != null) && source.isReady();
        }
    }

    protected final int availableCount() {
        AudioSource<InputType> source = sink.getSource();
        return (source != null) ? source.countAvailable(sink) : 0;
    }

    protected final InputType readInput() {
        AudioSource<InputType> source = sink.getSource();
        return (source != null) ? source.readChunk(sink) : null;
    }

    protected final AudioType currentAudioType() {
        AudioSource<InputType> source = sink.getSource();
        return (source != null) ? source.getAudioType() : AudioType.UNKNOWN_TYPE;
    }
}
