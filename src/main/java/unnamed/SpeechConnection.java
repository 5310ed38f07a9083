package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request on the recognition server: sends the request and then its audio, if any, as it
 * comes from the endpointer (or straight from the analyser), reads the server's messages and hands them, or
 * the error that ended the request, to the listener on the thread that made this connection.
 * Socket writes run on a worker thread, reads on a thread of their own.
 */
class SpeechConnection implements AudioWriter, StreamListener {
   /** The audio sent is 16-bit PCM at this rate, as MicrophoneRecorder records it. */
   static final int SAMPLE_RATE = 16000;
   private final ServerConnection server;
   private final TaskRunner callbacks;
   private JsonNodeBuilder worker;
   private TaskRunner writer;
   private RequestMessage request;
   private SourceAudioStream stream;
   private Listener listener;
   private Socket socket;
   private DataOutputStream out;
   private boolean done;

   SpeechConnection(ServerConnection server) {
      this.server = server;
      this.callbacks = new DefaultJsonBuilder();
   }

   void connect(RequestMessage request, Endpointer endpointer, Listener listener) {
      this.connect(request, (AudioSource<EnergyChunk>) endpointer, listener);
   }

   void connect(RequestMessage request, EndpointConfig config, Listener listener) {
      this.connect(request, config.getAnalyzer(), listener);
   }

   /**
    * A request without audio, such as speaking a text.
    */
   void connect(RequestMessage request, Listener listener) {
      this.request = request;
      this.listener = listener;
   }

   private void connect(RequestMessage request, AudioSource<EnergyChunk> audio, Listener listener) {
      this.connect(request, listener);
      // Made now, so that audio recorded before the socket is open waits in the stream.
      this.stream = new SourceAudioStream(request.audioParam, audio);
   }

   void start() {
      this.worker = new JsonNodeImpl("SpeechConnection");
      this.writer = this.worker.getTaskRunner();
      this.writer.post(new Runnable() {
         @Override
         public void run() {
            SpeechConnection.this.openSocket();
         }
      });
      if (this.stream == null) {
         this.write(null, null, true);
         return;
      }
      try {
         this.stream.start(this);
         this.stream.stream2(this, this);
      } catch (Exception e) {
         Log2.e(this, "Could not stream audio", e);
         this.deliverError(ConnectionError.of(ConnectionError.CONNECTION, null, null));
      }
   }

   /**
    * Cancels the request: the server is told, the socket closed and the listener gets a cancel
    * error. Does nothing once the request has ended.
    */
   void disconnect() {
      if (this.done || this.writer == null) {
         return;
      }
      if (this.stream != null) {
         this.stream.cancelStreaming2();
      }
      this.deliverError(ConnectionError.of(ConnectionError.CANCELLED, null, null));
      this.writer.post(new Runnable() {
         @Override
         public void run() {
            SpeechConnection.this.send(ServerConnection.CANCEL, new byte[0]);
            SpeechConnection.this.close();
         }
      });
   }

