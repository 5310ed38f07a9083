/*
 * Turns a tap on a content item into either an open or a queued offline download. Both public
 * entry points store a non-null item and context in fields that queueDownload then reads, and a
 * null argument leaves the earlier value in place. A download is queued by posting a message
 * carrying the item to the dashboard's handler. If the item is already in the download popup's
 * cache or recorded as downloaded in the database, a toast says it is already queued instead.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.widget.Toast;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.ui.Dashboard;

public class ContentClickHandler implements ContentListener{


	ContentSearchItem item;
	Context context;
	public void openContent(ContentSearchItem item, Context context) {
		if (item != null) {
			this.item = item;
		}
		if (context != null) {
			this.context = context;
		}

		// Only items that are both downloadable and viewable are queued; all others are ignored
		// without feedback.
		if (ContentViewHelper.isDownloadable(item) && ContentViewHelper.isViewable(item)) {
			SalesEnablementApplication sea = ((SalesEnablementApplication) context.getApplicationContext());
			queueDownload(201);
		}
	}


	private void queueDownload(int messageType) {

		try{

			// The first trace id is the key for both the pending-download cache and the database
			// lookup. The trace id list therefore needs at least one element, or the get throws
			// and the generic failure dialog is shown.
			if (!DownloadPopup.getInstance().getItemCache().containsKey(item.getContenttraceid().get(0))) {


				String contentUuid = (String) item.getContenttraceid().get(0);
				boolean isContentDownloaded = ContentDBManager.isContentDownloaded(contentUuid, context);
				if (!isContentDownloaded) {

					Message msg = new Message();
					msg.what = messageType;
					msg.obj = item;
					Dashboard.callback.sendMessage(msg);

				} else {

					Toast.makeText(context, context.getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing), Toast.LENGTH_SHORT).show();
				}
			} else {

				Toast.makeText(context, context.getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing), Toast.LENGTH_SHORT).show();
			}

		} catch (Resources.NotFoundException nfe) {
			SalesUtils.showDialogOnActivity(context, "",
					context.getString(R.string.SC_Content_Failed_Download), null, null, null,
					null, null);

			SalesUtils.logExceptionWithTag("ContentClickActHandler", nfe);
		} catch (Exception e) {
			SalesUtils.showMessageDialog(context.getString(R.string.SC_Content_Failed_Download), context);
			SalesUtils.logExceptionWithTag("ContentClickActHandler", e);

		}
	}

	public void openContentSafely(ContentSearchItem item, Context context) {
		try{
			if (item != null) {
				this.item = item;
			}
			if (context != null) {
				this.context = context;
			}

			ContentLauncher cl = new ContentLauncher(context);
			// When the launcher reports that it could not open the item, the item is queued for
			// download instead.
			boolean launched = cl.openItem(item);
			if(!launched){
				queueDownload(201);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
