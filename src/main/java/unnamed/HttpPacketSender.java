package unnamed;

import java.net.URI;

/**
 * Sends one PacketInfo as an HTTP POST body to the set URL and re-queues itself on failure until
 * the retry budget runs out.
 */
public final class HttpPacketSender implements Packet {
    private String url = null;
    private PacketInfo packet = null;
    private boolean sent = false;// si no se consigue enviar, se vuelve a intentar
    // hasta 3 intentos en total con un intervalo de 1 segundo
    private int retry = 3;
    HttpClient3 httpClient;

    Logger2 logger;

    PacketQueueManager retryScheduler;

    /**
     * Each failure spends one retry; with the initial 3, the packet is re-enqueued twice and the
     * third failure only logs.
     */
    private void onErrorRePost() {
        retry--;
        try {
            // Blocks the calling thread for one second before re-enqueueing, so this must not run
            // on a thread that cannot wait.
            Thread.sleep(1000);
        } catch (Exception e) {
            logger.log("PacketRatio", e.getMessage());
        } finally {
            // Runs even if the sleep is interrupted, so an interruption never loses the retry
            // decision.
            if (retry > 0) {
                retryScheduler.enqueue(this);
            } else {
                logger.log("PacketRatio", "no more retries for current packet");
            }
        }
    }

    @Override
    public void send() {
        HttpResponse2 response = null;
        try {
            sent = false;
            URI uri = new URI(url);
            response = httpClient.postJson(uri, null, packet.toString());
            // A null response, a transport error or any status of 400 and above all count as
            // failure.
            if ((response == null) || response.hasError() || (response.getStatusCode() > 399)) {
                onErrorRePost();
            } else {
                if (!sent) {
                    sent = true;
                }
                logger.log("PacketRatio", "sent correctly");
            }

        } catch (Exception e) {
            sent = false;
            logger.log("PacketRatio", e.getMessage());
            onErrorRePost();
        }
    }

    public void setPacket(PacketInfo packet) {
        this.packet = packet;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean canRetry() {
        return retry > 0;
    }
}
