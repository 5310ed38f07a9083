/*
 * Stand-in for the PDF engine (pdftron), which is not served: an annotation, handed on to Apache
 * PDFBox's markup annotations.
 */
package pdftron.PDF;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceGray;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;

import pdftron.Common.PDFNetException;

public class Annot {

    /** A border style: its width. */
    public static class a {
        private double width;

        public a(double width) {
            this.width = width;
        }

        /** Sets the width. */
        public void a(double width) {
            this.width = width;
        }

        public double getWidth() {
            return width;
        }
    }

    protected final PDAnnotationMarkup annotation;

    protected Annot(PDAnnotationMarkup annotation, Rect rect) {
        this.annotation = annotation;
        rect.normalize();
        annotation.setRectangle(new PDRectangle((float) rect.getX1(), (float) rect.getY1(),
                (float) (rect.getX2() - rect.getX1()), (float) (rect.getY2() - rect.getY1())));
    }

    public PDAnnotationMarkup getPDAnnotation() {
        return annotation;
    }

    /** The bounding rectangle. */
    public Rect f() {
        PDRectangle r = annotation.getRectangle();
        return new Rect(r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY());
    }

    /** The border style. */
    public a h() {
        PDBorderStyleDictionary border = annotation.getBorderStyle();
        return new a(border != null ? border.getWidth() : 1);
    }

    /** Sets the border style. */
    public void a(a borderStyle) {
        PDBorderStyleDictionary border = new PDBorderStyleDictionary();
        border.setWidth((float) borderStyle.getWidth());
        annotation.setBorderStyle(border);
    }

    /** Sets the colour from its first count components (0 for none, 1 gray, 3 RGB). */
    public void a(ColorPt color, int count) throws PDFNetException {
        switch (count) {
            case 0:
                annotation.getCOSObject().removeItem(org.apache.pdfbox.cos.COSName.C);
                break;
            case 1:
                annotation.setColor(new PDColor(new float[] { (float) color.get(0) }, PDDeviceGray.INSTANCE));
                break;
            case 3:
                annotation.setColor(new PDColor(new float[] { (float) color.get(0), (float) color.get(1),
                        (float) color.get(2) }, PDDeviceRGB.INSTANCE));
                break;
            default:
                throw new PDFNetException("Unsupported colour component count " + count);
        }
    }

    /** Rebuilds the appearance from the annotation's data. */
    public void l() throws PDFNetException {
        annotation.constructAppearances();
    }
}
