/*
 * A filter that passes chunks through unchanged, holding them in a first-in, first-out list until
 * pollChunk takes them, optionally capped by total duration. onInputAvailable drains the source,
 * appends each chunk, trims from the front when the total exceeds maxDuration, and offers each
 * chunk to onChunkReady. Downstream readers then pull chunks in arrival order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;

import junit.framework.Assert;

public class ChunkBuffer<AudioChunkType extends AudioChunk>
        extends TransformFilter<AudioChunkType, AudioChunkType>
{
    private final LinkedList<AudioChunkType> buffer
            = new LinkedList<AudioChunkType>();
    private final ArrayList<AudioChunkType> scratch
            = new ArrayList<AudioChunkType>();
    /**
     * The duration cap in milliseconds; a negative value, as set by the no-argument constructor,
     * turns trimming off.
     */
    private final int maxDuration;
    /**
     * Sum of the durations of the buffered chunks, kept in step by the add, the trim and
     * pollChunk.
     */
    private int bufferedDuration;
    private AudioType audioType;
    
    public ChunkBuffer() {
        this(AudioType.UNKNOWN_TYPE, -1);
    }
    
    public ChunkBuffer(AudioType type, int maxDuration) {
        super(null);
        this.maxDuration = maxDuration;
        audioType = type;
    }
    
    @Override
    public void connect(AudioSource<AudioChunkType> source) {
        // Drops chunks from any earlier source and resets bufferedDuration.
        buffer.clear();
        bufferedDuration = 0;
        // The types are compared by reference, so the source must return the same AudioType
        // instance as the one already held, unless that is UNKNOWN_TYPE. After one connect the
        // type is fixed for later sources.
        Assert.assertTrue(audioType == AudioType.UNKNOWN_TYPE ||
                audioType == source.getAudioType());
        audioType = source.getAudioType();
        super.connect(source);
    }

    protected void onChunkReady(AudioChunkType chunk) {
        // no-op, for optional override
    }

    @Override
    protected void onInputAvailable(AudioSource<AudioChunkType> source,
            AudioSink<AudioChunkType> self)
    {
        // Reserving room first lets readInto fill the reused scratch list without growing it.
        scratch.ensureCapacity(source.countAvailable(self));
        source.readInto(self, scratch);
        for (AudioChunkType chunk : scratch) {
            buffer.add(chunk);
            bufferedDuration += chunk.duration;
            // At most one chunk is dropped per chunk added, so a long arrival can leave the total
            // above the cap. With a cap of 100 and 20 + 20 buffered, adding 90 makes 130, and
            // dropping 20 leaves 110.
            if (maxDuration >= 0 && bufferedDuration > maxDuration) {
                AudioChunk removed = buffer.removeFirst();
                if (removed != null) {
                    bufferedDuration -= removed.duration;
                }
            }
            // This runs for every chunk read, including one that was just trimmed from the buffer.
            onChunkReady(chunk);
        }
        scratch.clear();

        // No notice is sent when the buffer is empty or holds only chunks of zero duration.
        if(bufferedDuration > 0){
            //we need notify b/c of newly arrived audio data
            notifyDataAvailable();
        }
    }

    @Override
    protected void onInputChanged(AudioSource<AudioChunkType> source,
            AudioSink<AudioChunkType> self)
    {
        notifyInputChanged();
    }

    @Override
    protected void onInputRemoved(AudioSource<AudioChunkType> source,
            AudioSink<AudioChunkType> self)
    {
        notifyInputRemoved();
    }
    
    @Override
    public AudioType getAudioType() {
        return audioType;
    }

    @Override
    public int size() {
        return buffer.size();
    }

    @Override
    public boolean isReady() {
        return hasReadyInput();
    }
    
    @Override
    protected AudioChunkType pollChunk() {
        // The oldest chunk comes first; the result is null when the buffer is empty.
        AudioChunkType chunk = buffer.isEmpty() ? null : buffer.remove();
        if (chunk != null) {
            bufferedDuration -= chunk.duration;
        }
        return chunk;
    }
}
