package unnamed;

/**
 * Told when a stream has sent all its audio, or failed to.
 */
interface StreamListener {
   void onFinished(AudioStreamBase stream, boolean failed);
}
