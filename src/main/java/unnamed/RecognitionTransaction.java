/*
 * Runs one speech recognition request from start to end. The constructor picks a recorder (the
 * microphone or an AudioPrompt file), attaches an EnergyAnalyzer, builds the request, and then
 * either plays the start sound or starts at once. startTransaction records and streams audio
 * through a SpeechConnection, with or without an Endpointer. onResult turns server messages into
 * recognition results, interpretations and app server data for the SpeechRequestListener, and
 * onError handles connection failures. The cancelled flag chooses between the cancel and error
 * sounds and decides whether recording may begin after the start sound.
 */
package unnamed;

import android.util.Log;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RecognitionTransaction implements AudioEnergyListener, ActionListener, Player.Listener, AudioRecorder.Listener<EnergyChunk>, SpeechConnection.Listener, SpeechRequest {
   private static String TAG = "RecogTransaction";
   private final int shortPauseMs = 25;
   private final int longPauseMs = 50;
   private final int requestTimeoutMs = 60000;
   private float volume;
   private EndpointConfig endpointConfig;
   private Endpointer endpointer;
   /**
    * Set by startTransaction and onStarted, cleared by onCompleted and onFailed. Result and error
    * handling check it before calling stopRecording.
    */
   private boolean recording;
   /**
    * Set by cancel or by a cancel-type connection error. It suppresses the complete sound and the
    * deferred start, and makes onError play the cancel sound.
    */
   private boolean cancelled;
   private RequestMessage requestMessage;
   private SpeechRequestOptions options;
   private RecognizerImpl recognizer;
   private SpeechRequestListener resultListener;
   private SpeechConnection connection;
   private JSONObject appServerData;
   private String contextTag;
   private ResultParser resultParser;
   /**
    * Created when a start sound exists or on the first cue sound, then reused for every cue sound
    * of this transaction.
    */
   private Player player;
   private Player.Listener audioListener;
   private AudioRecorder<EnergyChunk> recorder;
   private EnergyAnalyzer audioReader;

   /**
    * Throws RecognitionException from buildRequest when there is no context tag and no
    * RecognitionType. If the audio file cannot be opened, it plays the error sound, reports
    * through the listener and returns early, leaving audioReader, requestMessage and player unset.
    */
   RecognitionTransaction(RecognizerImpl recognizer, SpeechRequestOptions options, SpeechRequestListener resultListener, String contextTag, JSONObject appServerData, AudioPrompt audioFile) throws RecognitionException {
      this.connection = new SpeechConnection(recognizer.getConnection());
      this.recognizer = recognizer;
      this.resultListener = resultListener;
      this.contextTag = contextTag;
      this.appServerData = appServerData;
      this.volume = 0.0F;
      this.recording = false;
      this.cancelled = false;
      this.resultParser = new ResultParser();
      this.options = options;
      // A null audioFile means live microphone input at PCM_16_16K.
      if (audioFile == null) {
         this.recorder = new MicrophoneRecorder(AudioType.PCM_16_16K);
      } else {
         try {
            this.recorder = audioFile.open();
         } catch (FileNotFoundException e) {
            Log2.error(this, "Could not load Audio file for recognition");
            this.playErrorSound();
            if (this.resultListener != null) {
               this.resultListener.onError(this, "Could not load Audio file for recognition", new RecognitionError(e.getMessage()));
            }
            return;
         }
      }

      this.audioReader = new EnergyAnalyzer(this);
      this.audioReader.connect(this.recorder);
      this.requestMessage = this.buildRequest(options);
      // With a start sound, recording waits until that sound finishes playing; without one it
      // starts right away.
      if (options.getStartSound() != null) {
         // The player is created here, or by the first cue sound when there is no start sound.
         this.player = PlayerFactory.getInstance().newPlayer();
         this.player.setListener(this);
         this.player.start();
         this.playStartSound();
      } else {
         this.startTransaction();
      }

   }

   /**
    * The recorder starts first with this as its listener. Endpointing is then configured, connect
    * hands over the request, and start is called last.
    */
   private void startTransaction() {
      this.recording = true;
      this.recorder.startRecording(this);
      EndpointerMode mode = this.options.getEndpointerMode();
      // Short gives a pause value of 25 and Long gives 50, the same numbers as shortPauseMs and
      // longPauseMs. A null mode passes this test and lands in the final else, which also uses 50.
      // With None, no Endpointer is made: the config is passed to connect directly, with 0 instead
      // of 1 as its first argument.
      if (mode != EndpointerMode.None) {
         int pause;
         if (mode == EndpointerMode.Short) {
            pause = 25;
         } else if (mode == EndpointerMode.Long) {
            pause = 50;
         } else {
            pause = 50;
         }

         this.endpointConfig = new EndpointConfig(1, 0, 50, 15, 7, 0, pause, 5, 35);
         this.endpointer = new Endpointer(this);
         this.endpointConfig.setAnalyzer(this.audioReader);
         this.endpointer.setConfig(this.endpointConfig);
         this.connection.connect(this.requestMessage, this.endpointer, this);
      } else {
         this.endpointConfig = new EndpointConfig(0, 0, 50, 15, 7, 0, 50, 5, 35);
         this.endpointConfig.setAnalyzer(this.audioReader);
         this.connection.connect(this.requestMessage, this.endpointConfig, this);
      }

      this.connection.start();
   }

   @Override
   public void cancel() {
      // Set before disconnecting, so callbacks that run later skip the complete sound and the
      // deferred start, and onError plays the cancel sound.
      this.cancelled = true;
      this.connection.disconnect();
      this.recorder.stopRecording();
   }

   /**
    * Also drops one DeviceManager reference. onFailure calls this without checking recording; the
    * other callers check it first.
    */
   public void stopRecording() {
      this.recorder.stopRecording();
      DeviceManager.getInstance().release();
   }

   /**
    * Handles each message in this order: recognition result, interpretation, app server data, and,
    * for a final message, stop recording and onSuccess. A listener call is skipped when its value
    * is null or no listener is set.
    */
   @Override
   public void onResult(ServerMessage message) {
      Json.JsonObject body = message.getBody();
      RecognitionResult result = this.extractResult(message);
      if (result != null && this.resultListener != null) {
         this.resultListener.onRecognition(this, result);
      }

      Interpretation interpretation;

      try {
         interpretation = this.resultParser.parseResult(body);
      } catch (InterpretationException e) {
         // On an interpretation failure, app server data and onSuccess are skipped for this
         // message, and recording stops only when the message is final.
         if (!message.isFinal()) {
            Log2.error(this, "Intepretation error on a response which is not the final response.");
         }

         if (message.isFinal() && this.recording) {
            this.stopRecording();
         }

         this.playErrorSound();
         if (this.resultListener != null) {
            this.resultListener.onError(this, "Check your request parameters", new RecognitionError(e.getMessage()));
         }

         return;
      }

      if (interpretation != null && this.resultListener != null) {
         this.resultListener.onInterpretation(this, interpretation);
      }

      JSONObject appServerResult = this.resultParser.extractJson(body);
      if (appServerResult != null && this.resultListener != null) {
         this.resultListener.onAppServerData(this, appServerResult);
      }

      // Only a final message stops recording and reports success; earlier messages just pass their
      // results through.
      if (message.isFinal()) {
         if (this.recording) {
            this.stopRecording();
         }

         if (this.resultListener != null) {
            this.resultListener.onSuccess(this, (String)null);
         }
      }

   }

   /**
    * With no result listener set, this does nothing: no stop and no sound. Only code 0 maps detail
    * types to messages; any other code gives an empty message with the default suggestion.
    * Example: code 0, type 3, no detail message and the detail prompt "Retry" give the message "A
    * 'query' error occurred during the transaction" with the suggestion "Retry".
    */
   @Override
   public void onError(ConnectionError error) {
      if (this.resultListener != null) {
         String message = "";
         String suggestion = "Verify network connection and that your parameters are set properly";
         if (error.getCode() == 0) {
            switch(error.getDetails().getType()) {
            case 0:
               message = "The transaction was cancelled";
               suggestion = "";
               // Marks the transaction cancelled, so the cancel sound plays below instead of the
               // error sound.
               this.cancelled = true;
               break;
            case 1:
               message = "A 'connection' error occurred during the transaction";
               break;
            case 2:
               message = "A 'retry' error occurred during the transaction";
               break;
            case 3:
               message = "A 'query' error occurred during the transaction";
               break;
            case 4:
               message = "An 'unknown' error occurred during the transaction";
               break;
            case 5:
               message = "A 'security' error occurred during the transaction";
               break;
            default:
               break;
            }

            // Details sent by the server take precedence over the generic texts.
            String detailMessage = error.getDetails().getMessage();
            if (detailMessage != null) {
               message = detailMessage;
            }

            String prompt = error.getDetails().getPrompt();
            if (prompt != null) {
               suggestion = prompt;
            }
         }

         if (this.recording) {
            this.stopRecording();
         }

         if (this.cancelled) {
            this.playCancelSound();
         } else {
            this.playErrorSound();
         }

         this.resultListener.onError(this, suggestion, new RecognitionException(message));
      }

   }

   @Override
   public void onNotice(String notice) {
   }

   @Override
   public void onStarted(AudioRecorder<EnergyChunk> source) {
      this.recording = true;
      if (this.resultListener != null) {
         this.resultListener.onStartedRecording(this);
      }

   }

   /**
    * Clears recording, plays the complete sound unless cancelled, and then reports the end of
    * recording.
    */
   @Override
   public void onCompleted(AudioRecorder<EnergyChunk> source) {
      this.recording = false;
      this.playCompleteSound();
      if (this.resultListener != null) {
         this.resultListener.onFinishedRecording(this);
      }

   }

   @Override
   public void onFailed(AudioRecorder<EnergyChunk> source) {
      // A recorder failure clears recording, plays the error sound and reports a RecorderError.
      this.recording = false;
      this.playErrorSound();
      if (this.resultListener != null) {
         this.resultListener.onError(this, "Try restarting the recorder", new RecorderError("Recorder failed to start!"));
      }

   }

   /**
    * Without a context tag the request is a dictation command and needs a RecognitionType; with
    * one it is an application command that carries context_tag. Both kinds add the language and a
    * build tag, use a 60000 ms timeout (the value of requestTimeoutMs), and append a REQUEST_INFO
    * part from buildRecognitionParams.
    */
   private RequestMessage buildRequest(SpeechRequestOptions options) throws RecognitionException {
      Json.JsonObject params = new Json.JsonObject();
      String command;
      if (this.contextTag == null) {
         RecognitionType type = options.getRecognitionType();
         if (type == null) {
            throw new RecognitionException("Missing RecognitionType option");
         }

         command = "NMDP_ASR_CMD";
         params.putString("dictation_type", type.toString());
      } else {
         command = "NDSP_ASR_APP_CMD";
         // Ensures that application commands always carry an appserver_data object, even an empty
         // one.
         if (this.appServerData == null) {
            this.appServerData = new JSONObject();
         }

         params.putString("context_tag", this.contextTag);
      }

      params.putString("dictation_language", options.getLanguage().toString());
      params.putString("nmt_version_build", "SpeechKit 2.1.3");
      RequestMessage request = new RequestMessage(command, params, "AUDIO_INFO", 60000);
      request.addPart(new RequestPart("REQUEST_INFO", this.buildRecognitionParams(options)));
      return request;
   }

   protected Json.JsonObject buildRecognitionParams(SpeechRequestOptions options) {
      Json.JsonObject params = new Json.JsonObject();
      // start, end and text are fixed. binary_results is set only for dictation requests.
      params.putInt("start", 0);
      params.putInt("end", 0);
      params.putString("text", "");
      if (this.contextTag == null) {
         params.putInt("binary_results", 1);
      }

      // Every appServerData value is sent as a string; a number or boolean becomes its text.
      if (this.appServerData != null) {
         Json.JsonObject serverData = new Json.JsonObject();
         Iterator<String> keys = this.appServerData.keys();

         while(keys.hasNext()) {
            String key = keys.next();

            try {
               // A key whose value getString rejects is printed and left out, and the other keys
               // are still sent.
               serverData.put(key, new Json.JsonString(this.appServerData.getString(key)));
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         params.put("appserver_data", serverData);
      }

      List<GrammarSource> grammars = options.getGrammars();
      // A null grammar list leaves grammar_list out; an empty list sends an empty array.
      if (grammars != null) {
         Json.JsonArray grammarList = new Json.JsonArray();

         for(GrammarSource grammar : grammars) {
            grammarList.add(grammar.getBuilder());
         }

         params.put("grammar_list", grammarList);
      }

      // The checksum list always holds a single fixed contacts entry with checksum "0".
      Json.JsonArray checksumList = new Json.JsonArray();
      Json.JsonObject checksum = new Json.JsonObject();
      checksum.putString("id", "name");
      checksum.putString("type", "contacts");
      checksum.putString("checksum", "0");
      checksumList.add(checksum);
      params.put("checksum_list", checksumList);
      return params;
   }

   /**
    * Picks a parser by message type: rec_binary_results decodes the transcription bytes and
    * rec_text_results parses the JSON arrays. Any other type, a null message or a missing
    * transcription gives null.
    */
   private RecognitionResult extractResult(ServerMessage message) {
      RecognitionResult result = null;
      if (message != null) {
         Json.JsonObject body = message.getBody();
         String type = message.getType();
         if (type.equals("rec_binary_results")) {
            Json.JsonBytes transcription = (Json.JsonBytes)body.get("transcription");
            if (transcription != null) {
               result = this.parseBinaryResults(transcription.bytes);
            }
         } else {
            result = type.equals("rec_text_results") ? this.parseTextResults(body) : null;
         }
      }

      return result;
   }

   /**
    * Each binary phrase becomes a Phrase whose elements are Word objects copied field by field,
    * and the phrase text comes from the binary phrase's toString. A null parse gives null results.
    */
   private RecognitionResult parseBinaryResults(byte[] data) {
      BinaryPhraseList phraseList = BinaryResultsParser.parse(data);
      RecognitionResults results;
      if (phraseList == null) {
         results = null;
      } else {
         results = new RecognitionResults();

         for(int i = 0; i < phraseList.size(); ++i) {
            BinaryPhrase binaryPhrase = phraseList.get(i);
            Phrase phrase = new Phrase();

            for(int j = 0; j < binaryPhrase.size(); ++j) {
               BinaryWordEntry entry = binaryPhrase.get(j);
               Word word = new Word();
               word.text = entry.getText();
               word.startTime = entry.getStartTime();
               word.endTime = entry.getEndTime();
               word.noSpaceBefore = entry.isNoSpaceBefore();
               word.noSpaceAfter = entry.isNoSpaceAfter();
               word.confidence = entry.getConfidence();
               phrase.add(word);
            }

            phrase.text = binaryPhrase.toString();
            phrase.confidence = binaryPhrase.getConfidence();
            results.phrases.add(phrase);
         }
      }

      return results;
   }

   /**
    * Needs the transcriptions, words and confidences arrays, and logs and returns null if any is
    * missing. Phrase i takes transcriptions[i], words[i] and confidences[i]; the size of
    * transcriptions sets the phrase count.
    */
   private RecognitionResult parseTextResults(Json.JsonObject body) {
      Json.JsonArray transcriptions = body.getArray("transcriptions");
      RecognitionResults results;
      if (transcriptions == null) {
         Log.e(TAG, "Missing transcriptions from recognition result.");
         results = null;
      } else {
         Json.JsonArray words = body.getArray("words");
         if (words == null) {
            Log.e(TAG, "Missing words from recognition result.");
            results = null;
         } else {
            Json.JsonArray confidences = body.getArray("confidences");
            if (confidences == null) {
               Log.e(TAG, "Missing confidences from recognition result.");
               results = null;
            } else {
               results = new RecognitionResults();
               int phraseCount = transcriptions.size();
               List<Hypothesis> phrases = new ArrayList<>();

               for(int i = 0; i < phraseCount; ++i) {
                  Json.JsonArray wordList = words.getArray(i);
                  List<Word> phraseWords = new ArrayList<>();
                  int wordCount = wordList.size();

                  for(int j = 0; j < wordCount; ++j) {
                     Json.JsonObject wordEntry = wordList.getObject(j);
                     Word word = new Word();
                     // A word may carry a spacing hint after a literal "\*" separator.
                     String[] parts = wordEntry.getString("word").value.split("\\\\\\*");
                     word.text = parts[0];
                     // Example: "can\*no-space-after" gives the text "can" with noSpaceAfter set.
                     // Any other hint text is ignored.
                     if (parts.length > 1) {
                        String hint = parts[1];
                        if (hint.equals("no-space-before")) {
                           word.noSpaceBefore = true;
                        } else if (hint.equals("no-space-after")) {
                           word.noSpaceAfter = true;
                        }
                     }

                     // Word confidence arrives as text and is scaled by 100, so "0.85" becomes
                     // 85.0. Phrase confidence below is taken as an integer, unscaled.
                     word.confidence = Float.parseFloat(wordEntry.getString("confidence").value) * 100.0F;
                     phraseWords.add(word);
                  }

                  Phrase phrase = new Phrase();
                  phrase.text = transcriptions.getString(i).value;
                  phrase.confidence = confidences.getInt(i).value;
                  phrase.addAll(phraseWords);
                  phrases.add(phrase);
               }

               results.phrases = phrases;
            }
         }
      }

      return results;
   }

   @Override
   public void onSuccess() {
   }

   @Override
   public void onFailure() {
      // Stops recording without any listener call or sound.
      this.stopRecording();
   }

   @Override
   public void onEnergy(float volume, boolean speech) {
      this.volume = volume;
   }

   private void playStartSound() {
      this.playSound(this.options.getStartSound());
   }

   /**
    * Skipped after cancellation, so a cancelled request never plays the complete sound.
    */
   private void playCompleteSound() {
      if (!this.cancelled) {
         this.playSound(this.options.getCompleteSound());
      }

   }

   private void playErrorSound() {
      this.playSound(this.options.getErrorSound());
   }

   private void playCancelSound() {
      this.playSound(this.options.getCancelSound());
   }

   /**
    * Null sounds are skipped. The player is created and started on first use and reused for every
    * later cue.
    */
   private void playSound(AudioPrompt sound) {
      if (sound != null) {
         if (this.player == null) {
            this.player = PlayerFactory.getInstance().newPlayer();
            this.player.setListener(this);
            this.player.start();
         }

         this.player.enqueue(sound);
      }

   }

   @Override
   public void onPlaybackStarted(Player source, AudioPrompt prompt) {
      if (this.audioListener != null) {
         this.audioListener.onPlaybackStarted(source, prompt);
      }

   }

   /**
    * Forwards to audioListener first. The check below compares prompt with the start sound by
    * reference, and a cancel in the meantime blocks the start.
    */
   @Override
   public void onPlaybackCompleted(Player source, AudioPrompt prompt) {
      if (this.audioListener != null) {
         this.audioListener.onPlaybackCompleted(source, prompt);
      }

      // Recording begins once the start sound has finished playing.
      if (prompt == this.options.getStartSound() && !this.cancelled) {
         this.startTransaction();
      }

   }
}
