package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cisco.salesenablement.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

import pdftron.PDF.Controls.ThumbnailSlider;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerFragmentTest {

    private static String pdfOf(int pages) throws Exception {
        File file = File.createTempFile("pages", ".pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                    text.beginText();
                    text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                    text.newLineAtOffset(72, 700);
                    text.showText("Page " + i + (i == 3 ? " pricing" : ""));
                    text.endText();
                }
            }
            document.save(file);
        }
        return file.getAbsolutePath();
    }

    private static PdfViewerFragment open(String path) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PdfViewerFragment fragment = new PdfViewerFragment();
        Bundle args = new Bundle();
        args.putString("KEY_FILE_PATH", path);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static ThumbnailSlider slider(PdfViewerFragment fragment) {
        return (ThumbnailSlider) fragment.getView().findViewById(R.id.thumbseekbar);
    }

    @Test
    public void opensTheDocumentShowsItsPagesAndMovesBetweenThem() throws Exception {
        PdfViewerFragment fragment = open(pdfOf(3));
        ThumbnailSlider slider = slider(fragment);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(3, slider.getMax());
        assertEquals(1, slider.getProgress());

        fragment.goToPage(3);
        assertEquals(3, slider.getProgress());
        fragment.goToPage(1);
        assertEquals(1, slider.getProgress());
    }

    @Test
    public void pagesOutsideTheDocumentLeaveThePageAsItIs() throws Exception {
        PdfViewerFragment fragment = open(pdfOf(3));
        fragment.goToPage(2);

        fragment.goToPage(0);
        assertEquals(2, slider(fragment).getProgress());
        fragment.goToPage(4);
        assertEquals(2, slider(fragment).getProgress());
    }

    @Test
    public void onePageDocumentHidesTheSlider() throws Exception {
        PdfViewerFragment fragment = open(pdfOf(1));

        assertEquals(View.GONE, slider(fragment).getVisibility());
    }

    @Test
    public void searchGoesToThePageHoldingTheText() throws Exception {
        PdfViewerFragment fragment = open(pdfOf(3));

        fragment.searchText("Pricing");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(3, slider(fragment).getProgress());
    }
}
