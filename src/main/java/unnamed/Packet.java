/*
 * Work item for PacketQueueManager: canRetry decides whether it is queued, and send performs one
 * attempt.
 */
package unnamed;

public interface Packet {
	boolean canRetry();

	void send();
}
