package com.privenex.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.privenex.office.evengine.EvBaseView;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.office.license.POLicenseDefine;
import com.privenex.viewer.interfaces.SdkInterface;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.license.LicenseServer;

@RunWith(RobolectricTestRunner.class)
public class ViewerManagerTest {

	private LicenseServer server;
	private Activity activity;
	private ViewerManager viewer;
	private final List<String> reported = new ArrayList<String>();

	@Before
	public void openViewer() throws Exception {
		server = LicenseServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// a connected Wi-Fi network with its type name, as a device reports it
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(network).setActiveNetworkInfo(wifi);
		SdkInterface sdk = new SdkInterface();
		// only asks for the licence check; the value is never read
		sdk.mUserConfig.licenseKey = "";
		viewer = ViewerManager.getInstance(activity);
		viewer.initializeViewer(new EvBaseView(activity), sdk);
		viewer.registerCallback(new CallBack() {
			@Override public void POV_cbLicenseErrorHandler(boolean reason) { reported.add("licence " + reason); }
			@Override public void POV_cbLoadComplete() { reported.add("loaded"); }
			@Override public void POV_cbErrorHandler() { reported.add("error"); }
		});
	}

	@After
	public void closeViewer() {
		viewer.finializeViewer();
		new OfficeLicenseManager(activity, new Handler()).deleteLicenseFile();
		server.stop();
	}

	/** Runs the main looper until the viewer has reported something (the licence flow runs on a worker thread). */
	private String awaitReport() throws InterruptedException {
		for (int i = 0; i < 200 && reported.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, reported.size());
		return reported.remove(0);
	}

	@Test
	public void wordPowerPointAndExcelStopAtTheRefusedLicence() throws Exception {
		for (String name : new String[] {"proposal.docx", "deck.pptx", "pricing.xlsx"}) {
			assertTrue(name, viewer.POV_openFile(activity.getFilesDir() + "/" + name));
			assertEquals(name, "licence true", awaitReport());
		}
		assertEquals(POLicenseDefine.Type.NOT_LICENSE, OfficeLicenseManager.getLicenseValue());
	}

	@Test
	public void aKeyTakenFromTheRefusingAnswerIsRefused() throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(POLicenseDefine.getRegistURL()).openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write("<deviceinfo></deviceinfo>".getBytes(StandardCharsets.UTF_8));
		}
		String answer;
		try (InputStream in = post.getInputStream()) {
			answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		OfficeLicenseManager manager = new OfficeLicenseManager(activity, new Handler());
		OfficeLicenseManager.Infra_RESULT_CODE_Parser.InfraHolder data = manager.new Infra_RESULT_CODE_Parser().parse(answer);
		assertNotEquals("1000", data.resultCode);

		manager.writeLicenseKey(data.licenseKey);
		assertEquals(POLicenseDefine.Type.LICENSE_ERROR, OfficeLicenseManager.getLicenseValue());
		assertTrue(viewer.POV_openFile(activity.getFilesDir() + "/proposal.doc"));
		assertEquals("licence true", awaitReport());
	}

	@Test
	public void theEngineModeFollowsTheFileType() throws Exception {
		String[] names = {"a.doc", "a.DOCX", "a.ppt", "a.pptx", "a.ppsx", "a.xls", "a.xlsx", "a.csv", "a.pdf", "a.txt"};
		int[] types = {2, 18, 1, 19, 40, 5, 20, 38, 6, 12};
		for (int i = 0; i < names.length; i++) {
			assertTrue(names[i], viewer.POV_openFile(names[i]));
			assertEquals(names[i], types[i], viewer.mFileExtentionType);
			awaitReport();
		}
		// thumbnails only for the word, slide, PDF and text types
		viewer.POV_openFile("a.docx");
		assertTrue(viewer.POV_getThumbnail(100, 100, 0));
		awaitReport();
		viewer.POV_openFile("a.xlsx");
		assertFalse(viewer.POV_getThumbnail(100, 100, 0));
		awaitReport();

		assertFalse(viewer.POV_openFile("archive.zip"));
		assertFalse(viewer.POV_openFile("README"));
		assertEquals(255, viewer.mFileExtentionType);
	}
}
