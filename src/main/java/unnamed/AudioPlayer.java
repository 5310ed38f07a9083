/*
 * Plays queued AudioPrompts one at a time on a background loop. enqueue and playNow post tasks to
 * a worker that put prompts on pendingQueue and wake the loop, and start launches the loop once.
 * For each prompt the loop builds a new AudioStreamImpl and QueueAudioSource, copies chunks into
 * the source each time onLoaded or onEnded opens the accepting signal, then waits on endedSignal
 * until onStopped reports the stream finished. Threads share state through four lock objects and
 * the four ConditionVariables passed in by the caller.
 */
package unnamed;

import android.os.ConditionVariable;
import android.util.Log;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

class AudioPlayer implements AudioStream.Listener, QueueAudioSource.Listener<EnergyChunk>, AudioPrompt.Listener, Player, Runnable {
   /**
    * The loop peeks instead of polling, so the playing prompt stays at the head until its stream
    * has stopped.
    */
   private LinkedBlockingQueue<AudioPrompt> pendingQueue;
   private boolean audioComplete;
   private boolean streamEnded;
   private boolean running;
   private Object queueLock;
   private Object endLock;
   private Object exitLock;
   private Object startLock;
   private AudioPrompt current;
   /**
    * Number of chunks of current already handed to sink; each getChunks call starts here.
    */
   private int chunkOffset;
   private Player.Listener listener;
   private TaskRunner executor;
   private TaskRunner worker;
   private JsonNodeBuilder nodeBuilder;
   private JsonNodeBuilder node2;
   private ConditionVariable startedSignal;
   private ConditionVariable endedSignal;
   private ConditionVariable blockSignal;
   private ConditionVariable accepting;
   private QueueAudioSource<EnergyChunk> sink;
   private AudioStream recognizer;

   AudioPlayer(TaskRunner executor, JsonNodeBuilder nodeBuilder, JsonNodeBuilder node2, ConditionVariable startedSignal, ConditionVariable blockSignal, ConditionVariable accepting, ConditionVariable endedSignal) {
      this.sink = null;
      this.recognizer = null;
      this.pendingQueue = new LinkedBlockingQueue<>();
      this.audioComplete = false;
      this.streamEnded = false;
      this.running = false;
      this.queueLock = new Object();
      this.endLock = new Object();
      this.exitLock = new Object();
      this.startLock = new Object();
      this.current = null;
      this.chunkOffset = 0;
      this.executor = executor;
      this.nodeBuilder = nodeBuilder;
      this.worker = this.nodeBuilder.newWorker();
      this.nodeBuilder.start();
      this.node2 = node2;
      this.node2.start();
      this.startedSignal = startedSignal;
      this.blockSignal = blockSignal;
      this.accepting = accepting;
      this.endedSignal = endedSignal;
   }

   private void setBlocked(boolean blocked) {
      if (blocked) {
         this.blockSignal.close();
      } else {
         this.blockSignal.open();
      }

   }

   private void clearQueue() {
      synchronized(this.queueLock) {
         this.pendingQueue.clear();
      }
   }

   /**
    * Reopens blockSignal on every call, but starts the run loop on a node2 worker only on the
    * first call.
    */
   private void startPlayback() {
      this.setBlocked(false);
      if (!this.running) {
         this.running = true;
         this.node2.newWorker().execute(this);
      }

   }

   /**
    * Runs on executor and needs startLock. Because run holds startLock while calling this and
    * releases it only inside wait, the notify here cannot fire before run is waiting.
    */
   private void initSession() {
      this.executor.execute(new Runnable() {
         @Override
         public void run() {
            synchronized(AudioPlayer.this.startLock) {
               AudioPlayer.this.recognizer = new AudioStreamImpl(AudioType.PCM_16_16K);
               AudioPlayer.this.sink = new QueueAudioSource<>(AudioType.PCM_16_16K, AudioPlayer.this.worker);
               AudioPlayer.this.recognizer.connect(AudioPlayer.this.sink);
               AudioPlayer.this.sink.start(AudioPlayer.this);
               AudioPlayer.this.recognizer.setListener(AudioPlayer.this);
               AudioPlayer.this.startLock.notify();
            }
         }
      });
   }

   private void startStream() {
      this.executor.execute(new Runnable() {
         @Override
         public void run() {
            AudioPlayer.this.sink.stop();
         }
      });
   }

   @Override
   public void start() {
      this.worker.execute(new Runnable() {
         @Override
         public void run() {
            AudioPlayer.this.startPlayback();
         }
      });
   }

