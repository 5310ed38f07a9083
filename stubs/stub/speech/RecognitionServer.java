package stub.speech;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the speech recognition service, which is outside code that can't be had. It
 * listens on 127.0.0.1 (a free port, or the one given), speaks the client's frame protocol (see
 * unnamed.ServerConnection) and really recognises, in a simple way: it cuts the audio into bursts
 * of sound by their energy, and names each burst by its pitch, measured from zero crossings, as a
 * word of a small vocabulary (300 Hz "show", 400 Hz "sales", ... 1200 Hz "wireless"). It answers
 * with the best phrase and one alternative, as binary results when the request asks for them and
 * as text results otherwise, or with a query error when it heard no word. Asked to speak a text,
 * it answers with audio of the same tones, one per word.
 */
public final class RecognitionServer implements Closeable {
   /** Words by pitch: index i is a tone of (i + 3) * 100 Hz. */
   public static final String[] VOCABULARY = {"show", "sales", "video", "router", "switch", "security", "cloud", "data", "center", "wireless"};
   private static final int LOWEST_BIN = 3;
   private final ServerSocket socket;

   private RecognitionServer(ServerSocket socket) {
      this.socket = socket;
   }

   /** Starts serving on 127.0.0.1 at the port, or at a free one for port 0. */
   public static RecognitionServer start(int port) throws IOException {
      final RecognitionServer server = new RecognitionServer(new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1")));
      Thread acceptor = new Thread(server::acceptLoop, "RecognitionServer");
      acceptor.setDaemon(true);
      acceptor.start();
      return server;
   }

   public int getPort() {
      return this.socket.getLocalPort();
   }

   /** The address the client's ConnectionFactory takes. */
   public String getUri() {
      return "nmsp://127.0.0.1:" + this.getPort();
   }

   /** The pitch in Hz that the recogniser names as the word. */
   public static int pitchOf(String word) {
      for (int i = 0; i < VOCABULARY.length; ++i) {
         if (VOCABULARY[i].equals(word)) {
            return (i + LOWEST_BIN) * 100;
         }
      }
      throw new IllegalArgumentException("not in the vocabulary: " + word);
   }

   @Override
   public void close() throws IOException {
      this.socket.close();
   }

   private void acceptLoop() {
      while (!this.socket.isClosed()) {
         try {
            final Socket client = this.socket.accept();
            Thread handler = new Thread(() -> this.serve(client), "RecognitionServer client");
            handler.setDaemon(true);
            handler.start();
         } catch (IOException e) {
            return;
         }
      }
   }

   private void serve(Socket client) {
      try (Socket s = client) {
         DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
         DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
         JSONObject query = null;
         ByteArrayOutputStream audio = new ByteArrayOutputStream();
         while (true) {
            byte kind = in.readByte();
            byte[] payload = new byte[in.readInt()];
            in.readFully(payload);
            if (kind == 'Q') {
               query = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            } else if (kind == 'A') {
               audio.write(payload);
            } else if (kind == 'C') {
               return;
            } else if (kind == 'E') {
               break;
            }
         }
         JSONObject answer = query == null ? error(3, "No request was sent", null) : this.answer(query, audio.toByteArray());
         byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
         out.writeByte('M');
         out.writeInt(bytes.length);
         out.write(bytes);
         out.flush();
      } catch (IOException | JSONException e) {
         // the client went away or sent something unreadable: nothing to answer
      }
   }

   private JSONObject answer(JSONObject query, byte[] pcm) throws JSONException {
      String command = query.optString("command");
      int rate = query.optInt("sample_rate", 16000);
      if (command.equals("NMDP_TTS_CMD")) {
         JSONObject params = query.getJSONObject("params").getJSONObject("value");
         String text = params.has("text") ? params.getJSONObject("text").getString("value") : "";
         JSONObject body = new JSONObject();
         body.put("audio", tagged(4, signedBytes(speak(text, rate))));
         body.put("sample_rate", tagged(192, rate));
         return message("tts_audio", body);
      }
      if (!command.equals("NMDP_ASR_CMD") && !command.equals("NDSP_ASR_APP_CMD")) {
         return error(3, "Unknown command " + command, null);
      }
      if (query.optString("app_key").isEmpty()) {
         return error(5, "The application key is missing", null);
      }
      short[] samples = new short[pcm.length / 2];
      for (int i = 0; i < samples.length; ++i) {
         samples[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
      }
      List<Word> words = recognise(samples, rate);
      if (words.isEmpty()) {
         return error(3, "No speech was recognised", "Please speak again");
      }
      List<List<Word>> phrases = new ArrayList<>();
      phrases.add(words);
      phrases.add(alternative(words));
      JSONObject info = query.optJSONObject("parts") == null ? null : query.getJSONObject("parts").optJSONObject("REQUEST_INFO");
      JSONObject binary = info == null ? null : info.getJSONObject("value").optJSONObject("binary_results");
      boolean asBinary = binary != null && binary.optInt("value") == 1;
      JSONObject body = new JSONObject();
      if (asBinary) {
         body.put("result_format", tagged(193, "nbest_binary_results"));
         body.put("transcription", tagged(4, binaryResults(phrases)));
      } else {
         JSONArray transcriptions = new JSONArray();
         JSONArray wordLists = new JSONArray();
         JSONArray confidences = new JSONArray();
         for (List<Word> phrase : phrases) {
            transcriptions.put(tagged(193, text(phrase)));
            JSONArray list = new JSONArray();
            for (Word word : phrase) {
               JSONObject entry = new JSONObject();
               entry.put("word", tagged(193, word.text));
               entry.put("confidence", tagged(193, String.valueOf(word.confidence / 100.0)));
               list.put(tagged(224, entry));
            }
            wordLists.put(tagged(16, list));
            confidences.put(tagged(192, confidence(phrase)));
         }
         body.put("result_format", tagged(193, "nbest_text_results"));
         body.put("transcriptions", tagged(16, transcriptions));
         body.put("words", tagged(16, wordLists));
         body.put("confidences", tagged(16, confidences));
      }
      return message(asBinary ? "rec_binary_results" : "rec_text_results", body);
   }

   /** Bursts of sound (frames of 20 ms above the noise) named by their pitch. */
   static List<Word> recognise(short[] samples, int rate) {
      int frame = rate / 50;
      int frames = samples.length / frame;
      double[] rms = new double[frames];
      double floor = Double.MAX_VALUE;
      for (int f = 0; f < frames; ++f) {
         double sum = 0;
         for (int i = f * frame; i < (f + 1) * frame; ++i) {
            sum += (double) samples[i] * samples[i];
         }
         rms[f] = Math.sqrt(sum / frame);
         floor = Math.min(floor, rms[f]);
      }
      double threshold = Math.max(500, floor * 4);
      List<Word> words = new ArrayList<>();
      int f = 0;
      while (f < frames) {
         if (rms[f] < threshold) {
            f++;
            continue;
         }
         int start = f;
         int end = f;
         // a burst goes on across gaps shorter than 100 ms
         while (f < frames && f - end < 5) {
            if (rms[f] >= threshold) {
               end = f;
            }
            f++;
         }
         if (end - start + 1 >= 3) {
            Word word = name(samples, start * frame, (end + 1) * frame, rate);
            if (word != null) {
               word.startMs = start * 20;
               word.endMs = (end + 1) * 20;
               words.add(word);
            }
         }
      }
      return words;
   }

   private static Word name(short[] samples, int from, int to, int rate) {
      int crossings = 0;
      for (int i = from + 1; i < to; ++i) {
         if ((samples[i - 1] < 0) != (samples[i] < 0)) {
            crossings++;
         }
      }
      double hundreds = crossings * (double) rate / (2.0 * (to - from)) / 100.0;
      int bin = (int) Math.round(hundreds);
      if (bin < LOWEST_BIN || bin >= LOWEST_BIN + VOCABULARY.length) {
         return null;
      }
      Word word = new Word();
      word.text = VOCABULARY[bin - LOWEST_BIN];
      word.confidence = (int) Math.round(100 - 100 * Math.abs(hundreds - bin));
      int other = hundreds >= bin ? bin + 1 : bin - 1;
      word.second = other < LOWEST_BIN || other >= LOWEST_BIN + VOCABULARY.length ? null : VOCABULARY[other - LOWEST_BIN];
      return word;
   }

   /** The phrase with its least sure word read as the neighbouring pitch instead. */
   private static List<Word> alternative(List<Word> best) {
      int weakest = -1;
      for (int i = 0; i < best.size(); ++i) {
         if (best.get(i).second != null && (weakest < 0 || best.get(i).confidence < best.get(weakest).confidence)) {
            weakest = i;
         }
      }
      List<Word> phrase = new ArrayList<>(best);
      if (weakest >= 0) {
         Word old = best.get(weakest);
         Word swapped = new Word();
         swapped.text = old.second;
         swapped.confidence = 100 - old.confidence;
         swapped.startMs = old.startMs;
         swapped.endMs = old.endMs;
         phrase.set(weakest, swapped);
      }
      return phrase;
   }

   private static String text(List<Word> phrase) {
      StringBuilder text = new StringBuilder();
      for (Word word : phrase) {
         text.append(text.length() == 0 ? "" : " ").append(word.text);
      }
      return text.toString();
   }

   private static int confidence(List<Word> phrase) {
      int sum = 0;
      for (Word word : phrase) {
         sum += word.confidence;
      }
      return sum / phrase.size();
   }

   /** The client's binary result layout (see unnamed.BinaryResultsParser), as signed bytes. */
   private static String binaryResults(List<List<Word>> phrases) throws JSONException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (DataOutputStream out = new DataOutputStream(bytes)) {
         out.writeInt(phrases.size());
         for (List<Word> phrase : phrases) {
            out.writeInt(confidence(phrase));
            out.writeInt(phrase.size());
            for (Word word : phrase) {
               out.writeInt(word.startMs);
               out.writeInt(word.endMs);
               out.writeInt(word.confidence);
               out.writeByte(0);
               out.writeUTF(word.text);
            }
         }
      } catch (IOException e) {
         throw new JSONException(e.toString());
      }
      return signedBytes(bytes.toByteArray());
   }

   private static String signedBytes(byte[] bytes) {
      StringBuilder text = new StringBuilder();
      for (byte b : bytes) {
         text.append(text.length() == 0 ? "" : ",").append(b);
      }
      return text.toString();
   }

   /**
    * Speaks a text the way the recogniser hears it: each word a 300 ms tone of its pitch (a word
    * outside the vocabulary gets one from its hash), 200 ms apart, as 16-bit little-endian PCM.
    */
   static byte[] speak(String text, int rate) {
      ByteArrayOutputStream pcm = new ByteArrayOutputStream();
      for (String word : text.trim().toLowerCase().split("\\s+")) {
         if (word.isEmpty()) {
            continue;
         }
         int pitch;
         try {
            pitch = pitchOf(word);
         } catch (IllegalArgumentException e) {
            pitch = (LOWEST_BIN + Math.floorMod(word.hashCode(), VOCABULARY.length)) * 100;
         }
         int toneSamples = rate * 3 / 10;
         for (int i = 0; i < toneSamples + rate / 5; ++i) {
            short sample = i < toneSamples ? (short) (6000 * Math.sin(2 * Math.PI * pitch * i / rate)) : 0;
            pcm.write(sample & 0xff);
            pcm.write((sample >> 8) & 0xff);
         }
      }
      return pcm.toByteArray();
   }

   private static JSONObject error(int type, String text, String prompt) throws JSONException {
      JSONObject body = new JSONObject();
      body.put("error_type", tagged(192, type));
      body.put("message", tagged(193, text));
      if (prompt != null) {
         body.put("prompt", tagged(193, prompt));
      }
      return message("query_error", body);
   }

   private static JSONObject message(String type, JSONObject body) throws JSONException {
      JSONObject message = new JSONObject();
      message.put("type", type);
      message.put("final", true);
      message.put("body", tagged(224, body));
      return message;
   }

   /** A value in the client's tagged JSON form: its type code and the value. */
   private static JSONObject tagged(int type, Object value) throws JSONException {
      JSONObject json = new JSONObject();
      json.put("type", type);
      json.put("value", value);
      return json;
   }

   static final class Word {
      String text;
      String second;
      int confidence;
      int startMs;
      int endMs;
   }
}
