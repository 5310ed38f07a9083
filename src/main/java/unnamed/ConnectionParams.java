package unnamed;

/**
 * Where and how to reach the recognition server: host, port, the app id and key, the audio types
 * up and down, whether to use TLS, and optional credentials.
 */
class ConnectionParams {
   final String host;
   final int port;
   final String appId;
   final byte[] appKey;
   final AudioType uplinkType;
   final AudioType downlinkType;
   final boolean secure;
   final boolean auth;
   final String user;
   final String password;

   private ConnectionParams(Builder builder) {
      this.host = builder.host;
      this.port = builder.port;
      this.appId = builder.appId;
      this.appKey = builder.appKey;
      this.uplinkType = builder.uplinkType;
      this.downlinkType = builder.downlinkType;
      this.secure = builder.secure;
      this.auth = builder.auth;
      this.user = builder.user;
      this.password = builder.password;
   }

   static class Builder {
      private final String host;
      private final int port;
      private final String appId;
      private final byte[] appKey;
      private final AudioType uplinkType;
      private final AudioType downlinkType;
      private final boolean secure;
      private boolean auth;
      private String user;
      private String password;

      Builder(String host, int port, String appId, byte[] appKey, AudioType uplinkType, AudioType downlinkType, boolean secure) {
         this.host = host;
         this.port = port;
         this.appId = appId;
         this.appKey = appKey;
         this.uplinkType = uplinkType;
         this.downlinkType = downlinkType;
         this.secure = secure;
      }

      Builder setAuth(boolean auth, String user, String password) {
         this.auth = auth;
         this.user = user;
         this.password = password;
         return this;
      }

      ConnectionParams build() {
         return new ConnectionParams(this);
      }
   }
}
