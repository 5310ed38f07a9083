/*
 * Fetches the app's published version text over HTTP and compares dotted version strings.
 * connectionForVersionUpdate builds the URL from a string resource, opens the connection with a
 * user agent and timeouts, and hands the response stream to convertInputStreamToString, which
 * reads the whole body into one string. compareStringsVersion turns the sign from
 * compareVersionParts into 10 or 11. The version and app properties are not used by these methods.
 */
package com.cisco.salesenablement.dataset.updateversion;

import android.content.Context;
import android.content.res.Resources;

import com.cisco.salesenablement.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.SalesUtils;

public class UpdateVersion {

	private String version;
	private String app;
	/**
	 * Keeps the response stream of the latest connectionForVersionUpdate call.
	 */
	private InputStream is;

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the app
	 */
	public String getApp() {
		return app;
	}

	/**
	 * @param app
	 *            the app to set
	 */
	public void setApp(String app) {
		this.app = app;
	}

	public String connectionForVersionUpdate(Context context)
			throws Resources.NotFoundException, IOException {

		String string = null;
		context.getApplicationContext().getPackageName();
		// The package name is appended as fixed text to the base URL taken from the string
		// resource.
		URL url = new URL(
				context.getResources()
						.getString(R.string.URL_UPDATE_VERSION)
						+ "com.cisco.salesenablement");
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		urlConnection.setRequestProperty("User-Agent",
				SalesUtils.buildUserAgent(context));
		// Connect and each read may take up to 30 seconds; a timeout surfaces to the caller as an
		// IOException.
		urlConnection.setConnectTimeout(30000);
		urlConnection.setReadTimeout(30000);
		urlConnection.setInstanceFollowRedirects(true);
		is = urlConnection.getInputStream();
		string = convertInputStreamToString(is);
		return string;
	}

	private String convertInputStreamToString(InputStream stream)
			throws IOException {

		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

		StringBuffer buffer = new StringBuffer();
		String line;
		// readLine drops line endings, so a multi-line body comes back joined with no separators.
		while ((line = reader.readLine()) != null) {
			buffer.append(line);
		}
		// Closing the reader also closes the wrapped input stream.
		reader.close();
		return buffer.toString();
	}

	/**
	 * Returns 10 when serverVersion sorts before currentVersion, otherwise 11, including when they
	 * are equal. Dot-separated components are compared numerically where they are numbers, so
	 * "10.0" sorts after "9.0" and yields 11.
	 */
	public int compareStringsVersion(String serverVersion, String currentVersion) {
		int compareResult = compareVersionParts(serverVersion, currentVersion);
		if (compareResult < 0) {
			return 10;
		} else {
			return 11;
		}
	}

	/**
	 * Missing trailing parts count as "0", so "1.2" and "1.2.0" compare equal and give 0.
	 */
	private static int compareVersionParts(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String x = i < pa.length ? pa[i].trim() : "0";
			String y = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(x).compareTo(Long.valueOf(y));
			} catch (NumberFormatException e) {
				// If either part is not a number the two are compared as text, so "1.a" sorts
				// before "1.b".
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
