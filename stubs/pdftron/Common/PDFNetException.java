/*
 * Stand-in for the PDF engine (pdftron), which is not served: the exception its calls throw.
 */
package pdftron.Common;

public class PDFNetException extends Exception {

    public PDFNetException(String message) {
        super(message);
    }

    public PDFNetException(String message, Throwable cause) {
        super(message, cause);
    }
}
