/*
 * A concrete AudioChunk whose constructors fill in defaults for timestamp, duration and speech
 * state, and which computes a loudness figure from its samples. getEnergyDb sums scaled squared
 * samples and converts the sum to decibels relative to 2^30, clamped to -90 to 0. It then adds 90,
 * so results lie between 0 and 90.
 */
package unnamed;

/**
 * An {@link AudioChunk} that can report its audio energy level in decibels.
 */
public class EnergyChunk extends AudioChunk {

    public EnergyChunk(
            AudioType audioType, byte[] bytes, int durationMs) {
        // Byte chunks built here get timestamp 0 and UNKNOWN speech state; the next constructor
        // stamps Clock.now() instead.
        this(audioType, null, bytes, 0, durationMs,
                SpeechState.UNKNOWN, null);
    }

    public EnergyChunk(
            AudioType audioType, byte[] bytes, int durationMs, SpeechState speechState)
    {
        this(audioType, null, bytes, Clock.now(), durationMs, speechState, null);
    }

    public EnergyChunk(AudioType audioType, short[] shorts) {
        // The duration comes from durationOfPcm, so it is 0 for types other than PCM_16, and
        // shorts must be non-null.
        this(audioType, shorts, null, Clock.now(),
                audioType.durationOfPcm(shorts), SpeechState.UNKNOWN, null);
    }

    public EnergyChunk(AudioType audioType, short[] shorts,
            TtsMarker[] markers) {
        this(audioType, shorts, null, Clock.now(),
                audioType.durationOfPcm(shorts), SpeechState.UNKNOWN, markers);
    }

    public EnergyChunk(AudioType audioType, short[] shorts, long timestamp) {
        this(audioType, shorts, null, timestamp,
                audioType.durationOfPcm(shorts), SpeechState.UNKNOWN, null);
    }

    public EnergyChunk(AudioType audioType, short[] shorts, long timestamp,
            TtsMarker[] markers)
    {
        this(audioType, shorts, null, timestamp,
                audioType.durationOfPcm(shorts), SpeechState.UNKNOWN, markers);
    }

    private EnergyChunk(AudioType audioType, short[] shorts, byte[] bytes,
            long timestamp, int duration, SpeechState speechState,
            TtsMarker[] markers)
    {
        super(audioType, shorts, bytes, timestamp, duration, speechState, markers);
    }

    public float getEnergyDb() {
        // When both arrays are present, the shorts are used.
        long energy = (shorts != null)? shortEnergy(shorts) : byteEnergy(bytes);
        return toDecibels(energy) + 90.0f;
    }

    private long shortEnergy(short[] shorts) {
        long e = 0;
        for (int i = 0; i < shorts.length; ++i) {
            long sample = shorts[i];
            // Each square is shifted right by 9 bits (divided by 512) before it is added, so a
            // full-scale sample of 32767 adds 2,097,024.
            e += ((sample * sample) >> 9);
        }
        return e;
    }

    private long byteEnergy(byte[] bytes) {
        long e = 0;
        for (int i = 0; i < bytes.length; ++i) {
            // Bytes are read as signed 8-bit values, so their squares are far smaller than those
            // of shorts.
            long sample = bytes[i];
            e += ((sample * sample) >> 9);
        }
        return e;
    }

    private float toDecibels(long energy) {
        //the last 9 bits were already dropped in #shortEnergy or #byteEnergy
        double normalized = energy / ((1L << 30) * 1.0);
        // An energy of 0 or 1 falls below this floor and gives -90, which becomes 0 after the +90
        // offset.
        if (normalized < 1.0E-9) {
            return -90.0f;
        } else {
            // For example, 320 samples all at 32767 give an energy of 671,047,680, which
            // normalizes to about 0.625, about -2.0 dB, reported as about 88.0.
            double db = 10 * Math.log10(normalized);
            //the db shouldn't be greater than 0.0, the max value should be 0.0
            return (db > 0.0f ? 0.0f : (float)db);
        }
    }
}
