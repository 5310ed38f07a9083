package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.cisco.salesenablement.viewer.CompleteReaderPDFViewCtrl;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import pdftron.PDF.PDFDoc;
import pdftron.PDF.Rect;

@RunWith(RobolectricTestRunner.class)
public class AnnotSquareToolTest {

    private PDFDoc doc;
    private CompleteReaderPDFViewCtrl view;

    @Before
    public void openOnePageDocument() throws Exception {
        doc = new PDFDoc();
        doc.a(doc.a(new Rect(0, 0, 612, 792)));
        view = new CompleteReaderPDFViewCtrl(RuntimeEnvironment.getApplication(), null);
        view.setDoc(doc);
        PdfToolManager toolManager = new PdfToolManager(view);
        view.setToolManager(toolManager);
        toolManager.setTool(PdfToolManager.MODE_SQUARE);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private List<PDAnnotation> annotations() throws Exception {
        return doc.b(1).getPDPage().getAnnotations();
    }

    @Test
    public void dragAddsSquareOverTheTouchedRectangleAndItIsSaved() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 50, 300);
        touch(MotionEvent.ACTION_UP, 50, 300);

        File file = File.createTempFile("square", ".pdf");
        doc.a(file.getAbsolutePath(), 0, null);
        try (PDDocument saved = Loader.loadPDF(file)) {
            List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            assertTrue(annots.get(0) instanceof PDAnnotationSquare);
            // Screen y grows downward and page y upward on a 792 pt page; the appearance pads
            // the rectangle for the border and records the padding as its rect difference.
            PDRectangle rect = annots.get(0).getRectangle();
            PDRectangle pad = ((PDAnnotationSquare) annots.get(0)).getRectDifference();
            assertEquals(50, rect.getLowerLeftX() + pad.getLowerLeftX(), 0.01);
            assertEquals(492, rect.getLowerLeftY() + pad.getLowerLeftY(), 0.01);
            assertEquals(100, rect.getUpperRightX() - pad.getUpperRightX(), 0.01);
            assertEquals(692, rect.getUpperRightY() - pad.getUpperRightY(), 0.01);
        }
    }

    @Test
    public void tapWithoutDragAddsNothing() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);

        assertEquals(0, annotations().size());
    }

    @Test
    public void cancelledDragAddsNothing() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 200, 200);
        touch(MotionEvent.ACTION_CANCEL, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);

        assertEquals(0, annotations().size());
    }
}
