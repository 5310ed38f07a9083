/*
 * Builds a ServerConnection from an nmsp or nmsps URI and a hex app key. createConnection records
 * each URI part in DebugParams, rejects other schemes, decodes the key with hexToBytes, and passes
 * host, port, user info, key, fixed audio types and the secure flag to ConnectionParams.Builder.
 * The factory is a singleton created on first use.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

class ConnectionFactory {
   private static ConnectionFactory INSTANCE;

   public static ConnectionFactory getInstance() {
      if (INSTANCE == null) {
         INSTANCE = new ConnectionFactory();
      }

      return INSTANCE;
   }

   private ConnectionFactory() {
   }

   public ServerConnection createConnection(Context context, Uri uri, String appKey) {
      DebugParams.getInstance().setParam("uri", uri);
      DebugParams.getInstance().setParam("appKey", appKey);
      String scheme = uri.getScheme();
      String host = uri.getHost();
      // Android's Uri.getPort returns -1 when the URI has no port, and that value goes to the
      // builder unchanged.
      int port = uri.getPort();
      String userInfo = uri.getUserInfo();
      DebugParams.getInstance().setParam("scheme", scheme);
      DebugParams.getInstance().setParam("host", host);
      DebugParams.getInstance().setParam("port", Integer.valueOf(port));
      DebugParams.getInstance().setParam("nmaid", userInfo);
      if (!scheme.equals("nmsps") && !scheme.equals("nmsp")) {
         IllegalArgumentException error = new IllegalArgumentException("scheme must be nmsp:// or nmsps://");
         Logger.getInstance().logError(ConnectionFactory.class, "scheme must be nmsp:// or nmsps://");
         throw error;
      } else {
         // nmsps selects a secure connection; nmsp is the only other scheme that gets past the
         // check above.
         boolean secure = scheme.equals("nmsps");
         byte[] keyBytes;

         // An odd-length key makes hexToBytes read one character past the end, and the resulting
         // StringIndexOutOfBoundsException is reported as IllegalArgumentException.
         try {
            keyBytes = hexToBytes(appKey);
         } catch (StringIndexOutOfBoundsException e) {
            IllegalArgumentException error = new IllegalArgumentException("Invalid app key");
            Logger.getInstance().logError(DebugParams.class, "Invalid app key");
            throw error;
         }

         ConnectionParams.Builder builder = new ConnectionParams.Builder(host, port, userInfo, keyBytes, AudioType.SPEEX_16K, AudioType.PCM_16_16K, secure);
         builder.setAuth(false, null, null);
         ConnectionParams params = builder.build();
         return ServerConnection.create(ConnectionSupport.forContext(context), params);
      }
   }

   // Decodes a hex string, two digits per byte.
   static byte[] hexToBytes(String hex) {
      // Example: "0aff" has length 4, so it gives a 2-byte array holding 0x0a and 0xff, stored as
      // 10 and -1.
      int length = hex.length();
      byte[] bytes = new byte[length / 2];

      for(int i = 0; i < length; i += 2) {
         bytes[i / 2] = (byte)((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
      }

      return bytes;
   }
}
