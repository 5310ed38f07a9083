package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A sound to play or to recognise: 16-bit little-endian PCM, loaded from a raw resource or given, in
 * chunks of 20 ms, to which more chunks may be added. Its listener hears when chunks arrive (onLoaded) and
 * when all are there (onEnded); a listener set later hears the state at once.
 */
public class AudioPrompt {
   private static final int CHUNK_MS = 20;
   private final AudioType audioType;
   private final List<EnergyChunk> chunks = new ArrayList<>();
   private boolean ended;
   private boolean failed;
   private AudioPrompt.Listener listener;

   public AudioPrompt(Context context, int rawResource, AudioFormat format) {
      this.audioType = pcmType(format.getSampleRate());
      try (InputStream in = context.getResources().openRawResource(rawResource)) {
         ByteArrayOutputStream data = new ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         int read;
         while ((read = in.read(buffer)) > 0) {
            data.write(buffer, 0, read);
         }
         this.addPcm(data.toByteArray());
      } catch (IOException | Resources.NotFoundException e) {
         Log2.errorWithCause(this, "Could not load the prompt's audio", e);
         this.failed = true;
      }
      this.ended = true;
   }

   /**
    * The shared type of that rate: the player's queue compares types by identity.
    */
   private static AudioType pcmType(int sampleRate) {
      for (AudioType type : new AudioType[] {AudioType.PCM_16_8K, AudioType.PCM_16_11K, AudioType.PCM_16_16K, AudioType.PCM_16_22K, AudioType.PCM_16_44K, AudioType.PCM_16_48K}) {
         if (type.sampleRate == sampleRate) {
            return type;
         }
      }
      return new AudioType(AudioType.AudioEncoding.PCM_16, sampleRate);
   }

   /**
    * A prompt of the given audio, such as a text the server has spoken.
    */
   AudioPrompt(byte[] pcm, int sampleRate) {
      this.audioType = pcmType(sampleRate);
      this.addPcm(pcm);
      this.ended = true;
   }

   private void addPcm(byte[] pcm) {
      int chunkSamples = this.audioType.sampleRate * CHUNK_MS / 1000;
      int samples = pcm.length / 2;
      for (int start = 0; start < samples; start += chunkSamples) {
         short[] shorts = new short[Math.min(chunkSamples, samples - start)];
         for (int i = 0; i < shorts.length; ++i) {
            int at = 2 * (start + i);
            shorts[i] = (short) ((pcm[at] & 0xff) | (pcm[at + 1] << 8));
         }
         this.chunks.add(new EnergyChunk(this.audioType, shorts));
      }
   }

   synchronized void addChunk(EnergyChunk chunk) {
      this.chunks.add(chunk);
      if (this.listener != null) {
         this.listener.onLoaded(this);
      }
   }

   synchronized List<EnergyChunk> getChunks(int offset) {
      return new ArrayList<>(this.chunks.subList(Math.min(offset, this.chunks.size()), this.chunks.size()));
   }

   synchronized void setListener(AudioPrompt.Listener listener) {
      this.listener = listener;
      if (listener != null) {
         if (!this.chunks.isEmpty()) {
            listener.onLoaded(this);
         }
         if (this.ended) {
            listener.onEnded(this);
         }
      }
   }

   /**
    * A recorder that gives this prompt's audio as if it were recorded, for recognising it.
    */
   AudioRecorder<EnergyChunk> open() throws FileNotFoundException {
      if (this.failed) {
         throw new FileNotFoundException("The prompt's audio could not be loaded");
      }
      return new AudioRecorder<EnergyChunk>(this.audioType, null) {
         @Override
         protected boolean supportsAudioType(AudioType audioType) {
            return audioType.encoding == AudioType.AudioEncoding.PCM_16;
         }

         @Override
         protected boolean openForType(AudioType type) {
            this.notifyRecordingStarted();
            for (EnergyChunk chunk : AudioPrompt.this.getChunks(0)) {
               this.handleNewAudio2(chunk);
            }
            this.onSourceEnded();
            return true;
         }

         @Override
         protected void finishRecording() {
            this.onSourceEnded();
         }
      };
   }

   interface Listener {
      void onLoaded(AudioPrompt prompt);

      void onEnded(AudioPrompt prompt);
   }
}
