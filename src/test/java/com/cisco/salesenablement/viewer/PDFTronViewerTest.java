package com.cisco.salesenablement.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cisco.salesenablement.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import pdftron.PDF.PDFViewCtrl;

@RunWith(RobolectricTestRunner.class)
public class PDFTronViewerTest {

    private static PDFTronViewer open(String url) {
        Intent intent = new Intent().putExtra("KEY_URL", url).putExtra("KEY_FILE_TYPE", "PDF");
        return Robolectric.buildActivity(PDFTronViewer.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while the download runs on its thread. */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void documentAtTheUrlIsLoadedAndTheProgressBarHidden() throws Exception {
        File file = File.createTempFile("remote", ".pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(file);
        }
        PDFTronViewer viewer = open(file.toURI().toString());
        final View progress = viewer.findViewById(R.id.progress_bar);
        final PDFViewCtrl view = (PDFViewCtrl) viewer.findViewById(R.id.pdfviewctrl);
        await(() -> progress.getVisibility() == View.GONE);

        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(2, view.getDoc().d());
    }

    @Test
    public void failedDownloadIsToldInAToast() throws Exception {
        PDFTronViewer viewer = open(new File("/no/such/dir/missing.pdf").toURI().toString());
        View progress = viewer.findViewById(R.id.progress_bar);

        await(() -> ShadowToast.getLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Failed : "));
        assertEquals(View.VISIBLE, progress.getVisibility());
    }
}
