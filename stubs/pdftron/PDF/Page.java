/*
 * Stand-in for the PDF engine (pdftron), which is not served: a page of a document, handed on to
 * Apache PDFBox's PDPage.
 */
package pdftron.PDF;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

import java.io.IOException;
import java.util.List;

import pdftron.Common.PDFNetException;

public class Page {

    private final PDPage page;

    Page(PDPage page) {
        this.page = page;
    }

    public PDPage getPDPage() {
        return page;
    }

    public double getPageHeight() {
        return page.getMediaBox().getHeight();
    }

    /** Adds the annotation at the end of the page's annotation list. */
    public void a(Annot annot) throws PDFNetException {
        try {
            List<PDAnnotation> annotations = page.getAnnotations();
            annotations.add(annot.getPDAnnotation());
            page.setAnnotations(annotations);
            annot.getPDAnnotation().setPage(page);
        } catch (IOException e) {
            throw new PDFNetException("Cannot read the page's annotations", e);
        }
    }

    /** Sets the crop box. */
    public void a(Rect box) {
        box.normalize();
        page.setCropBox(new PDRectangle((float) box.getX1(), (float) box.getY1(),
                (float) (box.getX2() - box.getX1()), (float) (box.getY2() - box.getY1())));
    }
}
