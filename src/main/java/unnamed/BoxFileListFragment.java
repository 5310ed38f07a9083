/*
 * Lets the user browse a Box account inside a parent BoxBrowserFragment. On first show it tries to
 * restore a session from a stored refresh token; if that fails it shows an OAuth web view hosted
 * by the Dashboard activity, then lists the root folder. Folder loads run in BoxItemLoadTask and
 * store the folder and its items on the parent fragment, and this fragment reads them back to draw
 * its list, so a listing survives view recreation. Tapping a folder loads it, the back arrow loads
 * its parent, and tapping a file downloads it through BoxFileLoader into a cache keyed by id and
 * SHA-1 before the parent opens it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.box.boxandroidlibv2.BoxAndroidClient;
import com.box.boxandroidlibv2.dao.BoxAndroidFolder;
import com.box.boxandroidlibv2.dao.BoxAndroidOAuthData;
import com.box.boxandroidlibv2.viewlisteners.OAuthWebViewListener;
import com.box.boxjavalibv2.authorization.OAuthDataMessage;
import com.box.boxjavalibv2.dao.BoxFile;
import com.box.boxjavalibv2.dao.BoxFolder;
import com.box.boxjavalibv2.dao.BoxItem;
import com.box.boxjavalibv2.dao.BoxTypedObject;
import com.box.boxjavalibv2.events.OAuthEvent;
import com.box.boxjavalibv2.exceptions.AuthFatalFailureException;
import com.box.boxjavalibv2.interfaces.IAuthEvent;
import com.box.boxjavalibv2.interfaces.IAuthFlowMessage;
import com.box.boxjavalibv2.interfaces.IFileTransferListener;
import com.box.boxjavalibv2.requests.requestobjects.BoxOAuthRequestObject;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.ui.Dashboard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BoxFileListFragment extends Fragment {

    /**
     * List of the current folder's entries; its adapter is replaced on every showItems call.
     */
    private ListView fileList;
    private TextView rootFolderText;
    /**
     * Back arrow whose tag always holds the folder currently shown, which the click handler reads
     * to find the parent to load.
     */
    private ImageView backButton;

    /**
     * Inline spinner for folder loads; downloads and authentication use the Dashboard's progress
     * dialog instead.
     */
    private ProgressBar progressBar;
    /**
     * Tag passed to AppLogger when the progress dialog calls fail.
     */
    String logTag = "BoxFileListFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SalesUtils.logMessage("--------In Class BoxFileListFragment--------",
                "of fuction onCreateView");
        View v = inflater.inflate(R.layout.frag_box_file_list, null);
        fileList = (ListView) v.findViewById(R.id.fileList);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        rootFolderText = (TextView) v.findViewById(R.id.rootFolder);
        backButton = (ImageView) v.findViewById(R.id.back);
        // Kept hidden until a folder load reports onLoadStarted.
        progressBar.setVisibility(View.GONE);
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        try {
            // Listeners are attached before any load starts, so the list and back arrow react as
            // soon as items appear.
            initItemListeners();
            boolean tokenRefreshed = false;
            if (getParentFragment() != null) {
                tokenRefreshed = ((BoxBrowserFragment) getParentFragment()).tokenRefreshed;
            }

            // A fresh start with no session refreshed yet triggers authentication; a restored
            // state, or a parent that already holds a refreshed token, skips it and reuses the
            // parent's data.
            if (savedInstanceState == null && !tokenRefreshed) {
                // Start authentication after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        startAuthentication();
                    }
                }, 500L);
            } else {

                // Items cached on the parent are redrawn without a network call; otherwise the
                // root folder, id "0", is fetched again with the client already stored on the
                // application.
                if (((BoxBrowserFragment) getParentFragment()).getItems() != null && ((BoxBrowserFragment) getParentFragment()).getItems().size() > 0) {
                    updateFolderView();
                } else {
                    loadFolder("0");

                }
            }
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }

    private void startAuthentication() {
        try {

            // BoxAuthTask refreshes the session off the main thread and, through onAuthResult,
            // either loads the root folder or opens the OAuth web view.
            new BoxAuthTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize Folder/File list item listener
     */
    private void initItemListeners() {
        try {

            // On List view Item Click (can be Folder or File)
            fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each row is backed by a BoxItem from the adapter's list, so the cast relies
                    // on showItems having been given BoxItem entries.
                    BoxItem selectedItem = (BoxItem) parent.getItemAtPosition(position);

                    if (selectedItem != null) {

                        if (selectedItem instanceof BoxFolder) {


                            BoxFolder folder = (BoxFolder) selectedItem;
                            // A folder is opened only when the loaded data already lists at least
                            // one entry in it; for example, a folder whose item collection is
                            // missing or has zero entries ignores the tap.
                            if (folder.getItemCollection() != null && folder.getItemCollection().getEntries() != null && !folder.getItemCollection().getEntries().isEmpty()) {
                                loadFolder(selectedItem.getId());
                            }
                        } else if (selectedItem instanceof BoxFile) {
                            String fileName = ((BoxFile) selectedItem).getName();
                            String extension = FileUtils.getFileExtension(fileName);

                            // Files with no extension or with the "boxnote" extension are not
                            // downloaded or tracked; for example "plan.pdf" gives "pdf" and is
                            // downloaded, while "meeting.boxnote" is skipped.
                            if(!TextUtils.isEmpty(extension) && !extension.equalsIgnoreCase("boxnote")) {
                                downloadFile((BoxFile) selectedItem);

                                // Analytics run right after the download starts, whether it was
                                // served from cache or not.
                                AnalyticsHelper.trackScreen(getActivity(),
                                        getActivity().getString(R.string.ga_box_doc_viewer));

                                if(!TextUtils.isEmpty(fileName)) {
                                    AnalyticsHelper.trackEvent(getActivity(), R.string.ga_sc_cat_box,
                                            R.string.ga_sc_act_contentPreview, fileName, null);

                                }
                            }
                        }
                    }
                }
            });


            // On Back Button Click
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tag is set in updateFolderView to the folder on screen; its parent
                        // decides where "back" goes.
                        BoxFolder parent = ((BoxFolder) v.getTag()).getParent();
                        if (parent != null) {
                            String parentFodlerId = parent.getId();
                            if (!TextUtils.isEmpty(parentFodlerId)) {
                                // Loading the parent id replaces the parent's stored folder and
                                // items, which redraws the list and resets the tag for the next
                                // back press.
                                loadFolder(parentFodlerId);
                            } else {
                                AppLogger.logMessage("Box Floder Nav", "Parent folder id is Empty");

                            }
                        } else {
                            AppLogger.logMessage("Box Floder Nav", "Parent folder id not found (null)");
                            // With no parent known, navigation falls back to the root folder.
                            loadFolder("0");
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }


    /**
     * Download a file from Box, or open it if it is already cached
     */
    private void downloadFile(BoxFile selectedFile) {

        try {
            String fileID = selectedFile.getId();
            String fileName = selectedFile.getName();
            StoragePaths storagePaths = StoragePaths.getInstance(getActivity());
            String cacheDir = storagePaths.getCacheDir();
            // The cache folder name joins the file id and SHA-1, so a file whose content changes
            // gets a new path and is fetched again, while an unchanged file reuses its copy; for
            // example id "42", sha1 "ab12" and name "deck.pdf" give "42_ab12/deck.pdf" under the
            // cache path.
            String cachePath = storagePaths.getCachePath(fileID + "_" + selectedFile.getSha1() + File.separator + fileName);

            // The parent folder is created first because BoxFileLoader opens a FileOutputStream on
            // the target, which needs the folder to exist.
            File directory = new File(cachePath).getParentFile();
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File target = new File(cachePath);
            // An existing file counts as a finished download, which holds because BoxFileLoader
            // deletes the target when a download fails.
            if (target.exists()) {

                onFileDownloaded(target.getAbsolutePath());

            } else {

                // Progress and completion from the download come back through the listener built
                // in createTransferListener.
                BoxFileLoader loader = new BoxFileLoader(getActivity(), fileID, target, createTransferListener());
                loader.execute();

                /**
                 * Show Progress on download
                 */

                double fileSize = selectedFile.getSize();

                // Show progress with the file size as maximum
                showDownloadProgress(getActivity(), (int) fileSize);
            }
        } catch (Exception e) {
            // Failures before or during setup are logged and the progress dialog is closed so it
            // is not left open.
            SalesUtils.logException(e);

            // if any exception occur in between the process the hide download progress
            hideProgress();
        }
    }

    /**
     * After file is download show contents to the user
     */
    private void onFileDownloaded(String filePath) {
        // Opening is left to the parent; when the parent is not a BoxBrowserFragment the
        // downloaded file is not shown.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof BoxBrowserFragment) {
            ((BoxBrowserFragment) fragment).openDocument(filePath);
        }
    }

    /**
     * File download listener
     */
    private IFileTransferListener createTransferListener() {
        // Every terminal callback (error, completion, cancel) closes the progress dialog before
        // anything else.
        return new IFileTransferListener() {
            @Override
            public void onProgress(long l) {

                SalesUtils.logMessage("Box Download Progress", "Progress :" + l);

                // The progress value is cast to int to match the int maximum that
                // showDownloadProgress set from the file size.
                updateProgress((int) l);
            }

            @Override
            public void onIOException(IOException e) {

                hideProgress();

                SalesUtils.logToContext(getActivity(), "onIOException");
                SalesUtils.logException(e);
            }

            @Override
            public void onComplete(String s) {

                hideProgress();

                SalesUtils.logToContext(getActivity(), "onComplete " + s);

                SalesUtils.logMessage("Box Download onComplete", "onComplete :" + s);
                try {
                    // The path passed in is the target file's absolute path from BoxFileLoader,
                    // the same form used for a cache hit.
                    onFileDownloaded(s);
                } catch (Exception e) {
                    SalesUtils.logException(e);
                }
            }

            @Override
            public void onCanceled() {
                hideProgress();

                SalesUtils.logToContext(getActivity(), "onCanceled");

                SalesUtils.logMessage("Box Download onCanceled", "onCanceled");
            }
        };
    }


    /**
     * Load Folder by folderId
     */
    private void loadFolder(String folderId) {


        // The callback turns the result into parent-fragment state and a redraw, so every
        // navigation path goes through here.
        BoxItemLoadTask task = new BoxItemLoadTask(createFolderCallback());
        // Context and folder id must be set before execute; BoxItemLoadTask reads them when it
        // runs.
        task.setContext(getActivity());
        task.setFolderId(folderId);
        task.execute();
    }


    private BoxItemsCallback createFolderCallback() {
        return new BoxItemsCallback() {
            @Override
            public void onLoadStarted() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemsLoaded(BoxAndroidFolder folder, List<BoxItem> items) {

                try {
                    // Spinner hidden first so it goes away even if redrawing throws.
                    progressBar.setVisibility(View.INVISIBLE);

                    ((BoxBrowserFragment) getParentFragment()).setRootFolder(folder);
                    ((BoxBrowserFragment) getParentFragment()).setItems(items);

                    // The folder and items are stored on the parent before the redraw, because
                    // updateFolderView reads only the parent's state.
                    updateFolderView();
                } catch (Exception e) {
                    SalesUtils.logException(e);
                }
            }
        };
    }

    /**
     * Display Items current Folder
     */
    private void updateFolderView() {

        try {

            // Nothing is drawn until the parent holds a folder; the list keeps its old contents
            // until then.
            if (((BoxBrowserFragment) getParentFragment()).getRootFolder() != null) {


                String folderName = ((BoxBrowserFragment) getParentFragment()).getRootFolder().getName();

                String parentId = ((BoxBrowserFragment) getParentFragment()).getRootFolder().getId();


                // A null id or id "0" is treated as the root, shown under the "all files" label
                // and without a back arrow.
                if (parentId == null || "0".equalsIgnoreCase(parentId)) {
                    folderName = getString(R.string.SC_Cloud_All_Files_Folder);
                    backButton.setVisibility(View.GONE);
                } else {
                    backButton.setVisibility(View.VISIBLE);

                }
                rootFolderText.setText(folderName);
                // Both views carry the shown folder; the back arrow's tag is what its click
                // handler reads.
                rootFolderText.setTag(((BoxBrowserFragment) getParentFragment()).getRootFolder());
                backButton.setTag(((BoxBrowserFragment) getParentFragment()).getRootFolder());

                // show items
                if (((BoxBrowserFragment) getParentFragment()).getItems() != null && ((BoxBrowserFragment) getParentFragment()).getItems().size() > 0) {
                    // Items already stored by onItemsLoaded are shown as they are.
                    showItems(((BoxBrowserFragment) getParentFragment()).getItems());
                } else {
                    ((BoxBrowserFragment) getParentFragment()).getItems().clear();

                    // With no stored items, the list is rebuilt from the folder's own item
                    // collection, so a folder whose entries came with it can still be drawn.
                    if (((BoxBrowserFragment) getParentFragment()).getRootFolder() != null && ((BoxBrowserFragment) getParentFragment()).getRootFolder().getItemCollection() != null &&

                            ((BoxBrowserFragment) getParentFragment()).getRootFolder().getItemCollection().getEntries() != null &&
                            ((BoxBrowserFragment) getParentFragment()).getRootFolder().getItemCollection().getEntries().size() > 0) {

                        ArrayList<BoxTypedObject> boxes = ((BoxBrowserFragment) getParentFragment()).getRootFolder().getItemCollection().getEntries();


                        if (boxes != null && boxes.size() > 0) {
                            for (BoxTypedObject box : boxes) {

                                // Each entry is cast to BoxItem so the adapter and click handler
                                // can tell folders from files.
                                BoxItem item = (BoxItem) box;

                                ((BoxBrowserFragment) getParentFragment()).getItems().add(item);
                            }
                        }
                    }


                    // An empty list is still handed to the adapter, which clears whatever was
                    // shown before.
                    showItems(((BoxBrowserFragment) getParentFragment()).getItems());
                }
            }


        }
        catch (Exception e)
        {
        }
    }

    /**
     * Display Items current Folder
     */
    private void showItems(List<BoxItem> items) {

        // A new adapter is built on every call, inflating box_file_list_item with the R.id.name
        // text view per row.
        BoxItemAdapter adapter = new BoxItemAdapter(getActivity(),
                R.layout.box_file_list_item, R.id.name,
                items);

        fileList.setAdapter(adapter);
    }

    private void registerOAuthListener() {
        // The OAuth web view is hosted by the Dashboard activity; under any other activity no
        // login screen appears.
        if (getActivity() instanceof Dashboard) {
            ((Dashboard) getActivity()).showBoxAuth(createOAuthListener());
        }
    }


    private OAuthWebViewListener createOAuthListener() {
        return new OAuthWebViewListener() {
            @Override
            public void onAuthFlowMessage(IAuthFlowMessage message) {

            }

            @Override
            public void onAuthFlowException(Exception ex) {
                // The failure message is carried under "exception"; handleAuthResult acts only on
                // RESULT_OK, so a failed flow only closes the login screen.
                Intent data = new Intent();
                data.putExtra("exception", ex.getMessage());
                handleAuthResult(Activity.RESULT_CANCELED, data);

                if (getActivity() instanceof Dashboard) {
                    ((Dashboard) getActivity()).dismissBoxAuth();
                }
            }

            @Override
            public void onAuthFlowEvent(IAuthEvent event, IAuthFlowMessage message) {

                // Only the OAUTH_CREATED event matters; other events are ignored.
                if (event == OAuthEvent.OAUTH_CREATED) {
                    Intent data = new Intent();
                    // handleAuthResult reads back only the parcelable OAuth data; the two token
                    // extras are not read in this class.
                    data.putExtra("boxAndroidClient_oauth", (BoxAndroidOAuthData) message.getData());
                    OAuthDataMessage msg = (OAuthDataMessage) message;
                    data.putExtra("Access_Token", msg.getData().getAccessToken());
                    data.putExtra("Refresh_Token", msg.getData().getRefreshToken());

                    handleAuthResult(Activity.RESULT_OK, data);

                    // notify activity
                    if (getActivity() instanceof Dashboard) {
                        ((Dashboard) getActivity()).dismissBoxAuth();
                    }

                    // notify Parent Fragment
                    if (getParentFragment() != null) {
                        ((BoxBrowserFragment) getParentFragment()).tokenRefreshed = true;
                    }

                }
            }

            @Override
            public void onSslError(SslErrorHandler handler, SslError error) {

                // Any SSL error cancels the page load instead of going on.
                handler.cancel();
            }

            @Override
            public void onError(int errorCode, String description, String failingUrl) {
                Intent data = new Intent();
                data.putExtra("exception", description);
                handleAuthResult(Activity.RESULT_CANCELED, data);

                if (getActivity() instanceof Dashboard) {
                    ((Dashboard) getActivity()).dismissBoxAuth();
                }
            }
        };
    }

    private void handleAuthResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // The OAuth data put in by onAuthFlowEvent is turned into a client here.
            BoxAndroidOAuthData oauth = (BoxAndroidOAuthData) data.getParcelableExtra("boxAndroidClient_oauth");

            BoxAndroidClient client = new BoxAndroidClient("YOUR_BOX_CLIENT_ID", "YOUR_BOX_CLIENT_SECRET", null, null);
            client.authenticate(oauth);

            // Only an authenticated client is stored on the application, where BoxFileLoader and
            // later folder loads get it; the root folder is then listed.
            if (client != null && client.isAuthenticated()) {

                ((SalesEnablementApplication) getActivity().getApplication()).setBoxClient(client);

                loadFolder("0");
            }
        }
    }

    /**
     * Runs one session refresh off the main thread while the Dashboard shows a progress dialog.
     */
    class BoxAuthTask extends AsyncTask<Void, Integer, Boolean> {


        @Override
        protected Boolean doInBackground(Void... params) {
            return authenticateInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onAuthResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // An indeterminate "Authenticating..." dialog is shown only under Dashboard.
            if (getActivity() instanceof Dashboard) {
                ((Dashboard) getActivity()).showSyncProgress("Authenticating...", true, false, 0);
            }
        }

        protected Boolean authenticateInBackground(Void... params) {
            return refreshSession();
        }

        /**
         * Runs on the main thread from onPostExecute, so it can touch views and start further
         * loads.
         */
        protected void onAuthResult(Boolean result) {
            super.onPostExecute(result);

            if (getActivity() instanceof Dashboard) {
                ((Dashboard) getActivity()).dismissSyncProgress();
            }

            // A failed refresh opens the interactive OAuth flow; a successful one lists the root
            // and marks the parent so a later onActivityCreated skips authentication.
            if (!result) {
                registerOAuthListener();
            } else {
                loadFolder("0");

                // notify Parent Fragment
                if (getParentFragment() != null) {
                    ((BoxBrowserFragment) getParentFragment()).tokenRefreshed = true;
                }
            }
        }


        private boolean refreshSession() {
            boolean result = false;
            // With no saved refresh token the method returns false without any network call, which
            // sends the user to the OAuth web view.
            String refreshToken = AppPreferences.getInstance(getActivity()).getRefreshToken();

            if (!TextUtils.isEmpty(refreshToken)) {
                BoxOAuthRequestObject oAuthRequestObject = BoxOAuthRequestObject.refreshOAuthRequestObject(refreshToken,
                        "YOUR_BOX_CLIENT_ID", "YOUR_BOX_CLIENT_SECRET");
                try {

                    // Auth
                    BoxAndroidClient client = new BoxAndroidClient("YOUR_BOX_CLIENT_ID", "YOUR_BOX_CLIENT_SECRET", null, null);
                    // The refreshed OAuth data authenticates a new client; any exception leaves
                    // the result false.
                    client.authenticate(
                            client.getOAuthManager().refreshOAuth(oAuthRequestObject));

                    if (client != null && client.isAuthenticated()) {
                        ((SalesEnablementApplication) getActivity().getApplication()).setBoxClient(client);
                        result = true;
                    } else {
                        result = false;
                    }

                } catch (AuthFatalFailureException ex) {

                } catch (Exception e) {

                }
            }

            return result;
        }
    }

    private void updateProgress(final int progress) {

        // Progress updates reach the Dashboard's dialog only; under other activities they are
        // dropped.
        if (getActivity() instanceof Dashboard) {
            ((Dashboard) getActivity()).setSyncProgress(progress);
        }
    }

    /**
     * Closes the Dashboard progress dialog, logging any failure instead of throwing, since it is
     * called from download callbacks.
     */
    private void hideProgress() {

        try {
            if (getActivity() instanceof Dashboard) {
                ((Dashboard) getActivity()).dismissSyncProgress();
            }
        } catch (Exception e) {

            SalesUtils.logException(e);

            AppLogger.logException(logTag, e);

        }
    }

    /**
     * Shows a determinate dialog whose maximum is the file size; the context argument is not used.
     */
    private void showDownloadProgress(Context context, int max) {

        try {

            if (getActivity() instanceof Dashboard) {

                ((Dashboard) getActivity()).showSyncProgress(getString(R.string.SC_Content_Downloading_File), false, true, max);
            }
        } catch (Exception e) {

            SalesUtils.logException(e);

            AppLogger.logException(logTag, e);

        }
    }

}
