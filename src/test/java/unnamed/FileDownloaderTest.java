package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** Downloads of catalogue files from the backend stand-in into the app's storage. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    private Context context;
    private File dir;
    private final List<String> events = new ArrayList<>();

    private final FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {
        @Override
        public void onProgress(int percent, long totalSize, long sucessBytes) {
            events.add("progress " + percent);
        }

        @Override
        public void onComplete(String path, String name) {
            events.add("complete " + name);
        }

        @Override
        public void onFailure() {
            events.add("failure");
        }
    };

    @Before
    public void setUp() throws Exception {
        BackendServer.ensureRunning();
        context = RuntimeEnvironment.getApplication();
        dir = new File(SalesUtils.getPrimaryRootDir(context));
    }

    @Test
    public void aCatalogueFileLandsInTheAppsStorage() throws Exception {
        String path = FileDownloader.getInstance(context).downloadWithCookie(
                ServiceEndpoints.BASE_URL + "content/3/branch-routing-data-sheet.pdf?c=3", dir.getPath(), "branch-routing-data-sheet.pdf", listener, null);

        File file = new File(dir, "branch-routing-data-sheet.pdf");
        assertEquals(file.getAbsolutePath(), path);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        assertTrue(text.startsWith("%PDF-"));
        assertTrue(text.contains("Branch Routing Data Sheet"));
        assertEquals("progress 100", events.get(events.size() - 2));
        assertEquals("complete branch-routing-data-sheet.pdf", events.get(events.size() - 1));
    }

    @Test
    public void aFileDownloadedAgainIsReplacedNotAppendedTo() throws Exception {
        String url = ServiceEndpoints.BASE_URL + "content/3/branch-routing-data-sheet.pdf?c=3";
        File file = new File(dir, "branch-routing-data-sheet.pdf");
        FileDownloader.getInstance(context).downloadWithCookie(url, dir.getPath(), file.getName(), listener, null);
        long length = file.length();

        // The server answers the resume request with the whole file.
        FileDownloader.getInstance(context).downloadWithCookie(url, dir.getPath(), file.getName(), listener, null);

        assertEquals(length, file.length());
    }

    @Test
    public void aFileTheServerLacksFails() {
        String path = FileDownloader.getInstance(context).downloadWithCookie(
                ServiceEndpoints.BASE_URL + "content/99/missing.pdf?c=99", dir.getPath(), "missing.pdf", listener, null);

        assertNull(path);
        assertEquals(List.of("failure"), events);
    }
}
