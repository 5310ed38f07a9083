package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server's result messages as the recognition request reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionResultTest {
   private RecognitionTransaction transaction;
   private RecognitionResult result;
   private SpeechError error;
   private String suggestion;
   private boolean succeeded;

   @Before
   public void setUp() throws Exception {
      int closedPort;
      try (ServerSocket free = new ServerSocket(0)) {
         closedPort = free.getLocalPort();
      }
      SpeechRecognizerFactory client = SpeechRecognizerFactory.Factory.create(RuntimeEnvironment.getApplication(), Uri.parse("nmsp://127.0.0.1:" + closedPort), "00");
      SpeechRequest.SpeechRequestOptions options = new SpeechRequest.SpeechRequestOptions();
      options.setRecognitionType(RecognitionType.DICTATION);
      transaction = (RecognitionTransaction) client.createTransaction(options, new SpeechRequest.SpeechRequestListener() {
         @Override
         public void onRecognition(SpeechRequest request, RecognitionResult recognition) {
            result = recognition;
         }

         @Override
         public void onSuccess(SpeechRequest request, String text) {
            succeeded = true;
         }

         @Override
         public void onError(SpeechRequest request, String text, SpeechError speechError) {
            suggestion = text;
            error = speechError;
         }
      });
   }

   @After
   public void tearDown() {
      transaction.cancel();
   }

   private static String tagged(int type, String value) {
      return "{\"type\":" + type + ",\"value\":" + value + "}";
   }

   private static String str(String value) {
      return tagged(193, "\"" + value.replace("\\", "\\\\") + "\"");
   }

   private static String word(String text, String confidence) {
      return tagged(224, "{\"word\":" + str(text) + ",\"confidence\":" + str(confidence) + "}");
   }

   private static ServerMessage message(String type, String body) throws Exception {
      return ServerMessage.parse("{\"type\":\"" + type + "\",\"final\":true,\"body\":" + tagged(224, body) + "}");
   }

   @Test
   public void textResultsBecomePhrasesOfWords() throws Exception {
      String body = "{\"result_format\":" + str("nbest_text_results")
            + ",\"transcriptions\":" + tagged(16, "[" + str("video router") + "," + str("video switch") + "]")
            + ",\"words\":" + tagged(16, "[" + tagged(16, "[" + word("video", "0.9") + "," + word("router\\*no-space-before", "0.55") + "]")
            + "," + tagged(16, "[" + word("video", "0.9") + "," + word("switch", "0.45") + "]") + "]")
            + ",\"confidences\":" + tagged(16, "[" + tagged(192, "72") + "," + tagged(192, "67") + "]") + "}";
      transaction.onResult(message("rec_text_results", body));

      assertEquals(2, result.getPhrases().size());
      Phrase best = (Phrase) result.getPhrases().get(0);
      assertEquals("video router", best.getText());
      assertEquals(72.0, best.confidence, 0);
      Word second = (Word) best.get(1);
      assertEquals("router", second.text);
      assertTrue(second.noSpaceBefore);
      assertFalse(second.noSpaceAfter);
      assertEquals(55.0, second.confidence, 0.01);
      assertEquals("video switch", result.getPhrases().get(1).getText());
      assertTrue(succeeded);
   }

   @Test
   public void binaryResultsKeepTimesAndSpacing() throws Exception {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeInt(1);
      out.writeInt(81);
      out.writeInt(2);
      out.writeInt(300); out.writeInt(700); out.writeInt(90); out.writeByte(2); out.writeUTF("wi");
      out.writeInt(700); out.writeInt(900); out.writeInt(70); out.writeByte(0); out.writeUTF("fi");
      StringBuilder list = new StringBuilder();
      for (byte b : bytes.toByteArray()) {
         list.append(list.length() == 0 ? "" : ",").append(b);
      }
      transaction.onResult(message("rec_binary_results", "{\"result_format\":" + str("nbest_binary_results")
            + ",\"transcription\":" + tagged(4, "\"" + list + "\"") + "}"));

      Phrase phrase = (Phrase) result.getPhrases().get(0);
      assertEquals("wifi", phrase.getText());
      assertEquals(81.0, phrase.confidence, 0);
      Word first = (Word) phrase.get(0);
      assertEquals(300, first.startTime);
      assertEquals(700, first.endTime);
      assertTrue(first.noSpaceAfter);
   }

   @Test
   public void cutBinaryResultsGiveNoRecognition() throws Exception {
      transaction.onResult(message("rec_binary_results", "{\"result_format\":" + str("nbest_binary_results")
            + ",\"transcription\":" + tagged(4, "\"0,0,0,3,0,0\"") + "}"));

      assertNull(result);
      assertTrue(succeeded);
   }

   @Test
   public void aFailedInterpretationIsReportedWithTheServersReason() throws Exception {
      transaction.onResult(message("rec_text_results", "{\"result_format\":" + str("nlu_interpretation_results")
            + ",\"nlu_interpretation_results\":" + tagged(224, "{\"status\":" + str("failure") + ",\"reason\":" + str("unknown grammar") + "}") + "}"));

      assertTrue(error instanceof RecognitionError);
      assertEquals("unknown grammar", error.getMessage());
      assertEquals("Check your request parameters", suggestion);
      assertFalse(succeeded);
   }
}
