package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import stub.speech.RecognitionServer;

/**
 * A request with a start sound records only once the sound has played, and then recognises; a
 * sound queued while another plays follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSoundTest {
   private final List<String> events = Collections.synchronizedList(new ArrayList<>());

   @After
   public void tearDown() {
      ShadowAudioRecord.clearSource();
   }

   @Test
   public void recordingStartsAfterTheStartSound() throws Exception {
      Context context = beepContext();
      AudioPrompt prompt = new AudioPrompt(context, 1, new AudioFormat(AudioFormat.Encoding.SignedLinear16, 16000, 1));
      SpeechRequest.SpeechRequestOptions options = new SpeechRequest.SpeechRequestOptions();
      options.setRecognitionType(RecognitionType.WEBSEARCH);
      options.setPrompts(prompt, null, null, null);
      // after the beep the user says "sales" and falls silent
      ShadowAudioRecord.setSource(saying("sales"));
      try (RecognitionServer server = RecognitionServer.start(0)) {
         SpeechRecognizerFactory client = SpeechRecognizerFactory.Factory.create(context, Uri.parse(server.getUri()), "01");
         client.createTransaction(options, new SpeechRequest.SpeechRequestListener() {
            @Override
            public void onStartedRecording(SpeechRequest request) {
               events.add("recording");
            }

            @Override
            public void onRecognition(SpeechRequest request, RecognitionResult result) {
               events.add(result.getPhrases().get(0).getText());
            }
         });
         long end = System.currentTimeMillis() + 15000;
         while (events.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
         }
      }
      assertEquals("[recording, sales]", events.toString());
   }

   @Test
   public void aSoundQueuedWhileAnotherPlaysIsPlayedAfterIt() throws Exception {
      Context context = beepContext();
      AudioFormat format = new AudioFormat(AudioFormat.Encoding.SignedLinear16, 16000, 1);
      AudioPrompt first = new AudioPrompt(context, 1, format);
      AudioPrompt second = new AudioPrompt(context, 2, format);
      Player player = PlayerFactory.getInstance().newPlayer();
      player.setListener(new Player.Listener() {
         @Override
         public void onPlaybackStarted(Player source, AudioPrompt prompt) {
            events.add((prompt == first ? "first" : "second") + " started");
         }

         @Override
         public void onPlaybackCompleted(Player source, AudioPrompt prompt) {
            events.add((prompt == first ? "first" : "second") + " completed");
         }
      });
      player.start();
      player.enqueue(first);
      // The first sound is taken up while its stream waits for this (the main) thread to set it up.
      Thread.sleep(300);
      player.enqueue(second);
      Thread.sleep(100);
      long end = System.currentTimeMillis() + 10000;
      while (events.size() < 4 && System.currentTimeMillis() < end) {
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(10);
      }
      assertEquals("[first started, first completed, second started, second completed]", events.toString());
   }

   /** A context whose raw resources are each a 100 ms beep of 16-bit PCM. */
   private static Context beepContext() {
      final Context app = RuntimeEnvironment.getApplication();
      // a 100 ms beep of 16-bit PCM, served as the raw resource
      final byte[] beep = new byte[3200];
      for (int i = 0; i < beep.length; i += 2) {
         short sample = (short) (4000 * Math.sin(i * 0.1));
         beep[i] = (byte) sample;
         beep[i + 1] = (byte) (sample >> 8);
      }
      return new ContextWrapper(app) {
         @Override
         public Resources getResources() {
            return new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
               @Override
               public InputStream openRawResource(int id) {
                  return new ByteArrayInputStream(beep);
               }
            };
         }
      };
   }

   /** A microphone that hears the word: 300 ms of silence, a 400 ms tone of its pitch, then silence. */
   public static ShadowAudioRecord.AudioRecordSource saying(String word) {
      int pitch = RecognitionServer.pitchOf(word);
      return new ShadowAudioRecord.AudioRecordSource() {
         private long sample;

         @Override
         public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; ++i, ++sample) {
               boolean tone = sample >= 4800 && sample < 11200;
               data[offset + i] = tone ? (short) (8000 * Math.sin(2 * Math.PI * pitch * sample / 16000.0)) : 0;
            }
            return size;
         }
      };
   }
}
