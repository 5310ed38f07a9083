/*
 * A piece of audio held in final fields: samples as PCM-16 shorts or as raw bytes, with the type,
 * start timestamp, duration, derived end time, speech state and optional TTS markers. The
 * constructor checks its arguments with JUnit asserts, so bad arguments raise an assertion error
 * when the chunk is built.
 */
package unnamed;

import junit.framework.Assert;

/**
 * An amount of audio data, held either as PCM-16 {@link #shorts}
 * or as {@link #bytes}.
 */
public abstract class AudioChunk {
    public static enum SpeechState {UNKNOWN, NO_SPEECH, SPEECH}

    public final AudioType audioType;
    public final short[] shorts;
    public final byte[] bytes;
    public final long timestamp;
    public final int duration;
    public final long endTime;
    public final SpeechState speechState;

    /**
     * Text-to-speech markers attached to this chunk
     */
    public final TtsMarker[] markers;

    protected AudioChunk(AudioType audioType, short[] shorts, byte[] bytes,
            long timestamp, int duration, SpeechState speechState,
            TtsMarker[] markers)
    {
        Assert.assertNotNull(audioType);
        Assert.assertNotNull(speechState);
        Assert.assertTrue(duration >= 0);
        // At least one of the two sample arrays must be given, and both may be.
        Assert.assertTrue(shorts != null || bytes != null);

        this.audioType = audioType;
        this.shorts = shorts;
        this.bytes = bytes;
        this.timestamp = timestamp;
        // endTime is timestamp plus duration in the same units, e.g. 1000 + 20 = 1020.
        endTime = timestamp + duration;
        this.duration = duration;
        this.speechState = speechState;
        this.markers = markers;
    }

    @Override
    public String toString() {
        // An absent array prints as -1, so a missing array can be told apart from an empty one.
        return "["+audioType+"], " + ((bytes == null)? -1 : bytes.length) +
                ", " + ((shorts == null)? -1 : shorts.length) +
                ", " + duration + ", " + timestamp + ", " + endTime + ", " + speechState;
    }

}
