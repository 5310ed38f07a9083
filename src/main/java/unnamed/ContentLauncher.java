/*
 * Opens a content search item in a viewer activity chosen from the item's first URI, first file
 * type and item type. Video goes to a YouTube player for YouTube hosts, to the media player for
 * .mp4 or .3gp, or to an invalid-format dialog. Audio goes to the media player, and other types
 * open as a web page or in the document viewer. Items reach viewer activities through their static
 * setters or intent extras, and the offline flag reaches only the document viewer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.exoplayer.PlayerActivity;
import com.cisco.salesenablement.ui.HtmlViwerActivityNew;
import com.cisco.salesenablement.viewer.PolarisDocViewer;
import com.cisco.salesenablement.viewer.YoutubePlayerActivity;

public class ContentLauncher implements ContentListener{
	
	private Context context;
	private boolean offlineMode;
	
	public ContentLauncher(Context context) {
		this.context = context;
	}
	
	public boolean isOfflineMode() {
		return offlineMode;
	}

	public void setOfflineMode(boolean offlineMode) {
		this.offlineMode = offlineMode;
	}

	public boolean openItem(ContentSearchItem contentSearchItem) {
		String contentURI = "";

		// A missing, empty or non-string URI list is logged and leaves the URI empty, so nothing
		// is opened.
		try {
			contentURI = (String) contentSearchItem.getUri().get(0);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		if (!TextUtils.isEmpty(contentURI)) {

			String fileType = "";
			fileType = (String) contentSearchItem.getFiletype().get(0);
			
			// An item type of 0 sends non-media content down the URL branch; any other value goes
			// to the document viewer.
			int itemTpe = SalesUtils.getItemType(contentSearchItem);

			if (TextUtils.isEmpty(fileType)) {
				// An empty file type launches nothing; every normal return of openItem is true.
				return true;
			}

			if (fileType.equalsIgnoreCase("VIDEO")) {

				if (contentURI != null
						&& (contentURI.contains("www.youtube.com") || contentURI.contains("youtu.be"))) {
					YoutubePlayerActivity.setContentItem(contentSearchItem);
					Intent intent = new Intent(context, YoutubePlayerActivity.class);
					context.startActivity(intent);
				} else if (contentURI != null
						&& (contentURI.endsWith(".mp4") || contentURI.endsWith(".3gp"))) {
					playMedia(context,contentSearchItem);
				} else {
					showInvalidFormatError();
				}
			} else if (fileType.equalsIgnoreCase("AUDIO")) {
				playMedia(context,contentSearchItem);
			} else {
				if (itemTpe == 0) {
					// Launch ULRs here
					if (contentURI.contains("cloudfront.net")) {
						SalesUtils.showSimpleMessageDialog(
								context.getResources().getString(
										R.string.SC_Content_3d_Demo_Content_Can_Not_Be_Viewed),
								context);
					} else {
						HtmlViwerActivityNew.setContentItem(contentSearchItem);
						Intent intent = new Intent(context,HtmlViwerActivityNew.class);
						intent.putExtra(HtmlViwerActivityNew.htmlUrlKey, (String) contentSearchItem.getUri().get(0));
						context.startActivity(intent);
					}
				} else {
					openViewer(contentSearchItem);
				}
			}
		}
		return true;
	}
	
	/**
	 * The URI becomes the intent data and the whole item travels as the "contentSearchItem" extra.
	 */
	private void playMedia(Context context, ContentSearchItem contentSearchItem) {
		String contentURI = (String) contentSearchItem.getUri().get(0);
		context.startActivity(new Intent(context, PlayerActivity.class)
				.setData(Uri.parse(contentURI))
				.putExtra("contentSearchItem", contentSearchItem));
	}
	
	private void openViewer(ContentSearchItem contentSearchItem) {
		// Launch failures are only logged, so openItem still returns true.
		try {				
			openDocViewer(contentSearchItem);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}
	
	private void openDocViewer(ContentSearchItem contentSearchItem) {
		PolarisDocViewer.setCurrentContent(contentSearchItem);
		Intent intent = new Intent(context, PolarisDocViewer.class);
		intent.putExtra("is_app_in_offline_mode", isOfflineMode());
		context.startActivity(intent);
	}
	
	private void showInvalidFormatError() {
		SalesUtils.showDialogOnActivity(context,
				"",
				context.getString(R.string.SC_Error_Invalid_Video_Format),
				null, null, null, null, null);

	}
}
