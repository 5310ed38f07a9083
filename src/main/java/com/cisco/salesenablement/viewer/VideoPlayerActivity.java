/*
 * Plays the first URI of a shared, static content item in a MyVideoView, using a locally stored
 * copy when one exists in the internal or external cache or download folders and otherwise
 * streaming the remote URL with a sign-on cookie header. Controls that only apply to documents are
 * hidden, and the item's average star rating and rating count are shown. The playback position
 * lives in the static savedPosition: it is updated on pause, read from the saved state on
 * recreation, and applied by seeking right after each start. The first onResume sets the video
 * source, and later resumes restart playback if it has stopped. PlayerHandler messages switch
 * between the loading spinner and the video.
 */
package com.cisco.salesenablement.viewer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customui.MyVideoView;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.ui.BaseFragmentActivityViewer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AddToSalesKitDialog;
import unnamed.AnalyticsHelper;
import unnamed.AppConfig;
import unnamed.BaseDialogFragment;
import unnamed.BriefcaseManager;
import unnamed.ContentBundleCallback;
import unnamed.ContentBundleTask;
import unnamed.ContentConstants;
import unnamed.CustomProgressDialog;
import unnamed.FontHolder;
import unnamed.OpenWithDialog;
import unnamed.PutRatingDialog;
import unnamed.SalesUtils;
import unnamed.StarRatingHelper;
import unnamed.StoragePaths;

/**
 * This class provides functionality for video playback with some playback buttons.
 */

public class VideoPlayerActivity extends BaseFragmentActivityViewer implements OnClickListener, ContentConstants {

	private EditText searchBox;

	private ImageView shareButton, downloadsButton, salesKitButton, openWithButton;

	private ImageView goToPageButton;

	private ImageView fitWidthButton;

	private ImageView fitHeightButton;

	private LinearLayout docMenuLayout;

	private LinearLayout rightMenuLayout;

	private View toggleSettingButton;

	private ImageView settingCloseButton;

	private LinearLayout ratingLayout = null;

	private AddToSalesKitDialog ratingDialog;

	private ImageView backButton, ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5, toggleSearchButton;

	private RelativeLayout searchMenuLayout;

	private ProgressBar loadingBar;

	/**
	 * Static, so code outside this activity can post loader messages to the most recently created
	 * instance.
	 */
	public static PlayerHandler playerHandler;

	private Button closeButton;

	private MyVideoView videoView;

	private String currentUrl = "";

	private PutRatingDialog ratingPopup;

	private Context context;

	/**
	 * Static and never assigned here, so it holds whatever item was set before this activity
	 * opened; most methods skip their work when it is null.
	 */
	private static ContentSearchItem contentItem;

	private TextView ratingCountView;

	/**
	 * Becomes true after the first onResume sets the video source, so later resumes only restart
	 * playback instead of resetting the source.
	 */
	private boolean uriLoaded = false;

	private Bundle savedState;

	private OpenWithDialog openWithPopup = null;

	/**
	 * Static, so the last position survives the instance being recreated; it is in milliseconds,
	 * because it comes from getCurrentPosition and is passed to seekTo.
	 */
	private static int savedPosition = 0;

	/**
	 * Set from the saved open-with popup flag; when true, onResume reopens the content item after
	 * a short delay.
	 */
	private boolean showRatingOnResume = false;

