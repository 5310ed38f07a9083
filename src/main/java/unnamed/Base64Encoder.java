package unnamed;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line (as an HTTP Basic authorization header needs it).
 */
class Base64Encoder {
  static String encode(byte[] data) {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }
}
