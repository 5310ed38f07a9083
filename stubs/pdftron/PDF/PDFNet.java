/*
 * Stand-in for the PDF engine (pdftron), which is not served: its start-up. It checks that the
 * engine's resource file is there; the stand-in renders nothing, so there is no renderer to
 * start. It checks no licence key and grants none.
 */
package pdftron.PDF;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

import pdftron.Common.PDFNetException;

public class PDFNet {

    private PDFNet() {
    }

    /** Starts the engine with its resource file (a raw resource). */
    public static void a(Context context, int resourceId) throws PDFNetException {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            in.read();
        } catch (Resources.NotFoundException | IOException e) {
            throw new PDFNetException("PDFNet resource file not found", e);
        }
    }

    /** Starts the engine with its resource file and a licence key, which is not looked at. */
    public static void a(Context context, int resourceId, String licenseKey) throws PDFNetException {
        a(context, resourceId);
    }
}
