/*
 * Stand-in for the PDF engine (pdftron), which is not served: a square annotation, handed on to
 * Apache PDFBox.
 */
package pdftron.PDF.Annots;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;

import pdftron.Common.PDFNetException;
import pdftron.PDF.Annot;
import pdftron.PDF.PDFDoc;
import pdftron.PDF.Rect;

public class Square extends Annot {

    private Square(Rect rect) {
        super(new PDAnnotationSquare(), rect);
    }

    /** Creates a square annotation of the given rectangle, on no page yet. */
    public static Square a(PDFDoc doc, Rect rect) throws PDFNetException {
        return new Square(rect);
    }
}
