package unnamed;

import android.content.Context;

/**
 * The speech client of one server and app key: makes recognition requests on its server
 * connection, has the server speak texts, and plays prompts on its player.
 */
class RecognizerImpl implements SpeechRecognizerFactory {
   private final Context context;
   private final SpeechRequest.SpeechRequestOptions defaults;
   private final ServerConnection connection;
   private final Player player;

   RecognizerImpl(Context context, SpeechRequest.SpeechRequestOptions defaults, ServerConnection connection, Player player) {
      this.context = context;
      this.defaults = defaults;
      this.connection = connection;
      this.player = player;
   }

   ServerConnection getConnection() {
      return this.connection;
   }

   @Override
   public Player getPlayer() {
      return this.player;
   }

   @Override
   public SpeechRequest createTransaction(SpeechRequest.SpeechRequestOptions options, SpeechRequest.SpeechRequestListener listener) {
      return this.createTransaction(null, options, listener);
   }

   /**
    * Gives null, after telling the listener, when the options lack what the request needs.
    */
   @Override
   public SpeechRequest createTransaction(String contextTag, SpeechRequest.SpeechRequestOptions options, SpeechRequest.SpeechRequestListener listener) {
      try {
         return new RecognitionTransaction(this, options != null ? options : this.defaults, listener, contextTag, null, null);
      } catch (RecognitionException e) {
         if (listener != null) {
            listener.onError(null, "Check your request parameters", e);
         }
         return null;
      }
   }

   /**
    * Has the server speak the text: the listener gets the audio as a prompt (which also plays at
    * once when the options say autoplay), then success; or an error.
    */
   @Override
   public SpeechRequest speakString(String text, final SpeechRequest.SpeechRequestOptions options, final SpeechRequest.SpeechRequestListener listener) {
      Json.JsonObject params = new Json.JsonObject();
      params.putString("tts_language", options.getLanguage().toString());
      params.putString("text", text);
      final SpeechConnection speech = new SpeechConnection(this.connection);
      final SpeechRequest request = new SpeechRequest() {
         @Override
         public void cancel() {
            speech.disconnect();
         }
      };
      speech.connect(new RequestMessage("NMDP_TTS_CMD", params, null, 60000), new SpeechConnection.Listener() {
         @Override
         public void onResult(ServerMessage message) {
            JsonValue audio = message.getBody().get("audio");
            if (!(audio instanceof Json.JsonBytes)) {
               listener.onError(request, "", new SpeechError("The server sent no audio"));
               return;
            }
            AudioPrompt prompt = new AudioPrompt(((Json.JsonBytes) audio).bytes, SpeechConnection.SAMPLE_RATE);
            if (options.isAutoplay()) {
               RecognizerImpl.this.player.playNow(prompt);
            }
            listener.onAudio(request, prompt);
            listener.onSuccess(request, null);
         }

         @Override
         public void onError(ConnectionError error) {
            String message = error.getDetails() != null ? error.getDetails().getMessage() : null;
            listener.onError(request, "", new SpeechError(message != null ? message : "The text could not be spoken"));
         }

         @Override
         public void onNotice(String notice) {
         }
      });
      speech.start();
      return request;
   }
}
