/*
 * Plays one YouTube video for a content item that is handed over statically through setContentItem
 * before the screen opens. onCreate builds the toolbar, shows the item's average rating and rating
 * count, extracts an 11-character video id from the item's first URI and initializes the player
 * fragment. onInitializationSuccess then loads and plays the video in fullscreen. Toolbar taps go
 * through onClick to the share, sales-kit, downloads-message, settings-panel and close actions.
 * The progress dialog, the open-with flag and the sales-kit dialog are saved across recreation,
 * and the static item is cleared on back, on close for large screens, and in onDestroy when
 * finishing.
 */
package com.cisco.salesenablement.viewer;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.events.ShareEvent;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AddToSalesKitDialogFragment;
import unnamed.AnalyticsHelper;
import unnamed.BriefcaseManager;
import unnamed.ContentBundleCallback;
import unnamed.ContentBundleTask;
import unnamed.ContentListener;
import unnamed.CustomProgressDialog;
import unnamed.EventBus;
import unnamed.FontHolder;
import unnamed.OpenWithDialog;
import unnamed.PutRatingDialog;
import unnamed.SalesUtils;
import unnamed.StarRatingHelper;
import unnamed.YouTubePlayer;

public class YoutubePlayerActivity extends YouTubeFailureRecoveryActivity
		implements OnClickListener ,ContentListener {

	private YouTubePlayer youTubePlayer;
	private EditText searchBox;
	private Button closeButton;

	private ImageView shareButton;
	private ImageView downloadsButton;
	private ImageView salesKitButton;
	private ImageView openWithButton;

	private AccessHistoryHandler accessHistoryHandler;

	private LinearLayout docMenuLayout;
	private RelativeLayout searchMenuLayout;
	/**
	 * Static, so every instance reads the same item. It is set before launch and survives
	 * recreation.
	 */
	private static ContentSearchItem contentItem;
	private Context context;
	private ImageView backButton;

	private ImageView goToPageButton;
	private ImageView fitWidthButton;
	private ImageView fitHeightButton;
	private ImageView toggleSearchButton;
	private ImageView settingCloseButton;
	private View toggleSettingView;
	private View rightMenuLayout;

	private ImageView ratingStar1;
	private ImageView ratingStar2;
	private ImageView ratingStar3;
	private ImageView ratingStar4;
	private ImageView ratingStar5;
	private TextView ratingCountText;

	private LinearLayout contentDescRatingLayout = null;

	private OpenWithDialog openWithPopup = null;
	/**
	 * Read back from saved state in onCreate; when true, onResume opens the item after a delay.
	 */
	private boolean pendingOpenWithPopup = false;
	private ContentBundleTask asyncTask;
	/**
	 * Stays null unless onCreate extracts a valid id, and onInitializationSuccess loads a video
	 * only when it is not empty.
	 */
	private String videoId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Repeats the base class's request; it must still come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(R.layout.youtube_fragments_demo);

		// initViews must run first, because loadRatings writes into the star views and the count
		// text it looks up.
		initViews();
		loadRatings();

		if(contentItem!=null) {
			String urlVal = (String) contentItem.getUri().get(0);
			if(!TextUtils.isEmpty(urlVal)) {

				// The id is non-null only for http URLs that match the pattern with an
				// 11-character id. Otherwise the player is never initialized and the screen opens
				// without a video.
				videoId = extractVideoId(urlVal);
				if(!TextUtils.isEmpty(videoId)) {
					YouTubePlayerFragment playerFragment =
							(YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
					playerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
				}
			}
		}

		// Only the open-with flag is read here; the progress dialog and the sales-kit dialog come
		// back in onRestoreInstanceState.
		if (savedInstanceState != null) {
			pendingOpenWithPopup = savedInstanceState
					.getBoolean("KEY_OPEN_WITH_CLIENT_POP_UP_IS_VISIBLE", false);
		}

	}

	/**
	 * Most lookups are used without null checks. toggleSetting, settingClose and backButton are
	 * wired only when found.
	 */
	private void initViews() {

		closeButton = findViewById(R.id.close);
		closeButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);

		shareButton = findViewById(R.id.shareContent);

		downloadsButton = findViewById(R.id.myDownloads);
		salesKitButton = findViewById(R.id.slesKit);

		openWithButton = findViewById(R.id.openWith);

		openWithButton.setVisibility(View.VISIBLE);

		docMenuLayout = findViewById(R.id.docMenuLayout);

		searchBox = findViewById(R.id.searchBox);

		accessHistoryHandler = new AccessHistoryHandler(context);
		goToPageButton = findViewById(R.id.goToPage);

		fitWidthButton = findViewById(R.id.fitWidth);
		fitHeightButton = findViewById(R.id.fitHeight);
		rightMenuLayout = findViewById(R.id.rightMenuLayout);
		toggleSettingView= findViewById(R.id.toggleSetting);
		if (toggleSettingView != null)
		{
			toggleSettingView.setVisibility(View.VISIBLE);
			toggleSettingView.setOnClickListener(this);
		}
		settingCloseButton= findViewById(R.id.settingClose);
		if(settingCloseButton !=null)
			settingCloseButton.setOnClickListener(this);
		closeButton.setOnClickListener(YoutubePlayerActivity.this);
		shareButton.setOnClickListener(YoutubePlayerActivity.this);
		downloadsButton.setOnClickListener(YoutubePlayerActivity.this);
		salesKitButton.setOnClickListener(YoutubePlayerActivity.this);
		openWithButton.setOnClickListener(YoutubePlayerActivity.this);

		ratingStar1 = findViewById(R.id.rating1);
		ratingStar2 = findViewById(R.id.rating2);
		ratingStar3 = findViewById(R.id.rating3);
		ratingStar4 = findViewById(R.id.rating4);
		ratingStar5 = findViewById(R.id.rating5);
		ratingCountText = findViewById(R.id.ratingCount);
		contentDescRatingLayout = findViewById(R.id.content_desc_rating_LL);

		// The document-viewer controls (search, go-to-page, fit width and fit height) are hidden;
		// this screen uses none of them.
		searchBox.setVisibility(View.GONE);
		goToPageButton.setVisibility(View.GONE);
		fitWidthButton.setVisibility(View.GONE);
		fitHeightButton.setVisibility(View.GONE);

		// Exceptions here are swallowed without logging, so a missing view stops the rest of this
		// setup, including the back button and search layout wiring.
		try {
			findViewById(R.id.docSearchLayout).setVisibility(View.GONE);
			findViewById(R.id.docMenuLayout).setVisibility(View.GONE);

			contentDescRatingLayout.setOnClickListener(new OnClickListener() {

				private PutRatingDialog dialog;

				@Override
				public void onClick(View arg0) {

					// Each tap builds a new rating dialog for the current static item.
					dialog = new PutRatingDialog(
							contentItem, 0, context);
					dialog.createDialog(contentItem, 0).show();
				}
			});

			backButton = findViewById(R.id.backButton);
			if(backButton !=null)
				backButton.setOnClickListener(this);
			searchMenuLayout = findViewById(R.id.searchMenuLayout);
			searchMenuLayout.setVisibility(View.GONE);
			toggleSearchButton= findViewById(R.id.toggleSearch);
			toggleSearchButton.setVisibility(View.INVISIBLE);
		} catch (Exception ex) {
		}
	}

	private void loadRatings() {
		try {

			if (contentItem == null)
				return;

			// Both values default to 0. If the average parses but the count fails, the average is
			// kept and the count text reads "(0)".
			double averageRating = 0.0;
			double noOfRatings = 0.0;
			try {
				averageRating = (Double) contentItem.getAvgrating().get(0);
				noOfRatings = (Double) contentItem.getNumberofratings().get(0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			updateRatingStars(averageRating);
			if (noOfRatings == 0) {
				ratingCountText.setText("(0)");
			} else {
				// The count is truncated to an int, so 12.0 is shown as "(12)".
				ratingCountText.setText("(" + (int) noOfRatings + ")");
			}

		} catch (Exception ex) {
			SalesUtils.logException(ex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens what was showing when state was saved, after a delay.
		if (pendingOpenWithPopup) {
			showOpenWithPopupDelayed();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		case R.id.backButton:
			// Clears the static item before finishing, so a later launch made without
			// setContentItem does not show this item.
			clearContentItem();
			finish();
			break;
		case R.id.slesKit:
			showSalesKitMenu(contentItem, v);
			break;
		case R.id.myDownloads:
			openDownloads();
			break;
		// Open-with shows only an error toast; no popup is opened.
		case R.id.openWith:
			SalesUtils.showToast(context,
					getString(R.string.SC_Error_Content_Open_In));
			break;
		case R.id.shareContent:
			if (contentItem != null) {
				// The share event is posted only when the history update does not return -1;
				// openItemWithType runs either way.
				if(accessHistoryHandler.updateDBandContentOnClick(contentItem, "share")!=-1)
					EventBus.getDefault().post(new ShareEvent(contentItem,true));
				SalesUtils.openItemWithType(context, v, contentItem, false, "0");
			}
			break;
		case R.id.close:
			// On SMALL and NORMAL screens, close only hides the search menu and the activity stays
			// open; on LARGE and above it clears the item and finishes.
			int screenSize = getResources().getConfiguration().screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK;

			if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) {
				if (searchMenuLayout != null)
					searchMenuLayout.setVisibility(View.GONE);

			} else {
				clearContentItem();
				finish();
			}
			break;
			// The settings button and the settings close button both flip the same panels.
			case R.id.toggleSetting:
				toggleSettings();
				break;
			case R.id.settingClose:
					toggleSettings();
				break;
		}

	}

	private void toggleSettings()
	{
		// Each call swaps which of the two panels is visible, the document menu or the right menu.
		if (rightMenuLayout.getVisibility() == View.VISIBLE) {
			docMenuLayout.setVisibility(View.VISIBLE);
			rightMenuLayout.setVisibility(View.GONE);

		} else {
			docMenuLayout.setVisibility(View.GONE);
			rightMenuLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
		// When wasRestored is true the player kept its own state, so nothing is loaded again.
		if (!wasRestored && !TextUtils.isEmpty(videoId)) {
			player.setFullscreen(true);
			player.setFullscreenControlFlags(1);
			player.addFullscreenControlFlag(4);
			// The field is set before attachPlaybackListener, which dereferences it.
			youTubePlayer = player;
			attachPlaybackListener();
			player.loadVideo(videoId);
			// A failure in play is swallowed; the loaded video is left as it is.
			try{
				player.play();

			}catch (Exception ex){
			}


		}
	}
	/**
	 * Calls play on every buffering change, whether buffering started or ended; errors are logged.
	 */
	private void attachPlaybackListener(){
		// Add listeners to YouTubePlayer instance
		YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
			@Override
			public void onBuffering(boolean isBuffering) {
					try{
						if (youTubePlayer != null)
							youTubePlayer.play();
					}catch (Exception e){
						SalesUtils.logException(e);
					}

			}
		};
		// Requires youTubePlayer to be set, which onInitializationSuccess does just before calling
		// this method.
		youTubePlayer.setPlaybackEventListener(playbackEventListener);

    }


    @Override
	protected YouTubePlayer.Provider getPlayerFragment() {
		// The same fragment that onCreate initializes; the base class uses it to retry after
		// recovery.
		return ((YouTubePlayerFragment) getFragmentManager().findFragmentById(
				R.id.youtube_fragment));
	}

	public static String extractVideoId(String ytUrl) {
		String vId = null;
		if (ytUrl != null && ytUrl.trim().length() > 0 && ytUrl.startsWith("http")) {
			String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
			CharSequence inputStr = ytUrl;
			Pattern pattern = Pattern.compile(expression,
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) {
				String groupIndex1 = matcher.group(7);
				if (groupIndex1 != null && groupIndex1.length() == 11)
					vId = groupIndex1;
			}
		}
		// Prints every input with its result to standard output.
		System.out.println(ytUrl + " - " + vId);
		return vId;
	}



	/**
	 * onCreate reads this value; if it is null, no video is loaded and no ratings are shown.
	 */
	public static void setContentItem(ContentSearchItem contentSearchItem) {
		contentItem = contentSearchItem;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the dialog state and its message, then dismisses the dialog;
		// onRestoreInstanceState shows a new one with the saved message.
		if (progressDialog != null && progressDialog.isShowing()) {
			outState.putBundle("KEY_SAVE_PROGRESS_DIALOG",
					progressDialog.onSaveInstanceState());
			outState.putString("KEY_SAVE_PROGRESS_DIALOG_MESSAGE",
					progressMessage);
			dismissProgressDialog();
		}

		try {
			// Saved only while the popup is showing; onCreate reads back only the visibility flag.
			if (openWithPopup != null && openWithPopup.isShowing()) {
				outState.putBoolean("KEY_OPEN_WITH_CLIENT_POP_UP_IS_VISIBLE",
						openWithPopup.isShowing());
				outState.putInt("KEY_OPEN_WITH_CLIENT_POP_UP_POSITION",
						openWithPopup.getPosition());
				openWithPopup.dismiss();
			}
			// putFragment records the showing fragment so that onRestoreInstanceState can point
			// the field at its recreated instance.
			if (addToSalesKitDialog != null
					&& addToSalesKitDialog.getDialog() != null
					&& addToSalesKitDialog.getDialog().isShowing()) {
				getFragmentManager()
						.putFragment(
								outState,
								"KEY_SAVE_ADD_TO_SALES_KIT_DIALOG",
								addToSalesKitDialog);

			}
		} catch (Exception ex) {
			SalesUtils.logExceptionWithTag(logTag, ex);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		Bundle bundle = savedInstanceState
				.getBundle("KEY_SAVE_PROGRESS_DIALOG");
		// This bundle exists only if the progress dialog was showing when state was saved.
		if (bundle != null) {
			try {
				showProgressDialog(savedInstanceState
						.getString("KEY_SAVE_PROGRESS_DIALOG_MESSAGE"));
				progressDialog.onRestoreInstanceState(bundle);
			} catch (Exception ex) {
				SalesUtils.logException(ex);
			}
		}

		// Reconnects the field to the recreated fragment, so dismissDialog in showRatingDialog can
		// close it later.
		if ((getFragmentManager().getFragment(savedInstanceState,
				"KEY_SAVE_ADD_TO_SALES_KIT_DIALOG") != null)) {
			addToSalesKitDialog = (AddToSalesKitDialogFragment)
					getFragmentManager().getFragment(
					savedInstanceState,
					"KEY_SAVE_ADD_TO_SALES_KIT_DIALOG");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super so the static item is dropped when this screen is finished for good; a
		// screen destroyed to be recreated keeps it for its new instance.
		if (isFinishing())
			clearContentItem();
	}

	/**
	 * Clears the item for every instance, because the field is static.
	 */
	private void clearContentItem() {
		if (contentItem != null) {
			contentItem = null;
		}
	}

	/**
	 * Downloads are not offered; this always shows the not-permitted alert.
	 */
	private void openDownloads() {
		showDownloadNotPermitted(contentItem);
	}

	/**
	 * SalesKit handling
	 *
	 * @param selectedContentInSalesKitMode
	 * @param anchorView
	 */
	private void showSalesKitMenu(
			ContentSearchItem selectedContentInSalesKitMode,
			View anchorView) {
		selectedContentInSalesKitMode.setSalesKitAnchorView(anchorView);
		new BriefcaseManager(
				context,
				((FrameLayout) ((Activity) context)
						.findViewById(android.R.id.content)));
		// The sync flag is passed on as the "IS_Dual_Pan" argument of the sales-kit dialog.
		boolean isSyncEnabled = ((SalesEnablementApplication) context
				.getApplicationContext()).isSyncEnabled();
		showRatingDialog(selectedContentInSalesKitMode, isSyncEnabled);
	}

	private AddToSalesKitDialogFragment addToSalesKitDialog;
	private void dismissDialog(final DialogFragment fragment) {
		if (fragment != null && fragment.getDialog() != null
				&& fragment.getDialog().isShowing()) {
			fragment.dismiss();
		}
	}

	/**
	 * Dismisses any sales-kit dialog that is showing, logs an analytics event when the title is
	 * not empty, then shows a new AddToSalesKitDialogFragment with the item and sync flag as
	 * arguments. Errors are logged.
	 */
	public void showRatingDialog(final ContentSearchItem response,
			final boolean isSyncEnabled) {
		try {


			dismissDialog(addToSalesKitDialog);

			if (!TextUtils.isEmpty((String) response.getTitle().get(0))) {
				String contentTraceId = response.getContenttraceid() != null
						&& response.getContenttraceid().size() > 0 ? SalesUtils
								.nullToEmpty((String) response.getContenttraceid().get(0))
						: "";
				// For a title "Intro" and trace id "T42" the label is "Intro:::T42"; with no trace
				// id it is "Intro:::".
				String traceIdWithQueryId = (String) response.getTitle().get(0)
						+ ":::" + contentTraceId;
				AnalyticsHelper.trackEvent(context,
						R.string.ga_cat_content,
						R.string.ga_action_provide_ratings, traceIdWithQueryId,
						null);
			}

			final Bundle bundle = new Bundle();
			bundle.putBoolean("IS_Dual_Pan", isSyncEnabled);
			bundle.putSerializable(
					"KEY_CONTENT_SEARCH_ITEM",
					response);
			addToSalesKitDialog = new AddToSalesKitDialogFragment();
			addToSalesKitDialog.setArguments(bundle);
			addToSalesKitDialog.show(getFragmentManager(),
					"FRAG_TAG_PUT_RATING_DIALOG");


		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Resets the rating stars and fills them according to the given rating.
	 *
	 * @param ratingValue
	 *            average rating of the content
	 */
	private void updateRatingStars(double ratingValue) {
		// Resets all five stars to off so that no stars remain from an earlier rating, then lets
		// the helper fill them from the rating text, for example "3.5" for 3.5.
		try {

			ratingStar1.setImageResource(R.drawable.star_off_temp);
			ratingStar2.setImageResource(R.drawable.star_off_temp);
			ratingStar3.setImageResource(R.drawable.star_off_temp);
			ratingStar4.setImageResource(R.drawable.star_off_temp);
			ratingStar5.setImageResource(R.drawable.star_off_temp);

			ImageView arrImage[] = new ImageView[5];
			arrImage[0] = ratingStar1;
			arrImage[1] = ratingStar2;
			arrImage[2] = ratingStar3;
			arrImage[3] = ratingStar4;
			arrImage[4] = ratingStar5;

			final StarRatingHelper helper = new StarRatingHelper();
			helper.setRating(this, String.valueOf(ratingValue), arrImage);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Replaces the field on every call; onSaveInstanceState checks this field to see whether a
	 * popup is showing.
	 */
	public void showOpenWithPopup(ContentSearchItem contentItem, View anchorView,
	                              int position) {
		openWithPopup = new OpenWithDialog(context);
		openWithPopup.setItem(contentItem);
		openWithPopup.setPosition(position);
		openWithPopup.show(anchorView);
	}

	private void showOpenWithPopupDelayed() {
		// Runs 300 ms after resume and opens the content item anchored on the share button. The
		// pending flag is cleared on success and on failure, so this runs once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					SalesUtils.openContentItem(contentItem, shareButton,
							context, -1);
					pendingOpenWithPopup = false;
				} catch (Exception ex) {
					SalesUtils.logExceptionWithTag(logTag, ex);
					pendingOpenWithPopup = false;
				}

			}

		}, 300);
	}

	public void runAsyncTask(int taskNumber, ContentBundleCallback callback,
			Object request) {
		try {
			// Only one task runs at a time; a request made while one is in progress is dropped
			// without notice.
			if (asyncTask == null || !asyncTask.isInProgress()) {
				asyncTask = new ContentBundleTask(context, taskNumber,
						callback);
				asyncTask.setRequest(request);
				asyncTask.execute();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Progress Dialog
	 *
	 */
	String progressMessage;
	private CustomProgressDialog progressDialog = null;

	/**
	 * Any existing dialog is dismissed and replaced. The message is kept so that
	 * onSaveInstanceState can store it.
	 */
	public void showProgressDialog(final String message) {
		progressMessage = message;
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}

		progressDialog = CustomProgressDialog.show(this, message, false);
	}

	/**
	 * Does nothing when no dialog exists; the field is set back to null in every other case.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the app's selected locale whenever the configuration changes while this
		// instance is alive.
		LocaleHelper localeHelper = new LocaleHelper();
			localeHelper.setSelectedLocale(this);
	}
}
