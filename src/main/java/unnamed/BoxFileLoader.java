/*
 * Downloads one Box file in an AsyncTask into a given local file, using the Box client kept on the
 * application object. Failures in the background step are stored and handled on the main thread,
 * where a partial file is deleted and the listener hears onIOException; on success the listener
 * gets onComplete with the file's absolute path.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.box.boxjavalibv2.interfaces.IFileTransferListener;
import com.box.boxjavalibv2.requests.requestobjects.BoxDefaultRequestObject;
import com.cisco.salesenablement.application.SalesEnablementApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BoxFileLoader extends AsyncTask<Void, Void, Void> {

    private Context context;

    /**
     * Holds the id passed to the constructor, which BoxFileListFragment gives as the file's id.
     */
    String folderId;

    BoxDefaultRequestObject requestObject;

    File targetFile;

    IFileTransferListener listener;

    /**
     * Set by the background step on failure and read by onDownloadComplete on the main thread.
     */
    private IOException downloadFailure;


    public BoxFileLoader(Context context, String folderId, File target, IFileTransferListener listener) {
        this.context = context;
        this.folderId = folderId;
        this.targetFile = target;

        this.listener =  listener;

        // Request parameters are fixed at construction and sent with the download.
        requestObject = new BoxDefaultRequestObject();
        requestObject.addQueryParam("nav", Integer.toString(0));
        requestObject.addQueryParam("sdk_source", "base_chooser");
    }

    @Override
    protected Void doInBackground(Void... params) {
        return downloadInBackground(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onDownloadComplete(aVoid);
    }


    protected Void downloadInBackground(Void... params) {
        try {

            // downloadFile takes an array of output streams, so the single target stream is
            // wrapped in a one-slot array.
            FileOutputStream[] ways = new FileOutputStream[1];

            ways[0] = new  FileOutputStream(targetFile.getAbsolutePath());

            ((SalesEnablementApplication) context.getApplicationContext()).getBoxClient().getFilesManager().downloadFile(folderId, ways, listener, requestObject);

            SalesUtils.logMessage("BoxFileLoader", "BoxFileLoader Completed");

        }
        catch (Exception e) {
            // Non-IO exceptions are wrapped so the listener is always told through onIOException.
            downloadFailure = e instanceof IOException ? (IOException) e : new IOException(e);
            SalesUtils.logException(e);
        }

        return null;
    }

    protected void onDownloadComplete(Void aVoid) {
        super.onPostExecute(aVoid);

        // A failure is reported only after the target is deleted; otherwise onComplete gets the
        // target's absolute path.
        if (downloadFailure != null) {
            // No partial file is left for a later tap to open as already downloaded.
            targetFile.delete();
            if (listener != null) {
                listener.onIOException(downloadFailure);
            }
        } else if (listener != null) {
            listener.onComplete(targetFile.getAbsolutePath());
        }
    }
}
