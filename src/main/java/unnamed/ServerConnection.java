package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The recognition server that ConnectionFactory points at (nmsp:// plain, nmsps:// over TLS).
 * Each request opens its own socket, over which both sides send frames: a kind byte, a four-byte
 * big-endian length and the payload. The client sends QUERY (the request as JSON), AUDIO (16-bit
 * little-endian PCM), END (no more audio) and CANCEL; the server answers with MESSAGE frames (a
 * ServerMessage as JSON).
 */
class ServerConnection {
   static final byte QUERY = 'Q';
   static final byte AUDIO = 'A';
   static final byte END = 'E';
   static final byte CANCEL = 'C';
   static final byte MESSAGE = 'M';
   private static final int CONNECT_TIMEOUT_MS = 10000;
   private final ConnectionSupport support;
   private final ConnectionParams params;

   private ServerConnection(ConnectionSupport support, ConnectionParams params) {
      this.support = support;
      this.params = params;
   }

   static ServerConnection create(ConnectionSupport support, ConnectionParams params) {
      return new ServerConnection(support, params);
   }

   ConnectionParams getParams() {
      return this.params;
   }

   Socket open(int readTimeoutMs) throws IOException {
      Socket socket = this.params.secure ? SSLSocketFactory.getDefault().createSocket() : new Socket();
      try {
         socket.connect(new InetSocketAddress(this.params.host, this.params.port), CONNECT_TIMEOUT_MS);
         socket.setSoTimeout(readTimeoutMs);
         if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).startHandshake();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(this.params.host, ((SSLSocket) socket).getSession())) {
               throw new SSLPeerUnverifiedException("Certificate does not match host " + this.params.host);
            }
         }
         return socket;
      } catch (IOException e) {
         socket.close();
         throw e;
      }
   }

   static void writeFrame(DataOutputStream out, byte kind, byte[] payload) throws IOException {
      out.writeByte(kind);
      out.writeInt(payload.length);
      out.write(payload);
      out.flush();
   }

   /**
    * Reads one frame into the holder and gives its kind.
    */
   static byte readFrame(DataInputStream in, byte[][] payload) throws IOException {
      byte kind = in.readByte();
      int length = in.readInt();
      if (length < 0 || length > (16 << 20)) {
         throw new IOException("Bad frame length " + length);
      }
      payload[0] = new byte[length];
      in.readFully(payload[0]);
      return kind;
   }
}
