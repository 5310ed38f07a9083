package com.cisco.salesenablement.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.exoplayer.PlayerActivity;
import com.cisco.salesenablement.exoplayer.player.SimpleExoPlayerView;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.ui.HtmlViwerActivityNew;
import com.cisco.salesenablement.viewer.PolarisDocViewer;
import com.cisco.salesenablement.viewer.YoutubePlayerActivity;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.office.license.POLicenseDefine;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import pdftron.PDF.PDFViewCtrl;
import standin.box.BoxAccount;
import standin.license.LicenseServer;
import unnamed.DocViewerFragment;
import unnamed.ExoPlayer;
import unnamed.PdfViewerFragment;

/**
 * Each viewer opened from a search result the dashboard shows, by the result's view button (the
 * app picks the viewer by the item's type and address), and a Box file opened from the menu's Box
 * folders after the Box sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerStartTest {

    @Rule
    public TemporaryFolder box = new TemporaryFolder();

    private LicenseServer licence;

    @Before
    public void startLicenceServerOnWifi() throws Exception {
        licence = LicenseServer.start();
        // a connected Wi-Fi network with its type name, as a device reports it
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        Shadows.shadowOf(network).setActiveNetworkInfo(wifi);
    }

    @After
    public void stopLicenceServerAndDashboard() {
        new OfficeLicenseManager(RuntimeEnvironment.getApplication(), new Handler())
                .deleteLicenseFile();
        licence.stop();
        System.clearProperty(BoxAccount.ROOT_PROPERTY);
        SalesEnablementApplication.disableDashboard();
    }

    /** Presses the view button of the search result with the title and opens the screen the app starts. */
    private static Activity view(Dashboard dashboard, String query, String title) {
        AppStart.searchResult(dashboard, query, title).findViewById(R.id.viewLayout).performClick();
        return AppStart.follow("the viewer of " + title);
    }

    @Test
    public void eachKindOfItemOpensInItsViewerAndDocumentsStopAtTheRefusedLicence() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");

        // Word, PowerPoint and Excel: downloaded into the document viewer, which asks for a
        // licence, is refused, and does not open the document.
        String[][] documents = {{"services", "Services Overview"}, {"routing", "Routing Customer Story"},
                {"competitive", "Switching Competitive Battle Card"}};
        for (String[] document : documents) {
            int refusals = ShadowLog.getLogsForTag("license test").size();
            PolarisDocViewer viewer = (PolarisDocViewer) view(dashboard, document[0], document[1]);
            AppStart.await("the licence refusal for " + document[1],
                    () -> ShadowLog.getLogsForTag("license test").size() > refusals);
            assertTrue(viewer.getContentFragment() instanceof DocViewerFragment);
            assertEquals(POLicenseDefine.Type.NOT_LICENSE, OfficeLicenseManager.getLicenseValue());
            // the document never loads: its loading dialog stays
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        }

        // PDF: the PDF viewer shows the downloaded document's page.
        PolarisDocViewer pdf = (PolarisDocViewer) view(dashboard, "routing", "Branch Routing Data Sheet");
        PDFViewCtrl page = AppStart.await("the PDF view", () -> pdf.findViewById(R.id.pdfviewctrl));
        assertTrue(pdf.getContentFragment() instanceof PdfViewerFragment);
        AppStart.await("the PDF's page", () -> page.getDoc() != null);
        assertEquals(1, page.getPageCount());
        assertEquals(1, page.getCurrentPage());

        // Video: the player plays the file from the stand-in to its end.
        PlayerActivity video = (PlayerActivity) view(dashboard, "collaboration", "Collaboration Demo Video");
        SimpleExoPlayerView player = video.findViewById(R.id.player_view);
        AppStart.await("the end of the video",
                () -> player.getPlayer().getPlaybackState() == ExoPlayer.STATE_ENDED);
        assertEquals(View.GONE, video.findViewById(R.id.video_loader).getVisibility());

        // YouTube: the YouTube player is handed the link's video id.
        YoutubePlayerActivity youtube = (YoutubePlayerActivity) view(dashboard, "collaboration", "Collaboration Keynote");
        YouTubePlayerFragment fragment = (YouTubePlayerFragment) youtube.getFragmentManager()
                .findFragmentById(R.id.youtube_fragment);
        AppStart.await("the YouTube player", fragment::getPlayer);
        assertEquals("dQw4w9WgXcQ", fragment.getPlayer().getVideoId());

        // HTML: the web viewer loads the page's address.
        HtmlViwerActivityNew html = (HtmlViwerActivityNew) view(dashboard, "collaboration", "Collaboration Web Guide");
        WebView web = html.findViewById(R.id.webView);
        assertEquals(System.getProperty("salesenablement.backend.url") + "content/13/collaboration-web-guide.html",
                Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aBoxFileOpensFromTheMenusBoxFolders() throws Exception {
        System.setProperty(BoxAccount.ROOT_PROPERTY, box.getRoot().getPath());
        box.newFolder("Decks");
        try (PDDocument pricing = new PDDocument()) {
            pricing.addPage(new PDPage());
            pricing.addPage(new PDPage());
            pricing.save(new File(box.getRoot(), "Decks/Pricing.pdf"));
        }
        box.newFile("Notes.txt");
        Dashboard dashboard = AppStart.dashboard("sam", "secret");

        // My box in the menu: the Box sign-in, then the account's top folder
        ListView menu = dashboard.findViewById(R.id.left_drawer);
        menu.performItemClick(null, 6, 6);
        Fragment browser = AppStart.awaitDue("the Box browser", () ->
                dashboard.getSupportFragmentManager().findFragmentByTag("boxDownloadsFragment"));
        ListView files = AppStart.awaitDue("the account's top folder", () -> {
            ListView shown = browser.getView() == null ? null : browser.getView().findViewById(R.id.fileList);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() > 0 ? shown : null;
        });
        assertTrue(((SalesEnablementApplication) dashboard.getApplication()).getBoxClient().isAuthenticated());
        String top = String.join(" | ", AppStart.texts(browser.getView()));
        assertTrue(top, top.startsWith("All files folder | [list of 2] | Decks | "));
        assertTrue(top, top.contains(" | Notes.txt | "));

        // a folder
        files.performItemClick(null, 0, 0);
        AppStart.awaitDue("the folder's files", () -> String.join(" | ", AppStart.texts(browser.getView()))
                .startsWith("Decks | [list of 1] | Pricing.pdf"));

        // a file: downloaded from the account and shown in the PDF viewer
        files.performItemClick(null, 0, 0);
        PdfViewerFragment viewer = AppStart.awaitDue("the file's viewer", () -> (PdfViewerFragment) browser
                .getChildFragmentManager().findFragmentByTag("FRAG_TAG_BOX_FILE_VIEWER"));
        PDFViewCtrl pages = AppStart.awaitDue("the file's pages", () -> viewer.getView() == null ? null
                : (PDFViewCtrl) viewer.getView().findViewById(R.id.pdfviewctrl));
        AppStart.awaitDue("the file's document", () -> pages.getDoc() != null);
        assertEquals(2, pages.getPageCount());
        assertTrue(AppStart.texts(dashboard.getWindow().getDecorView()).contains("Pricing.pdf"));
    }
}
