/*
 * Stand-in for the PDF engine (pdftron), which is not served: an ink annotation (strokes of
 * points), handed on to Apache PDFBox.
 */
package pdftron.PDF.Annots;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;

import java.util.ArrayList;
import java.util.List;

import pdftron.Common.PDFNetException;
import pdftron.PDF.Annot;
import pdftron.PDF.PDFDoc;
import pdftron.PDF.Rect;
import unnamed.InkPoint;

public class Ink extends Annot {

    private final List<List<float[]>> strokes = new ArrayList<List<float[]>>();

    private Ink(Rect rect) {
        super(new PDAnnotationInk(), rect);
    }

    /** Creates an ink annotation of the given rectangle, on no page yet. */
    public static Ink a(PDFDoc doc, Rect rect) throws PDFNetException {
        return new Ink(rect);
    }

    /**
     * Sets point pointIndex of stroke strokeIndex to the point's values (copied); a stroke or
     * point one past the end is added.
     */
    public void a(int strokeIndex, int pointIndex, InkPoint point) throws PDFNetException {
        if (strokeIndex < 0 || strokeIndex > strokes.size()) {
            throw new PDFNetException("No stroke " + strokeIndex);
        }
        if (strokeIndex == strokes.size()) {
            strokes.add(new ArrayList<float[]>());
        }
        List<float[]> stroke = strokes.get(strokeIndex);
        if (pointIndex < 0 || pointIndex > stroke.size()) {
            throw new PDFNetException("No point " + pointIndex + " in stroke " + strokeIndex);
        }
        float[] xy = { (float) point.x, (float) point.y };
        if (pointIndex == stroke.size()) {
            stroke.add(xy);
        } else {
            stroke.set(pointIndex, xy);
        }
        ((PDAnnotationInk) annotation).setInkList(inkList());
    }

    private float[][] inkList() {
        float[][] list = new float[strokes.size()][];
        for (int i = 0; i < list.length; i++) {
            List<float[]> stroke = strokes.get(i);
            list[i] = new float[stroke.size() * 2];
            for (int j = 0; j < stroke.size(); j++) {
                list[i][j * 2] = stroke.get(j)[0];
                list[i][j * 2 + 1] = stroke.get(j)[1];
            }
        }
        return list;
    }
}
