/*
 * Immutable description of an audio stream: encoding, sample rate and buffer size, set once in the
 * constructor and read through package-private getters. SignedLinear16 is the only encoding.
 */
package unnamed;

public class AudioFormat {
   private AudioFormat.Encoding encoding;
   private int sampleRate;
   private int bufferSize;

   public AudioFormat(AudioFormat.Encoding encoding, int sampleRate, int bufferSize) {
      this.encoding = encoding;
      this.sampleRate = sampleRate;
      this.bufferSize = bufferSize;
   }

   AudioFormat.Encoding getEncoding() {
      return this.encoding;
   }

   int getSampleRate() {
      return this.sampleRate;
   }

   int getBufferSize() {
      return this.bufferSize;
   }

   public static enum Encoding {
      SignedLinear16;
   }
}