   /**
    * Clearing first means the prompt already taken by the loop finishes, and the new prompt plays
    * next instead of after the rest of the queue.
    */
   @Override
   public void playNow(final AudioPrompt prompt) {
      this.worker.execute(new Runnable() {
         @Override
         public void run() {
            AudioPlayer.this.clearQueue();
            AudioPlayer.this.enqueue(prompt);
            AudioPlayer.this.startPlayback();
         }
      });
   }

   /**
    * The player registers as the prompt's listener so onLoaded and onEnded reach the feed loop.
    * The notify wakes run if it is waiting on an empty queue, and it runs through finally even
    * after an InterruptedException.
    */
   @Override
   public void enqueue(final AudioPrompt prompt) {
      Trace.log("audio", prompt);
      this.worker.execute(new Runnable() {
         @Override
         public void run() {
            synchronized(AudioPlayer.this.queueLock) {
               try {
                  AudioPlayer.this.pendingQueue.put(prompt);
                  prompt.setListener(AudioPlayer.this);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               } finally {
                  AudioPlayer.this.queueLock.notify();
               }

            }
         }
      });
   }

   @Override
   public void setListener(Player.Listener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      while(this.running) {
         // Closed at the start of each pass so the wait further down is for this prompt's
         // onStopped, not an earlier one.
         this.endedSignal.close();
         synchronized(this.queueLock) {
            // A wakeup that still finds the queue empty gives a null peek and starts the pass
            // again.
            if (this.pendingQueue.isEmpty()) {
               try {
                  this.queueLock.wait();
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }

            this.current = this.pendingQueue.peek();
            if (this.current == null) {
               continue;
            }
         }

         this.current.setListener(this);
         this.chunkOffset = 0;
         boolean ended;
         synchronized(this.startLock) {
            this.initSession();

            try {
               this.startLock.wait();
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            ended = false;
         }

         // Feed chunks to the sink until the prompt reports that it has been fully loaded.
         while(!ended) {
            this.blockSignal.block();
            // Waits up to 5000 ms for onLoaded or onEnded. On timeout it logs, still copies
            // whatever chunks exist, then waits again.
            if (!this.accepting.block(5000L)) {
               Log.e("AudioPlayer", "Timed out waiting for Audio to be fully loaded.");
            } else {
               // streamEnded is read under endLock, the lock onEnded takes. Closing accepting
               // makes the next pass wait for a new signal. The pass that sees the end still
               // copies the remaining chunks.
               synchronized(this.endLock) {
                  if (this.streamEnded) {
                     ended = true;
                  }

                  this.accepting.close();
               }
            }

            List<EnergyChunk> chunks = this.current.getChunks(this.chunkOffset);

            for(EnergyChunk chunk : chunks) {
               this.sink.addChunk(chunk);
            }

            // Example: passes that return 3 and then 2 chunks leave chunkOffset at 5, and the next
            // call reads from 5.
            this.chunkOffset += chunks.size();
         }

         this.startStream();
         this.endedSignal.block();
         // onStopped sets audioComplete before it opens endedSignal, so on the normal path the
         // flag is true here. The prompt is then removed and both flags are reset for the next
         // prompt.
         if (this.audioComplete) {
            this.pendingQueue.remove(this.current);
            this.streamEnded = false;
            this.audioComplete = false;
         } else {
            Log.e("SpeechKit", "Audio should already be completed!");
         }
      }

      this.accepting.close();
      synchronized(this.exitLock) {
         this.exitLock.notify();
      }
   }

   /**
    * Opening accepting lets the feed loop copy the chunks loaded so far.
    */
   @Override
   public void onLoaded(AudioPrompt prompt) {
      this.accepting.open();
   }

   /**
    * The flag is set before accepting opens, both under endLock, so the pass that wakes sees it.
    */
   @Override
   public void onEnded(AudioPrompt prompt) {
      synchronized(this.endLock) {
         this.streamEnded = true;
         this.accepting.open();
      }
   }

   @Override
   public void onStarted(AudioStream stream) {
      if (this.listener != null) {
         this.listener.onPlaybackStarted(this, this.current);
      }

   }

   /**
    * current is captured first. audioComplete is set before endedSignal opens because run reads
    * the flag as soon as its block returns.
    */
   @Override
   public void onStopped(AudioStream stream) {
      AudioPrompt prompt = this.current;
      this.audioComplete = true;
      this.endedSignal.open();
      if (this.listener != null) {
         this.listener.onPlaybackCompleted(this, prompt);
      }

   }

   @Override
   public void onStarted(AudioSource<EnergyChunk> source) {
   }

   @Override
   public void onStopped(AudioSource<EnergyChunk> source) {
   }
}
