/*
 * Posts either a text body or gzip-marked bytes to a URL with its own HttpClient3, retrying
 * through the PacketQueueManager singleton. A null response, an error response or an exception
 * calls retry. retry lowers the count, sleeps one second and always re-enqueues; enqueue rejects
 * the packet once the count reaches 0, so it is sent at most three times.
 */
package unnamed;

import android.util.Log;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public final class VideoPacket implements Packet {
	private final byte[] bytes;
	private HttpClient3 client;
	private boolean gzipped;
	private String body;
	private int retriesLeft;
	private String url;

	public VideoPacket(String url, String body) {
		this.retriesLeft = 3;
		this.url = url;
		this.body = body;
		this.retriesLeft = 3;
		this.client = new HttpClient3();
		this.gzipped = false;
		this.bytes = null;
	}

	public VideoPacket(String url, byte[] bytes) {
		this.url = url;
		this.bytes = bytes;
		this.retriesLeft = 3;
		this.client = new HttpClient3();
		this.gzipped = true;
	}

	private void retry() {
		retriesLeft--;
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			PacketQueueManager.getInstance().enqueue(this);
			Log.d("PacketVideo", "SR: Packet lost " + "numRetries: " + retriesLeft);
		}
	}

	@Override
	public final void send() {
		try {
			Map headers = new HashMap();
			headers.put("User-Agent", "Android ");
			HttpResponse2 httpResponse;
			boolean notSent = true;
			// The byte constructor leaves body null, so with null bytes this falls back to
			// postJson with a null body.
			if (gzipped && bytes != null) {
				headers.put("Content-Encoding", "gzip");
				headers.put("Content-Length", "" + bytes.length);
				httpResponse = client.postJsonBytes(new URI(url), headers, bytes);
			} else {
				httpResponse = client.postJson(new URI(url), headers, body);
			}
			if (httpResponse != null && !httpResponse.hasError()) {
				notSent = false;
			}
			if (notSent) {
				retry();
			} else {
				Log.d("PacketVideo", "SR: packet sent correctly");
			}
		} catch (Exception e) {
			Log.d("PacketVideo", "Exception on service post video " + e);
			retry();
		}
	}

	@Override
	public final boolean canRetry() {
		return retriesLeft > 0;
	}
}
