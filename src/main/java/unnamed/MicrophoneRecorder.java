package unnamed;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Records 16-bit mono PCM from the microphone through Android's AudioRecord, in chunks of 20 ms
 * read on the recorder's own thread at the pace of real time.
 */
class MicrophoneRecorder extends AudioRecorder<EnergyChunk> {
   private static final int CHUNK_MS = 20;
   private AudioRecord record;
   private Handler handler;
   private Runnable reader;

   MicrophoneRecorder(AudioType audioType) {
      super(audioType, null);
   }

   @Override
   protected boolean supportsAudioType(AudioType audioType) {
      return audioType.encoding == AudioType.AudioEncoding.PCM_16 && (audioType.sampleRate == 8000 || audioType.sampleRate == 16000);
   }

   @Override
   protected boolean openForType(final AudioType type) {
      final int chunkSize = type.sampleRate * CHUNK_MS / 1000;
      int minSize = AudioRecord.getMinBufferSize(type.sampleRate, android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT);
      try {
         this.record = new AudioRecord(MediaRecorder.AudioSource.MIC, type.sampleRate, android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, chunkSize * 2 * 10));
         if (this.record.getState() != AudioRecord.STATE_INITIALIZED) {
            Log2.error(this, "AudioRecord could not be initialised");
            this.closeRecord();
            return false;
         }
         this.record.startRecording();
      } catch (RuntimeException e) {
         Log2.errorWithCause(this, "AudioRecord could not start", e);
         this.closeRecord();
         return false;
      }
      this.handler = new Handler(Looper.myLooper());
      final long started = SystemClock.uptimeMillis();
      this.reader = new Runnable() {
         private long chunks;

         @Override
         public void run() {
            if (MicrophoneRecorder.this.record == null) {
               return;
            }
            short[] buffer = new short[chunkSize];
            int read = MicrophoneRecorder.this.record.read(buffer, 0, chunkSize);
            if (read < 0) {
               Log2.error(MicrophoneRecorder.this, "AudioRecord read failed: " + read);
               MicrophoneRecorder.this.closeRecord();
               MicrophoneRecorder.this.handleSourceClosed2(false);
               return;
            }
            if (read > 0) {
               short[] samples = buffer;
               if (read < chunkSize) {
                  samples = new short[read];
                  System.arraycopy(buffer, 0, samples, 0, read);
               }
               MicrophoneRecorder.this.handleNewAudio2(new EnergyChunk(type, samples));
            }
            this.chunks++;
            MicrophoneRecorder.this.handler.postAtTime(this, started + this.chunks * CHUNK_MS);
         }
      };
      this.notifyRecordingStarted();
      this.handler.post(this.reader);
      return true;
   }

   @Override
   protected void finishRecording() {
      if (this.handler != null) {
         this.handler.removeCallbacks(this.reader);
      }
      this.closeRecord();
      this.onSourceEnded();
   }

   private void closeRecord() {
      if (this.record != null) {
         try {
            this.record.stop();
         } catch (IllegalStateException e) {
            Log2.d(this, "AudioRecord was not recording");
         }
         this.record.release();
         this.record = null;
      }
   }
}
