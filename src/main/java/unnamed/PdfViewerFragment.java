package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.viewer.CompleteReaderPDFViewCtrl;
import com.cisco.salesenablement.viewer.PolarisDocViewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import pdftron.Common.PDFNetException;
import pdftron.PDF.Controls.ThumbnailSlider;
import pdftron.PDF.PDFDoc;
import pdftron.PDF.PDFNet;
import pdftron.PDF.PDFViewCtrl;

/**
 * Hosts the PDF view control and thumbnail slider. It implements the library's page-change and
 * slider callbacks.
 */
public class PdfViewerFragment extends Fragment implements ThumbnailSlider.a,
        PDFViewCtrl.e {

    private static final String TAG = PdfViewerFragment.class.getSimpleName();

    // Instance variables
    private String filePath = "";
    private Context context;
    private CompleteReaderPDFViewCtrl viewCtrl;
    private PdfToolManager toolManager;
    private ThumbnailSlider thumbnailSlider;

    // This variable is used for count of total number of page existing in document.
    private int pageCount = 0;
    private ProgressDialog progressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        SalesUtils.logMessage("--------In Class PDFTronViewerFragment--------", "of fuction onCreateView");

        context = getActivity();
        View rootView = null;
        try {
            // The library is set up before the layout with the view control is inflated. If any
            // step throws PDFNetException, the method logs it and returns a null view.
            PDFNet.a(context, R.raw.pdfnet, "YOUR_PDFNET_LICENSE_KEY");
            rootView = inflater.inflate(R.layout.fragment_pdfviewer, null);

            // Lookup Views in XML layout
            viewCtrl = (CompleteReaderPDFViewCtrl) rootView.findViewById(R.id.pdfviewctrl);
            // Hyperlink jump option
            viewCtrl.setUrlExtraction(true);

            // Viewer setup, including a 50 MB memory size.
            viewCtrl.a(false, true, true, 0, (long) 50 * 1048576L, 0.1);

            // Initial page view mode and page reference view mode.
            viewCtrl.setPageViewMode(0);

            viewCtrl.setPageRefViewMode(0);

            viewCtrl.setHighlightFields(true);

            // Zoom limits added.Min 1x and max 20x
            viewCtrl.a(2, 1.0, 20.0);


			/*
             THUMBNAIL SEEKBAR
			 */
            thumbnailSlider = (ThumbnailSlider) rootView.findViewById(R.id.thumbseekbar);
            thumbnailSlider.setPDFViewCtrl(viewCtrl);

            // Set memory usage for the viewer to scale with the size of the device.
            double ratio = 0.25;
            // Example: a 256 MB heap gives 256 * 0.25 = 64.
            long max_mem = (long) (Runtime.getRuntime().maxMemory() / (1048576L) * ratio); // A quarter of the maximum VM memory, in MB
            viewCtrl.setRenderedContentCacheSize(max_mem);

            // Set Listeners
            viewCtrl.setPageChangeListener(this);

            // Set up the tool manager
            toolManager = new PdfToolManager(viewCtrl);
            toolManager.setReadOnly(false);
            toolManager.setTextSelectionEnabled(true);
            viewCtrl.setToolManager(toolManager);
        } catch (PDFNetException e) {
            SalesUtils.logExceptionWithTag(TAG ,e);
        }

        return rootView;
    }

    /**
     * Update the visibility of the ThumbnailSlider control.
     * The ThumbnailSlider is shown only if requested and the document has more than one page, else it is gone.
     * @param isVisible : Flag to set the UI toggle's state
     *
     */
    private void updateThumbnailVisibility(boolean isVisible) {
        // A one-page document never shows the slider, even when it is requested.
        if (isVisible && pageCount > 1) {
            thumbnailSlider.setVisibility(View.VISIBLE);
        } else {
            thumbnailSlider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opens only when the argument is non-empty, and only after the activity exists.
        if (getArguments() != null && getArguments().getString("KEY_FILE_PATH") != null) {
            filePath = getArguments().getString("KEY_FILE_PATH");
        }
        if (filePath != null && filePath.length() != 0) {
            openDocument(filePath);
        }
    }

    /**
     * This Method is update the selected document and update the GUI.
     * @param filePath Address of file in the device
     *
     */
    public void openDocument(String filePath) {

        // Checks the parameter, which is also what gets read.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                // Reads the whole file into memory. Any failure, including a null byte array, ends
                // in the viewer's error dialog when the host is a PolarisDocViewer.
                PDFDoc mPdfDoc = new PDFDoc(readFileBytes(filePath));
                viewCtrl.setDoc(mPdfDoc);
                pageCount = mPdfDoc.d();

                // Update thumbnail slider.
                updateThumbnailVisibility(true);
                thumbnailSlider.d();
            } catch (Exception ex) {
                FragmentActivity activity = getActivity();
                if (activity instanceof PolarisDocViewer) {
                    ((PolarisDocViewer)activity).showErrorLogDialog();
                }
            }
        }
    }

    /**
     * Reading the contents of files into a byte array using FileInputStream
     * @param filePath Address of file in the device
     *
     * @return bytes The array of bytes, or null if reading failed
     */
    public static byte[] readFileBytes(String filePath)
    {
        File file = new File(filePath);

        byte[] bytes = null;
        try {
            InputStream is = new FileInputStream(file);
            long length = file.length();

            // Create the byte array to hold the data
            bytes = new byte[(int)length];

            // Read in the bytes
            int offset = 0;
            int numRead = 0;
            // read() may return fewer bytes than asked, so it loops until the array is full or the
            // stream reports -1.
            while (offset < bytes.length &&
                    (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
                offset += numRead;
            }
            // Not reached when reading throws, so the stream stays open on errors.
            is.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            bytes = null;
        }

        return bytes;
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();

        if (viewCtrl != null) {
            viewCtrl.s();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Let the viewer resume its work
        if (viewCtrl != null) {
            viewCtrl.r();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (thumbnailSlider != null) {
            // Releases the slider before the view control is destroyed and cleared, so later
            // callbacks see null.
            thumbnailSlider.b();
        }

        if (viewCtrl != null) {
            viewCtrl.t();
            viewCtrl = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (viewCtrl != null) {
            viewCtrl.u();
        }
    }

    /**
     * This method is used for set pageview mode of view controller single page mode
     */
    public void setSinglePageView() {
        try {
            if (viewCtrl != null) {
                viewCtrl.setPageViewMode(1);
            }
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    /**
     * This method is used for set pageview mode of view controller facing two
     * page mode
     */
    public void setFacingPageView() {
        try {
            if (viewCtrl != null) {
                viewCtrl.setPageViewMode(2);
            }
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    /**
     * This method is used to search text document in the file and then highlighted the searched text
     * @param searchString The string that user want to search
     *
     */
    public void searchText(String searchString) {
        if (!TextUtils.isEmpty(searchString) && viewCtrl != null) {

            viewCtrl.a(searchString, false, false, false, false);

            viewCtrl.setTextSearchListener(new PDFViewCtrl.h() {

                @Override
                public void a() {
                    System.out.println("onTextSearchStart ");
                }

                @Override
                public void a(int percent) {
                    System.out.println("onTextSearchProgress progress = " + percent);
                }

                @Override
                public void b(int result) {
                    System.out.println("onTextSearchEnd result = " + result);
                    // Search selection is updated only when the end result equals 1.
                    if (result == 1 && viewCtrl != null) {
                        viewCtrl.setSearchSelection(result);
                    }
                }
            });
        }
    }

    /**
     * This method is used to navigate to a particular page in the viewer.
     * @param pageNumber integers contains the page number that you want to navigate
     *
     */
    public void goToPage(int pageNumber) {
        try {
            // Page numbers below 1 are ignored.
            if (viewCtrl != null && pageNumber > 0) {
                viewCtrl.a(pageNumber);
            }
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewCtrl != null) {
            viewCtrl.onConfigurationChanged(newConfig);
        }
    }

    /**
     * This method is used for set the presentation mode of document
     * @param mode The presentation mode that user want to switch
     *
     */
    public void setPresentationMode(int mode) {

        // Incoming modes 2, 3 and 4 map to 4, 3 and 1; any other mode uses 2.
        int PresentationMode = 2;

        switch (mode) {
            case 2:
                PresentationMode = 4;
                break;
            case 3:
                PresentationMode = 3;
                break;
            case 4:
                PresentationMode = 1;
                break;
            default:
                break;
        }

        try {
            if (viewCtrl != null) {
                viewCtrl.setPagePresentationMode(PresentationMode);
            }
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    @Override
    public void U() {
    }

    @Override
    public void a(int oldPageNum, int currentPageNum, int totalNumberPages) {
        // Update page slider
        thumbnailSlider.setProgress(currentPageNum);
    }

    @Override
    public void c() {
    }

}
