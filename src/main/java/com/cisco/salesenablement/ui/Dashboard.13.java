package com.cisco.salesenablement.ui;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.dealrecommendation.Recommendations;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.services.DownloadService;
import java.util.ArrayList;
import java.util.List;
import unnamed.ContainerFragment;
import unnamed.ContentListener;
import unnamed.DownloadPopup;
import unnamed.RatingTask;
import unnamed.RecommendationDetailDialog;
import unnamed.RecommendationDetailDialogFragment;
import unnamed.SalesUtils;
import unnamed.StoragePaths;

public class Dashboard extends BaseFragmentActivityOrientation implements
		 View.OnClickListener ,View.OnTouchListener,PopoverView.PopoverListener, ContainerFragment.Callback,ContentListener{
	
	private static final String logTag = Dashboard.class.getSimpleName();

	private Context appContext;
	private TextViewRobo badgeView; //Used only in tablet
	TextView textView;
	FrameLayout frameLayout;
	private com.cisco.plugin.customcomp.TextViewRobo downloadCountNormalView; //Visible in all medias except tablet

	private boolean isTablet = false;

	private RecommendationDetailDialogFragment contentDetailDialog;
	private ContentSearchItem pendingItem;

	/**
	 * Being static, this bundle and searchQuery are shared by every Dashboard instance and outlive
	 * any one activity.
	 */
	public static ContentBundle contentBundle = null;
	private ArrayList<PutRatingRequestDataSet> pendingRatings = new ArrayList<PutRatingRequestDataSet>();
	
	private DownloadService downloadService;

	public static String searchQuery;

	/**
	 * This holds the screen's loaded data together with the download service and its connection,
	 * under one object.
	 */
	class DashboardState {

		ArrayList<ContentSearchItem> items;
		Recommendations recommendations;
		private ContentBundle contentBundle;
		private RatingTask dataSet;
		private RecommendationDatasetResponse datasetResponse;
		private ServiceConnection serviceConnection;
		private DownloadService downloadService;
		public ArrayList<ContentSearchItem> getItems()
		{
			return items;
		}
		public void setItems(ArrayList<ContentSearchItem> items) {
			this.items = items;
		}
		public Recommendations getRecommendations() {
			return recommendations;
		}
		public void setRecommendations(Recommendations recommendations) {
			this.recommendations = recommendations;
		}
		public ContentBundle getContentBundle() {
			return contentBundle;
		}
		public void setContentBundle(ContentBundle contentBundle) {
			this.contentBundle = contentBundle;
		}
		private List<ContentSearchItem> filterItems;
		private boolean loaded;
		public void setDataSet(RatingTask dataSet)
		{
			this.dataSet=dataSet;
		}
		public RatingTask getDataSet()
		{
			return dataSet;
		}
		public void setDatasetResponse(RecommendationDatasetResponse datasetResponse)
		{
			this.datasetResponse=datasetResponse;
		}
		public RecommendationDatasetResponse getDatasetResponse()
		{
			return datasetResponse;
		}
		public void setServiceConnection(ServiceConnection serviceConnection)
		{
			this.serviceConnection=serviceConnection;
		}
		public ServiceConnection getServiceConnection()
		{
			return serviceConnection;
		}
		
		public void setDownloadService(DownloadService downloadService)
		{
			this.downloadService=downloadService;
		}
		public DownloadService getDownloadService()
		{
			return downloadService;
		}
		
		public List<ContentSearchItem> getFilterItems() {
			return filterItems;
		}
		public void setFilterItems(List<ContentSearchItem> filterItems) {
			this.filterItems = filterItems;
		}
		public boolean isLoaded() {
			return loaded;
		}
		public void setLoaded(boolean loaded) {
			this.loaded = loaded;
		}
		
	}

	/**
	 * This handler runs download-queue and rating events on the thread of the Looper it is built
	 * with. Message codes: 111 download done, 112 restart the item at arg1, 113 refresh the badge,
	 * 114 refresh the popup, 115 pause all, 201 queue an item, 100 show details, 116 error, 321
	 * show popup, 117 rate, 1001-1003 submit ratings.
	 */
	public final class DashboardCallback extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {	
			case 111:
				ContentSearchItem itemCMP=(ContentSearchItem)msg.obj;
				onDownloadComplete(itemCMP);
			break;
			case 112:
				// arg1 is an index into the active download list, not into the pending list.
				ContentSearchItem currentItem = DownloadPopup.getInstance().getItems().get(msg.arg1);	
				// Without a bound service the restart request is dropped and no error is reported.
				if(downloadService!=null)
				{
					downloadService.processDownload(currentItem, appContext);
				}
			break;
			case 113:
				
				// The badge shows active plus pending downloads, so a count of 0 hides it while
				// any queued item keeps it visible.
				int count = DownloadPopup.getInstance().getItems().size() + DownloadPopup.getInstance().getPendingItems().size();
				if (isTablet) {
					badgeView.setText(count + "");
					if(count==0){
						badgeView.setVisibility(View.INVISIBLE);
					}else{
						badgeView.setVisibility(View.VISIBLE);
					}
				}else{
					if(badgeView != null){
						badgeView.setVisibility(View.GONE);
					}
					if(downloadCountNormalView != null){
						downloadCountNormalView.setText(count + "");
					}
					if(downloadCountNormalView != null){
						if(count==0){
							downloadCountNormalView.setVisibility(View.INVISIBLE);
						}else{
							downloadCountNormalView.setVisibility(View.VISIBLE);
						}
					}
				}
				
				break;
			case 114:
				DownloadPopup.getInstance().notifyAdapterChanged();
				break;
				
			case 115:
				// The database helper is opened before the loop and released after it, so every
				// row write in the loop shares one connection.
				ContentDBManager.initSqliteDataBaseHelperInstance(Dashboard.this);
				for (int counter = 0; counter < DownloadPopup.getInstance().getItems().size(); counter ++){
					final ContentSearchItem item = DownloadPopup.getInstance().getItems().get(counter);
					// Every running download is paused and saved to the database with its paused
					// flag. Items that are already paused are left alone and are not written
					// again.
					if(item.isDownloadPaused() == false){
						SalesUtils.logMessage("Title :::: Paused" + item.getCdcfilepath(), item.getFileName());
						if (item.getHttpURLConnection() != null){
							// The connection is disconnected on a new thread, so the handler
							// thread never blocks on network teardown. Pausing and the database
							// write go ahead without waiting for it.
							new Thread(new Runnable(){

								@Override
								public void run() {
									item.getHttpURLConnection().disconnect();
									item.setHttpURLConnection(null, appContext);			
								}
								
							}).start();
							
						}
						item.setDownloadPaused(true);
						ContentDBManager.addContentForMyDownloads(item, false);
					}
				}	
				ContentDBManager.releaseSQliteDb();
				DownloadPopup.getInstance().notifyAdapterChanged();
				break;
					
			case 201:
				try{
					ContentSearchItem item = (ContentSearchItem) msg.obj;
					Bundle data = msg.getData();
					boolean omitMessage = data.getBoolean("IS_MESSAGE_OMITED", false);
					int itemType = SalesUtils.getItemType(item);

					// Only item types 1, 2 and 3 can be queued for offline use. Any other type
					// gets a message from showDownloadMessage instead.
					if (itemType != 3 && itemType != 1 && itemType != 2) {
						showDownloadMessage(itemType, item, omitMessage);
					} else {
						// Space is checked first; enough room on either internal or external
						// storage is sufficient to go on.
						if (SalesUtils.hasEnoughInternalSpace() || SalesUtils.hasEnoughExternalSpace()) {
							if (!hasLocalFile(item.getFileName())) {
								// The item cache is keyed by the first content trace id. It is
								// filled here with a null value, so containsKey is the test and
								// the stored value carries no meaning.
								if (!DownloadPopup.getInstance().getItemCache().containsKey(item.getContenttraceid().get(0))) {
									if(!ContentDBManager.isContentDownloaded(item.getContenttraceid().get(0), Dashboard.this)){
										if (!omitMessage) {
											SalesUtils.showToast(appContext, appContext.getString(R.string.SC_Content_Queued_for_Offline_Viewing));
										}
										// At most 5 items download at once. A sixth request goes
										// to the pending list without starting a download, and the
										// break skips the badge update and the adapter refresh at
										// the end of this case.
										if (DownloadPopup.getInstance().getItems().size() >= 5) {
											DownloadPopup.getInstance().getPendingItems().add(item);	
											break;
										}else {
											DownloadPopup.getInstance().getItems().add(item);	
											DownloadPopup.getInstance().getItemCache().put(item.getContenttraceid().get(0), null);
											downloadService.processDownload(item, Dashboard.this);
											// The list has just gained an item, so this size check
											// is never 0 at this point. The visible branch is the
											// one that runs.
											if (DownloadPopup.getInstance().getItems().size() == 0) {
												if (isTablet) {
													badgeView.setVisibility(View.INVISIBLE);
												}else{
													// Unlike the other phone branches, this line does
													// not check downloadCountNormalView for null.
													downloadCountNormalView.setVisibility(View.INVISIBLE);
												}
												
											} else {
												if (isTablet) {
													badgeView.setVisibility(View.VISIBLE);
												}else{
													if(downloadCountNormalView != null){
														downloadCountNormalView.setVisibility(View.VISIBLE);
													}
												}
												
											}
											int totalCount = DownloadPopup.getInstance().getItems().size() + DownloadPopup.getInstance().getPendingItems().size();
											if (isTablet) {
												badgeView.setText(totalCount + "");
											} else {
												if(downloadCountNormalView != null){
													downloadCountNormalView.setText(totalCount + "");
												}
											}
										}
									}else{
										if(!omitMessage){
											SalesUtils.showToast(appContext, appContext.getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing));
										}
										
									}
								} else {
									if (itemType == 1) {
										try {
											String source = (String) item.getContenttraceid().get(0);
										} catch (Exception e) {
											SalesUtils.logException(e);
										}
										if(!omitMessage){
											showProgressAlert(null, appContext.getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing), null, null,
													null, null, null, item, item.getiDownloadProgress());
										}										
									} else if(!omitMessage){
										SalesUtils.showToast(appContext, appContext.getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing));
									}
								}
							} else {
								if(!omitMessage){
									SalesUtils.showToast(appContext, appContext.getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing));
								}
								// The file is already on the device: copy it into place and record it as downloaded
								String sourcePath = StoragePaths.getInstance(Dashboard.this).getSourcePath(item.getFileName());
								String targetPath = StoragePaths.getInstance(Dashboard.this).getTargetPath(item.getFileName());
								if (SalesUtils.fileExists(sourcePath)) {
									copyFile(sourcePath, targetPath);
								} else {
									String fallbackSourcePath = StoragePaths.getInstance(Dashboard.this).getFallbackSourcePath(item.getFileName());
									targetPath = StoragePaths.getInstance(Dashboard.this).getFallbackTargetPath(item.getFileName());
									copyFile(fallbackSourcePath, targetPath);
								}
								item.setCdcfilepath(targetPath);
								// The application context is used here, while the other database
								// calls in this class pass the activity.
								ContentDBManager.initSqliteDataBaseHelperInstance(Dashboard.this.getApplicationContext());
								SalesUtils.logMessage("File Moved ", "" + ContentDBManager.addContentForMyDownloads(item, true));
								ContentDBManager.releaseSQliteDb();

							}
						}else{
							if(!omitMessage){
								SalesUtils.showDialogOnActivity(appContext, "", appContext.getString(R.string.SC_Error_Low_Memory), null, null, null, null, null);
							}
						}
					}
				}catch(Exception e){
					SalesUtils.logExceptionWithTag(logTag, e);
				}
				DownloadPopup.getInstance().notifyAdapterChanged();
				
					
				break;
			case 100:
				// The item is kept in pendingItem before the detail dialog is shown.
				pendingItem =(ContentSearchItem) msg.obj;
				showContentItemDialog(pendingItem,isTablet);
				break;
			case 116:
				
				// Any exception raised while showing the error message is discarded without
				// logging.
				try{
					showErrorMessage(msg);
				}catch(Exception e){
					
				}
				break;
			case 321:
				DownloadPopup.getInstance().showPopup(Dashboard.this, findViewById(R.id.download_count_notification_TextView));

				break;
			case 117:
				showPutRatingDialog((ContentSearchItem) msg.obj, 0);
				break;
			case 1001:
				try{
					// This throws if contentDetailDialog is null or its dialog is not a
					// RecommendationDetailDialog. The catch only logs, so no ratings are sent in
					// that case.
					submitRatings("recommendationPutAllRating", ((RecommendationDetailDialog) contentDetailDialog.getDetailDialog()).getUserRatings());
				}catch(Exception e){
					try {
						SalesUtils.logExceptionWithTag("START_PUT_RATING_REQUEST", e);
					} catch (Exception e1) {
						SalesUtils.logException(e1);
					}
				}
				break;
			case 1002:
				ContentSearchItem content = (ContentSearchItem) msg.obj;
				submitRatingForItem("recommendationgetAllRating", content);
				break;
				
			case 1003:
				try{
					// The pendingRatings list is submitted as it stands and is not cleared here.
					submitRatings("recommendationPutAllRatingandshowdialog", pendingRatings);
				}catch(Exception e){
					try {
						SalesUtils.logExceptionWithTag("START_PUT_RATING_REQUEST", e);
					} catch (Exception e1) {
						SalesUtils.logException(e1);
					}
				}
				break;
			}
		}
	}

	/**
	 * Code 0 is the only message handled, and it refreshes recommendations. Failures are logged
	 * and the message is otherwise ignored.
	 */
	final class MessageHandler extends Handler{
		private MessageHandler() {}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			
			case 0:
				try{
					refreshRecommendations();
				}catch(Exception e){
					SalesUtils.logException(e);
				}
				break;
			}
		}
	}
}
