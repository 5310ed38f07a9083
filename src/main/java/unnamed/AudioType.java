/*
 * A value type that pairs an encoding with a sample rate and optional extra bytes, with ready-made
 * constants for common pairs. Equality and hashing cover all three fields and compare extraData by
 * content, so separately built instances with equal fields work as the same map key. Durations are
 * derived only for PCM_16; any other encoding logs an error and yields 0.
 */
package unnamed;

import java.util.Arrays;

public class AudioType {
    /**
     * These are the encodings a type can name; UNKNOWN backs UNKNOWN_TYPE.
     */
    public static enum AudioEncoding {
        PCM_16,
        SPEEX,
        OPUS,
        ULAW,
        GSM_FR,
        AMR0,
        AMR1,
        AMR2,
        AMR3,
        AMR4,
        AMR5,
        AMR6,
        AMR7,
        MP3_8KBPS,
        MP3_16KBPS,
        MP3_24KBPS,
        MP3_32KBPS,
        MP3_40KBPS,
        MP3_48KBPS,
        MP3_56KBPS,
        MP3_64KBPS,
        MP3_80KBPS,
        MP3_96KBPS,
        MP3_112KBPS,
        MP3_128KBPS,
        MP3_144KBPS,
        MP3_160KBPS,
        

        UNKNOWN
    }
    /**
     * Samples per second, e.g. 16000. It must be nonzero for PCM_16, because durationOfSamples
     * divides by it.
     */
    public final int sampleRate;
    public final AudioEncoding encoding;
    /**
     * Bytes given to the three-argument constructor, and null for every constant here. The array
     * is stored as passed, so changing it later changes equality and hashing.
     */
    public final byte[] extraData;

    public static final AudioType PCM_16_48K = new AudioType(AudioEncoding.PCM_16, 48000);
    public static final AudioType PCM_16_44K = new AudioType(AudioEncoding.PCM_16, 44100);
    public static final AudioType PCM_16_22K = new AudioType(AudioEncoding.PCM_16, 22050);
    public static final AudioType PCM_16_16K = new AudioType(AudioEncoding.PCM_16, 16000);
    public static final AudioType PCM_16_11K = new AudioType(AudioEncoding.PCM_16, 11025);
    public static final AudioType PCM_16_8K = new AudioType(AudioEncoding.PCM_16, 8000);

    public static final AudioType SPEEX_16K = new AudioType(AudioEncoding.SPEEX, 16000);
    public static final AudioType SPEEX_8K = new AudioType(AudioEncoding.SPEEX, 8000);

    public static final AudioType OPUS_16K = new AudioType(AudioEncoding.OPUS, 16000);
    public static final AudioType OPUS_8K = new AudioType(AudioEncoding.OPUS, 8000);

    public static final AudioType ULAW_8K = new AudioType(AudioEncoding.ULAW, 8000);

    public static final AudioType GSM_FR_8K = new AudioType(AudioEncoding.GSM_FR, 8000);

    public static final AudioType AMR0_8K = new AudioType(AudioEncoding.AMR0, 8000);
    public static final AudioType AMR1_8K = new AudioType(AudioEncoding.AMR1, 8000);
    public static final AudioType AMR2_8K = new AudioType(AudioEncoding.AMR2, 8000);
    public static final AudioType AMR3_8K = new AudioType(AudioEncoding.AMR3, 8000);
    public static final AudioType AMR4_8K = new AudioType(AudioEncoding.AMR4, 8000);
    public static final AudioType AMR5_8K = new AudioType(AudioEncoding.AMR5, 8000);
    public static final AudioType AMR6_8K = new AudioType(AudioEncoding.AMR6, 8000);
    public static final AudioType AMR7_8K = new AudioType(AudioEncoding.AMR7, 8000);

