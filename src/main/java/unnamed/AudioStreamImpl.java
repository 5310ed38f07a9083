package unnamed;

import android.media.AudioAttributes;
import android.media.AudioTrack;

/**
 * Plays 16-bit PCM chunks through an Android AudioTrack; the track starts with the first chunk
 * and is released when the source ends.
 */
class AudioStreamImpl extends AudioSink<EnergyChunk> implements AudioStream {
   private final AudioType audioType;
   private AudioStream.Listener listener;
   private AudioTrack track;
   private int framesWritten;
   private boolean started;

   AudioStreamImpl(AudioType audioType) {
      super(null);
      this.audioType = audioType;
   }

   @Override
   public void setListener(AudioStream.Listener listener) {
      this.listener = listener;
   }

   @Override
   protected boolean acceptsAudioType(AudioType type) {
      return type.equals(this.audioType);
   }

   @Override
   public void onInputAvailable(AudioSource<EnergyChunk> source) {
      for (EnergyChunk chunk : source.readChunks(this)) {
         this.play(chunk);
      }
   }

   @Override
   public void onInputChanged(AudioSource<EnergyChunk> source) {
   }

   @Override
   public void onInputRemoved(AudioSource<EnergyChunk> source) {
      this.onInputAvailable(source);
      if (this.track != null) {
         AudioTrack track = this.track;
         this.track = null;
         if (this.framesWritten > 0) {
            // The track is released, and the listener hears stopped, once the buffered tail has played.
            track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
               @Override
               public void onMarkerReached(AudioTrack t) {
                  t.release();
                  AudioStreamImpl.this.notifyListener(false);
               }

               @Override
               public void onPeriodicNotification(AudioTrack t) {
               }
            });
            track.setNotificationMarkerPosition(this.framesWritten);
         } else {
            track.stop();
            track.release();
            this.notifyListener(false);
         }
         this.framesWritten = 0;
      } else {
         if (!this.started) {
            this.notifyListener(true);
         }
         this.notifyListener(false);
      }
      this.started = false;
   }

   /**
    * The listener hears on the thread that made this stream, not on the source's thread that
    * feeds the track.
    */
   private void notifyListener(final boolean start) {
      this.executor.post(new Runnable() {
         @Override
         public void run() {
            AudioStream.Listener listener = AudioStreamImpl.this.listener;
            if (listener != null) {
               if (start) {
                  listener.onStarted(AudioStreamImpl.this);
               } else {
                  listener.onStopped(AudioStreamImpl.this);
               }
            }
         }
      });
   }

   private void play(EnergyChunk chunk) {
      if (chunk.shorts == null) {
         return;
      }
      if (this.track == null) {
         int rate = this.audioType.sampleRate;
         int minSize = AudioTrack.getMinBufferSize(rate, android.media.AudioFormat.CHANNEL_OUT_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT);
         this.track = new AudioTrack.Builder()
               .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANT).build())
               .setAudioFormat(new android.media.AudioFormat.Builder().setSampleRate(rate).setChannelMask(android.media.AudioFormat.CHANNEL_OUT_MONO).setEncoding(android.media.AudioFormat.ENCODING_PCM_16BIT).build())
               .setBufferSizeInBytes(Math.max(minSize, rate / 5))
               .setTransferMode(AudioTrack.MODE_STREAM)
               .build();
         this.track.play();
         if (!this.started) {
            this.started = true;
            this.notifyListener(true);
         }
      }
      int written = this.track.write(chunk.shorts, 0, chunk.shorts.length);
      if (written > 0) {
         this.framesWritten += written;
      }
   }
}
