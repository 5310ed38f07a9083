package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cisco.salesenablement.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import pdftron.PDF.Page;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void drawnSignatureIsPlacedAsInkInOrderAndSaved() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SignatureDialog dialog = new SignatureDialog(activity, 0);
        final boolean[] finished = new boolean[1];
        dialog.setListener(new SignatureDialog.SignatureListener() {
            @Override
            public void onFinished(boolean success) {
                finished[0] = success;
            }
        });
        dialog.show();
        RelativeLayout holder = (RelativeLayout) dialog.findViewById(R.id.tools_dialog_floating_sig_signature_view);
        View signatureView = holder.getChildAt(holder.getChildCount() - 1);
        signatureView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        signatureView.layout(0, 0, 300, 200);

        touch(signatureView, MotionEvent.ACTION_DOWN, 10, 80);
        touch(signatureView, MotionEvent.ACTION_MOVE, 14, 70);
        touch(signatureView, MotionEvent.ACTION_MOVE, 14.5f, 70.5f);
        touch(signatureView, MotionEvent.ACTION_UP, 14, 70);
        touch(signatureView, MotionEvent.ACTION_DOWN, 60, 50);
        touch(signatureView, MotionEvent.ACTION_MOVE, 110, 30);
        touch(signatureView, MotionEvent.ACTION_UP, 110, 30);
        dialog.findViewById(R.id.tools_dialog_floating_sig_button_add).performClick();

        assertTrue(finished[0]);
        LinkedList<LinkedList<PointF>> strokes = dialog.getStrokes();
        // The sub-pixel move is dropped; each stroke keeps its points in drawing order.
        assertEquals(2, strokes.size());
        assertEquals(2, strokes.get(0).size());
        assertEquals(new PointF(14, 70), strokes.get(0).get(1));
        RectF bounds = dialog.getBounds();
        assertEquals(new RectF(10, 80, 110, 30), bounds);

        Page page = SignatureDocument.getInstance().createPage(activity, bounds, strokes, Color.BLACK, true);
        assertTrue(page != null);
        assertTrue(SignatureDocument.getInstance().hasSignature(activity));

        File saved = new File(activity.getFilesDir(), "SignatureFile.CompleteReader");
        try (PDDocument document = Loader.loadPDF(saved)) {
            assertEquals(1, document.getNumberOfPages());
            // The page is the bounds plus 20 pt each side.
            assertEquals(140, document.getPage(0).getMediaBox().getWidth(), 0.01);
            assertEquals(90, document.getPage(0).getMediaBox().getHeight(), 0.01);
            List<PDAnnotation> annots = document.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            float[][] inkList = ((PDAnnotationInk) annots.get(0)).getInkList();
            // Shifted into the padded page with y flipped: (x - 10 + 20, 80 - y + 20).
            assertArrayEquals(new float[] { 20, 20, 24, 30 }, inkList[0], 0.01f);
            assertArrayEquals(new float[] { 70, 50, 120, 70 }, inkList[1], 0.01f);
        }
    }

    @Test
    public void clearEmptiesTheDrawingAndDisablesAdd() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SignatureDialog dialog = new SignatureDialog(activity, 0);
        dialog.show();
        RelativeLayout holder = (RelativeLayout) dialog.findViewById(R.id.tools_dialog_floating_sig_signature_view);
        View signatureView = holder.getChildAt(holder.getChildCount() - 1);
        signatureView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        signatureView.layout(0, 0, 300, 200);
        View add = dialog.findViewById(R.id.tools_dialog_floating_sig_button_add);
        assertFalse(add.isEnabled());

        touch(signatureView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(signatureView, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(add.isEnabled());
        dialog.findViewById(R.id.tools_dialog_floating_sig_button_clear).performClick();

        assertFalse(add.isEnabled());
        assertTrue(((SignatureDialog.SignatureView) signatureView).getStrokes().isEmpty());
    }
}
