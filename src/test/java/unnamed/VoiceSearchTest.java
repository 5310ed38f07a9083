package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import stub.speech.RecognitionServer;

/**
 * Voice search from the microphone to the recognition service stand-in and back.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
   private RecognitionServer server;
   private final List<String> events = new ArrayList<>();
   private RecognitionResult result;
   private SpeechError error;
   private String suggestion;

   private final SpeechRequest.SpeechRequestListener listener = new SpeechRequest.SpeechRequestListener() {
      @Override
      public void onStartedRecording(SpeechRequest request) {
         events.add("started");
      }

      @Override
      public void onFinishedRecording(SpeechRequest request) {
         events.add("finished");
      }

      @Override
      public void onRecognition(SpeechRequest request, RecognitionResult recognition) {
         result = recognition;
      }

      @Override
      public void onSuccess(SpeechRequest request, String text) {
         events.add("success");
      }

      @Override
      public void onError(SpeechRequest request, String text, SpeechError speechError) {
         suggestion = text;
         error = speechError;
      }
   };

   @Before
   public void startServer() throws Exception {
      server = RecognitionServer.start(0);
   }

   @After
   public void stopServer() throws Exception {
      server.close();
      ShadowAudioRecord.clearSource();
   }

   /** The microphone hears the given words as tones, 200 ms apart, and silence around them. */
   private static void speak(final String... words) {
      final int[] pitches = new int[words.length];
      for (int i = 0; i < words.length; ++i) {
         pitches[i] = RecognitionServer.pitchOf(words[i]);
      }
      hear(pitches);
   }

   private static void hear(final int... pitches) {
      ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
         private long sample;

         @Override
         public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; ++i, ++sample) {
               long ms = sample / 16;
               int word = (int) ((ms - 300) / 600);
               boolean tone = ms >= 300 && word < pitches.length && (ms - 300) % 600 < 400;
               data[offset + i] = tone ? (short) (8000 * Math.sin(2 * Math.PI * pitches[word] * sample / 16000.0)) : 0;
            }
            return size;
         }
      });
   }

   private SpeechRecognizerFactory client(String uri) {
      return SpeechRecognizerFactory.Factory.create(RuntimeEnvironment.getApplication(), Uri.parse(uri), "0a1b2c");
   }

   private static SpeechRequest.SpeechRequestOptions options() {
      SpeechRequest.SpeechRequestOptions options = new SpeechRequest.SpeechRequestOptions();
      options.setRecognitionType(RecognitionType.WEBSEARCH);
      options.setEndpointerMode(EndpointerMode.Short);
      return options;
   }

   private void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
      long end = System.currentTimeMillis() + 15000;
      while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
         shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
         Thread.sleep(10);
      }
   }

   @Test
   public void spokenWordsEndOnSilenceAndComeBackAsPhrases() throws Exception {
      speak("sales", "video");
      client(server.getUri()).createTransaction(options(), listener);
      runUntil(() -> events.contains("success") || error != null);

      assertEquals(null, error);
      assertNotNull(result);
      assertEquals("sales video", result.getPhrases().get(0).getText());
      assertEquals(2, result.getPhrases().get(0).size());
      assertEquals(2, result.getPhrases().size());
      assertEquals("[started, finished, success]", events.toString());
   }

   @Test
   public void cancellingStopsTheRecording() throws Exception {
      speak("cloud");
      SpeechRequest request = client(server.getUri()).createTransaction(options(), listener);
      runUntil(() -> events.contains("started"));
      request.cancel();
      runUntil(() -> events.contains("finished"));

      assertTrue(events.contains("finished"));
      assertTrue(error instanceof RecognitionException);
      assertEquals("The transaction was cancelled", error.getMessage());
      assertEquals(null, result);
   }

   @Test
   public void anUnreachableServerIsReportedAsASpeechError() throws Exception {
      int closedPort;
      try (ServerSocket free = new ServerSocket(0)) {
         closedPort = free.getLocalPort();
      }
      speak("data");
      client("nmsp://127.0.0.1:" + closedPort).createTransaction(options(), listener);
      runUntil(() -> error != null);

      assertTrue(error instanceof SpeechError);
      assertEquals("A 'connection' error occurred during the transaction", error.getMessage());
      assertEquals("Verify network connection and that your parameters are set properly", suggestion);
      runUntil(() -> events.contains("finished"));
      assertTrue(events.contains("finished"));
   }

   @Test
   public void aRequestWithoutRecognitionTypeIsRefused() {
      SpeechRequest request = client(server.getUri()).createTransaction(new SpeechRequest.SpeechRequestOptions(), listener);

      assertEquals(null, request);
      assertEquals("Missing RecognitionType option", error.getMessage());
   }

   @Test
   public void aSoundThatIsNoWordGivesTheServersPrompt() throws Exception {
      hear(2500);
      client(server.getUri()).createTransaction(options(), listener);
      runUntil(() -> error != null);

      assertTrue(error instanceof RecognitionException);
      assertEquals("No speech was recognised", error.getMessage());
      assertEquals("Please speak again", suggestion);
      assertEquals(null, result);
   }

   @Test
   public void aSpokenTextComesBackAsAudio() throws Exception {
      final List<AudioPrompt> audio = new ArrayList<>();
      SpeechRequest.SpeechRequestOptions options = new SpeechRequest.SpeechRequestOptions();
      options.setAutoplay(false);
      client(server.getUri()).speakString("Listening now", options, new SpeechRequest.SpeechRequestListener() {
         @Override
         public void onAudio(SpeechRequest request, AudioPrompt prompt) {
            audio.add(prompt);
         }

         @Override
         public void onSuccess(SpeechRequest request, String text) {
            events.add("spoken");
         }
      });
      runUntil(() -> events.contains("spoken"));

      assertEquals(1, audio.size());
      // two words of 300 ms each with 200 ms after each: 50 chunks of 20 ms
      assertEquals(50, audio.get(0).getChunks(0).size());
   }
}
