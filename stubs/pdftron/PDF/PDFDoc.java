/*
 * Stand-in for the PDF engine (pdftron), which is not served: a PDF document. It hands the work
 * on to Apache PDFBox (reading, page list, saving). The stand-in is used from one thread at a
 * time, so the lock calls hold nothing.
 */
package pdftron.PDF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import pdftron.Common.PDFNetException;

public class PDFDoc {

    /** A position in the page list, as the engine's page iterator. */
    public static class PageIterator {
        final int pageNumber;

        PageIterator(int pageNumber) {
            this.pageNumber = pageNumber;
        }
    }

    private final PDDocument document;

    /** A new empty document. */
    public PDFDoc() throws PDFNetException {
        document = new PDDocument();
    }

    /** A document read from the bytes of a PDF file. */
    public PDFDoc(byte[] bytes) throws PDFNetException {
        if (bytes == null) {
            throw new PDFNetException("No document data");
        }
        document = load(bytes);
    }

    /** A document read from a file; it is read whole, so the same file may be saved over. */
    public PDFDoc(String path) throws PDFNetException {
        try {
            document = load(Files.readAllBytes(Paths.get(path)));
        } catch (IOException e) {
            throw new PDFNetException("Cannot read " + path, e);
        }
    }

    private static PDDocument load(byte[] bytes) throws PDFNetException {
        try {
            return Loader.loadPDF(bytes);
        } catch (IOException e) {
            throw new PDFNetException("Not a PDF document", e);
        }
    }

    /** The PDFBox document behind this one. */
    public PDDocument getPDDocument() {
        return document;
    }

    /** The page count. */
    public int d() {
        return document.getNumberOfPages();
    }

    /** The page of the given number, from 1. */
    public Page b(int pageNumber) throws PDFNetException {
        if (pageNumber < 1 || pageNumber > d()) {
            throw new PDFNetException("No page " + pageNumber);
        }
        return new Page(document.getPage(pageNumber - 1));
    }

    /** The position of the given page number in the page list. */
    public PageIterator a(int pageNumber) {
        return new PageIterator(pageNumber);
    }

    /** Removes the page at the position. */
    public void a(PageIterator position) throws PDFNetException {
        if (position.pageNumber < 1 || position.pageNumber > d()) {
            throw new PDFNetException("No page " + position.pageNumber);
        }
        document.removePage(position.pageNumber - 1);
    }

    /** Makes a new page of the given media box; it is not in the page list until added. */
    public Page a(Rect mediaBox) {
        mediaBox.normalize();
        PDRectangle box = new PDRectangle((float) mediaBox.getX1(), (float) mediaBox.getY1(),
                (float) (mediaBox.getX2() - mediaBox.getX1()), (float) (mediaBox.getY2() - mediaBox.getY1()));
        return new Page(new PDPage(box));
    }

    /** Adds the page at the end of the page list. */
    public void a(Page page) {
        document.addPage(page.getPDPage());
    }

    /** Saves the document to the file; the flags and the progress monitor are not used. */
    public void a(String path, long flags, Object progressMonitor) throws PDFNetException {
        try {
            document.save(path);
        } catch (IOException e) {
            throw new PDFNetException("Cannot save " + path, e);
        }
    }

    /** Lock. */
    public void f() throws PDFNetException {
    }

    /** Unlock. */
    public void g() throws PDFNetException {
    }

    /** Read lock. */
    public void h() throws PDFNetException {
    }

    /** Read unlock. */
    public void i() throws PDFNetException {
    }
}