   private void openSocket() {
      try {
         this.socket = this.server.open(this.request.timeoutMs);
         this.out = new DataOutputStream(new BufferedOutputStream(this.socket.getOutputStream()));
         JSONObject query = this.request.toJson();
         ConnectionParams params = this.server.getParams();
         query.put("app_id", params.appId);
         query.put("app_key", toHex(params.appKey));
         query.put("sample_rate", SAMPLE_RATE);
         ServerConnection.writeFrame(this.out, ServerConnection.QUERY, query.toString().getBytes(StandardCharsets.UTF_8));
         final DataInputStream in = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));
         Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
               SpeechConnection.this.readMessages(in);
            }
         }, "SpeechConnection reader");
         reader.setDaemon(true);
         reader.start();
      } catch (IOException | JSONException e) {
         Log2.e(this, "Could not reach the recognition server", e);
         this.close();
         this.deliverError(ConnectionError.of(ConnectionError.CONNECTION, null, null));
      }
   }

   private void readMessages(DataInputStream in) {
      byte[][] payload = new byte[1][];
      try {
         while (true) {
            byte kind = ServerConnection.readFrame(in, payload);
            if (kind != ServerConnection.MESSAGE) {
               continue;
            }
            ServerMessage message = ServerMessage.parse(new String(payload[0], StandardCharsets.UTF_8));
            if (message.getType().equals("query_error")) {
               Json.JsonObject body = message.getBody();
               Json.JsonInt type = (Json.JsonInt) body.get("error_type");
               Json.JsonString text = body.getString("message");
               Json.JsonString prompt = body.getString("prompt");
               this.deliverError(ConnectionError.of(type != null ? type.value : ConnectionError.QUERY, text != null ? text.value : null, prompt != null ? prompt.value : null));
               return;
            }
            this.deliverResult(message);
            if (message.isFinal()) {
               return;
            }
         }
      } catch (SocketTimeoutException e) {
         this.deliverError(ConnectionError.of(ConnectionError.RETRY, "The recognition server did not answer in time", null));
      } catch (IOException | JSONException | ClassCastException e) {
         Log2.e(this, "Lost the recognition server", e);
         this.deliverError(ConnectionError.of(ConnectionError.CONNECTION, null, null));
      } finally {
         this.writer.post(new Runnable() {
            @Override
            public void run() {
               SpeechConnection.this.close();
            }
         });
      }
   }

   private void deliverResult(final ServerMessage message) {
      this.callbacks.post(new Runnable() {
         @Override
         public void run() {
            if (!SpeechConnection.this.done) {
               SpeechConnection.this.done = message.isFinal();
               SpeechConnection.this.listener.onResult(message);
            }
         }
      });
   }

   private void deliverError(final ConnectionError error) {
      this.callbacks.post(new Runnable() {
         @Override
         public void run() {
            if (!SpeechConnection.this.done) {
               SpeechConnection.this.done = true;
               SpeechConnection.this.listener.onError(error);
            }
         }
      });
   }

   @Override
   public void open(String name) {
   }

   @Override
   public void write(String name, EnergyChunk chunk, final boolean last) {
      final byte[] audio = chunk == null ? null : toBytes(chunk);
      this.writer.post(new Runnable() {
         @Override
         public void run() {
            if (audio != null) {
               SpeechConnection.this.send(ServerConnection.AUDIO, audio);
            }
            if (last) {
               SpeechConnection.this.send(ServerConnection.END, new byte[0]);
            }
         }
      });
   }

   @Override
   public void onFinished(AudioStreamBase stream, boolean failed) {
      if (failed) {
         this.deliverError(ConnectionError.of(ConnectionError.CONNECTION, "The audio could not be sent", null));
      }
   }

   private void send(byte kind, byte[] payload) {
      if (this.out == null) {
         return;
      }
      try {
         ServerConnection.writeFrame(this.out, kind, payload);
      } catch (IOException e) {
         Log2.e(this, "Could not send to the recognition server", e);
         this.close();
         this.deliverError(ConnectionError.of(ConnectionError.CONNECTION, null, null));
      }
   }

   private void close() {
      this.out = null;
      if (this.socket != null) {
         try {
            this.socket.close();
         } catch (IOException e) {
            Log2.d(this, "close: " + e);
         }
         this.socket = null;
      }
      this.worker.stop();
   }

   private static byte[] toBytes(EnergyChunk chunk) {
      if (chunk.shorts == null) {
         return chunk.bytes;
      }
      byte[] bytes = new byte[chunk.shorts.length * 2];
      for (int i = 0; i < chunk.shorts.length; ++i) {
         bytes[2 * i] = (byte) chunk.shorts[i];
         bytes[2 * i + 1] = (byte) (chunk.shorts[i] >> 8);
      }
      return bytes;
   }

   private static String toHex(byte[] bytes) {
      StringBuilder hex = new StringBuilder();
      if (bytes != null) {
         for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
         }
      }
      return hex.toString();
   }

   interface Listener {
      void onResult(ServerMessage message);

      void onError(ConnectionError error);

      void onNotice(String notice);
   }
}
