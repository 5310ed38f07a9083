/*
 * An unbounded ChunkBuffer that also reports the energy of each incoming chunk to an
 * AudioEnergyListener. onChunkReady cuts chunks longer than 20 ms into 20 ms pieces, queues them
 * and posts a Handler task. That task reports one piece at a time and posts itself again, so
 * reports arrive on the Handler's thread, spaced by each piece's duration.
 */
package unnamed;

import android.os.Handler;

import java.util.LinkedList;

public class EnergyAnalyzer extends ChunkBuffer<EnergyChunk> {

    private final AudioEnergyListener listener;
    private final LinkedList<EnergyChunk> pendingChunks;
    /**
     * Built with new Handler(), so it is bound to the Looper of the thread that constructs the
     * analyzer, and that thread must have one.
     */
    private final Handler handler;
    /**
     * Set by each new chunk, so the next report is posted at once instead of after a delay.
     */
    private boolean dispatching;

    public EnergyAnalyzer(AudioEnergyListener listener) {
        Preconditions.checkNotNull("AudioEnergyListener", listener);
        this.listener = listener;
        pendingChunks = new LinkedList<EnergyChunk>();
        handler = new Handler();
    }

    @Override
    protected void onInputRemoved(AudioSource<EnergyChunk> source,
            AudioSink<EnergyChunk> self)
    {
        // Emptying the queue makes any posted task find nothing and stop posting itself.
        pendingChunks.clear();
        super.onInputRemoved(source, self);
    }

    @Override
    protected void onChunkReady(EnergyChunk chunk) {
        dispatching = true;
        if (chunk != null) {
            if (chunk.duration > 20) {
                EnergyChunk[] smallerChunks = splitChunk(chunk);
                for (EnergyChunk one : smallerChunks) {
                    pendingChunks.add(one);
                }
            } else {
                pendingChunks.add(chunk);
            }
        }

        if (pendingChunks.size() > 0) {
            // Each call posts its own task, and each task keeps posting itself until the queue is
            // empty.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingChunks.size() > 0) {
                        EnergyChunk chunk = pendingChunks.remove();
                        float db = chunk.getEnergyDb();
                        listener.onEnergy(db, chunk.speechState == AudioChunk.SpeechState.SPEECH);
                        // The first report after new input is followed at once; later reports wait
                        // for the reported piece's duration, which paces them at about the audio's
                        // own rate.
                        if (dispatching) {
                            dispatching = false;
                            handler.post(this);
                        } else {
                            handler.postDelayed(this, chunk.duration);
                        }
                    }
                }
            });
        }
        super.onChunkReady(chunk);
    }

    private EnergyChunk[] splitChunk(EnergyChunk chunk) {
        // For example, a 60 ms chunk of 960 samples at 16 kHz gives 3 pieces of 320 samples, each
        // 20 ms by durationOfPcm. shorts must be non-null, and any samples left over by the
        // integer division are dropped.
        int numOfChunk = chunk.duration / 20;

        if (chunk.duration % 20 != 0) {
            Log2.debug(this, "the given big Chunk's duration is not the multipler of 20ms "
                    + "we may miss some audio in the end for calculating the audio energy level.");
        }

        int chunkLen = chunk.shorts.length/numOfChunk;
        EnergyChunk[] chunks = new EnergyChunk[numOfChunk];
        for (int i = 0 ; i < chunks.length ; i++) {
            short[] shorts = new short[chunkLen];
            System.arraycopy(chunk.shorts, i * chunkLen, shorts, 0, chunkLen);
            long timestamp =
                    chunk.timestamp > 0 ? (chunk.timestamp + chunk.duration / numOfChunk) : 0;
            // Pieces are built with SpeechState.UNKNOWN, so the listener gets isSpeech false for
            // them.
            chunks[i] = new EnergyChunk(chunk.audioType, shorts, timestamp);
        }
        return chunks;
    }
}
