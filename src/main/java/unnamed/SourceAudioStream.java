/*
 * Feeds audio chunks from an AudioSource into an AudioWriter under the name given at construction.
 * A sink connected in the constructor reads chunks as they arrive. Until stream2 installs a
 * listener the chunks are buffered in pendingChunks; after that they are written straight to the
 * stream set by start. When the source goes away or a write fails, the stream is marked closed,
 * and the listener learns whether it failed, or errorFlags records it if there is no listener yet.
 * start must set the stream before stream2 sets the listener, because the sink writes to the
 * stream whenever a listener is present.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SourceAudioStream extends AudioStreamBase {
    private final AudioSource<EnergyChunk> source;
    private final List<EnergyChunk> pendingChunks;
    private StreamListener listener;
    private final AudioSink<EnergyChunk> reader;
    /**
     * A one-element array lets the anonymous sink record a failure that happens before any
     * listener exists, and stream2 reports it later.
     */
    private final Boolean[] errorFlags;
    private AudioWriter stream;
    private boolean sourceClosed;

    public SourceAudioStream(final String param, AudioSource<EnergyChunk> source)
    {
        super(1, param);
        Preconditions.checkNotNull("source", source);
        this.source = source;
        sourceClosed = false;
        pendingChunks = new ArrayList<>();
        errorFlags = new Boolean[] { false };
        reader = new AudioSink<EnergyChunk>(source.getExecutor()) {
            @Override
            public void onInputAvailable(AudioSource<EnergyChunk> source)
            {
                // Reads only the chunks counted as available on entry.
                int numAvail = SourceAudioStream.this.source.countAvailable(this);
                while (numAvail-- > 0) {
                    try {
                        if (listener != null) {
                            stream.write(param, SourceAudioStream.this.source.readChunk(reader), false);
                        }
                        else {
                            pendingChunks.add(SourceAudioStream.this.source.readChunk(reader));
                        }
                    } catch (Exception e) {
                        Log2.e(SourceAudioStream.this, "Error sending audio for param " + param, e);
                        sourceClosed = true;
                        disconnect();
                        if (listener != null) {
                            listener.onFinished(SourceAudioStream.this, true);
                            listener = null;
                        }
                        else {
                            errorFlags[0] = true;
                        }
                        stream = null;
                        break;
                    }
                }
            }

            @Override
            public void onInputChanged(AudioSource<EnergyChunk> source)
            {
            }

            @Override
            public void onInputRemoved(AudioSource<EnergyChunk> source)
            {
                boolean failed = false;
                Log2.d(SourceAudioStream.this, "sourceClosed()");
                // Drains the chunks still available before the closing write, so none are dropped.
                onInputAvailable(source); // Read pended data out.
                sourceClosed = true;
                disconnect();
                try {
                    if (listener != null) {
                        // Writes a null chunk with the boolean set, the same call stream2 makes
                        // once the source has closed.
                        stream.write(param, null, true);
                    }
                }
                catch (Exception e) {
                    errorFlags[0] = true;
                    Log2.e(SourceAudioStream.this, "Error sending audio for param " + param, e);
                    failed = true;
                }
                if (listener != null) {
                    listener.onFinished(SourceAudioStream.this, failed);
                    listener = null;
                }
                stream = null;
            }
        };
        reader.connect(source);
    }

    @Override
    void start(AudioWriter stream) throws Exception {
        stream.open(name);
        // If the source has already closed, the stream is not kept, because stream2 writes the
        // buffered chunks and the closing call itself.
        if (!sourceClosed) {
            this.stream = stream;
        }
    }

    @Override
    void cancelStreaming2() {
        Log2.d(this, "cancelStreaming()");
        // Clearing the listener sends any later chunks to pendingChunks instead of the stream, and
        // onFinished is not called.
        reader.disconnect();
        listener = null;
    }

    @Override
    boolean stream2(AudioWriter stream, StreamListener listener) throws Exception {
        Log2.d(this, "stream()");
        if (!sourceClosed) { // If it is closed already, it doesn't use the listener.
            this.listener = listener;
        }
        // Chunks buffered before the listener was set go out first, in arrival order.
        if (pendingChunks.size() > 0) {
            for (EnergyChunk chunk : pendingChunks) {
                stream.write(name, chunk, false);
            }
            pendingChunks.clear();
        }
        // A source that closed earlier is finished here: the closing call is written and the
        // passed listener is told whether a failure was recorded.
        if (sourceClosed) {
            stream.write(name, null, true);
            listener.onFinished(this, errorFlags[0]);
            return sourceClosed;
        }
        if (source != null) {
            int numAvail = source.countAvailable(reader);
            while (numAvail-- > 0) {
                stream.write(name, source.readChunk(reader), sourceClosed && numAvail == 0);
            }
        }
        return sourceClosed;
    }
}
