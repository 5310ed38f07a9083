package unnamed;

/**
 * An audio stream sent with a request under a name: start opens it on a writer, stream2 sends its
 * audio and tells the listener when it is done, cancelStreaming2 stops it.
 */
abstract class AudioStreamBase {
   final int kind;
   final String name;

   AudioStreamBase(int kind, String name) {
      this.kind = kind;
      this.name = name;
   }

   abstract void start(AudioWriter stream) throws Exception;

   abstract boolean stream2(AudioWriter stream, StreamListener listener) throws Exception;

   abstract void cancelStreaming2();
}
