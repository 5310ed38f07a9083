/*
 * The producer end of the pipeline. Subclasses hand out chunks for each sink through readChunk and
 * countAvailable, report their type and readiness, and track sinks through the hooks that
 * AudioSink calls on connect and disconnect. readChunks and readInto build bulk reads on top of
 * readChunk.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract  class AudioSource<AudioChunkType extends AudioChunk> {

    private final ChunkQueue<AudioChunkType> chunks
            = new ChunkQueue<AudioChunkType>();
    protected final TaskRunner executor;

    protected AudioSource(TaskRunner executor) {
        // As in AudioSink, a null executor becomes a DefaultJsonBuilder.
        this.executor = (executor == null) ? (new DefaultJsonBuilder()) : executor;
    }

    public TaskRunner getExecutor() {
        return executor;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public abstract int size();

    public abstract AudioChunkType readChunk(
            AudioSink<AudioChunkType> sink);

    public final List<AudioChunkType> readChunks(
            AudioSink<AudioChunkType> sink) {
        int count = countAvailable(sink);
        // When nothing is available, the chunks field is returned and nothing is read; otherwise a
        // list sized to the count is filled.
        List<AudioChunkType> chunks = (count == 0)? this.chunks
                : (new ArrayList<AudioChunkType>(count));
        if (count != 0) {
            readInto(sink, chunks);
        }
        return chunks;
    }

    public void readInto(
            AudioSink<AudioChunkType> sink, List<AudioChunkType> list) {
        AudioChunkType chunk;
        // The loop stops at the first null, so readChunk must return null once the sink has
        // nothing left; chunks are appended after whatever the list already holds.
        while ((chunk = readChunk(sink)) != null) {
            list.add(chunk);
        }
    }

    public abstract int countAvailable(AudioSink<AudioChunkType> sink);

    public abstract AudioType getAudioType();
    
    public abstract boolean isReady();

    protected abstract void onSinkConnected(
            AudioSink<AudioChunkType> sink);

    protected abstract void onSinkDisconnected(
            AudioSink<AudioChunkType> sink);
}
