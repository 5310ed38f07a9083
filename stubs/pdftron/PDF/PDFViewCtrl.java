/*
 * Stand-in for the PDF engine (pdftron), which is not served: the view that shows a document. It
 * draws no page (there is no renderer); it keeps the document, the current page and the modes it
 * is given, tells its listeners of loading and page changes, opens a document from a URL through
 * a local cache file, finds text with Apache PDFBox's text stripper, and passes touches and
 * drawing on to its tool manager. Page space maps to the view at zoom 1, the page's top at the
 * view's top.
 */
package pdftron.PDF;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.apache.pdfbox.text.PDFTextStripper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

import pdftron.Common.PDFNetException;

public class PDFViewCtrl extends ViewGroup {

    /** Download listener: state 0 reports progress, state 5 a failed download. */
    public interface a {
        void a(int state, int downloadedBytes, int totalBytes, int totalPageCount, String message);
    }

    /** Document load listener: the document is loaded. */
    public interface b {
        void a();
    }

    /** Page change listener. */
    public interface e {
        void a(int oldPageNum, int currentPageNum, int totalNumberPages);
    }

    /** Rendering listener: started, finished. */
    public interface f {
        void a();

        void b();
    }

    /** Text search listener: started, progress, ended (1 found, 0 not found). */
    public interface h {
        void a();

        void a(int percent);

        void b(int result);
    }

    /** What handles the touches on the view and draws over it (the tools). */
    public interface ToolManager {
        boolean onTouchEvent(MotionEvent event);

        void onDraw(Canvas canvas);
    }

    /** A text selection on a page: quads of four points, eight values each. */
    public static class Selection {
        private final double[] quads;

        Selection(double[] quads) {
            this.quads = quads;
        }

        /** The quads' values. */
        public double[] a() {
            return quads;
        }
    }

    public static final int DOWNLOAD_PROGRESS = 0;
    public static final int DOWNLOAD_FAILED = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PDFDoc doc;
    private int currentPage;
    private int selectionPage = -1;
    private ToolManager toolManager;
    private a downloadListener;
    private b loadListener;
    private e pageChangeListener;
    private f renderingListener;
    private h textSearchListener;

    public PDFViewCtrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFViewCtrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    /** Viewer setup (progressive rendering, caches, memory); the stand-in has nothing to set. */
    public void a(boolean progressive, boolean useCache, boolean buildThumbs, int threads, long memory, double quality) {
    }

    /** Zoom limits; the stand-in does not zoom. */
    public void a(int refMode, double min, double max) {
    }

    public void setDoc(PDFDoc doc) throws PDFNetException {
        this.doc = doc;
        currentPage = doc.d() > 0 ? 1 : 0;
        selectionPage = -1;
        if (renderingListener != null) {
            renderingListener.a();
            renderingListener.b();
        }
        invalidate();
    }

    public PDFDoc getDoc() {
        return doc;
    }

