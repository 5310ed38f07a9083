/*
 * Hosts a Box file browser: a BoxFileListFragment fills the main content frame, and an opened file
 * is shown in a viewer chosen by file extension. The viewer sits beside the list when the layout
 * has a detail frame, or replaces the list with a back-stack entry when it does not.
 * openDocument() records the path in the viewer's arguments, then either reloads an already-added
 * viewer or adds it through a child-fragment transaction. onSaveInstanceState() saves the item
 * lists, root folder, path, page and both child fragments under fixed keys, then takes the viewer
 * down; onActivityCreated() reads the same keys back, and onResume() reopens the document if this
 * same instance resumes.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.box.boxandroidlibv2.dao.BoxAndroidFile;
import com.box.boxandroidlibv2.dao.BoxAndroidFolder;
import com.box.boxjavalibv2.dao.BoxFile;
import com.box.boxjavalibv2.dao.BoxFolder;
import com.box.boxjavalibv2.dao.BoxItem;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.List;

public class BoxBrowserFragment extends Fragment {
    /**
     * The viewer that getViewer() last selected; onSaveInstanceState() branches on its concrete
     * type to pick the key it saves under.
     */
    private Fragment viewer;
    private BoxFileListFragment fileListFragment;

    // document viewers
    PdfViewerFragment pdfViewer;
    /**
     * Both viewers are created lazily by getViewer() and then reused, so opening a second file of
     * the same kind reuses one fragment instance.
     */
    DocViewerFragment fileViewer;


    private BoxAndroidFolder rootFolder;
    /**
     * Cached Box folders and files; saveBrowserState() saves them as two parcelable lists and
     * restoreBrowserState() rebuilds them with folders first.
     */
    private List<BoxItem> items;

    String fragmentTag = "BoxFileListFragment";
    /**
     * True only when the inflated layout has content_detail_frame; this decides between two-pane
     * and single-pane opening throughout.
     */
    boolean hasDetailFrame = false;
    protected boolean tokenRefreshed = false;
    /**
     * Passed to the DocViewerFragment constructor when that viewer is first created.
     */
    private TextView queueEmptyView = null;
    /**
     * Path of the last opened document; null until openDocument() runs or a saved state supplies
     * it.
     */
    String filePath = null;

    /**
     * Derived from filePath's extension before viewer lookups; while filePath is null, the
     * previous value is kept.
     */
    private boolean isPdf = false;

    // Set when onSaveInstanceState() takes the viewer down, so onResume() can put it back if the
    // fragment was not recreated.
    private boolean viewerRemovedOnSave = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        SalesUtils.logMessage("--------In Class BoxFramgentNew--------",
                                     "of fuction onCreateView");

        View view = inflater.inflate(R.layout.frag_box_layout, null);

        // The detail frame's presence is the only test used to tell a two-pane layout from a
        // single-pane one.
        hasDetailFrame = view.findViewById(R.id.content_detail_frame) != null;
        queueEmptyView = (TextView)view.findViewById(R.id.box_no_dwnld_queue);
             return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // first creation
        if (savedInstanceState == null) {
            showFileList();
        } else  {
            try
            {
                // restore the token refresh flag
                tokenRefreshed = savedInstanceState.getBoolean("isTokenRegreshed");

                // restore box file and folder list
                restoreBrowserState(savedInstanceState);

                // get last opened document
                filePath = savedInstanceState.getString("KEY_FILE_PATH");

                if (filePath != null) {
                    // If the extension comes back as "PDF", the case-insensitive compare still
                    // sets isPdf, so the PDF viewer key is read below.
                    isPdf = "pdf".equalsIgnoreCase(FileUtils.getExtension(filePath));
                }

                //Retrieve saved instance states
                try {
                    // Restores the list fragment that the fragment manager saved, so
                    // showFileList() reuses it rather than building a new one.
                    Fragment fileFragment = getChildFragmentManager().getFragment(savedInstanceState, "KEY_SAVE_BOX_FILE_LIST");
                    if (fileFragment != null) {
                        setFileList((BoxFileListFragment) fileFragment);
                    }

                    // The key has to match the one the viewer was stored under in
                    // onSaveInstanceState(), and that key depends on whether the file was a PDF.
                    Fragment detailFragment = getChildFragmentManager().getFragment(savedInstanceState, isPdf ? "KEY_SAVE_BOX_PDF_FILE_VIEWER" : "KEY_SAVE_BOX_FILE_VIEWER");
                    if (detailFragment != null) {
                        setViewer(detailFragment);
                    }
                } catch (Exception e) {
                    // A failure here only skips restoring these two fragments; the pane setup
                    // below still runs.
                    SalesUtils.logException(e);
                }


                // if tablet screen - open two panes ,box list and reader pane
                if (hasDetailFrame) {
                    showFileList();

                    // get current page number
                    int pageNo = savedInstanceState.getInt("currentPageNo");
                    // saveCurrentPage() writes through getViewer(), so the page lands in the
                    // arguments of the same viewer that openDocument() then shows; a page of 0 is
                    // not stored.
                    if (pageNo > 0) { saveCurrentPage(pageNo); }

                    if (filePath != null) {
                        openDocument(filePath);
                    }

                } else {
                    // show single pane (file open) on mobile screen, user can use back button to move to file list
                    if (TextUtils.isEmpty(filePath)) {
                        // With no saved path, the single-pane layout just shows the list.
                        showFileList();
                    } else {
                        // get current page number
                        int pageNo = savedInstanceState.getInt("currentPageNo");
                        if (pageNo > 0) { saveCurrentPage(pageNo); }
                        openDocument(filePath);
                    }
                }
            } catch (Exception e) {
                SalesUtils.logException(e);
            }
        }
    }

    /**
     * Writes pageNo into the arguments of the viewer that getViewer() picks, creating the
     * arguments bundle if that viewer has none.
     */
    private void saveCurrentPage(int pageNo) {
        Bundle bundle = getViewer().getArguments();
        if (bundle != null) {
            bundle.putInt("KEY_SAVE_POLARIS_DOC_CURRENT_PAGE", pageNo);
        } else {
            bundle = new Bundle();
            bundle.putInt("KEY_SAVE_POLARIS_DOC_CURRENT_PAGE", pageNo);
            getViewer().setArguments(bundle);
        }
    }


    /**
     * Both the list and the viewer are stored through the fragment manager under fixed keys that
     * onActivityCreated() reads back; the key names must stay in step.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save
        outState.putBoolean("isTokenRegreshed", tokenRefreshed);

        // save box files and folders
        try {
            // Without a list fragment, nothing about the browser is saved, and
            // restoreBrowserState() will later find no lists.
            if (fileListFragment != null) {
                saveBrowserState(outState);
                getChildFragmentManager().putFragment(outState, "KEY_SAVE_BOX_FILE_LIST", fileListFragment);
            }
        } catch (Exception e) {
           SalesUtils.logException(e); 
        }

        // save document viewer
        try {
            // save word doc or pdf viewer
            if (viewer != null) {
                // Only DocViewerFragment has its page index saved; the PDF branch stores the path
                // and the fragment but no page.
                if (viewer instanceof DocViewerFragment) {
                    // save current page number
                    outState.putInt("currentPageNo", ((DocViewerFragment)viewer).getCurrentPageIndex());

                    // save last opened document file path
                    if (viewer.getArguments() != null) {
                        String path = viewer.getArguments().getString("KEY_FILE_PATH");
                        if (path != null) outState.putString("KEY_FILE_PATH", path);
                    }

                    getChildFragmentManager().putFragment(outState, "KEY_SAVE_BOX_FILE_VIEWER", viewer);
                    // Lets onResume() know the viewer was taken down, so it can reopen the
                    // document if this instance resumes without being recreated.
                    viewerRemovedOnSave = true;

                    // pop view off the back stack
                    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                        getChildFragmentManager().popBackStack();
                    } else {
                        // remove view
                        getChildFragmentManager().beginTransaction().remove(viewer).commit();

                    }

                } else if (viewer instanceof PdfViewerFragment) {

                    // save last opened document file path
                    if (viewer.getArguments() != null) {
                        String path = viewer.getArguments().getString("KEY_FILE_PATH");
                        if (path != null) outState.putString("KEY_FILE_PATH", path);
                    }

                    getChildFragmentManager().putFragment(outState, "KEY_SAVE_BOX_PDF_FILE_VIEWER", viewer);
                    viewerRemovedOnSave = true;

                    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                        getChildFragmentManager().popBackStack();
                    } else {
                        // remove view
                        getChildFragmentManager().beginTransaction().remove(viewer).commit();
                    }
                }
            }
        } catch (Exception e) {
           SalesUtils.logException(e); 
        }
    }

    // save box file and folders
    private void saveBrowserState(Bundle outState) {
        // Items are split into a folder list and a file list, and anything that is neither is not
        // saved. Order is not kept across a save: items [fileA, folderB] come back as [folderB,
        // fileA].
        outState.putParcelable("boxRootFolder", getRootFolder());

        ArrayList<BoxAndroidFolder> folderList = new ArrayList<BoxAndroidFolder>();
        ArrayList<BoxAndroidFile> fileList = new ArrayList<BoxAndroidFile>();
        for (BoxItem item : getItems()) {
            if (item instanceof BoxFolder) {
                // The cast assumes every BoxFolder here is a BoxAndroidFolder; any other subtype
                // throws, and the outer catch in onSaveInstanceState() drops the whole list save.
                folderList.add((BoxAndroidFolder)item);
            } else if (item instanceof BoxFile) {
                fileList.add((BoxAndroidFile)item);
            }
        }
        outState.putParcelableArrayList("folderList", folderList);
        outState.putParcelableArrayList("fileList", fileList);
    }

    // restore box folder and files
    private void restoreBrowserState(Bundle savedInstanceState) {
        try
        {
            // A missing key makes getParcelableArrayList return null, and the loop throws. The
            // catch logs it, leaving items cleared and the root folder unset.
            ArrayList<BoxAndroidFolder> folderList = savedInstanceState.getParcelableArrayList("folderList");
            ArrayList<BoxAndroidFile> fileList = savedInstanceState.getParcelableArrayList("fileList");

            if (getItems() == null) { setItems(new ArrayList<BoxItem>());}

            // The list is cleared in place, so any other holder of this same list object sees the
            // restored contents.
            getItems().clear();
            for (BoxAndroidFolder folder : folderList) {
                getItems().add(folder);
            }

            for (BoxAndroidFile file : fileList) {
                getItems().add(file);
            }

            // The root folder is set only after both lists have been read without error.
            setRootFolder((BoxAndroidFolder)savedInstanceState.getParcelable("boxRootFolder"));
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(getActivity(), getActivity().getString(R.string.ga_box_browser));

         /* Change UI mode */
        ((Dashboard) getActivity()).applyMode(6);

        // Put back the viewer taken down by onSaveInstanceState() when this instance was kept.
        if (viewerRemovedOnSave) {
            viewerRemovedOnSave = false;
            // Runs the pop or remove queued in onSaveInstanceState() first, so the viewer is
            // already detached when openDocument() checks isAdded().
            getChildFragmentManager().executePendingTransactions();
            if (!TextUtils.isEmpty(filePath)) {
                openDocument(filePath);
            }
        }

        // In single-pane mode the action bar shows the open file's name; two-pane layouts skip
        // this.
        if (!TextUtils.isEmpty(filePath) && !hasDetailFrame) {
            ((Dashboard) getActivity()).updateActionBar(true, SalesUtils.getFileNameFromUrl(filePath));
        }

        ((Dashboard) getActivity()).setBottomBarVisible(false);
    }

    // box file list screen
    private void showFileList() {
       // replace() swaps out whatever is in content_frame, including a single-pane viewer;
       // commit() only queues the change.
       getChildFragmentManager().beginTransaction().replace(R.id.content_frame, getFileList(), "FRAG_TAG_BOX_FILE_LIST").commit();
    }

    // open file
    protected void openDocument(String filePath) {
        try {
            // Stored so that onActivityCreated() and onResume() can reopen the same path later.
            this.filePath = filePath;

            if (filePath != null) {
                // Recomputed here so that getViewer() below picks the viewer type that matches the
                // new path.
                isPdf = "pdf".equalsIgnoreCase(FileUtils.getExtension(filePath));
            }

            // if viewer is already attached to active fragment view
            if (getViewer().isAdded()) {
                // update view
                storeFilePath(filePath);

                // A viewer that is already added is told to load the new path directly, with no
                // transaction.
                if (getViewer() instanceof DocViewerFragment) {
                    DocViewerFragment viewer = (DocViewerFragment)getViewer();
                    viewer.openDocument(filePath);
                } else if (getViewer() instanceof PdfViewerFragment) {
                    PdfViewerFragment viewer = (PdfViewerFragment)getViewer();
                    viewer.openDocument(filePath);
                }
            } else {
                // add the viewer fragment to the layout
                storeFilePath(filePath);
                // Two-pane: the viewer replaces the detail frame with no back-stack entry.
                // Single-pane: it replaces the list and is pushed on the back stack, so Back
                // returns to the list.
                if (hasDetailFrame) {
                    // tablet mode
                    getChildFragmentManager().beginTransaction().replace(R.id.content_detail_frame, getViewer(),"FRAG_TAG_BOX_FILE_VIEWER").commit();
                } else {
                    // single frame (mobile screen)
                    getChildFragmentManager().beginTransaction().addToBackStack("FRAG_TAG_BOX_FILE_VIEWER").replace(R.id.content_frame, getViewer(),"FRAG_TAG_BOX_FILE_VIEWER").commit();
                    ((Dashboard) getActivity()).updateActionBar(true, SalesUtils.getFileNameFromUrl(filePath));
                }
            }
        } catch (Exception e) {
            // A failure is logged three ways and otherwise swallowed; filePath has already been
            // updated at this point.
            Log.e("Word Doc Viewer"," Document open fail");
            SalesUtils.logExceptionWithTag(fragmentTag, e);
            AppLogger.logError(fragmentTag, e);
        }
    }

    /**
     * Puts the path into the viewer's arguments, creating them if absent, so onSaveInstanceState()
     * can read it back through viewer.getArguments().
     */
    private void storeFilePath(String path) {
        try
        {
            Bundle bundle = getViewer().getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putString("KEY_FILE_PATH", path);
                getViewer().setArguments(bundle);
            } else {
                bundle.putString("KEY_FILE_PATH", path);
            }
        } catch (Exception e) {
            SalesUtils.logException(e);                          
        }
    }

    public void setViewer(Fragment viewer) {
        this.viewer = viewer;
    }

    /**
     * A "pdf" extension in any case gives the shared PdfViewerFragment; any other extension, or a
     * null path while isPdf is false, gives DocViewerFragment. It also reassigns viewer, so
     * calling it changes what onSaveInstanceState() will save.
     */
    public Fragment getViewer() {

        if (filePath != null) {
            isPdf = "pdf".equalsIgnoreCase(FileUtils.getExtension(filePath));
        }

        if (isPdf) {
            if (pdfViewer == null) {
                pdfViewer = new PdfViewerFragment();
            }
            setViewer(pdfViewer);

        } else {
            if (fileViewer == null) {
                fileViewer = new DocViewerFragment(queueEmptyView); 
            }
            setViewer(fileViewer);
        }
        return viewer;
    }

    public void setFileList(BoxFileListFragment fileListFragment) {
        this.fileListFragment = fileListFragment;
    }

    /**
     * Creates the list fragment lazily; onActivityCreated() may already have set a restored
     * instance.
     */
    public BoxFileListFragment getFileList() {

        if (fileListFragment == null) {
            setFileList(new BoxFileListFragment());
        }
        return fileListFragment;
    }

    public BoxAndroidFolder getRootFolder() {
        return rootFolder;
    }

    public void setRootFolder(BoxAndroidFolder rootFolder) {
        this.rootFolder = rootFolder;
    }

    /**
     * Never returns null, because an empty list is created on first access.
     */
    public List<BoxItem> getItems() {

        if (items == null) {
            items = new ArrayList<BoxItem>();
        }

        return items;
    }

    public void setItems(List<BoxItem> items) {
        this.items = items;
    }

}
