package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioBufferingTest {

   private static EnergyChunk chunk(int ms, int value) {
      short[] samples = new short[ms * 16];
      java.util.Arrays.fill(samples, (short) value);
      return new EnergyChunk(AudioType.PCM_16_16K, samples);
   }

   private static void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   @Test
   public void aBoundedBufferDropsTheOldestAndGivesTheRestInOrder() {
      QueueAudioSource<EnergyChunk> source = new QueueAudioSource<>(AudioType.PCM_16_16K, null);
      ChunkBuffer<EnergyChunk> buffer = new ChunkBuffer<>(AudioType.PCM_16_16K, 60);
      buffer.connect(source);
      source.start(null);
      for (int i = 1; i <= 5; ++i) {
         source.addChunk(chunk(20, i));
      }
      idle();

      assertEquals(3, buffer.size());
      assertEquals(3, buffer.pollChunk().shorts[0]);
      assertEquals(4, buffer.pollChunk().shorts[0]);
      assertEquals(5, buffer.pollChunk().shorts[0]);
      assertNull(buffer.pollChunk());
   }

   @Test
   public void theAnalyserReportsEachTwentyMillisecondsInOrder() {
      final List<Float> energies = new ArrayList<>();
      EnergyAnalyzer analyzer = new EnergyAnalyzer(new AudioEnergyListener() {
         @Override
         public void onEnergy(float energy, boolean isSpeech) {
            energies.add(energy);
         }
      });
      QueueAudioSource<EnergyChunk> source = new QueueAudioSource<>(AudioType.PCM_16_16K, null);
      analyzer.connect(source);
      source.start(null);
      short[] samples = new short[960];
      for (int i = 0; i < samples.length; ++i) {
         samples[i] = (short) (i < 320 ? 100 : i < 640 ? 1000 : 10000);
      }
      source.addChunk(new EnergyChunk(AudioType.PCM_16_16K, samples));
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

      assertEquals(3, energies.size());
      assertTrue(energies.get(0) < energies.get(1));
      assertTrue(energies.get(1) < energies.get(2));
      assertEquals(1, analyzer.size());
   }

   @Test
   public void audioRecordedBeforeStreamingIsSentFirstThenTheEnd() throws Exception {
      QueueAudioSource<EnergyChunk> source = new QueueAudioSource<>(AudioType.PCM_16_16K, null);
      SourceAudioStream stream = new SourceAudioStream("AUDIO_INFO", source);
      source.start(null);
      source.addChunk(chunk(20, 1));
      source.addChunk(chunk(20, 2));
      idle();

      final List<String> written = new ArrayList<>();
      final boolean[] failed = {true};
      AudioWriter writer = new AudioWriter() {
         @Override
         public void open(String name) {
            written.add("open " + name);
         }

         @Override
         public void write(String name, EnergyChunk chunk, boolean last) {
            written.add((chunk == null ? "-" : String.valueOf(chunk.shorts[0])) + (last ? " last" : ""));
         }
      };
      stream.start(writer);
      assertFalse(stream.stream2(writer, new StreamListener() {
         @Override
         public void onFinished(AudioStreamBase finished, boolean error) {
            failed[0] = error;
         }
      }));
      source.addChunk(chunk(20, 3));
      source.stop();
      idle();

      assertEquals("[open AUDIO_INFO, 1, 2, 3, - last]", written.toString());
      assertFalse(failed[0]);
   }

   /** Counts the end notices that reach it. */
   private static class EndCounter extends AudioSink<EnergyChunk> {
      int ends;

      EndCounter() {
         super(null);
      }

      @Override
      public void onInputAvailable(AudioSource<EnergyChunk> source) {
      }

      @Override
      public void onInputChanged(AudioSource<EnergyChunk> source) {
      }

      @Override
      public void onInputRemoved(AudioSource<EnergyChunk> source) {
         ends++;
      }
   }

   @Test
   public void aReaderConnectedAfterTheEndIsToldOfIt() {
      QueueAudioSource<EnergyChunk> source = new QueueAudioSource<>(AudioType.PCM_16_16K, null);
      ChunkBuffer<EnergyChunk> buffer = new ChunkBuffer<>(AudioType.PCM_16_16K, -1);
      EndCounter first = new EndCounter();
      buffer.connect(source);
      first.connect(buffer);
      source.start(null);
      source.addChunk(chunk(20, 1));
      source.stop();
      idle();
      assertEquals(1, first.ends);

      EndCounter afterTheBuffer = new EndCounter();
      afterTheBuffer.connect(buffer);
      EndCounter afterTheSource = new EndCounter();
      afterTheSource.connect(source);
      idle();
      assertEquals(1, afterTheBuffer.ends);
      assertEquals(1, afterTheSource.ends);
   }
}
