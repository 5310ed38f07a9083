package unnamed;

import java.util.Date;

/**
 * Stop watch. Used to time operations.
 */
final class StopWatch {
    /**
     * Time of the last start, 0 when not running
     */
    private long startTime;

    /**
     * Time of the last stop, 0 after a lap was taken
     */
    private long stopTime;

    /**
     * Total time between starts and stops
     */
    private int totalMillis;

    /**
     * Total time between stops and laps
     */
    private int totalLapMillis;

    /**
     * Last time between a stop and a lap
     */
    private int lastLapMillis;

    /**
     * Number of stops
     */
    private int count;

    public StopWatch(PacketQueueManager manager) {
        this.startTime = 0L;
        this.stopTime = 0L;
        this.totalMillis = 0;
        this.totalLapMillis = 0;
        this.lastLapMillis = -1;
        this.count = 0;
    }

    /**
     * Starts the stop watch.
     */
    public final void start() {
        // A second start while running is ignored, so the first start time is kept.
        if (startTime == 0L) {
            startTime = new Date().getTime();
        }
    }

    /**
     * Stops the stop watch.
     */
    public final void stop() {
        // A stop without a running start adds no time but still counts as a stop below.
        if (startTime != 0L) {
            stopTime = new Date().getTime();
            // Elapsed milliseconds are narrowed to int, e.g. start at 1000 and stop at 1250 adds
            // 250.
            totalMillis += (int) (stopTime - startTime);
            // Zero marks the watch as not running, so the next start() takes effect.
            startTime = 0L;
        }
        count++;
    }

    /**
     * Change lap time
     */
    public final void lap() {
        // A lap is measured only from the last stop; a second lap without a new stop does nothing.
        if (stopTime != 0L) {
            lastLapMillis = (int) (new Date().getTime() - stopTime);
            totalLapMillis += lastLapMillis;
            stopTime = 0L;
        }
    }

    /**
     * Get total millis
     *
     * @return total time between starts and stops in milliseconds
     */
    public final int getTotalMillis() {
        return totalMillis;
    }

    /**
     * Get stop count
     *
     * @return Number of stops
     */
    public final int getCount() {
        return count;
    }
}
