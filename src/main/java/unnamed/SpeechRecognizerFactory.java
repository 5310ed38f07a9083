/*
 * Entry point for building recognizers. Factory.create makes a ServerConnection from the URI and
 * app key and a new Player, and wraps them with the options in a RecognizerImpl. The
 * three-argument form supplies default SpeechRequestOptions.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public interface SpeechRecognizerFactory {
   Player getPlayer();

   SpeechRequest createTransaction(SpeechRequest.SpeechRequestOptions options, SpeechRequest.SpeechRequestListener listener);

   SpeechRequest createTransaction(String contextTag, SpeechRequest.SpeechRequestOptions options, SpeechRequest.SpeechRequestListener listener);

   SpeechRequest speakString(String text, SpeechRequest.SpeechRequestOptions options, SpeechRequest.SpeechRequestListener listener);

   public static class Factory {
      public static SpeechRecognizerFactory create(Context context, Uri uri, String appKey) {
         return create(context, uri, appKey, new SpeechRequest.SpeechRequestOptions());
      }

      public static SpeechRecognizerFactory create(Context context, Uri uri, String appKey, SpeechRequest.SpeechRequestOptions options) {
         // Throws IllegalArgumentException for a scheme other than nmsp or nmsps, or for an
         // odd-length app key, before any player is created.
         ServerConnection connection = ConnectionFactory.getInstance().createConnection(context, uri, appKey);
         Player player = PlayerFactory.getInstance().newPlayer();
         return new RecognizerImpl(context, options, connection, player);
      }
   }
}
