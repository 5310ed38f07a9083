package unnamed;

import java.util.List;

import org.json.JSONObject;

/**
 * A running speech request (a recognition, or speaking a text); cancel ends it.
 */
public interface SpeechRequest {
   void cancel();

   /**
    * How a request is made: what kind of recognition, its language, how the end of speech is
    * found, the grammars sent with it, the cue sounds played at its start, completion, error and
    * cancel, and whether synthesised audio plays by itself.
    */
   public static class SpeechRequestOptions {
      private RecognitionType recognitionType;
      private TextValue language = new TextValue("eng-USA");
      private EndpointerMode endpointerMode = EndpointerMode.Long;
      private List<GrammarSource> grammars;
      private AudioPrompt startSound;
      private AudioPrompt completeSound;
      private AudioPrompt errorSound;
      private AudioPrompt cancelSound;
      private boolean autoplay = true;

      public RecognitionType getRecognitionType() {
         return this.recognitionType;
      }

      public void setRecognitionType(RecognitionType recognitionType) {
         this.recognitionType = recognitionType;
      }

      public TextValue getLanguage() {
         return this.language;
      }

      public void setLanguage(TextValue language) {
         this.language = language;
      }

      public EndpointerMode getEndpointerMode() {
         return this.endpointerMode;
      }

      public void setEndpointerMode(EndpointerMode endpointerMode) {
         this.endpointerMode = endpointerMode;
      }

      List<GrammarSource> getGrammars() {
         return this.grammars;
      }

      public void setPrompts(AudioPrompt start, AudioPrompt complete, AudioPrompt error, AudioPrompt cancel) {
         this.startSound = start;
         this.completeSound = complete;
         this.errorSound = error;
         this.cancelSound = cancel;
      }

      public AudioPrompt getStartSound() {
         return this.startSound;
      }

      public AudioPrompt getCompleteSound() {
         return this.completeSound;
      }

      public AudioPrompt getErrorSound() {
         return this.errorSound;
      }

      public AudioPrompt getCancelSound() {
         return this.cancelSound;
      }

      public boolean isAutoplay() {
         return this.autoplay;
      }

      public void setAutoplay(boolean autoplay) {
         this.autoplay = autoplay;
      }
   }

   /**
    * Hears what a request does; every method does nothing unless overridden. Callbacks come on
    * the thread that made the request.
    */
   public abstract static class SpeechRequestListener {
      public void onStartedRecording(SpeechRequest request) {
      }

      public void onFinishedRecording(SpeechRequest request) {
      }

      public void onRecognition(SpeechRequest request, RecognitionResult result) {
      }

      public void onInterpretation(SpeechRequest request, Interpretation interpretation) {
      }

      public void onAppServerData(SpeechRequest request, JSONObject data) {
      }

      public void onAudio(SpeechRequest request, AudioPrompt audio) {
      }

      public void onSuccess(SpeechRequest request, String suggestion) {
      }

      public void onError(SpeechRequest request, String suggestion, SpeechError error) {
      }
   }
}