    public int getPageCount() {
        return doc == null ? 0 : doc.d();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Goes to the page; false, staying where it is, for a page the document doesn't have. */
    public boolean a(int pageNumber) {
        int count = getPageCount();
        if (pageNumber < 1 || pageNumber > count) {
            return false;
        }
        int old = currentPage;
        currentPage = pageNumber;
        if (old != pageNumber && pageChangeListener != null) {
            pageChangeListener.a(old, pageNumber, count);
        }
        invalidate();
        return true;
    }

    /**
     * Opens the document at the URL: downloads it into the cache file on a background thread,
     * then loads it on the main thread and tells the download and load listeners.
     */
    public void a(final String url, final String cacheFile, String password, Object options) throws PDFNetException {
        final URL source;
        try {
            source = new URL(url);
        } catch (IOException e) {
            throw new PDFNetException("Bad URL " + url, e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int total = 0;
                try {
                    try (InputStream in = source.openStream(); OutputStream out = new FileOutputStream(new File(cacheFile))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) >= 0; total += n) {
                            out.write(buffer, 0, n);
                        }
                    }
                    final PDFDoc loaded = new PDFDoc(cacheFile);
                    final int downloaded = total;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadListener != null) {
                                downloadListener.a(DOWNLOAD_PROGRESS, downloaded, downloaded, loaded.d(), null);
                            }
                            try {
                                setDoc(loaded);
                            } catch (PDFNetException e) {
                                return;
                            }
                            if (loadListener != null) {
                                loadListener.a();
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadListener != null) {
                                downloadListener.a(DOWNLOAD_FAILED, 0, 0, 0, String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        }, "PDFViewCtrl download").start();
    }

    /**
     * Finds the text from the current page on (back, with searchUp), going to the first page that
     * holds it and selecting it there. The stand-in knows no text positions, so the selection has
     * no quads; whole words and regular expressions are not told apart from plain text. As in the
     * engine, the search runs after the call returns (here on the main thread), so a listener set
     * right after the call hears it.
     */
    public void a(final String text, final boolean matchCase, boolean wholeWord, final boolean searchUp, boolean regExp) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                findText(text, matchCase, searchUp);
            }
        });
    }

    private void findText(String text, boolean matchCase, boolean searchUp) {
        if (textSearchListener != null) {
            textSearchListener.a();
        }
        int found = 0;
        int count = getPageCount();
        try {
            PDFTextStripper stripper = new PDFTextStripper();
            String needle = matchCase ? text : text.toLowerCase(Locale.ROOT);
            for (int i = 0; i < count && found == 0; i++) {
                int page = searchUp ? currentPage - i : currentPage + i;
                page = ((page - 1 + count) % count) + 1;
                stripper.setStartPage(page);
                stripper.setEndPage(page);
                String pageText = stripper.getText(doc.getPDDocument());
                if ((matchCase ? pageText : pageText.toLowerCase(Locale.ROOT)).contains(needle)) {
                    found = 1;
                    a(page);
                    selectionPage = page;
                }
                if (textSearchListener != null) {
                    textSearchListener.a((i + 1) * 100 / count);
                }
            }
        } catch (IOException e) {
            found = 0;
        }
        if (textSearchListener != null) {
            textSearchListener.b(found);
        }
    }

    public int getSelectionBeginPage() {
        return selectionPage;
    }

    public int getSelectionEndPage() {
        return selectionPage;
    }

    /** The selection on the page. */
    public Selection e(int pageNumber) {
        return new Selection(new double[0]);
    }

    /** Page point to view point. */
    public double[] c(double x, double y, int pageNumber) {
        return new double[] { x - getScrollX(), pageHeight(pageNumber) - y - getScrollY() };
    }

    /** View point to page point. */
    public double[] convScreenPtToPagePt(double x, double y, int pageNumber) {
        return new double[] { x + getScrollX(), pageHeight(pageNumber) - (y + getScrollY()) };
    }

    /** The page under a view point: the current page, or -1 without a document. */
    public int getPageNumberFromScreenPt(double x, double y) {
        return currentPage > 0 ? currentPage : -1;
    }

    private double pageHeight(int pageNumber) {
        try {
            return doc.b(pageNumber).getPageHeight();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Redraws after a selection change. */
    public void m() {
        invalidate();
    }

    /** Locks the document for a change. */
    public void a(boolean cancelRendering) throws PDFNetException {
    }

    /** Unlocks the document. */
    public void g() {
    }

    /** Redraws after an annotation change. */
    public void a(Annot annot, int pageNumber) throws PDFNetException {
        invalidate();
    }

    /** Fit modes and page layouts change only how pages would be drawn; the stand-in draws none. */
    public void setPageViewMode(int mode) {
    }

    public void setPagePresentationMode(int mode) {
    }

    public void setPageRefViewMode(int mode) {
    }

    public void setHighlightFields(boolean highlight) {
    }

    public void setUrlExtraction(boolean extract) {
    }

    public void setRenderedContentCacheSize(long megabytes) {
    }

    public void setToolManager(ToolManager toolManager) {
        this.toolManager = toolManager;
    }

    public ToolManager getToolManager() {
        return toolManager;
    }

    public void setDocumentDownloadListener(a listener) {
        downloadListener = listener;
    }

    public void setDocumentLoadListener(b listener) {
        loadListener = listener;
    }

    public void setPageChangeListener(e listener) {
        pageChangeListener = listener;
    }

    public void setRenderingListener(f listener) {
        renderingListener = listener;
    }

    public void setTextSearchListener(h listener) {
        textSearchListener = listener;
    }

    /** Pause; the stand-in has no rendering to pause. */
    public void s() {
    }

    /** Resume. */
    public void r() {
    }

    /** Destroy: lets go of the document. */
    public void t() {
        doc = null;
        currentPage = 0;
    }

    /** Purge memory; the stand-in holds no rendered pages. */
    public void u() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (toolManager != null && toolManager.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (toolManager != null) {
            toolManager.onDraw(canvas);
        }
    }
}
