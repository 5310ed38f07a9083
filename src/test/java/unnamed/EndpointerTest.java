package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndpointerTest {
   private int starts;
   private int ends;
   private Endpointer endpointer;

   @Before
   public void setUp() {
      endpointer = new Endpointer(new ActionListener() {
         @Override
         public void onSuccess() {
            starts++;
         }

         @Override
         public void onFailure() {
            ends++;
         }
      });
      // the settings of a short-pause request: 25 silent frames of 20 ms end the speech
      endpointer.setConfig(new EndpointConfig(1, 0, 50, 15, 7, 0, 25, 5, 35));
   }

   private void feed(int frames, boolean speech) {
      for (int f = 0; f < frames; ++f) {
         endpointer.onChunkReady(chunk(20, speech));
      }
   }

   private static EnergyChunk chunk(int ms, boolean speech) {
      short[] samples = new short[ms * 16];
      for (int i = 0; i < samples.length; ++i) {
         samples[i] = speech ? (short) (6000 * Math.sin(i * 0.2)) : (short) (i % 2 == 0 ? 20 : -20);
      }
      return new EnergyChunk(AudioType.PCM_16_16K, samples);
   }

   @Test
   public void endsOnSilenceAfterSpeechAndNotBefore() {
      feed(10, false);
      feed(20, true);
      feed(24, false);
      assertEquals(1, starts);
      assertEquals(0, ends);

      feed(1, false);
      assertEquals(1, ends);
      feed(40, false);
      assertEquals(1, ends);
   }

   @Test
   public void pausesWithinSpeechDoNotEndIt() {
      feed(10, false);
      feed(10, true);
      feed(20, false);
      feed(10, true);
      // one long chunk of silence is measured frame by frame
      endpointer.onChunkReady(chunk(480, false));
      assertEquals(0, ends);
      endpointer.onChunkReady(chunk(20, false));
      assertEquals(1, ends);
   }

   @Test
   public void aShortNoiseIsNotSpeechAndTheWaitForSpeechTimesOut() {
      feed(10, false);
      feed(3, true);
      feed(200, false);
      assertEquals(0, starts);
      assertEquals(0, ends);

      // 50 tenths of a second: 250 frames in all
      feed(37, false);
      assertEquals(1, ends);
      assertEquals(0, starts);
   }
}
