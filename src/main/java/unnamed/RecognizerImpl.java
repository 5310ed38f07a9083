package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * The speech client of one server and app key: makes recognition requests on its server
 * connection and plays prompts on its player. The server offers no voice, so speaking a text ends
 * in an error (and callers go on without the spoken prompt).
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

   @Override
   public SpeechRequest speakString(String text, SpeechRequest.SpeechRequestOptions options, final SpeechRequest.SpeechRequestListener listener) {
      final SpeechRequest request = new SpeechRequest() {
         @Override
         public void cancel() {
         }
      };
      new Handler().post(new Runnable() {
         @Override
         public void run() {
            if (listener != null) {
               listener.onError(request, "", new SpeechError("Text to speech is not available"));
            }
         }
      });
      return request;
   }
}