    /**
     * MP3 constant names give the bit rate, then the sample rate: MP3_160K_22K is 160 kbps at
     * 22050 Hz.
     */
    public static final AudioType MP3_160K_22K = new AudioType(AudioEncoding.MP3_160KBPS, 22050);
    public static final AudioType MP3_144K_22K = new AudioType(AudioEncoding.MP3_144KBPS, 22050);
    public static final AudioType MP3_128K_22K = new AudioType(AudioEncoding.MP3_128KBPS, 22050);
    public static final AudioType MP3_112K_22K = new AudioType(AudioEncoding.MP3_112KBPS, 22050);
    public static final AudioType MP3_96K_22K = new AudioType(AudioEncoding.MP3_96KBPS, 22050);
    public static final AudioType MP3_80K_22K = new AudioType(AudioEncoding.MP3_80KBPS, 22050);
    public static final AudioType MP3_64K_22K = new AudioType(AudioEncoding.MP3_64KBPS, 22050);
    public static final AudioType MP3_56K_22K = new AudioType(AudioEncoding.MP3_56KBPS, 22050);
    public static final AudioType MP3_48K_22K = new AudioType(AudioEncoding.MP3_48KBPS, 22050);
    public static final AudioType MP3_40K_22K = new AudioType(AudioEncoding.MP3_40KBPS, 22050);
    public static final AudioType MP3_32K_22K = new AudioType(AudioEncoding.MP3_32KBPS, 22050);
    public static final AudioType MP3_24K_22K = new AudioType(AudioEncoding.MP3_24KBPS, 22050);
    public static final AudioType MP3_16K_22K = new AudioType(AudioEncoding.MP3_16KBPS, 22050);
    public static final AudioType MP3_8K_22K = new AudioType(AudioEncoding.MP3_8KBPS, 22050);

    /**
     * Encoding UNKNOWN with sample rate 0, so durationOfSamples returns 0 for it without dividing.
     */
    public static final AudioType UNKNOWN_TYPE = new AudioType(AudioEncoding.UNKNOWN, 0);

    public AudioType(AudioEncoding encoding, int sampleRate) {
        this(encoding, sampleRate, null);
    }

    public AudioType(AudioEncoding encoding, int sampleRate, byte[] playerSpecificData) {
        this.sampleRate = sampleRate;
        this.encoding = encoding;
        extraData = playerSpecificData;
    }

    /**
     * pcm 采样转为播放时长的毫秒数
     */
    public int durationOfPcm(short[] pcm) {
        // pcm must be non-null, and its length alone is taken as the sample count.
        return durationOfSamples(pcm.length);
    }

    /**
     * 采样数转为播放时长的毫秒数, 仅支持 PCM_16
     */
    public int durationOfSamples(int numSamples) {
        if (encoding == AudioEncoding.PCM_16) {
            // The product is computed as a long, so large counts do not overflow before the
            // division. For example, 320 samples at 16000 Hz give 320 * 1000 / 16000 = 20 ms, and
            // the cast drops any fraction.
            return (int) (numSamples * 1000L / sampleRate);
        }
        // Any other encoding, UNKNOWN included, logs an error and yields 0, so callers get a zero
        // duration instead of an exception.
        Log2.error(this, "Unable to detect duration for encoding " + encoding.name());
        return 0;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((encoding == null)?0:encoding.hashCode());
        result = prime * result + sampleRate;
        // Arrays.hashCode gives 0 for a null array and otherwise hashes by content, in step with
        // Arrays.equals in equals.
        result = prime * result + Arrays.hashCode(extraData);
        return result;
    }
    
    @Override
    public boolean equals(Object otherObj) {
        if (this == otherObj)
            return true;
        if (otherObj == null) {
            return false;
        }
        // The classes must match exactly, so a subclass instance never equals a plain AudioType,
        // even with equal fields.
        if (getClass() != otherObj.getClass()) {
            return false;
        }
        AudioType other = (AudioType) otherObj;
        if (encoding != other.encoding) {
            return false;
        }
        if (sampleRate != other.sampleRate) {
            return false;
        }
        // Two null arrays count as equal; a null array and an empty one do not.
        if (!Arrays.equals(extraData, other.extraData)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "AudioType [frequency=" + sampleRate
                + ", encoding=" + encoding + ", sse=" + Arrays.toString(extraData) + "]";
    }
    
}