	private CustomProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedState) {

		super.onCreate(savedState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_viewer_activity);

		context = this;

		initViews();

		// Created on the main thread, so the no-argument Handler is bound to the main looper and
		// its messages can safely touch views.
		playerHandler = new PlayerHandler();

		updateRatingDisplay();

		// After recreation the video is loaded at once from the remote URI rather than the local
		// path; onResume then takes the restart branch only if uriLoaded was set.
		if (savedState != null) {
			this.savedState = savedState;

			loadingBar.setVisibility(View.GONE);
			// A position saved in the bundle wins; if none was saved, because the video was not
			// playing, the static value from onPause is kept.
			savedPosition = savedState.getInt("currentDuration", savedPosition);
			showRatingOnResume = savedState.getBoolean("KEY_OPEN_WITH_CLIENT_POP_UP_IS_VISIBLE", false);
			loadVideo();
		}

	}

	private void loadVideo() {

		if (contentItem != null) {
			// Always uses the first URI of the item, with no local-file lookup, unlike
			// resolveLocalPath.
			currentUrl = (String) contentItem.getUri().get(0);

			setVideoSource(currentUrl);
			startPlayback();

		}
	}

	private void initViews() {

		videoView = (MyVideoView) findViewById(R.id.video_view);
		loadingBar = (ProgressBar) findViewById(R.id.video_loader);
		closeButton = (Button) findViewById(R.id.close);
		closeButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);

		shareButton = (ImageView) findViewById(R.id.shareContent);
		downloadsButton = (ImageView) findViewById(R.id.myDownloads);
		salesKitButton = (ImageView) findViewById(R.id.slesKit);
		openWithButton = (ImageView) findViewById(R.id.openWith);
		openWithButton.setVisibility(View.VISIBLE);

		searchBox = (EditText) findViewById(R.id.searchBox);
		goToPageButton = (ImageView) findViewById(R.id.goToPage);
		fitWidthButton = (ImageView) findViewById(R.id.fitWidth);
		fitHeightButton = (ImageView) findViewById(R.id.fitHeight);

		docMenuLayout = (LinearLayout) findViewById(R.id.docMenuLayout);
		rightMenuLayout = (LinearLayout) findViewById(R.id.rightMenuLayout);

		toggleSettingButton = (View) findViewById(R.id.toggleSetting);
		if (toggleSettingButton != null) {
			toggleSettingButton.setVisibility(View.VISIBLE);
			toggleSettingButton.setOnClickListener(this);
		}
		settingCloseButton = (ImageView) findViewById(R.id.settingClose);
		if (settingCloseButton != null) {
			settingCloseButton.setOnClickListener(this);
		}

		closeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		downloadsButton.setOnClickListener(this);
		salesKitButton.setOnClickListener(this);
		openWithButton.setOnClickListener(this);

		ratingStar1 = (ImageView) findViewById(R.id.rating1);
		ratingStar2 = (ImageView) findViewById(R.id.rating2);
		ratingStar3 = (ImageView) findViewById(R.id.rating3);
		ratingStar4 = (ImageView) findViewById(R.id.rating4);
		ratingStar5 = (ImageView) findViewById(R.id.rating5);
		ratingCountView = (TextView) findViewById(R.id.ratingCount);

		// The activity shares a layout with the document viewer, so search, go-to-page and fit
		// controls are hidden here.
		searchBox.setVisibility(View.GONE);
		goToPageButton.setVisibility(View.GONE);
		fitWidthButton.setVisibility(View.GONE);
		fitHeightButton.setVisibility(View.GONE);

		// The rest of the lookups are guarded, so a layout missing any of these views leaves setup
		// partly done and logs the exception instead of crashing.
		try {
			View docSearchLayout = findViewById(R.id.docSearchLayout);
			docSearchLayout.setVisibility(View.GONE);
			findViewById(R.id.docMenuLayout).setVisibility(View.GONE);
			View divider = (View) findViewById(R.id.divider3);
			divider.setVisibility(View.INVISIBLE);

			backButton = (ImageView) findViewById(R.id.backButton);
			if (backButton != null) {
				backButton.setOnClickListener(this);
			}
			searchMenuLayout = (RelativeLayout) findViewById(R.id.searchMenuLayout);
			searchMenuLayout.setVisibility(View.GONE);
			toggleSearchButton = (ImageView) findViewById(R.id.toggleSearch);
			toggleSearchButton.setVisibility(View.INVISIBLE);
			ratingLayout = (LinearLayout) findViewById(R.id.content_desc_rating_LL);

			// Tapping the rating area opens a rating dialog for the current item, built with a
			// fixed 0 as its second argument.
			ratingLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ratingPopup = new PutRatingDialog(contentItem, 0, context);
					ratingPopup.createDialog(contentItem, 0).show();
				}
			});
		} catch (Exception e) {
			SalesUtils.logException(e);
		}

	}

	private void updateRatingDisplay() {
		try {

			if (contentItem == null)
				return;

			// Both values default to 0 when the item's rating lists are empty or hold non-Double
			// values, so the stars show as empty and the count as "(0)".
			double ratings = 0;
			double ratingCount = 0;
			try {
				ratings = (Double) contentItem.getAvgrating().get(0);
				ratingCount = (Double) contentItem.getNumberofratings().get(0);
			} catch (Exception e) {
				SalesUtils.logException(e);
			}

			displayRating(ratings);
			if (ratingCount == 0)
				ratingCountView.setText("(0)");
			else
				ratingCountView.setText("(" + (int) ratingCount + ")");
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (!uriLoaded) {

				if (contentItem != null) {
					currentUrl = resolveLocalPath();
				}

				// On the first resume this only sets the source; this method does not call
				// startPlayback on this path.
				setVideoSource(currentUrl);
				uriLoaded = true;
			} else {
				// On later resumes the spinner is shown and playback restarts, seeking to
				// savedPosition.
				if (videoView != null && !videoView.isPlaying()) {
					showLoader();
					startPlayback();
				}

			}

			// Runs after the source is set, so the delayed reopen sees a loaded player.
			if (showRatingOnResume) {
				scheduleRatingPrompt();
			}

		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	private void showLoader() {
		if (playerHandler != null) {
			Message msg = new Message();
			// Message 0 makes PlayerHandler show the loading spinner; the handler is asynchronous,
			// so it appears on the next main-loop pass.
			msg.what = 0;
			playerHandler.sendMessage(msg);
		}
	}

	/**
	 * Returns the first local copy found, checked in this order: internal cache, internal
	 * download, external cache, external download. If none exists it returns the remote URL, or ""
	 * when that is null. A file name is derived from the URL when the item has none.
	 */
	private String resolveLocalPath() {
		String url = (String) contentItem.getUri().get(0);

		if (url == null)
			url = "";

		String fileName = contentItem.getFileName();
		String fileType = (String) contentItem.getFiletype().get(0);

		if (fileName == null || fileName.length() == 0)
			fileName = SalesUtils.getFileNameFromUrl(url);

		SalesUtils.logMessage("File Name", fileName == null ? "Null" : fileName);

		StoragePaths paths = StoragePaths.getInstance(this);
		String downloadFile = paths.getDownloadPath(fileName);
		String downloadDir = paths.getDownloadDir();

		String externalDownloadFile = paths.getExternalDownloadPath(fileName);
		String externalDownloadDir = paths.getExternalDownloadDir();

		String cacheFile = paths.getCachePath(fileName);
		String cacheDir = paths.getCacheDir();

		String externalCacheFile = paths.getExternalCachePath(fileName);
		String externalCacheDir = paths.getExternalCacheDir();

		File internalFileTemp = new File(cacheFile);
		File internalFilePer = new File(downloadFile);

		File exCacheFileTemp = new File(externalCacheFile);
		File exFilePer = new File(externalDownloadFile);

		// Internal hits return getAbsolutePath of the File, while external hits return the path
		// string exactly as StoragePaths built it.
		if (internalFileTemp.exists())
			url = internalFileTemp.getAbsolutePath();
		else if (internalFilePer.exists())
			url = internalFilePer.getAbsolutePath();
		else if (exCacheFileTemp.exists())
			url = externalCacheFile;
		else if (exFilePer.exists())
			url = externalDownloadFile;
		return url;
	}

	private void setVideoSource(String url) {
		try {
			Uri uri = Uri.parse(url);
			// The cookie headers go with every request, including local file URIs, where they have
			// no effect.
			videoView.setVideoUri(uri, buildCookieHeaders());
			videoView.setMediaController(new MediaController(this));
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Builds at most one "Cookie" header, from any stored cookie whose key equals ObSSOCookie
	 * ignoring case; for example the key obssocookie with value " abc " gives "obssocookie=abc".
	 * If several keys match, the last one visited overwrites the earlier ones.
	 */
	private Map<String, String> buildCookieHeaders() {
		Map<String, String> map = new HashMap<String, String>();
		Map<String, ?> cookies = AppConfig.cookiePreferences.getAll();
		Object[] keySet = cookies.keySet().toArray();
		for (int i = 0; i < cookies.size(); i++) {
			String value = (String) cookies.get(keySet[i]);
			if (String.valueOf(keySet[i]).equalsIgnoreCase("ObSSOCookie"))
				map.put("Cookie", keySet[i] + "=" + value.trim());
		}
		SalesUtils.logMessage("Cookie Map Size :::", "" + map.size());
		return map;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The position is recorded only while playing, so pausing a stopped video keeps the
		// previous value.
		if (videoView != null && videoView.isPlaying())
			savedPosition = videoView.getCurrentPosition();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		releaseVideo();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The progress dialog's state and message are stored and the dialog is dismissed, so it
		// does not outlive this window; onRestoreInstanceState rebuilds it.
		if (progressDialog != null && progressDialog.isShowing()) {
			outState.putBundle("KEY_SAVE_PROGRESS_DIALOG", progressDialog.onSaveInstanceState());
			outState.putString("KEY_SAVE_PROGRESS_DIALOG_MESSAGE", progressMessage);
			dismissProgressDialog();
		}

		if (videoView != null && videoView.isPlaying()) {
			int position = videoView.getCurrentPosition();
			outState.putInt("currentDuration", position);
		}
		try {
			// The popup is dismissed before recreation, and its visible flag is read back in
			// onCreate as showRatingOnResume.
			if (openWithPopup != null) {
				if (openWithPopup.isShowing()) {
					outState.putBoolean("KEY_OPEN_WITH_CLIENT_POP_UP_IS_VISIBLE", openWithPopup.isShowing());
					openWithPopup.dismiss();
				}
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Bundle savedProgDialog = savedInstanceState.getBundle("KEY_SAVE_PROGRESS_DIALOG");
		if (savedProgDialog != null) {
			try {
				progressMessage = savedInstanceState.getString("KEY_SAVE_PROGRESS_DIALOG_MESSAGE");
				// Recreates the progress dialog with the saved message before its saved state is
				// applied, because restoring needs a live dialog.
				isContentDownloaded(progressMessage);
				progressDialog.onRestoreInstanceState(savedProgDialog);

			} catch (Exception e) {
				SalesUtils.logException(e);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseVideo();
	}

	/**
	 * Nulls the view after releasing it, so a second call from onBackPressed followed by onDestroy
	 * does nothing, and later null checks skip playback work.
	 */
	private void releaseVideo() {
		if (videoView != null) {
			videoView.releasePlayer();

		}
		videoView = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			releaseVideo();
			finish();
			break;

		case R.id.slesKit:
			openSalesKit(contentItem, v);
			break;

		case R.id.myDownloads:
			openMyDownloads();
			break;

		case R.id.openWith:
			SalesUtils.showToast(context, getString(R.string.SC_Error_Content_Open_In));
			break;

		case R.id.shareContent:
			if (contentItem != null) {
				SalesUtils.openItemWithType(this, v, contentItem, false, "0");
			}
			break;

		case R.id.close:
			// Masks the screen size class from the configuration. On screens smaller than large,
			// for example SCREENLAYOUT_SIZE_NORMAL (2) against LARGE (3), close only hides the
			// search menu; large and extra-large screens release the player and finish.
			int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) {
				if (searchMenuLayout != null)
					searchMenuLayout.setVisibility(View.GONE);
			} else {
				releaseVideo();
				finish();
			}
			break;

		case R.id.toggleSetting:
			toggleSettingsMenu();
			break;

		case R.id.settingClose:
			toggleSettingsMenu();
			break;
		}
	}

	/**
	 * Swaps the two menus: whichever of docMenuLayout and rightMenuLayout is visible gets hidden
	 * and the other is shown.
	 */
	private void toggleSettingsMenu() {

		if (rightMenuLayout.getVisibility() == View.VISIBLE) {
			docMenuLayout.setVisibility(View.VISIBLE);
			rightMenuLayout.setVisibility(View.GONE);
		} else {
			docMenuLayout.setVisibility(View.GONE);
			rightMenuLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Seeks after start, so the player resumes from savedPosition; at 0 it plays from the
	 * beginning.
	 */
	private void startPlayback() {
		videoView.start();
		videoView.seekTo(savedPosition);
	}

	private void openMyDownloads() {
		downloadContent(contentItem);
	}

	/**
	 * Anchors the item to the tapped view and opens the add-to-sales-kit dialog, passing the
	 * application's sync setting as the dual-pane flag.
	 */
	private void openSalesKit(ContentSearchItem item, View v) {
		if (item == null)
			return;
		item.setSalesKitAnchorView(v);

		BriefcaseManager briefCase = new BriefcaseManager(this, (FrameLayout) findViewById(android.R.id.content));

		SalesEnablementApplication application = (SalesEnablementApplication) getApplicationContext();
		showRatingDialog(item, application.isSyncEnabled());
	}

	private void dismissDialogIfShowing(BaseDialogFragment dialog) {
		if ((dialog != null) && (dialog.getDialog() != null) && dialog.getDialog().isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Dismisses any earlier dialog first, so only one is open at a time. An analytics event is
	 * sent only when the item's first title is non-empty, with the label "title:::traceId"; for
	 * example, an item titled Intro with no trace id gives "Intro:::".
	 */
	public void showRatingDialog(ContentSearchItem item, boolean isDualPan) {
		try {
			dismissDialogIfShowing(ratingDialog);

			if (!TextUtils.isEmpty((String) item.getTitle().get(0))) {
				String traceId = "";
				if (item.getContenttraceid() != null && item.getContenttraceid().size() > 0) {
					traceId = SalesUtils.nullToEmpty((String) item.getContenttraceid().get(0));
				}
				String label = (String) item.getTitle().get(0) + ":::" + traceId;

				AnalyticsHelper.trackEvent(context, R.string.ga_cat_content, R.string.ga_action_provide_ratings, label, null);
			}

			Bundle args = new Bundle();
			args.putBoolean("IS_Dual_Pan", isDualPan);
			args.putSerializable("KEY_CONTENT_SEARCH_ITEM", item);
			ratingDialog = new AddToSalesKitDialog();
			ratingDialog.setArguments(args);

			ratingDialog.show(getSupportFragmentManager(), "FRAG_TAG_PUT_RATING_DIALOG");

		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	private void displayRating(double rating) {
		try {
			ratingStar1.setImageResource(R.drawable.star_off_temp);
			ratingStar2.setImageResource(R.drawable.star_off_temp);
			ratingStar3.setImageResource(R.drawable.star_off_temp);
			ratingStar4.setImageResource(R.drawable.star_off_temp);
			ratingStar5.setImageResource(R.drawable.star_off_temp);
			// All five stars are reset to off first, so a lower rating does not leave stars lit
			// from an earlier, higher one; StarRatingHelper then gets the rating as a string, for
			// example "3.5".
			ImageView[] stars = { ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5 };
			StarRatingHelper mStarRatingHelper = new StarRatingHelper();
			mStarRatingHelper.setRating(this, String.valueOf(rating), stars);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	public final class PlayerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 0 shows the spinner; 1 hides it and reveals the video view.
			case 0:
				loadingBar.setVisibility(View.VISIBLE);
				break;
			case 1:
				loadingBar.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				break;
			}
		}

	}

	public void showOpenWithPopup(ContentSearchItem item, View v, int position) {
		openWithPopup = new OpenWithDialog(context);
		openWithPopup.setItem(item);
		openWithPopup.setPosition(position);
		openWithPopup.show(v);

	}

	/**
	 * Reopens the content item 300 ms after resume, anchored to the share button; the flag is
	 * cleared whether or not this succeeds, so it runs once.
	 */
	private void scheduleRatingPrompt() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					SalesUtils.openContentItem(contentItem, shareButton, context, -1);
					showRatingOnResume = false;
				} catch (Exception e) {
					SalesUtils.logExceptionWithTag(TAG, e);
					showRatingOnResume = false;
				}
			}
		}, 300);
	}

	private ContentBundleTask requestTask;

	/**
	 * Starts a new ContentBundleTask only when none is running; a request made while one is in
	 * progress is dropped.
	 */
	public void startRequestTask(int taskId, ContentBundleCallback callback, Object extraData) {
		try {
			if (requestTask == null || !requestTask.isInProgress()) {
				requestTask = new ContentBundleTask(context, taskId, callback);
				requestTask.setRequest(extraData);
				requestTask.execute();
			}
		} catch (Exception e) {
		}
	}

	String progressMessage;

	/**
	 * Replaces any open progress dialog with a new one showing message, and keeps the message so
	 * onSaveInstanceState can store it.
	 */
	public void isContentDownloaded(String message) {
		progressMessage = message;

		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}

		progressDialog = CustomProgressDialog.show(this, message, false);
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the user's chosen locale after a configuration change, such as rotation, so
		// resources keep that language.
		new LocaleHelper().setSelectedLocale(this);
	}
}
