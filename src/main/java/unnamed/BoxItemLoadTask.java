/*
 * Loads the entries of one Box folder on a background thread and passes them, with the folder, to
 * a BoxItemsCallback. A caller sets the context and folder id, then executes the task.
 * onPreExecute tells the listener that loading began. doInBackground fetches the folder through
 * the application's Box client and then fetches each entry again by its own id. onPostExecute
 * delivers the folder field and the built list on the UI thread, and the log helpers write each
 * item's name and type to the log.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.box.boxandroidlibv2.dao.BoxAndroidFolder;
import com.box.boxjavalibv2.dao.BoxCollection;
import com.box.boxjavalibv2.dao.BoxFile;
import com.box.boxjavalibv2.dao.BoxFolder;
import com.box.boxjavalibv2.dao.BoxItem;
import com.box.boxjavalibv2.dao.BoxTypedObject;
import com.box.boxjavalibv2.requests.requestobjects.BoxDefaultRequestObject;
import com.cisco.salesenablement.application.SalesEnablementApplication;

import java.util.ArrayList;
import java.util.List;

public class BoxItemLoadTask extends AsyncTask<Void, Integer, List<BoxItem>> {

    /**
     * Receives onLoadStarted before the work and onItemsLoaded after it; it is called without a
     * null check, so it must not be null.
     */
    private BoxItemsCallback listener;

    /**
     * Must be set through setContext before execute; its application context is cast to
     * SalesEnablementApplication to reach the Box client.
     */
    private Context context;
    /**
     * Null or empty is replaced by "0" in doInBackground, and the replacement stays in the field.
     */
    private String folderId;
    /**
     * Nothing in this class changes it, so every request carries nav=0.
     */
    private int navigation = 0;
    /**
     * Cleared in onPreExecute; the list delivered to the listener is a separate one built in
     * doInBackground.
     */
    private List<BoxItem> items;
    /**
     * Assigned on the background thread and read in onPostExecute; stays null if the folder
     * request or its cast throws.
     */
    private BoxAndroidFolder folder = null;

    public BoxItemLoadTask(BoxItemsCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onLoadStarted();
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
    }

    @Override
    protected List<BoxItem> doInBackground(Void... voids) {

        // Returned even when a request fails, so the listener gets an empty or partial list rather
        // than null.
        List<BoxItem> itemsList = new ArrayList<>();


        try {
            if (TextUtils.isEmpty(folderId))
                folderId = "0";

            final BoxDefaultRequestObject requestObject = new BoxDefaultRequestObject();
            requestObject.addQueryParam("nav", Integer.toString(navigation));
            requestObject.addQueryParam("sdk_source", "base_chooser");

            // A failed request or cast lands in the outer catch before folder is assigned, so the
            // task returns the empty list with folder still null.
            folder = (BoxAndroidFolder) ((SalesEnablementApplication) context
                    .getApplicationContext()).getBoxClient().getFoldersManager().getFolder(folderId, requestObject);

            logFolder(folder);

            try {
                // A missing or empty entry collection skips the loop and leaves the list empty.
                if (folder != null && folder.getItemCollection() != null
                        && folder.getItemCollection().getEntries() != null && folder.getItemCollection().getEntries().size() > 0) {
                    itemsList.clear();

                    BoxTypedObject tp;

                    BoxItem item;
                    String id;
                    // Fetch folders and files
                    for (BoxTypedObject o : folder.getItemCollection().getEntries()) {

                        tp = o;
                        id = tp.getId();
                        // Each entry is fetched again by type and id, so a folder with three
                        // entries costs four requests: one for the folder and three here.
                        item = fetchItem(tp.getType(), id);
                        if(item!=null)
                        {
                            itemsList.add(item);
                            processItem(item);
                        }else{
                            // When the per-entry fetch gives null, the entry from the folder's
                            // collection is used as it stands; the cast expects every entry to be
                            // a BoxItem.
                            itemsList.add((BoxItem) o);
                            logItem((BoxItem) o);
                        }
                    }
                }

            } catch (Exception ex) {
                // An error partway through the loop keeps the items already added.
                SalesUtils.logExceptionWithTag("Error While preparing box item list",ex);
            }

            Log.e("BOX Demo App", "Got Data From Box");

        } catch (Exception ex) {
            // Errors before the loop, such as a failed folder request, end here, and the list is
            // still returned.
            ex.printStackTrace();
        }

        return itemsList;
    }

    /**
     * Returns null on any exception, which makes doInBackground fall back to the collection entry.
     */
    private BoxItem fetchItem(String type, String id) {
        BoxItem retVal = null;
        try {
            final BoxDefaultRequestObject requestObject = new BoxDefaultRequestObject();
            requestObject.addQueryParam("nav",
                    Integer.toString(navigation));
            requestObject.addQueryParam("sdk_source", "base_chooser");
            // The type is compared ignoring case; "folder" goes to the folders manager, and any
            // other type, "file" or not, is requested from the files manager and cast to BoxFile.
            if (type.equalsIgnoreCase("folder")) {
                BoxFolder f = ((SalesEnablementApplication) context
                        .getApplicationContext())
                        .getBoxClient()
                        .getFoldersManager()
                        .getFolder(
                                id,
                                requestObject);
                retVal = f;
                logFolder(f);
            } else if (type.equalsIgnoreCase("file")) {

                BoxFile f = (BoxFile) ((SalesEnablementApplication) context
                        .getApplicationContext())
                        .getBoxClient()
                        .getFilesManager()
                        .getFile(
                                id,
                                requestObject);
                retVal = f;
                logFile(f);
            } else {
                BoxFile f = (BoxFile) ((SalesEnablementApplication) context
                        .getApplicationContext())
                        .getBoxClient()
                        .getFilesManager()
                        .getFile(
                                id,
                                requestObject);
                retVal = f;
                logFile(f);
            }
        }catch (Exception ex)
        {
            SalesUtils.logException(ex);
        }

        return retVal;
    }

    @Override
    protected void onPostExecute(List<BoxItem> items) {
        super.onPostExecute(items);
        // folder may be null if the folder request failed, and items may be empty.
        listener.onItemsLoaded(folder, items);
    }

    /**
     * Must be called before execute to take effect.
     */
    public void setFolderId(String id) {
        this.folderId = id;
    }



    /**
     * Items that are neither a BoxFolder nor a BoxFile are not logged.
     */
    private void processItem(BoxItem item) {
        if (item instanceof BoxFolder) {
            logFolder((BoxFolder) item);
        } else if (item instanceof BoxFile) {
            logFile((BoxFile) item);
        }
    }
    /**
     * Only the name and type reach the log, and only when the name is non-empty; any exception
     * from the getters is printed rather than rethrown.
     */
    private void logFolder(BoxFolder item)
    {
        try {
            item.getAllowedSharedLinkAccessLevels();
            item.getCreatedAt();
            item.getCreatedBy();
            item.getDescription();
            item.getEtag();
            item.getFolderUploadEmail();
            item.getId();
            BoxCollection col = item.getItemCollection();
            item.getItemStatus();
            item.getModifiedAt();
            item.getModifiedBy();
            String name = item.getName();
            item.getOwnedBy();
            item.getParent();
            item.getPathCollection();
            item.getSequenceId();
            item.getSharedLink();
            item.getSize();
            item.getTags();
            String type = item.getType();
            if (col != null && col.getEntries() != null) {
                col.getEntries().size();
            }
            if(!TextUtils.isEmpty(name)) {
                Log.e("BOX Demo App", "Box Data : " + name + " - " + type);
            }
        }catch( Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Works like logFolder for files: a line is logged only for a non-empty name, and exceptions
     * are printed.
     */
    private void logFile(BoxFile item)
    {
        try {


            String name = item.getName();
            item.getId();
            String type = item.getType();
            item.getDescription();
            item.getPathCollection();
            item.getSharedLink();
            item.getSize();
            item.getAllowedSharedLinkAccessLevels();
            item.getCreatedAt();
            item.getCreatedBy();
            item.getDescription();
            item.getEtag();
            item.getId();
            item.getItemStatus();
            item.getModifiedAt();
            item.getModifiedBy();
            item.getName();
            item.getOwnedBy();
            item.getParent();
            item.getPathCollection();
            item.getSequenceId();
            item.getSharedLink();
            item.getSize();
            item.getTags();
            item.getType();
            if(!TextUtils.isEmpty(name)) {
                Log.e("BOX Demo App", "Box Data : " + name + " - " + type);
            }
        }catch( Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Used for entries whose own fetch failed; null is ignored, and failures go to
     * SalesUtils.logException instead of a printed stack trace.
     */
    private void logItem(BoxItem item)
    {
        if(item!=null) {
            try {


                String name = item.getName();
                item.getId();
                String type = item.getType();
                item.getDescription();
                item.getPathCollection();
                item.getSharedLink();
                item.getSize();
                item.getAllowedSharedLinkAccessLevels();
                item.getCreatedAt();
                item.getCreatedBy();
                item.getDescription();
                item.getEtag();
                item.getId();
                item.getItemStatus();
                item.getModifiedAt();
                item.getModifiedBy();
                item.getName();
                item.getOwnedBy();
                item.getParent();
                item.getPathCollection();
                item.getSequenceId();
                item.getSharedLink();
                item.getSize();
                item.getTags();
                item.getType();
                if(!TextUtils.isEmpty(name)) {
                    Log.e("BOX Demo App", "Box Data : " + name + " - " + type);
                }
            }catch( Exception ex)
            {
                SalesUtils.logException(ex);
            }
        }
    }

    /**
     * Must be called before execute, since doInBackground and fetchItem dereference it.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
