/*
 * Shows one content bundle in one of two modes, chosen by the IS_GLOBAL argument. The global kit
 * view is read-only. The briefcase view lets the user edit the title, description and owner ids,
 * and select, delete, reorder, copy, download and share items. The lifecycle drives the work:
 * onCreateView inflates the layout and wires the listeners, onActivityCreated reads the bundle and
 * starts loading its items, onStart binds the header, and onResume sets up the Dashboard and
 * rebuilds the list. Document ids are resolved by a search task into contentItems, which
 * refreshAdapter turns into a fresh adapter and updateUiForItems turns into button visibility; the
 * isEditing and isManaging flags, shared by most methods, decide which menus and fields show and
 * whether list clicks are blocked. Server changes run through the Dashboard's task runner with
 * callbacks that patch the local bundle, and EventBus events from elsewhere patch the access
 * history of matching list items.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBCreateRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.controller.cbundle.CBUpdateCBundleContentRequest;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.events.AddToBriefcaseEvent;
import com.cisco.salesenablement.events.DownloadEvent;
import com.cisco.salesenablement.events.ShareEvent;
import com.cisco.salesenablement.events.ViewEvent;
import com.cisco.salesenablement.ui.Dashboard;

import unnamed.EventBus;
import unnamed.Subscribe;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This fragment is the single click listener for the header fields and menu buttons it wires in
 * onCreateView; onClick dispatches on the view id.
 */
public class ContentBundleDetailFragment extends Fragment implements
		View.OnClickListener, ContentConstants {

	/**
	 * Bundle on screen. It is read from the "content_bundle" argument in onActivityCreated and
	 * changed in place when documents are deleted or details are updated, so later reads see the
	 * values the server accepted.
	 */
	public ContentBundle contentBundle;

	/**
	 * Static copy of the push-notification setting, which defaults to true and is refreshed in
	 * every onCreateView. When it is false the subscribe button is hidden and its field set to
	 * null, so every later use of that button checks for null.
	 */
	public static boolean isPushNotificationEnabled;

	/**
	 * True for the global kit view and false for a briefcase. It is read from IS_GLOBAL with a
	 * default of true, so a missing argument gives the global layout. The briefcase-only views
	 * (titleEdit, descriptionEdit and the owner id views) are looked up only when this is false.
	 */
	private boolean isGlobal;

	/**
	 * Set in onResume from the IS_DEEPLINK argument, and false when the argument is absent.
	 */
	private boolean isDeepLink;

	/**
	 * Resolved items of the bundle. The list is created lazily in loadContentItems and filled by
	 * the search callback, and the same list is handed to each new adapter and to the reorder
	 * dialog.
	 */
	private ArrayList<ContentSearchItem> contentItems;

	private ImageView backgroundImage;

	private TextView lastUpdatedText;

	private TextView createdOnText;

	private TextView itemCountText;

	private TextView reorderButton;

	private RecyclerView contentRecyclerView;

	private GridLayoutManager gridLayoutManager;

	private ContentSearchAdapter contentAdapter;
	/**
	 * Created in onCreateView; shareGskEmail uses it to record a "share" access for the bundle.
	 */
	private AccessHistoryHandler accessHistoryHandler;
	/**
	 * Receives the result of both subscribe and unsubscribe requests. Only the post-execute hook
	 * does any work.
	 */
	TaskCallbacks subscribeCallback = new TaskCallbacks() {

		@Override
		public void onProgressUpdate(Object progress) {

		}

		@Override
		public void onPreExecute() {

		}

		@Override
		public void onPostExecute(Object result) {
			// Any String other than "error" counts as success. A null or non-String result leaves
			// the button unchanged.
			if (result != null && result instanceof String
					&& !(result.equals("error"))) {
				// The sync flag is read when the result arrives, not when the request starts.
				SalesEnablementApplication app = (SalesEnablementApplication) getActivity()
						.getApplication();
				boolean syncEnabled = app.isSyncEnabled();
				// The tag is kept up to date only in the non-sync layout, where the button shows
				// an icon. In sync mode the button's text is used instead and nothing is flipped
				// here.
				if (subscribeButton != null && !syncEnabled) {
					// The tag holds the label of the action the next tap will perform. Flipping
					// the tag and the icon together makes handleSubscribe choose the opposite
					// action next time. For example, tag Subscribe becomes tag Unsubscribe with
					// the unsubscribe icon after a successful subscribe.
					if (subscribeButton.getTag()
							.toString()
							.equalsIgnoreCase(
									getActivity()
											.getResources()
											.getString(
													R.string.SC_Common_Subscribe))) {
						Drawable drawable = getActivity().getResources()
								.getDrawable(R.drawable.unsubscribe_icon_new);
						subscribeButton.setTag(getString(R.string.SC_Common_Unsubscribe));
						subscribeButton.setText("");
						subscribeButton.setCompoundDrawablesWithIntrinsicBounds(
								drawable, null, null, null);
					} else {
						Drawable drawable = getActivity().getResources()
								.getDrawable(R.drawable.subscribe_icon_new);
						subscribeButton.setTag(getString(R.string.SC_Common_Subscribe));
						subscribeButton.setText("");
						subscribeButton.setCompoundDrawablesWithIntrinsicBounds(
								drawable, null, null, null);
					}
				}
			}
		}
	};
	/**
	 * Application object, cast from the application context in onCreate and again in onCreateView.
	 * It supplies the settings and the context sender used when sharing.
	 */
	private SalesEnablementApplication app = null;
	/**
	 * First trace id of each item marked for deletion. collectSelectedItems fills it, and
	 * removeFromBriefcase and removeDeletedDocuments read it.
	 */
	private ArrayList<String> selectedTraceIds;
	/**
	 * First sesource value of each marked item that has one, so this list can be shorter than
	 * selectedTraceIds.
	 */
	private ArrayList<String> selectedSesources;
	private EditText titleEdit;
	private EditText descriptionEdit;
	private TextView titleText;
	private TextView descriptionText;
	/**
	 * True while the selection menu is shown. Together with isEditing it blocks clicks on list
	 * items.
	 */
	private boolean isManaging;
	/**
	 * True when a deep-linked bundle belongs to another user. It hides the manage and reorder
	 * buttons and the user badge, and it is reset only when the arguments lack IS_DEEPLINK.
	 */
	private boolean isReadOnlyDeepLink = false;

	/**
	 * Every flag starts in view mode. EventBus registration here is paired with the unregister
	 * call in onDestroy, so the onEvent handlers receive events for the whole life of the
	 * fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		app = (SalesEnablementApplication) getActivity()
				.getApplicationContext();
		isEditing = false;
		// searchLoading is static, so setting it here affects every instance; the search callback
		// sets it back to false.
		searchLoading = true;
		isManaging = false;
		isAllSelected = false;
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Unmarks every adapter item, then empties both the adapter's list and contentItems and
	 * redraws. isAllSelected is reset even when there is no adapter.
	 */
	public void clearSelection() {
		if (contentAdapter != null) {
			if (contentAdapter.getItems() != null) {
				for (ContentSearchItem item : contentAdapter.getItems()) {
					item.setToBeDeleted(false);
				}
			}
			contentAdapter.getItems().clear();
			contentItems.clear();
			contentAdapter.notifyDataSetChanged();
		}
		isAllSelected = false;
	}

	/**
	 * Sets the empty-state message for the current mode and swaps it with the list. When isVisible
	 * is true, the global view keeps only the subscribe button among its actions, the briefcase
	 * view hides its whole primary menu, and both hide the secondary menu. When false, the list
	 * and primary menu come back, and the individual buttons are left to the show and hide
	 * helpers.
	 */
	private void updateEmptyState(boolean isVisible) {
		if (isGlobal) {
			noContentText
					.setText(getResources()
							.getString(
									R.string.SC_Search_No_Content_Available));
		} else {
			noContentText
					.setText(getResources()
							.getString(
									R.string.SC_Briefcase_No_Content_Available));
		}
		if (isVisible) {
			noContentText.setVisibility(View.VISIBLE);
			contentRecyclerView.setVisibility(View.GONE);
			if (isGlobal) {
				shareButton.setVisibility(View.GONE);
				downloadButton.setVisibility(View.GONE);
				// subscribeButton is null when push notifications are off, so it is checked here
				// and in every other place it is used.
				if (null != subscribeButton)
					subscribeButton.setVisibility(View.VISIBLE);
				importButton.setVisibility(View.GONE);
				reorderButton.setVisibility(View.GONE);
				manageButton.setVisibility(View.GONE);
			} else {
				primaryMenuLayout.setVisibility(View.GONE);
			}

			secondaryMenuLayout.setVisibility(View.GONE);
		} else {
			noContentText.setVisibility(View.GONE);
			contentRecyclerView.setVisibility(View.VISIBLE);
			primaryMenuLayout.setVisibility(View.VISIBLE);
		}
	}

	private RelativeLayout rootView;
	private RelativeLayout functionalityLayout;

	private EditText ownerIdsEdit;

	private TextView ownerIdsText;

	/**
	 * Inflates one of three layouts and wires every view. This runs before onActivityCreated, so
	 * contentBundle may still be null here; the listeners read it only when their events fire.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Read again in onActivityCreated, with the same default of true.
		isGlobal = getArguments().getBoolean("IS_GLOBAL", true);
		View v;
		if (isGlobal) {
			v = inflater.inflate(R.layout.global_details_screen, null);
		} else {
			SalesEnablementApplication app = (SalesEnablementApplication) getActivity()
					.getApplication();
			// getInt returns 0 when isFromShared is absent, so only an explicit 1 counts as
			// shared. Shared briefcases and sync mode use the same layout.
			if (app.isSyncEnabled() || 1 == (getArguments().getInt("isFromShared"))) {
				v = inflater.inflate(R.layout.briefcase_detail_screen, null);
			}
			else {
				v = inflater.inflate(R.layout.briefcase_detail_screen_personal_normal,
						null);
			}
		}
		LinearLayout mainLayout = (LinearLayout) v
				.findViewById(R.id.mainLinearLayout);
		View carousalView;
		// The carousel header is a separate layout that is inserted into mainLayout below.
		if (isGlobal) {
			carousalView = inflater.inflate(R.layout.global_detail_carousal,
					null);
		} else {
			carousalView = inflater.inflate(R.layout.briefcase_detail_carousal,
					null);
		}

		// importCopyHelper outlives the view, so its context is pointed at the current activity
		// each time the view is built.
		if (null != importCopyHelper) {
			importCopyHelper.setContext(getActivity());
		}

		SalesEnablementApplication app = (SalesEnablementApplication) getActivity()
				.getApplication();
		int screenHeight;
		// In sync mode the header sizes itself. Otherwise it gets a fixed pixel height from a
		// dimension resource, with a separate value for briefcases.
		if (app.isSyncEnabled()) {

			carousalView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


		} else {
			screenHeight = getResources().getDimensionPixelSize(
					R.dimen.deatil_carousal_height);
			if (!isGlobal)
				screenHeight = getResources().getDimensionPixelSize(
						R.dimen.deatil_briefcase_carousal_height);
			carousalView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, screenHeight));
		}
		// Index 0 places the header above the children mainLayout already has.
		mainLayout.addView(carousalView, 0);

		rootView = (RelativeLayout) carousalView
				.findViewById(R.id.rootLayout);

		primaryMenuLayout = (LinearLayout) v.findViewById(R.id.menuLayout1);
		secondaryMenuLayout = (LinearLayout) v.findViewById(R.id.menuLayout2);
		// Cancel and delete buttons of the selection mode; onClick handles both.
		cancelButton = (TextView) v.findViewById(R.id.cancel);
		deleteButton = (TextView) v.findViewById(R.id.delete);
		accessHistoryHandler = new AccessHistoryHandler(getActivity());
		deleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		contentRecyclerView = (RecyclerView) v
				.findViewById(R.id.content_recycler_view);

		// These views exist only in the briefcase layouts, and each later use of them is behind a
		// check that the view is not global.
		if (!isGlobal) {
			titleEdit = (EditText) v.findViewById(R.id.carousalTitle);
			titleEdit.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
			titleEdit.setOnClickListener(this);
			titleEdit.setTag("carousalTitle");
			descriptionEdit = (EditText) v
					.findViewById(R.id.carousalDescription);
			descriptionEdit.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
			descriptionEdit.setOnClickListener(this);
			descriptionEdit.setTag("carousalDescription");

			ownerIdsEdit = (EditText) v.findViewById(R.id.edtOwnerIDs);
			ownerIdsEdit.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
			ownerIdsEdit.setOnClickListener(this);
			ownerIdsEdit.setTag("carousalDescription");
			// owner ids
			ownerIdsText = (TextView) v.findViewById(R.id.txtOwnerIDs);
			ownerIdsText.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
			ownerIdsText.setOnClickListener(this);

		}

		descriptionText = (TextView) v.findViewById(R.id.carousalDescriptionTV);
		descriptionText.setTypeface(FontHolder.boldFont, 0);
		descriptionText.setOnClickListener(this);
		titleText = (TextView) v.findViewById(R.id.carousalTitleTV);
		titleText.setTypeface(FontHolder.boldFont, 0);
		titleText.setOnClickListener(this);
		createdOnText = (TextView) v.findViewById(R.id.releasedOn);
		lastUpdatedText = (TextView) v.findViewById(R.id.lastUpdatedOn);
		lastUpdatedText.setTypeface(FontHolder.boldFont, 0);
		createdOnText.setTypeface(FontHolder.boldFont, 0);
		// The count shows zero until the items load.
		itemCountText = (TextView) v.findViewById(R.id.item);
		itemCountText.setText(getActivity().getResources().getString(
				R.string.SC_Common_Items)
				+ " (0)");
		noContentText = (TextViewRobo) v.findViewById(R.id.noContentAvailable);
		subscribeButton = (TextViewRobo) v
				.findViewById(R.id.txtSubscribeAndUnsubscribe);
		this.app = (SalesEnablementApplication) getActivity()
				.getApplicationContext();
		// Read on each view creation, defaulting to enabled.
		isPushNotificationEnabled = this.app.getSettings().getBoolean(
				"SETTING_PUSHNOTIFICATION", true);
		if (null != subscribeButton) {
			if (isPushNotificationEnabled) {
				subscribeButton.setVisibility(View.VISIBLE);
				subscribeButton.setOnClickListener(this);
			} else {
				subscribeButton.setVisibility(View.GONE);
				subscribeButton = null;
			}
		}

		backgroundImage = (ImageView) v.findViewById(R.id.carousal_background);

		// Root content frame of the activity, looked up once here.
		contentFrame = (FrameLayout) getActivity().findViewById(
				android.R.id.content);

		importButton = (TextView) v.findViewById(R.id.Import);
		shareButton = (TextView) v.findViewById(R.id.share);

		manageButton = (TextView) v.findViewById(R.id.manageContent);
		downloadButton = (TextView) v.findViewById(R.id.download);
		functionalityLayout = (RelativeLayout) v
				.findViewById(R.id.functionalityLL);
		reorderButton = (TextView) v.findViewById(R.id.reorder);
		reorderButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		importButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		manageButton.setOnClickListener(this);
		// Focus opens the keyboard only while editing or managing, or when the bundle has no title
		// or description yet. The owner ids field needs editing mode. contentBundle is read when
		// focus arrives, by which time onActivityCreated has set it.
		if (!isGlobal) {

			titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, final boolean hasFocus) {
					if (hasFocus) {
						if ((isEditing || (isManaging || (TextUtils.isEmpty(contentBundle.getTitle()))))) {
							showKeyboard(getActivity(), titleEdit);
						}
					}
				}
			});

			descriptionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, final boolean hasFocus) {
					if (hasFocus) {
						if ((isEditing || (isManaging || (TextUtils.isEmpty(contentBundle.getDescription()))))) {
							showKeyboard(getActivity(), descriptionEdit);
						}
					}
				}
			});
			ownerIdsEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, final boolean hasFocus) {
					if (hasFocus) {

						if (isEditing) {
							showKeyboard(getActivity(), ownerIdsEdit);
						}
					}
				}
			});
		}

		// A touch on the header opens the description popup when it falls inside the description
		// view's bounds. That is the editable field while a briefcase is being edited, and the
		// read-only text otherwise. getLeft, getTop and the rest are in the parent's coordinates,
		// and returning false lets the touch continue to other handlers.
		rootView.setTag("none");
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int eventX = Math.round(event.getX());
				int eventY = Math.round(event.getY());
				if (!isGlobal && isEditing) {
					if ((eventX > descriptionEdit.getLeft() && eventX < descriptionEdit
							.getRight())
							&& (eventY > descriptionEdit.getTop() && eventY < descriptionEdit
									.getBottom())) {
						showDescriptionPopup(
								descriptionEdit,
								contentBundle.getDescription());
					} else {
						AppLogger.log("its not worth");
					}
				} else {
					if ((eventX > descriptionText.getLeft() && eventX < descriptionText
							.getRight())
							&& (eventY > descriptionText.getTop() && eventY < descriptionText
									.getBottom())) {
						showDescriptionPopup(
								descriptionText,
								contentBundle.getDescription());
					} else {
						AppLogger.log("its not worth");
					}
				}

				return false;
			}
		});

		// Applies the edit or read-only field visibility for the current isEditing value before
		// the view is returned.
		updateEditFields();
		return v;
	}

	/**
	 * Helper that installs the title and description length limits; setupTextFilters creates it
	 * once.
	 */
	private BriefcaseManager descriptionTextWatcher;

	/**
	 * Dismissed in onPause when it is set.
	 */
	PopupWindow descriptionPopup;

	@Override
	public void onPause() {
		super.onPause();

		if (descriptionPopup != null)
			descriptionPopup.dismiss();
	}

	/**
	 * Runs after onActivityCreated, so contentBundle is available for the deep-link ownership
	 * check. It sets up the Dashboard for the current mode, rebuilds the adapter and reapplies the
	 * manage state, so a resumed fragment shows the menu it left with.
	 */
	@Override
	public void onResume() {
		super.onResume();

		SalesEnablementApplication app = (SalesEnablementApplication) getActivity()
				.getApplication();
		boolean isSyncEnabled = app.isSyncEnabled();

		// A deep link is read-only when the bundle's user id differs, ignoring case, from the
		// current user's id.
		if (getArguments().containsKey("IS_DEEPLINK")) {
			isDeepLink = getArguments().getBoolean("IS_DEEPLINK", false);
			if (isDeepLink && contentBundle != null)
				if (!contentBundle
						.getUserid().equalsIgnoreCase(
								AppConfig.currentUser.getCcoid()))
					isReadOnlyDeepLink = true;
		} else {
			isDeepLink = false;
			isReadOnlyDeepLink = false;
		}
		// Import in the global view and Copy in a briefcase share one button. Sync mode shows a
		// text label, and other modes show an icon.
		if (isGlobal) {
			((Dashboard) getActivity()).applyMode(10);
			if (isSyncEnabled) {
				importButton.setText(getActivity().getResources().getString(
						R.string.SC_Common_Import));
			} else {
				Drawable top = getActivity().getResources().getDrawable(
						R.drawable.icon_import_new);
				importButton.setCompoundDrawablesWithIntrinsicBounds(top, null,
						null, null);
			}
			((Dashboard) getActivity()).setUserBadgeVisible(false);
		} else {
			if (isSyncEnabled) {
				importButton.setText(getActivity().getResources().getString(
						R.string.SC_Common_Copy));
			} else {
				Drawable top = getActivity().getResources().getDrawable(
						R.drawable.copy_icon_new);
				importButton.setCompoundDrawablesWithIntrinsicBounds(top, null,
						null, null);
			}
			if (!isReadOnlyDeepLink) {
				((Dashboard) getActivity()).setUserBadgeVisible(true);
			} else {
				((Dashboard) getActivity()).setUserBadgeVisible(false);
				hideManageButton();
			}

			// Shared briefcases get their own Dashboard mode and skip the edit action button
			// state.
			if (1 == (getArguments().getInt("isFromShared"))) {
				((Dashboard) getActivity()).applyMode(16);
			} else {
				((Dashboard) getActivity()).applyMode(15);
				((Dashboard) getActivity()).setActionButtonVisible(isEditing);
				((Dashboard) getActivity()).setManageDoneState(isEditing);
			}

		}

		((Dashboard) getActivity()).setBottomBarVisible(false);
		((Dashboard) getActivity()).setOverlayVisible(true);
		// Order matters here: refreshAdapter creates the adapter that setManageMode and
		// setAdapterEditMode then configure.
		refreshAdapter();
		setManageMode(isManaging);
		setAdapterEditMode(isManaging);

		if (isGlobal) {
			AnalyticsHelper.trackScreen(getActivity(), getActivity().getString(
					R.string.ga_sc_screen_gsk_preview));
		} else {
			AnalyticsHelper.trackScreen(getActivity(), getActivity().getString(
					R.string.ga_sc_screen_brief_preview));
		}

		// Shared briefcases never show the badge or the manage controls, whatever refreshAdapter
		// set above.
		if (1 == (getArguments().getInt("isFromShared")) && !isGlobal) {
			((Dashboard) getActivity()).setUserBadgeVisible(false);
			hideManageButton();
		}
	}

	/**
	 * Loads the bundle, sets the subscribe button's starting state and starts loading items,
	 * unless items already exist or a load is running. A random featured image fills the header
	 * background.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		isGlobal = getArguments().getBoolean("IS_GLOBAL", true);

		backgroundImage.setImageResource(SalesUtils
				.getRandomFeaturedImageResId(getActivity()));

		// The bundle is read from the arguments only on first creation. With saved state the field
		// keeps its current value.
		if (savedInstanceState == null) {
			contentBundle = ((ContentBundle) getArguments().getSerializable(
					"content_bundle"));
		}

		SalesEnablementApplication app = (SalesEnablementApplication) getActivity()
				.getApplication();
		boolean isSyncEnabled = app.isSyncEnabled();
		// The starting state follows the bundle's subscription flag. Sync mode sets the label
		// text; other modes set the icon and the tag that handleSubscribe and subscribeCallback
		// compare against.
		if (null != subscribeButton) {
			if (null != contentBundle
					&& (contentBundle.isSubscribedForNotifcation())) {
				if (isSyncEnabled)
					subscribeButton.setText(getResources().getString(
							R.string.SC_Common_Unsubscribe));
				else {
					Drawable drawable = getActivity().getResources()
							.getDrawable(R.drawable.unsubscribe_icon_new);
					subscribeButton.setTag(getString(R.string.SC_Common_Unsubscribe));
					subscribeButton.setText("");
					subscribeButton.setCompoundDrawablesWithIntrinsicBounds(
							drawable, null, null, null);
				}
			} else {
				if (isSyncEnabled)
					subscribeButton.setText(getResources().getString(
							R.string.SC_Common_Subscribe));
				else {
					Drawable drawable = getActivity().getResources()
							.getDrawable(R.drawable.subscribe_icon_new);
					subscribeButton.setTag(getString(R.string.SC_Common_Subscribe));
					subscribeButton.setText("");
					subscribeButton.setCompoundDrawablesWithIntrinsicBounds(
							drawable, null, null, null);
				}
			}
		}

		// isLoadingItems stops a second search task from starting while one runs, and a non-empty
		// list is reused as it is.
		if ((null == contentItems || (contentItems.size() == 0))
				&& false == isLoadingItems) {
			loadContentItems();
		}
	}

	/**
	 * Rebinds the header each time the fragment becomes visible, after onActivityCreated has set
	 * contentBundle.
	 */
	@Override
	public void onStart() {
		super.onStart();
		bindContentData();
	}

	/**
	 * Copies the title, description, owner ids and dates from contentBundle into the header.
	 * Missing values become empty text, so nothing from an earlier bind remains.
	 */
	private void bindContentData() {
		if (contentBundle != null
				&& !TextUtils.isEmpty(contentBundle.getTitle())) {
			if (!isGlobal)
				titleEdit.setText(contentBundle.getTitle());
			titleText.setText(contentBundle.getTitle());
		} else {
			if (!isGlobal)
				titleEdit.setText("");
			titleText.setText("");
		}

		if (contentBundle != null
				&& !TextUtils.isEmpty(contentBundle.getDescription())) {
			if (!isGlobal)
				descriptionEdit.setText(contentBundle.getDescription());
			descriptionText.setText(contentBundle.getDescription());
		} else {
			if (!isGlobal)
				descriptionEdit.setText("");
			descriptionText.setText("");
		}

		// Owner ids are shown as one comma-joined string, for example [" a", "b "] becomes "a,b".
		String ownerIds = joinOwnerIds(contentBundle != null ? contentBundle.getOwnerids() : null);

		if (!TextUtils.isEmpty(ownerIds)) {
			if (!isGlobal) {
				ownerIdsEdit.setText(ownerIds);
				ownerIdsText.setText(ownerIds);
			}

		} else {
			if (!isGlobal) {
				ownerIdsEdit.setText("");
				ownerIdsText.setText("");
			}
		}

		// A global kit whose publish value is "1" gets the published label. Every other case,
		// briefcases included, gets the updated label.
		String lastUpdatedLabel = "";
		if (isGlobal) {
			if (contentBundle != null) {
				if (!TextUtils.isEmpty(contentBundle.getPublish())) {
					if (contentBundle.getPublish().equals("1"))
						lastUpdatedLabel = getString(R.string.SC_Common_Published_On);
					else
						lastUpdatedLabel = getString(R.string.SC_Content_Updated_On);
				} else {
					lastUpdatedLabel = getString(R.string.SC_Content_Updated_On);
				}
			} else {
				lastUpdatedLabel = getString(R.string.SC_Content_Updated_On);
			}
		} else
			lastUpdatedLabel = getString(R.string.SC_Content_Updated_On);

		SalesEnablementApplication app = (SalesEnablementApplication) getActivity()
				.getApplication();
		boolean isSyncEnabled = app.isSyncEnabled();

		// Layout of the date line: with a non-empty publish value, sync mode uses " : " and other
		// modes a line break. Without a publish value, a line break is used when a date exists and
		// a dash placeholder when it does not.
		if (contentBundle != null
				&& (!TextUtils.isEmpty(contentBundle.getPublish()))) {
			if (isSyncEnabled) {
				lastUpdatedText.setText(lastUpdatedLabel + " : "
						+ SalesUtils.formatDisplayDate(contentBundle.getLastupdatedate()));
			} else {
				lastUpdatedText.setText(lastUpdatedLabel + "\n"
						+ SalesUtils.formatDisplayDate(contentBundle.getLastupdatedate()));
			}
		} else {
			if (contentBundle != null && (!TextUtils.isEmpty(contentBundle.getLastupdatedate()))) {
				lastUpdatedText.setText(lastUpdatedLabel + "\n"
						+ SalesUtils.formatDisplayDate(contentBundle.getLastupdatedate()));
			} else {
				lastUpdatedText.setText(lastUpdatedLabel + ":-    ");
			}
		}

		// Length filters are reapplied to the briefcase edits on every bind.
		if (!isGlobal)
			setupTextFilters();

		// The created date follows the same pattern and falls back to a dash placeholder.
		String createdOnLabel = getString(R.string.SC_Rec_CCW_Column_Created_On);
		if (contentBundle != null
				&& (!TextUtils.isEmpty(contentBundle.getCreateddate()))) {
			if (isSyncEnabled) {
				createdOnText.setText(createdOnLabel + " : "
						+ SalesUtils.formatDisplayDate(contentBundle.getCreateddate()));
			} else {
				createdOnText.setText(createdOnLabel + "\n"
						+ SalesUtils.formatDisplayDate(contentBundle.getCreateddate()));
			}
		} else {
			createdOnText.setText(createdOnLabel + " : -         ");
		}
	}

	/**
	 * True from the start of the search task until its results arrive. It stops onActivityCreated
	 * from starting a duplicate load.
	 */
	private boolean isLoadingItems;

	/**
	 * Collects the non-empty object ids of the bundle's documents and resolves them with a
	 * ContentSearchTask. The results are filtered back to those ids and added to contentItems. A
	 * bundle with no documents goes straight to the empty state with a zero count.
	 */
	private void loadContentItems() {
		try {
			// Clearing first means a reload after a deletion rebuilds the list instead of adding
			// duplicates.
			if (null != contentItems) {
				contentItems.clear();
			}
			ArrayList<String> traceIdsList = new ArrayList<>();
			// Only a bundle with at least one document goes through the search.
			if (contentBundle != null && contentBundle.getDocuments() != null
					&& contentBundle.getDocuments().size() > 0) {
				for (CBDocument doc : contentBundle.getDocuments()) {
					String traceIds = doc.getObjectid();
					if (!TextUtils.isEmpty(traceIds)) {
						// The list is created only once a usable id is found, so a bundle whose
						// documents all lack ids keeps contentItems null.
						if (null == contentItems) {
							contentItems = new ArrayList<>();
						}
						traceIdsList.add(traceIds);
					}
				}
				// The callback shows the loading dialog for the mode when the task starts, and on
				// results clears both loading flags before filling the list.
				ContentSearchCallback callback = new ContentSearchCallback() {
					@Override
					public void onLoadStarted() {
						isLoadingItems = true;
						if (isGlobal)
							((Dashboard) getActivity())
									.showLoadingDialog(getActivity().getString(
											R.string.SC_GSK_Loading_Kits));
						else
							((Dashboard) getActivity())
									.showLoadingDialog(getActivity().getString(
											R.string.SC_Briefcase_Loading_Kits));
					}

					@Override
					public void onSearchResults(
							ArrayList<ContentSearchItem> items) {
						((Dashboard) getActivity()).dismissPopover();
						// Results are filtered in document order: for each id, the matching items
						// are added in turn, so the list follows the bundle's order rather than
						// the order of the search results. For example, ids [B, A] and results [A,
						// B] give [B, A], and a repeated id adds its item twice.
						searchLoading = false;
						isLoadingItems = false;
						if (null != items && items.size() > 0) {
							ArrayList<ContentSearchItem> filteredList = new ArrayList<>();
							if (null != traceIdsList && traceIdsList.size() > 0) {

								for (String trace : traceIdsList) {
									if(!TextUtils.isEmpty(trace)){
										for (ContentSearchItem item : items) {
											// Only the first trace id of each result is compared,
											// ignoring case.
											if (trace.equalsIgnoreCase(item.getContenttraceid().get(0))) {
												filteredList.add(item);
											}
										}
									}
								}
								items = filteredList;
							}

							if (contentItems == null) {
								contentItems = new ArrayList<ContentSearchItem>();
							}
							for (ContentSearchItem item : items) {
								contentItems.add(item);
							}
						}

						// When nothing was resolved, the global view hides every action except
						// subscribe, and the briefcase view hides both menus.
						if (contentItems == null || contentItems.size() == 0) {
							if (isGlobal) {
								shareButton.setVisibility(View.GONE);
								downloadButton.setVisibility(View.GONE);
								if (null != subscribeButton)
									subscribeButton.setVisibility(View.VISIBLE);
								importButton.setVisibility(View.GONE);
								reorderButton.setVisibility(View.GONE);
								manageButton.setVisibility(View.GONE);
							}
							if (!isGlobal && null != primaryMenuLayout)
								primaryMenuLayout.setVisibility(View.GONE);
							if (null != secondaryMenuLayout)
								secondaryMenuLayout.setVisibility(View.GONE);
						}

						refreshAdapter();
					}
				};
				ContentSearchTask contentSearchTask = new ContentSearchTask(
						getActivity(), callback);
				// Without usable ids no task is started, and the adapter is refreshed directly.
				if (null != traceIdsList && traceIdsList.size() > 0) {
					contentSearchTask.execute(traceIdsList);
				} else {
					refreshAdapter();
				}
				// Refreshing right away makes the header and buttons match the cleared list while
				// the search runs. The callback refreshes again once the results arrive.
				refreshAdapter();
			} else {
				updateEmptyState(true);
				itemCountText.setText(getActivity().getResources().getString(
						R.string.SC_Common_Items)
						+ " (0)");
			}
		}catch (Exception e){
			SalesUtils.logException(e);
		}
	}

	/**
	 * Updates the count and buttons, then builds a fresh adapter over contentItems with a new
	 * one-column grid each time it is called. When the list is empty, no adapter is built and the
	 * empty state from updateUiForItems stays.
	 */
	public void refreshAdapter() {
		try {
			updateUiForItems();
			if (1 == (getArguments().getInt("isFromShared")) && !isGlobal) {
				hideManageButton();
			}

			if (contentItems != null && contentItems.size() > 0) {

				// The global adapter gets the "GSK" source tag and the bundle id, and the
				// briefcase adapter gets empty strings.
				if (isGlobal) {
					contentAdapter = new ContentSearchAdapter(getActivity(),
							contentItems, contentBundle, true,
							2, "GSK",contentBundle.getId());
				} else {
					contentAdapter = new ContentSearchAdapter(getActivity(),
							contentItems, contentBundle, true,
							2, "","");
				}

				if (isGlobal) {
					contentAdapter.setOriginTag("SC:GSK:");
					// A featured value of "1" selects the recommended-kit analytics category.
					if (contentBundle.getFeatured().equals("1"))
						contentAdapter.setGaCategory(getActivity().getString(
								R.string.ga_sc_cat_rec_gsk));
					else
						contentAdapter.setGaCategory(getActivity().getString(
								R.string.ga_sc_cat_gsk));
				} else {
					contentAdapter.setOriginTag("SC:My Briefcase:");
					contentAdapter.setGaCategory(getActivity().getString(
							R.string.ga_sc_cat_briefcase));
				}
				// List clicks are blocked while the header is being edited or items are being
				// selected.
				if (isEditing || isManaging) {
					contentAdapter.setClicksBlocked(true);
				} else {
					contentAdapter
							.setClicksBlocked(false);
				}
				if (null != contentRecyclerView && null != contentAdapter) {

					// A one-column grid lays the items out as a single vertical column.
					gridLayoutManager = new GridLayoutManager(getActivity(), 1);
					contentRecyclerView.setLayoutManager(gridLayoutManager);
					contentRecyclerView.setAdapter(contentAdapter);

				} else {
					SalesUtils.logMessage(
							ContentBundleDetailFragment.class.getSimpleName(),
							"else part::");
				}

			} else {
				SalesUtils
						.logMessage(
								ContentBundleDetailFragment.class
										.getSimpleName(), "outer else part::");
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Item list last read from the adapter by collectSelectedItems or trackDeletedItems.
	 */
	private List<ContentSearchItem> selectedItems = null;

	private FrameLayout contentFrame;

	private TextViewRobo noContentText;

	private TextViewRobo subscribeButton;

	/**
	 * Static flag, shared by every instance. onCreate sets it to true and search results set it to
	 * false.
	 */
	static public boolean searchLoading = false;

	private TextView importButton;

	private TextView shareButton;

	/**
	 * Rebuilds both selection lists from the adapter's toBeDeleted flags, reusing existing lists
	 * when present. Exceptions are swallowed, leaving whatever had been collected so far.
	 */
	private void collectSelectedItems() {
		try {
			if (null != contentAdapter) {
				// The adapter's own list is read, so the marks set in the list view are the ones
				// that count.
				selectedItems = contentAdapter.getItems();
				if (null != selectedItems) {
					Iterator<ContentSearchItem> i = selectedItems.iterator();
					if (null != selectedTraceIds) {
						selectedTraceIds.clear();
						selectedSesources.clear();
					} else {
						selectedTraceIds = new ArrayList<>();
						selectedSesources = new ArrayList<>();
					}
					while (i.hasNext()) {
						ContentSearchItem item = i.next();
						if (item.isToBeDeleted()) {
							selectedTraceIds.add(item.getContenttraceid()
									.get(0));
							ArrayList<String> sesource = item.getSesource();
							if (sesource != null && sesource.size() > 0)
								selectedSesources.add(item.getSesource().get(0));
						}
					}
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Sends one analytics event for each marked item with a non-empty title, labelled
	 * "title:::traceId". For example "Deck:::T1", or "Deck:::" when the item has no trace id.
	 */
	private void trackDeletedItems() {
		try {
			if (null != contentAdapter) {
				selectedItems = contentAdapter.getItems();
				if (null != selectedItems) {
					for (ContentSearchItem item : selectedItems) {
						if (item.isToBeDeleted()
								&& !TextUtils.isEmpty(item.getTitle().get(0))) {
							String traceID = "";
							if (item.getContenttraceid() != null
									&& item.getContenttraceid().size() > 0) {
								traceID = SalesUtils.nullToEmpty(item
										.getContenttraceid().get(0));
							}
							AnalyticsHelper
									.trackEvent(
											getActivity(),
											R.string.ga_sc_cat_briefcase,
											R.string.ga_sc_act_contentDelete,
											item.getTitle().get(0) + ":::"
													+ traceID,
											null);

						}

					}

				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Tracking runs first while the flags are still set, then the ids are collected and sent.
	 * Manage mode is left at once, not after the server replies.
	 */
	private void deleteSelectedItems() {
		try {
			trackDeletedItems();
			collectSelectedItems();
			removeFromBriefcase(contentBundle);
			setManageMode(false);
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("", e);
		}

	}

	private LinearLayout primaryMenuLayout;

	private LinearLayout secondaryMenuLayout;

	private TextView deleteButton;

	private TextView cancelButton;

	/**
	 * Sends a "delete" update for the selected ids. Sources come from the bundle's own documents,
	 * keyed by object id; when an id repeats, the later document's source wins. Each outgoing
	 * document has display order "0". Nothing is sent when no ids are selected.
	 */
	private void removeFromBriefcase(final ContentBundle bundle) {

		try {

			if (bundle == null) {

				AppLogger.log("Error Add TO Briefcase",
						"contentBundle is null");

			} else {

				List<CBDocument> documents = bundle.getDocuments();
				HashMap<String, String> sources = new HashMap<>();
				if (documents != null) {
					for (CBDocument document : documents) {
						String source = document.getSource();
						sources.put(document.getObjectid(), source);
					}
				}

				String userid = SalesUtils.getCachedUserId();
				String bundleId = bundle.getId();
				ArrayList<CBDocument> documentList = new ArrayList<>();
				if (selectedTraceIds != null && selectedTraceIds.size() > 0) {

					for (String traceids : selectedTraceIds) {

						if (!TextUtils.isEmpty(traceids)) {

							CBDocument document = new CBDocument();

							if (null != sources && sources.containsKey(traceids))
								document.setSource(sources.get(traceids));
							document.setDisplayorder("0");
							document.setObjectid(traceids);
							documentList.add(document);
						}
					}

					CBRequestHandler handler = CBRequestHandler.init();
					CBUpdateCBundleContentRequest req = handler
							.getRequestForUpdateCBundleContent(userid, bundleId,
									"delete", documentList);
					ContentBundleCallback callback = new ContentBundleCallback() {
						@Override
						public void onLoadStarted() {
							((Dashboard) getActivity())
									.showLoadingDialog(getString(R.string.SC_Briefcase_Deleting_Content_From_Briefcase));
						}

						@Override
						public void onBundlesLoaded(ContentBundleDataset data) {
							((Dashboard) getActivity()).dismissPopover();
							// Success needs status "success" and error code 0. Only then are the
							// cached bundles dropped, the documents removed locally and the list
							// reloaded from the trimmed bundle.
							if (null != data
									&& !TextUtils.isEmpty(data.getStatus())
									&& data.getStatus().equals("success")
									&& data.getError_code() == 0) {
								// The bundle title replaces the briefcase-name placeholder in the
								// message.
								SalesUtils
										.showToast(
												getActivity(),
												getString(
														R.string.SC_Briefcase_Content_Deleted)
														.replace(
																getString(R.string.placeholder_briefcase_name),
																bundle.getTitle()));
								AppState.setCachedBundles((ContentBundleDataset) null);
								removeDeletedDocuments();
								loadContentItems();
							} else {
								SalesUtils
										.showToast(
												getActivity(),
												getString(R.string.SC_Briefcase_Unable_To_Delete_From_Briefcase));
							}
						}
					};
					((Dashboard) getActivity()).startRecommendationTask(
							104, callback, req);

				}
			}
		} catch (Exception e) {

			SalesUtils.logException(e);
		}

	}

	/**
	 * For each selected id, removes the first bundle document whose object id matches ignoring
	 * case, and updates the document count. For example, documents [A, B, C] with selection [b]
	 * leave [A, C] and a count of "2".
	 */
	private void removeDeletedDocuments() {
		if (null != contentBundle && contentBundle.getDocuments() != null
				&& contentBundle.getDocuments().size() > 0
				&& null != selectedTraceIds && selectedTraceIds.size() > 0) {
			for (String traceids : selectedTraceIds) {
				if (!TextUtils.isEmpty(traceids)) {

					for (int i = 0; i < contentBundle.getDocuments().size(); i++) {
						CBDocument document = contentBundle.getDocuments()
								.get(i);
						if (document != null
								&& !TextUtils.isEmpty(document.getObjectid())
								&& document.getObjectid().equalsIgnoreCase(
										traceids)) {
							contentBundle.getDocuments().remove(document);
							try {
								contentBundle
										.setDocumentcount(String
												.valueOf(contentBundle
														.getDocuments().size()));
							} catch (Exception e) {
							}
							// Stopping right after the removal avoids continuing the index loop
							// over the shifted list.
							break;
						}
					}
				}
			}
			SalesUtils.logMessage("Delete", "Deleted");
		}
	}

	/**
	 * Switches the adapter's selection mode, recomputes click blocking from both flags, then
	 * redraws.
	 */
	private void setAdapterEditMode(boolean mode) {
		try {
			if (contentAdapter != null) {
				contentAdapter.setSelectionMode(mode);
				if (isEditing || isManaging) {
					contentAdapter.setClicksBlocked(true);
				} else {
					contentAdapter
							.setClicksBlocked(false);
				}
				contentAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			SalesUtils.logException(e);

		}

	}

	private TextView manageButton;

	private TextView downloadButton;

	/**
	 * Shows the secondary (selection) menu when mode is true and the primary menu otherwise;
	 * editing hides both, whatever the mode. For briefcases the user badge is hidden while
	 * managing.
	 */
	private void setManageMode(boolean mode) {
		try {
			if (!isGlobal)
				((Dashboard) getActivity()).setUserBadgeVisible(!mode);
			if (mode) {
				isManaging = true;
				primaryMenuLayout.setVisibility(View.GONE);
				secondaryMenuLayout.setVisibility(View.VISIBLE);

			} else {
				isManaging = false;
				primaryMenuLayout.setVisibility(View.VISIBLE);
				secondaryMenuLayout.setVisibility(View.GONE);
			}

			if (isEditing) {
				primaryMenuLayout.setVisibility(View.GONE);
				secondaryMenuLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	private boolean isAllSelected;

	/**
	 * Sets the deletion mark on every adapter item and redraws. isAllSelected is not changed here.
	 */
	public void setAllSelected(boolean select) {
		try {
			if (null != contentAdapter) {
				List<ContentSearchItem> items = contentAdapter
						.getItems();
				if (null != items && items.size() > 0) {
					for (ContentSearchItem item : items) {
						item.setToBeDeleted(select);
					}
				}
				contentAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Chooses subscribe or unsubscribe from the button's current label, which is its text in sync
	 * mode and its tag otherwise. The EventBus notice is posted as soon as the request starts, not
	 * after it succeeds.
	 */
	private void handleSubscribe(View v) {

		SalesEnablementApplication app = (SalesEnablementApplication) getActivity()
				.getApplication();
		boolean isSyncEnabled = app.isSyncEnabled();
		if (isSyncEnabled) {
			if (null != v) {
				if (((TextViewRobo) v).getText()
						.toString()
						.equalsIgnoreCase(
								getActivity().getResources().getString(
										R.string.SC_Common_Subscribe))) {
					subscribeBundle(contentBundle, v, subscribeCallback);
					EventBus.getDefault().post(
							new BundleWithId("Subscribe", contentBundle));
				} else {
					unsubscribeBundle(contentBundle, v, subscribeCallback);
					EventBus.getDefault().post(
							new BundleWithId("Unsubscribe", contentBundle));
				}
			}
		} else {
			if (((TextViewRobo) v)
					.getTag()
					.toString()
					.equalsIgnoreCase(
							getActivity().getResources().getString(
									R.string.SC_Common_Subscribe))) {
				subscribeBundle(contentBundle, v, subscribeCallback);
				EventBus.getDefault().post(
						new BundleWithId("Subscribe", contentBundle));
			} else {
				unsubscribeBundle(contentBundle, v, subscribeCallback);
				EventBus.getDefault().post(
						new BundleWithId("Unsubscribe", contentBundle));
			}
		}
	}

	/**
	 * Subscribe and unsubscribe pass the same progress message and the shared subscribeCallback,
	 * which flips the button when the request succeeds.
	 */
	private void subscribeBundle(ContentBundle bundle, View view,
			TaskCallbacks callback) {
		BundleSubscriptionHelper.subscribe(getActivity(),
				getActivity().getString(R.string.SC_GSK_Subscribing), bundle,
				view, callback);
	}

	private void unsubscribeBundle(ContentBundle bundle, View view,
			TaskCallbacks callback) {
		BundleSubscriptionHelper.unsubscribe(getActivity(),
				getActivity().getString(R.string.SC_GSK_Subscribing), bundle,
				view, callback);

	}

	/**
	 * Dispatches on the view id. Header cases show a popup with the full text when neither editing
	 * nor managing, and the keyboard while editing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.carousalTitle:
			// A non-empty title is required, so an empty popup never opens.
			if (!isEditing && !isManaging && !TextUtils.isEmpty(contentBundle.getTitle())) {
				showDescriptionPopup(titleEdit,
						contentBundle.getTitle());
			} else if (isEditing) { 
				showKeyboard(getActivity(), titleEdit);
			}
			break;
		// The read-only text does not check isEditing, because it is hidden while editing.
		case R.id.carousalTitleTV:
			if (!isManaging && !TextUtils.isEmpty(contentBundle.getTitle())) {
				showDescriptionPopup(titleText, contentBundle.getTitle());

			}
			break;
		case R.id.carousalDescription:
			if (!isEditing && !isManaging && !TextUtils.isEmpty(contentBundle.getDescription())) {
				showDescriptionPopup(descriptionEdit,
						contentBundle.getDescription());
			} else if (isEditing) {
				showKeyboard(getActivity(), descriptionEdit);
			}
			break;
		case R.id.carousalDescriptionTV:
			if (!isManaging && !TextUtils.isEmpty(contentBundle.getDescription())) {
				showDescriptionPopup(descriptionText,
						contentBundle.getDescription());
			}
			break;
		case R.id.edtOwnerIDs:
			if (isEditing) {
				showKeyboard(getActivity(), ownerIdsEdit);
			}
			break;
		// Cancel leaves selection without deleting. Item marks stay until manage mode is entered
		// again, which clears them.
		case R.id.cancel:
			setManageMode(false);
			setAdapterEditMode(false);
			break;
		case R.id.delete:
			confirmRemoveSelected();
			break;
		case R.id.share:
			// Global kits and shared briefcases send the mail directly. A user's own briefcase
			// goes through shareBriefcaseEmailAlert, which adds its own tracking.
			if (1 == (getArguments().getInt("isFromShared")) || isGlobal) {
				if (isGlobal) {

					AnalyticsHelper.trackScreen(getActivity(),
							getActivity().getString(
									R.string.ga_sc_screen_gsk_share_Email));
					// Global sharing needs a non-empty title, and a featured value of "1" picks
					// the recommended category.
					if (contentBundle != null && !TextUtils.isEmpty(contentBundle.getTitle())) {
						if (contentBundle.getFeatured().equals("1"))
							AnalyticsHelper.trackEvent(getActivity(),
									R.string.ga_sc_cat_rec_gsk,
									R.string.ga_sc_act_shareKit,
									contentBundle.getTitle(), null);
						else
							AnalyticsHelper.trackEvent(getActivity(),
									R.string.ga_sc_cat_gsk,
									R.string.ga_sc_act_shareKit,
									contentBundle.getTitle(), null);

						if (null != contentBundle) {

							shareGskEmail();
						}
						// Event label format, for example "Kit::Deck:::Sharee::NA:::Via::Email".
						String gaStr = "Kit::" + contentBundle.getTitle()
								+ ":::Sharee::NA:::Via::Email";
						AnalyticsHelper.trackEvent(getActivity(),
								R.string.ga_sc_events_SC_Gsk,
								R.string.ga_sc_events_Share_kit, gaStr, null);
					}
				} else {

					AnalyticsHelper.trackScreen(getActivity(),
							getActivity().getString(
									R.string.ga_sc_screen_My_Briefcase_share_Email));
					if (contentBundle != null && !TextUtils.isEmpty(contentBundle.getTitle())) {
						AnalyticsHelper.trackEvent(getActivity(),
								R.string.ga_sc_cat_briefcase,
								R.string.ga_sc_act_shareKit,
								contentBundle.getTitle(), null);
					}

					shareBriefcaseEmail();
				}
			} else {

				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				x = x - (SalesUtils.dpToPx(getActivity(), 290) / 2)
						+ (SalesUtils.dpToPx(getActivity(), 25));
				y = y + SalesUtils.dpToPx(getActivity(), 35);

				shareBriefcaseEmailAlert();
			}

			break;
		case R.id.download:
			confirmDownload();
			break;
		case R.id.Import:
			confirmCopy();
			break;
		case R.id.reorder:
			reorderContent();
			break;
		// Entering manage mode is ignored while editing. All marks are cleared so a new selection
		// starts empty.
		case R.id.manageContent:
			if (!isEditing) {
				setManageMode(true);
				setAdapterEditMode(true);
				setAllSelected(false);
			}
			break;

		case R.id.txtSubscribeAndUnsubscribe:
			handleSubscribe(view);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the reorder dialog with the bundle and the current item list, first removing any
	 * fragment under the create-briefcase tag. The transaction goes on the back stack, so back
	 * closes the dialog.
	 */
	private void reorderContent() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment previousCategory = getFragmentManager().findFragmentByTag(
				"FRAG_CREATE_BRIEFCASE_DIALOG");
		if (previousCategory != null) {
			ft.remove(previousCategory);
		}
		ft.addToBackStack(null);
		ReorderBriefcaseDialogFragment newFragment = new ReorderBriefcaseDialogFragment();
		Bundle arguments = new Bundle();
		SalesUtils.logMessage("In ConteintDetailFragment", "in switchcase");
		arguments.putSerializable("content_bundle", contentBundle);
		arguments.putSerializable("contentDetailList_bundle", contentItems);
		newFragment.setArguments(arguments);
		newFragment.show(ft, "FRAG_CREATE_BRIEFCASEDEATAILREORDER_DIALOG");
	}

	/**
	 * The download starts only after the user confirms with yes, and then the Dashboard leaves
	 * manage mode.
	 */
	private void confirmDownload() {
		// Displaying a confirmation dialog
		final String message = getActivity().getString(
				R.string.SC_Briefcase_Download_Files_Confirmation);

		final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				downloadSelected();
				((Dashboard) getActivity())
						.finishManageMode();

			}

		};
		final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		};

		SalesUtils.showDialogOnActivity(
				getActivity(),
				"",
				message,
				getActivity().getString(R.string.SC_Common_Yes),
				dialogClickListener,
				getActivity().getString(R.string.SC_Common_No),
				cancelListener, null);

	}

	/**
	 * Creates a new importer on every call and keeps it in the field, so onCreateView can rebind
	 * its context. Global kits are imported under their own title; briefcases are copied under a
	 * title built from the copy template with the bundle name filled in. Each path first sends an
	 * analytics event when the title is non-empty.
	 */
	private void importContent() {
		importCopyHelper = new BundleImporter(getActivity());
		if (isGlobal) {
			if (contentBundle.getFeatured().equals("1")) {
				if (!TextUtils.isEmpty(contentBundle.getTitle()))
					AnalyticsHelper.trackEvent(getActivity(),
							R.string.ga_sc_cat_rec_gsk,

							R.string.ga_sc_act_importKit,
							contentBundle.getTitle(), null);
			} else {
				if (!TextUtils.isEmpty(contentBundle.getTitle()))
					AnalyticsHelper.trackEvent(getActivity(),
							R.string.ga_sc_cat_gsk,
							R.string.ga_sc_act_importKit,
							contentBundle.getTitle(), null);
			}
		} else {
			if (!TextUtils.isEmpty(contentBundle.getTitle()))
				AnalyticsHelper.trackEvent(getActivity(),
						R.string.ga_sc_cat_briefcase,
						R.string.ga_sc_act_copyKit, contentBundle.getTitle(),
						null);
		}

		if (isGlobal) {
			String title = "";
			if (contentBundle != null
					&& !TextUtils.isEmpty(contentBundle.getTitle())) {
				title = contentBundle.getTitle();
			}
			String description = "";
			if (contentBundle != null
					&& !TextUtils.isEmpty(contentBundle.getDescription())) {
				description = contentBundle.getDescription();
			}
			if (null != contentBundle)
				importCopyHelper.importBundle(title, description, contentBundle,
						isGlobal, false);
		} else {
			String title = "";
			if (contentBundle != null
					&& !TextUtils.isEmpty(contentBundle.getTitle())) {
				title = getActivity()
						.getString(R.string.SC_Briefcase_Copy_Title).replace(
								getString(R.string.placeholder_briefcase_name),
								contentBundle.getTitle());
			}
			String description = "";
			if (contentBundle != null
					&& !TextUtils.isEmpty(contentBundle.getDescription())) {
				description = contentBundle.getDescription();
			}
			if (null != contentBundle)
				importCopyHelper.importBundle(title, description, contentBundle,
						isGlobal, false);
		}
	}

	/**
	 * The count label and the action buttons follow contentItems. Three items give the items label
	 * followed by " (3)" and visible buttons; none gives " (0)" and the empty state.
	 */
	private void updateUiForItems() {

		if (contentItems != null && contentItems.size() > 0) {
			itemCountText.setText(getString(R.string.SC_Common_Items) + " ("
					+ contentItems.size() + ")");
			updateEmptyState(false);
			showDownloadButton();
			showImportButton();
			showShareButton();
			showManageButton();
		} else {
			itemCountText.setText(getActivity().getResources().getString(
					R.string.SC_Common_Items)
					+ " (0)");
			updateEmptyState(true);
			hideDownloadButton();
			hideImportButton();
			hideShareButton();
			hideManageButton();
		}
	}

	public void hideShareButton() {
		if (null != shareButton) {
			shareButton.setVisibility(View.GONE);
		}
	}

	public void showShareButton() {
		if (null != shareButton) {
			shareButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reorder goes with manage: hiding the manage button always hides reorder too.
	 */
	public void hideManageButton() {
		if (null != manageButton) {
			manageButton.setVisibility(View.GONE);
			hideReorderButton();
		}
	}

	private void hideReorderButton() {
		reorderButton.setVisibility(View.GONE);
	}

	/**
	 * Shown only for briefcases that are not read-only deep links.
	 */
	public void showManageButton() {
		if (null != manageButton) {
			if (!isGlobal)
				if (!isReadOnlyDeepLink) {
					manageButton.setVisibility(View.VISIBLE);
					showReorderButton();
				}
		}
	}

	/**
	 * A single item has no order to change, so with one item the button keeps its previous
	 * visibility.
	 */
	private void showReorderButton() {
		if (contentItems.size() > 1) {
			reorderButton.setVisibility(View.VISIBLE);
		}
	}

	public void hideDownloadButton() {
		if (null != downloadButton) {
			downloadButton.setVisibility(View.GONE);
		}
	}

	public void showDownloadButton() {
		if (null != downloadButton) {
			downloadButton.setVisibility(View.VISIBLE);
		}
	}

	public void hideImportButton() {
		if (null != importButton) {
			importButton.setVisibility(View.GONE);
		}
	}

	public void showImportButton() {
		if (null != importButton) {
			importButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Status is reported before queueing, so the message describes the state before this request.
	 * Then each item that AppState does not report as available is queued.
	 */
	private void downloadSelected() {
		if (contentBundle != null && contentItems != null
				&& contentItems.size() > 0) {

			if (isGlobal) {
				if (contentBundle != null
						&& !TextUtils.isEmpty(contentBundle.getTitle())) {
					if (contentBundle.getFeatured().equals("1"))
						AnalyticsHelper.trackEvent(getActivity(),
								R.string.ga_sc_cat_rec_gsk,

								R.string.ga_sc_act_downloadKit,
								contentBundle.getTitle(), null);
					else
						AnalyticsHelper.trackEvent(getActivity(),
								R.string.ga_sc_cat_gsk,
								R.string.ga_sc_act_downloadKit,
								contentBundle.getTitle(), null);
				}
			} else {
				if (contentBundle != null
						&& !TextUtils.isEmpty(contentBundle.getTitle()))
					AnalyticsHelper.trackEvent(getActivity(),
							R.string.ga_sc_cat_briefcase,
							R.string.ga_sc_act_downloadKit,
							contentBundle.getTitle(), null);
			}
			showDownloadStatus();
			for (ContentSearchItem item : contentItems) {
				if (!AppState.isItemAvailable(item))
					queueOfflineViewing(item);

			}

		}
	}

	/**
	 * isAllQueued stays true only if every item has a local file, sits in the download popup's
	 * cache, or is marked downloaded in the database. When AppState reports every item available,
	 * a not-supported dialog replaces the toast. For example, one local item and one unknown item
	 * give the "queued" toast.
	 */
	private void showDownloadStatus() {
		boolean isAllQueued = true;
		boolean isAllAvailable = false;
		for (ContentSearchItem item : contentItems) {
			if (((Dashboard) getActivity()).hasLocalFile(item
					.getFileName())
					|| (DownloadPopup.getInstance().getItemCache()
							.containsKey(item.getContenttraceid().get(0)))
					|| (ContentDBManager
							.isContentDownloaded(item.getContenttraceid().get(
									0), getActivity())))
				continue;

			isAllQueued = false;
			break;
		}

		isAllAvailable = true;
		for (ContentSearchItem item : contentItems) {
			if (!AppState.isItemAvailable(item)) {
				isAllAvailable = false;
				break;
			}
		}

		if (isAllAvailable) {
			SalesUtils.showDialogOnActivity(getActivity(), "",
					getActivity().getResources().getString(
							R.string.SC_Content_Download_Not_Supported), null,
					null, null, null, null);

		} else {
			if (!isAllQueued) {
				SalesUtils
						.showToast(
								getActivity(),
								getActivity()
										.getResources()
										.getString(
												R.string.SC_Content_Queued_for_Offline_Viewing));
			} else {
				SalesUtils
						.showToast(
								getActivity(),
								getActivity()
										.getResources()
										.getString(
												R.string.SC_Content_Already_Queued_for_Offline_Viewing));

			}

		}
	}

	public void onContentChanged() {

	}

	/**
	 * Passes the item to the Dashboard's static handler as message 201, with IS_MESSAGE_OMITED set
	 * to true.
	 */
	private void queueOfflineViewing(ContentSearchItem item) {
		Message msg = new Message();
		msg.what = 201;
		Bundle data = new Bundle();
		data.putBoolean("IS_MESSAGE_OMITED", true);
		msg.setData(data);
		msg.obj = item;
		Dashboard.callback.sendMessage(msg);
	}

	/**
	 * The request is posted on the view with a 200 ms delay, so it runs after the current click or
	 * focus event has been handled. Nothing happens when the activity is null.
	 */
	public void showKeyboard(final Activity activity, final View view) {
		if (null != activity) {

			view.postDelayed(new Runnable() {

				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(view, 0);
				}
			}, 200);

		}
	}

	/**
	 * Switches between the editable fields and the read-only texts for the current isEditing
	 * value. Editing gives each edit a border, cursor and click listener; leaving hides the
	 * briefcase edits and shows the texts.
	 */
	private void updateEditFields() {

		if (isEditing) {

			titleEdit.setVisibility(View.VISIBLE);
			titleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			titleEdit.setCursorVisible(true);
			titleEdit.setClickable(true);
			titleEdit.setOnClickListener(this);
			titleEdit.setFocusable(true);
			titleEdit.setBackgroundResource(R.drawable.border_detail_title);
			titleText.setVisibility(View.GONE);
			descriptionEdit.setVisibility(View.VISIBLE);
			descriptionEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			descriptionEdit.setCursorVisible(true);
			descriptionEdit.setClickable(true);
			descriptionEdit.setOnClickListener(this);
			descriptionEdit.setBackgroundResource(R.drawable.border_detail_title);
			descriptionText.setVisibility(View.GONE);

			if (!isGlobal) {
				ownerIdsEdit.setVisibility(View.VISIBLE);
				ownerIdsEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				ownerIdsEdit.setCursorVisible(true);
				ownerIdsEdit.setClickable(true);
				ownerIdsEdit.setOnClickListener(this);
				ownerIdsEdit.setBackgroundResource(R.drawable.border_detail_title);
				ownerIdsText.setVisibility(View.GONE);
			}

		} else {

			if (!isGlobal) {
				titleEdit.setBackgroundResource(R.color.transparent);
				titleEdit.setCursorVisible(false);
				titleEdit.setVisibility(View.GONE);

				descriptionEdit.setBackgroundResource(R.color.transparent);
				descriptionEdit.setCursorVisible(false);
				descriptionEdit.setVisibility(View.GONE);
				ownerIdsEdit.setBackgroundResource(R.color.transparent);
				ownerIdsEdit.setCursorVisible(false);
				ownerIdsEdit.setVisibility(View.GONE);
				ownerIdsText.setVisibility(View.VISIBLE);
			}

			descriptionText.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
		}

		// Description and owner ids may wrap onto several lines.
		if (!isGlobal) {

			descriptionEdit.setSingleLine(false);
			ownerIdsEdit.setSingleLine(false);
		}

	}

	/**
	 * Sends the edited title, description and owner ids as a full update built from the current
	 * bundle. Missing values get defaults: publish and featured "0", display order "1", and empty
	 * lists. The reply updates the local bundle and header only for fields the server returned
	 * non-empty.
	 */
	private void updateBriefcase(String news, String descp,
			List<String> ownerids) {

		if (null != contentBundle) {
			CBRequestHandler handler = CBRequestHandler.init();
			String userid = SalesUtils.getCachedUserId();
			CBCreateRequest req;
			String id = TextUtils.isEmpty(contentBundle.getId()) ? ""
					: contentBundle.getId();

			ArrayList<String> categories = contentBundle.getCategories() == null ? new ArrayList<String>()
					: contentBundle.getCategories();
			ArrayList<String> technologies = contentBundle.getTechnologies() == null ? new ArrayList<String>()
					: contentBundle.getTechnologies();
			ArrayList<String> scopeIds = contentBundle.getScopeid() == null ? new ArrayList<String>()
					: contentBundle.getScopeid();

			String publish = "";
			if (!TextUtils.isEmpty(contentBundle.getPublish())) {
				publish = contentBundle.getPublish();
			} else {
				publish = "0";
			}

			String featured = "";
			if (!TextUtils.isEmpty(contentBundle.getFeatured())) {
				featured = contentBundle.getFeatured();
			} else {
				featured = "0";
			}
			String order = "";
			if (!TextUtils.isEmpty(contentBundle.getDisplayorder()))
				order = contentBundle.getDisplayorder();
			else
				order = "1";
			ArrayList<CBDocument> docs;
			if (null != contentBundle)
				docs = (ArrayList<CBDocument>) contentBundle.getDocuments();
			else
				docs = null;
			// The request is always typed as a private briefcase kit and carries the bundle's
			// current documents.
			req = handler.updateRequestForCB(id, "", "", userid, news,
					"PRIVATE_BRIEFCASE_KIT", descp, scopeIds, categories,
					technologies, publish, featured, order, docs, ownerids);

			ContentBundleCallback callback = new ContentBundleCallback() {
				@Override
				public void onLoadStarted() {

					((Dashboard) getActivity())
							.showLoadingDialog(getActivity()
									.getString(
											R.string.SC_Briefcase_Update_Briefcase_Details));
				}

				@Override
				public void onBundlesLoaded(ContentBundleDataset data) {

					((Dashboard) getActivity()).dismissPopover();

					// Same success rule as deletion: status "success" and error code 0. The bundle
					// cache is then cleared.
					if (null != data
							&& !TextUtils.isEmpty(data.getStatus())
							&& data.getStatus().equals("success")
							&& data.getError_code() == 0) {
						AppState.setBundleCache((ContentBundleDataset) null);
						if (!TextUtils.isEmpty(data.getTitle())) {
							contentBundle.setTitle(data.getTitle());

							if (!isGlobal)
								titleEdit.setText(data.getTitle());
							titleText.setText(data.getTitle());
							Toast.makeText(
									getActivity(),
									data.getTitle()
											+ " "
											+ getActivity()
													.getString(
															R.string.SC_Briefcase_Updated_Successfully),
									Toast.LENGTH_LONG).show();
						}

						// Owner ids come from the edit field, not from the reply. The field's text
						// becomes the new saved value in ownerIdsText, which setEditing compares
						// against, and the Dashboard is told to reload.
						if (!isGlobal) {
							List<String> owndersids = splitOwnerIds(ownerIdsEdit
									.getText().toString());
							contentBundle.setOwnerids(owndersids);
							ownerIdsText
									.setText(ownerIdsEdit.getText().toString());

							if (getActivity() instanceof Dashboard)
								((Dashboard) getActivity()).setReloadPending(true);

						}

						if (!TextUtils.isEmpty(data.getDescription())) {
							contentBundle.setDescription(data.getDescription());
							if (!isGlobal)
								descriptionEdit.setText(data.getDescription());
							descriptionText.setText(data.getDescription());
						}

						if (!TextUtils.isEmpty(data.getId()))
							contentBundle.setId(data.getId());

						String createdOnLabel = getString(R.string.SC_Rec_CCW_Column_Created_On);
						// A returned update date is stored and shown; without one the dash
						// placeholder is shown.
						if (!TextUtils.isEmpty(data.getLastupdatedate())) {
							contentBundle.setLastupdatedate(data
									.getLastupdatedate());

							SalesEnablementApplication app = (SalesEnablementApplication) getActivity()
									.getApplication();
							boolean isSyncEnabled = app.isSyncEnabled();
							if (isSyncEnabled) {
								lastUpdatedText.setText(createdOnLabel
										+ " : "
										+ SalesUtils.formatDisplayDate(data
												.getLastupdatedate()));
							} else {
								lastUpdatedText.setText(createdOnLabel
										+ "\n"
										+ SalesUtils.formatDisplayDate(data
												.getLastupdatedate()));
							}
						} else {
							lastUpdatedText.setText(createdOnLabel + " : -         ");
						}
					}
				}
			};
			((Dashboard) getActivity()).startRecommendationTask(
					103, callback, req);

		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * True while the header fields are editable. setEditing and resetEditFields change it.
	 */
	private boolean isEditing = false;

	/**
	 * Called by the host to enter or leave edit mode. Leaving saves only when isEditingChanged
	 * reports a difference, and only for briefcases. Empty owner ids are rejected with a toast and
	 * restored, changed owner ids need confirmation, and anything else is sent at once.
	 */
	public void setEditing(boolean isEdit) {



		if (!isGlobal) {
			if (isEdit) {
				descriptionEdit.setVisibility(View.VISIBLE);
				descriptionText.setVisibility(View.GONE);

				ownerIdsEdit.setVisibility(View.VISIBLE);
				ownerIdsText.setVisibility(View.GONE);
			} else {
				descriptionEdit.setVisibility(View.GONE);
				descriptionText.setVisibility(View.VISIBLE);

				ownerIdsEdit.setVisibility(View.GONE);
				ownerIdsText.setVisibility(View.VISIBLE);
			}

		}

		// The flag must be set before refreshEditState, which reads it.
		this.isEditing = isEdit;
		refreshEditState();
		if (!isEdit) {

			// The keyboard is hidden before any toast or dialog appears.
			Dashboard.hideKeyboard(getActivity());
			if (isEditingChanged()) {
				if (!isGlobal) {
					// ownerIdsText holds the last saved owner ids and is used both to restore and
					// to compare.
					if (TextUtils.isEmpty(ownerIdsEdit.getText().toString()
							.trim())) {
						Toast.makeText(
								getActivity(),
								getString(R.string.SC_Update_Owners_Count_Confirmation),
								Toast.LENGTH_SHORT).show();
						ownerIdsEdit.setText(ownerIdsText.getText().toString());
					}

					else if (!ownerIdsEdit
							.getText()
							.toString()
							.equalsIgnoreCase(
									ownerIdsText.getText().toString())) {

						confirmOwnerChange();
					} else {
						updateBriefcase(titleEdit.getText().toString().trim(),
								descriptionEdit.getText().toString().trim(),
								splitOwnerIds(ownerIdsEdit.getText().toString()));
					}
				}

			}
		}

	}

	/**
	 * Asks before changing owners. Yes sends the update; no puts the saved owner ids back into the
	 * edit.
	 */
	private void confirmOwnerChange() {
		ConfirmDialogFragment confirmDialog = ConfirmDialogFragment
				.newInstance("", getString(R.string.SC_Update_Owners_Confirmation),
						getString(R.string.SC_Common_Yes), getString(R.string.SC_Common_No));
		confirmDialog.setActionListener(new ConfirmDialogListener() {

			@Override
			public void onPositiveClick() {
				updateBriefcase(
						titleEdit.getText().toString().trim(),
						descriptionEdit.getText().toString().trim(),
						splitOwnerIds(ownerIdsEdit.getText().toString()));
			}

			@Override
			public void onNegativeClick() {
				// resets the owner ids when they are not updated
				ownerIdsEdit.setText(ownerIdsText.getText().toString());
			}
		});
		confirmDialog.show(getFragmentManager(), "Owner_Dialog");

	}

	public boolean isEditingMode() {
		return isEditing;
	}

	/**
	 * Reports a change when the trimmed title differs. With the same title, a briefcase also
	 * compares the description, with null treated as empty, and the owner ids ignoring case. For
	 * example, owners "a,b" edited to "A,B" count as unchanged.
	 */
	private boolean isEditingChanged() {

		boolean isChanged = true;
		if (contentBundle.getTitle().trim().equals(titleEdit.getText()
				.toString().trim())) {
			if (!isGlobal) {
				if (SalesUtils.nullToEmpty(contentBundle.getDescription()).trim()
						.equals(descriptionEdit.getText().toString().trim())) {

					String ownerIds = ownerIdsEdit.getText().toString();
					String prevownerids = ownerIdsText.getText().toString();

					isChanged = false;
					if (!ownerIdsEdit
							.getText()
							.toString()
							.equalsIgnoreCase(
									ownerIdsText.getText().toString())) {
						isChanged = true;
					}

				}
			} else {
				ownerIdsEdit.setVisibility(View.GONE);
				ownerIdsText.setVisibility(View.GONE);

				if (contentBundle.getDescription().trim()
						.equals(descriptionText.getText().toString().trim())) {
					isChanged = false;
				}

			}

		}
		return isChanged;

	}

	/**
	 * Applies click blocking and the Dashboard's action button and done state for the current
	 * isEditing. Editing hides the primary menu; leaving shows it and the functionality layout.
	 */
	private void refreshEditState() {
		SalesEnablementApplication app = (SalesEnablementApplication) getActivity()
				.getApplication();
		boolean isSyncEnabled = app.isSyncEnabled();

		if (null != contentAdapter) {
			if (isEditing || isManaging) {
				contentAdapter.setClicksBlocked(true);
			} else {
				contentAdapter
						.setClicksBlocked(false);
			}
		}
		if (isEditing) {
			updateEditFields();
			((Dashboard) getActivity()).setActionButtonVisible(isEditing);
			((Dashboard) getActivity()).setManageDoneState(isEditing);
			primaryMenuLayout.setVisibility(View.GONE);

			itemCountText.setVisibility(View.VISIBLE);

		} else {

			functionalityLayout.setVisibility(View.VISIBLE);
			primaryMenuLayout.setVisibility(View.VISIBLE);

			updateEditFields();
			((Dashboard) getActivity()).setActionButtonVisible(isEditing);
			((Dashboard) getActivity()).setManageDoneState(isEditing);
		}

	}

	/**
	 * Discards edits by copying the bundle's trimmed values back into the edits, then leaves edit
	 * mode without saving.
	 */
	public void resetEditFields() {
		if (!isGlobal) {
			titleEdit.setText(contentBundle.getTitle().trim());
			descriptionEdit.setText(contentBundle.getDescription().trim());
			ownerIdsEdit.setText(joinOwnerIds(contentBundle.getOwnerids()));

		}
		isEditing = false;
		refreshEditState();
	}

	/**
	 * Trims each id and joins them with commas, with no trailing comma. For example, [" a", "b "]
	 * gives "a,b", and null or an empty list gives "".
	 */
	public String joinOwnerIds(List<String> ownerids) {
		StringBuilder sb = new StringBuilder();
		if (null != ownerids) {
			int length = ownerids.size();
			for (int i = 0; i < length; i++) {
				sb.append(ownerids.get(i).trim());
				if (i != length - 1) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Splits on commas along with the spaces around them: "a , b" gives [a, b]. The ends of the
	 * whole string are not trimmed, so " a,b " gives [" a", "b "]. String.split drops trailing
	 * empty parts ("a,b," gives [a, b]) but keeps inner ones ("a,,b" gives [a, "", b]).
	 * Arrays.asList returns a fixed-size list, and empty input returns an empty ArrayList.
	 */
	public List<String> splitOwnerIds(String id) {
		List<String> ownerIds = new ArrayList<>();
		if (!TextUtils.isEmpty(id)) {
			ownerIds = Arrays.asList(id.split("\\s*,\\s*"));
		}
		return ownerIds;
	}

	/**
	 * Collects the current marks first. No selection shows a warning toast; otherwise a yes/no
	 * dialog whose yes deletes and ends manage mode. Nothing happens while collectSelectedItems
	 * has never created the list.
	 */
	public void confirmRemoveSelected() {
		collectSelectedItems();
		String briefcaseName = "";
		if (contentBundle != null
				&& !TextUtils.isEmpty(contentBundle.getTitle())) {
			briefcaseName = contentBundle.getTitle();
		}
		if (null != selectedTraceIds) {
			if (selectedTraceIds.size() == 0) {

				String msg = getString(R.string.SC_Common_Warning)
						+ " "
						+ getActivity()
								.getString(
										R.string.SC_Briefcase_Select_One_Item_Before_Delete)
								.replace(
										getString(R.string.placeholder_briefcase_name),
										briefcaseName);
				SalesUtils.showToast(getActivity(), msg);
			} else if (selectedTraceIds.size() > 0) {
				// Displaying a confirmation dialog
				final String message = getActivity().getString(
						R.string.SC_Content_Remove_From_Briefcase)
						+ " "
						+ briefcaseName + "?";
				final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						deleteSelectedItems();
						((Dashboard) getActivity()).finishManageMode();

					}

				};
				final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				};
				SalesUtils.showDialogOnActivity(getActivity(), "", message,
						getActivity().getString(R.string.SC_Common_Yes),
						dialogClickListener,
						getActivity().getString(R.string.SC_Common_No),
						cancelListener, null);
			}
		}
	}

	/**
	 * The confirmation uses the copy template for briefcases and the import template for global
	 * kits, with the bundle name filled in. Yes imports and ends manage mode.
	 */
	public void confirmCopy() {

		String contentBundleName = "";
		if (contentBundle != null
				&& !TextUtils.isEmpty(contentBundle.getTitle())) {
			contentBundleName = contentBundle.getTitle();
		}
		String copyTopMessage = "";
		if (!isGlobal)
			copyTopMessage = getActivity()
					.getString(R.string.SC_Briefcase_Copy_Confirmation)
					.replace(getString(R.string.placeholder_briefcase_name),
							contentBundleName);
		else
			copyTopMessage = getActivity()
					.getString(R.string.SC_GSK_Import_Confirmation)
					.replace(getString(R.string.placeholder_briefcase_name),
							contentBundleName);
		// Displaying a confirmation dialog
		final String message = copyTopMessage;
		final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				importContent();
				((Dashboard) getActivity())
						.finishManageMode();
			}

		};
		final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		SalesUtils.showDialogOnActivity(getActivity(), "", message,
				getActivity().getString(R.string.SC_Common_Yes),
				dialogClickListener,
				getActivity().getString(R.string.SC_Common_No), cancelListener,
				null);

	}

	private BundleImporter importCopyHelper;

	/**
	 * Caps the title at 131 characters and the description at 2049. setFilters replaces the edit's
	 * whole filter array with that one length filter.
	 */
	private void setupTextFilters() {
		if (!isGlobal) {
			if (null == descriptionTextWatcher)
				descriptionTextWatcher = new BriefcaseManager(getActivity(),
						null);

			if (null != titleEdit) {
				descriptionTextWatcher.addTitleLengthLimit(titleEdit);
				titleEdit.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
				InputFilter[] filter1 = new InputFilter[1];
				filter1[0] = new InputFilter.LengthFilter(131);
				titleEdit.setFilters(filter1);
			}
			if (null != descriptionEdit) {
				descriptionTextWatcher.addDescriptionLengthLimit(descriptionEdit);
				InputFilter[] filter1 = new InputFilter[1];
				filter1[0] = new InputFilter.LengthFilter(2049);
				descriptionEdit.setFilters(filter1);
			}
		}
	}

	/**
	 * Shows the text in a focusable popup under the anchor, with a transparent background. The
	 * width wraps the content and the height is 70 dp scaled by display density, for example 140
	 * px at density 2.0. Null text shows nothing.
	 */
	private void showDescriptionPopup(final View anchorView,
			final String details) {
		View popupView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.desc_pop_up_window_layout, null);

		TextView desctext = (TextView) popupView.findViewById(R.id.desc_text_id);
		PopupWindow mPopupWindow = new PopupWindow(getActivity());

		ColorDrawable dw = new ColorDrawable(0);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setContentView(popupView);
		mPopupWindow.setFocusable(true);
		float scale = getActivity().getResources().getDisplayMetrics().density;
		mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		int height = (int) (70 * scale);
		mPopupWindow.setHeight(height);

		if (details != null) {
			desctext.setText(details);
			mPopupWindow.showAsDropDown(anchorView);

		}
	}

	/**
	 * Tracks the share with "Kit::title:::Sharee::NA:::Via::Email", then opens the mail.
	 */
	private void shareBriefcaseEmailAlert() {
		if (contentBundle != null) {

			Log.d("FRAG_TAG_ALERT_DIALOG", "Sending Mail");

			String gaStr = "Kit::" + contentBundle.getTitle()
					+ ":::Sharee::NA:::Via::Email";
			AnalyticsHelper.trackEvent(getActivity(),
					R.string.ga_sc_events_SC_Briefcase,
					R.string.ga_sc_events_Share_kit, gaStr, null);
			shareBriefcaseEmail();
		}
	}

	/**
	 * Builds an HTML mail body (intro, name, description and a view link for the bundle) and sends
	 * it through ACTION_SEND typed message/rfc822. The link is "--" when the bundle has no id, and
	 * the desktop and mobile footer is added only when there are items.
	 */
	private void shareBriefcaseEmail() {
		try {
			Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
			String iosurl = getActivity().getString(R.string.URL_PROD_ISTORE);
			String androidurl = getActivity().getString(
					R.string.URL_PROD_GOOGLE_PLAY);
			emailIntent1.setType("message/rfc822");
			getActivity().getString(R.string.web_url);
			emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			String bundleDescription = "";
			if (contentBundle != null
					&& !TextUtils.isEmpty(contentBundle.getDescription())) {
				bundleDescription = contentBundle.getDescription();
			}
			String bundleTitle = "";
			if (contentBundle != null
					&& !TextUtils.isEmpty(contentBundle.getTitle())) {
				bundleTitle = contentBundle.getTitle();
			}

			StringBuffer sb = new StringBuffer();
			String bundleViewLink = "--";

			if (null != contentBundle.getId()) {
				String contentLink = "portalapp://gsk/" + contentBundle.getId();
				bundleViewLink = "https://portal.example/open.html?b="
						+ contentBundle.getId();
			}
			String link = "<a href=\"" + bundleViewLink + "\">" + bundleViewLink
					+ "</a>";

			String briefcaseShare = getString(R.string.SC_Briefcase_Share_Email);

			sb.append(briefcaseShare);
			sb.append("<br></br><br></br>");
			String briefcaseName = getString(R.string.SC_Briefcase_Name);
			sb.append(briefcaseName + ":" + bundleTitle);
			sb.append("<br></br>");
			String briefcaseDesc = getString(R.string.SC_Common_Description);
			sb.append(briefcaseDesc + ":" + bundleDescription);
			sb.append("<br></br>");

			String downloadKitLink = getString(R.string.SC_Mail_View_Files_In_Briefcase);
			sb.append("<br></br>");
			sb.append(downloadKitLink + "<br></br>" + link + "<br></br><br></br>");
			if (contentItems != null && contentItems.size() > 0) {
				for (ContentSearchItem item : contentItems) {
					String itemTitle = item.getTitle().get(0);
					if (null == itemTitle) {
						itemTitle = "--";
					}
					// Sizes are divided by 1000 and formatted to one decimal with a '.' separator,
					// whatever the locale. For example 1234 becomes 1.234, then "1.2", then 1.2
					// KB.
					double size = item.getSize().get(0) / 1000.0;
					double itemSize = 0;
					try {
						DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
						otherSymbols.setDecimalSeparator('.');
						itemSize = Double.valueOf(new DecimalFormat("#.#",
								otherSymbols).format(size));
					} catch (NumberFormatException e) {

					}

					StringBuffer groups = new StringBuffer();
					if (item.getAccesslevel() != null
							&& !item.getAccesslevel().isEmpty()) {
						// Each group id is mapped through the app cache when a key exists, the ids
						// are joined with ", ", and the final ", " is cut off. This step is
						// skipped when any entry is empty.
						if (!item.getAccesslevel().contains("")) {
							for (String groupid : item.getAccesslevel()) {
								if (SalesUtils.containsAppCacheKey(
										getActivity(), groupid)) {
									groupid = getString(SalesUtils.getAppCacheValue(
											getActivity(), groupid));
								}
								groups.append(groupid).append(", ");
							}
							groups.replace(groups.length() - 2, groups.length(),
									"");
							groups.toString();
						}
					}

					// A missing file type is shown as "--".
					String content = item.getFiletype().get(0);
					if (null == content) {
						content = "--";
					}

					String itemFileTypeSize = content + " - " + itemSize + " KB";

					String img = item.getUri().get(0);
					if (img == null) {
						img = "";
					}

					if (item.getContenttraceid().get(0) != null) {
						String bundleItemViewLink = "portalapp://search/" + item.getContenttraceid().get(0);
						String bundleItemViewLinkExt = "https://portal.example/c/r/app/r.html?type=1&id="
								+ item.getContenttraceid().get(0);
					}
				}
				String dntHave = getActivity().getString(
						R.string.dnt_have_sales_connect);
				iosurl = getActivity().getString(R.string.URL_PROD_ISTORE);
				sb.append("<br>"
						+ getActivity()
								.getResources()
								.getString(R.string.SC_Common_Desktop)
								.replace(
										getActivity().getString(
												R.string.placeholder_app_name),
										getActivity()
												.getString(R.string.app_name))
						+ ": <a href=\"http://portal.example\">http://portal.example</a>");

				sb.append("</small></p><br></br>"
						+ getActivity().getString(R.string.SC_Common_Mobile)
								.replace(
										getActivity().getString(
												R.string.placeholder_app_name),
										getActivity()
												.getString(R.string.app_name))
						+ ": <a href=\""
						+ iosurl
						+ "\"> iOS</a>|<a href=\""
						+ androidurl + "\">Android</a>");
			}

			String subject = "";
			if (contentBundle != null
					&& !TextUtils.isEmpty(contentBundle.getTitle())) {
				subject = contentBundle.getTitle();
			}

			emailIntent1.putExtra(
					Intent.EXTRA_SUBJECT,
					getString(R.string.SC_Content_Take_Look_BriefCase));
			// Html.fromHtml turns the markup into styled text for the mail body.
			emailIntent1.putExtra(Intent.EXTRA_TEXT,
					(Html.fromHtml(sb.toString())));
			getActivity().startActivity(emailIntent1);

		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Records the share through the context sender, the access history and a ShareEvent before
	 * building the mail. Because startActivity comes last, the share is counted even when no mail
	 * app is chosen. The subject and intro fill the kit title into templates.
	 */
	private void shareGskEmail() {
		try {
			Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent1.setType("message/rfc822");
			emailIntent1
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			String bundleDescription = "";
			if (contentBundle != null
					&& !TextUtils.isEmpty(contentBundle.getDescription())) {
				bundleDescription = contentBundle.getDescription();
			}

			app.getContextSender().recordBundleShare(contentBundle);
			accessHistoryHandler.updateDBandContentOnClick(contentBundle, "share");

			EventBus.getDefault().post(new ShareEvent(contentBundle, true));

			StringBuffer sb = new StringBuffer();
			String bundleViewLink = "--";

			if (null != contentBundle.getId()) {
				String contentLink = "portalapp://gsk/" + contentBundle.getId();
				bundleViewLink = "https://portal.example/open.html?g=" + contentBundle.getId();
			}

			String link = "<a href=\"" + bundleViewLink + "\">" + bundleViewLink
					+ "</a>";
			String gskShare = getString(R.string.SC_Mail_Share_GSK_Content)
					.replace(getString(R.string.placeholder_gsk), contentBundle.getTitle());
			sb.append(gskShare);
			sb.append("<br><br>");
			String gskDownloadKit = getString(R.string.SC_Mail_View_Files_In_GSK);
			sb.append(gskDownloadKit + "<br><br>" + link);
			sb.append("<br></br><br></br>");
			if (contentItems != null && contentItems.size() > 0) {
				for (ContentSearchItem item : contentItems) {
					String itemTitle = item.getTitle().get(0);
					if (null == itemTitle) {
						itemTitle = "--";
					}
					double size = item.getSize().get(0) / 1000.0;
					double itemSize = 0;
					try {
						DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
						otherSymbols.setDecimalSeparator('.');
						itemSize = Double.valueOf(new DecimalFormat("#.#",
								otherSymbols).format(size));
					} catch (NumberFormatException e) {

					}

					StringBuffer groups = new StringBuffer();
					if (item.getAccesslevel() != null
							&& !item.getAccesslevel().isEmpty()) {
						if (!item.getAccesslevel().contains("")) {
							for (String groupid : item.getAccesslevel()) {
								if (SalesUtils.containsAppCacheKey(getActivity(),
										groupid)) {
									groupid = getString(SalesUtils.getAppCacheValue(
											getActivity(), groupid));
								}
								groups.append(groupid).append(", ");
							}
							groups.replace(groups.length() - 2, groups.length(), "");
							groups.toString();
						}
					}

					String itemFileType = item.getFiletype().get(0);
					if (null == itemFileType) {
						itemFileType = "--";
					}

					String itemFileTypeSize = itemFileType + " - " + itemSize
							+ " KB";

					String img = item.getUri().get(0);
					if (img == null) {
						img = "";
					}

					if (item.getContenttraceid().get(0) != null) {
						String bundleItemViewLink = "portalapp://search/" + item.getContenttraceid().get(0);
						String bundleItemViewLinkExt = "https://portal.example/c/r/app/r.html?type=1&id="
								+ item.getContenttraceid().get(0);
					}
				}
				String dntHave = getString(R.string.dnt_have_sales_connect);

				String iosurl = getString(R.string.URL_PROD_ISTORE);
				String androidurl = getString(R.string.URL_PROD_GOOGLE_PLAY);

				sb.append("<br>"
						+ getString(R.string.SC_Common_Desktop)
								.replace(
										getString(R.string.placeholder_app_name),
										getActivity().getString(
												R.string.app_name))
						+ ": <a href=\"http://portal.example\">http://portal.example</a>");

				sb.append("</small></p><br></br>"
						+ getString(R.string.SC_Common_Mobile).replace(
								getString(R.string.placeholder_app_name),
								getActivity().getString(R.string.app_name))
						+ ": <a href=\"" + iosurl + "\"> iOS</a>|<a href=\""
						+ androidurl + "\">Android</a>");
			}

			String bundleTitle = "";
			if (contentBundle != null
					&& !TextUtils.isEmpty(contentBundle.getTitle())) {
				bundleTitle = contentBundle.getTitle();
			}

			String Subject = getString(R.string.SC_Content_Take_Look_GSK)
					.replace(getString(R.string.placeholder_gsk), bundleTitle);
			emailIntent1.putExtra(Intent.EXTRA_SUBJECT, Subject);
			emailIntent1.putExtra(Intent.EXTRA_TEXT, (Html.fromHtml(sb.toString())));

			getActivity().startActivity(emailIntent1);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Updates the in-briefcase flag of the list item that matches the event's item. Items whose
	 * first display category is the kit category label are keyed by the uri text after "c="; all
	 * others by their first trace id. The first match, ignoring case, is patched and redrawn.
	 */
	@Subscribe
	public void onEvent(AddToBriefcaseEvent event) {
		try {
			int ContentUpdatedPos = -1;
			if (event.getObject() != null && event.getStatus()) {
				ContentSearchItem contentSearchItem = (ContentSearchItem) event.getObject();
				String ContentTraceId = "";
				// Without a list there is nothing to patch.
				if (contentItems != null) {
					String ContentTraceIdInItem = "";
					String ContentTraceIdInEvent = "";

					if (contentSearchItem.getDisplaycontentcategory() != null
							&& contentSearchItem.getDisplaycontentcategory().size() > 0
							&& contentSearchItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
						if (contentSearchItem.getUri() != null && contentSearchItem.getUri().size() > 0) {
							ContentTraceIdInEvent = SalesUtils.substringAfter(contentSearchItem.getUri().get(0), "c=");
						}
					} else {
						if (contentSearchItem.getContenttraceid() != null && contentSearchItem.getContenttraceid().size() > 0) {
							ContentTraceIdInEvent = contentSearchItem.getContenttraceid().get(0);
						}
					}
					for (int l = 0; l < contentItems.size(); l++) {
						if (contentItems.get(l).getDisplaycontentcategory() != null
								&& contentItems.get(l).getDisplaycontentcategory().size() > 0
								&& contentItems.get(l).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {

							if (contentItems.get(l).getUri() != null && contentItems.get(l).getUri().size() > 0) {
								ContentTraceIdInItem = SalesUtils.substringAfter(contentItems.get(l).getUri().get(0), "c=");
							}
						} else {
							if (contentItems.get(l).getContenttraceid() != null && contentItems.get(l).getContenttraceid().size() > 0) {
								ContentTraceIdInItem = contentItems.get(l).getContenttraceid().get(0);
							}
						}
						if (ContentTraceIdInItem != null && ContentTraceIdInEvent != null
								&& ContentTraceIdInItem.equalsIgnoreCase(ContentTraceIdInEvent)) {
							ContentUpdatedPos = l;
							ContentTraceId = ContentTraceIdInEvent;
							break;
						}
					}

					// An existing history object is patched in place (id and flag); an item
					// without one takes the event's object.
					if (ContentUpdatedPos != -1) {
						if (contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData() != null) {
							contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData().setId(ContentTraceId);

							contentItems
									.get(ContentUpdatedPos)
									.getAccessHistoryItemsData()
									.setIn_mybriefcase(
											contentSearchItem.getAccessHistoryItemsData().getIn_mybriefcase());
						} else {
							if (contentSearchItem.getAccessHistoryItemsData() != null) {
								contentItems.get(ContentUpdatedPos).setAccessHistoryItemsData(contentSearchItem.getAccessHistoryItemsData());
							}
						}
					}
					if (contentAdapter != null)
						contentAdapter.notifyItemChanged(ContentUpdatedPos);

				}
			}
		} catch (Exception e) {
			// Errors are printed and otherwise ignored.
			e.printStackTrace();
		}
	}

	/**
	 * Same matching as the add-to-briefcase handler, but copies the last downloaded date.
	 */
	@Subscribe
	public void onEvent(DownloadEvent event) {
		try {
			int ContentUpdatedPos = -1;
			if (event.getObject() != null && event.getStatus()) {
				ContentSearchItem contentSearchItem = (ContentSearchItem) event.getObject();
				String ContentTraceId = "";
				if (contentItems != null) {
					String ContentTraceIdInItem = "";
					String ContentTraceIdInEvent = "";

					if (contentSearchItem.getDisplaycontentcategory() != null
							&& contentSearchItem.getDisplaycontentcategory().size() > 0
							&& contentSearchItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
						if (contentSearchItem.getUri() != null && contentSearchItem.getUri().size() > 0) {
							ContentTraceIdInEvent = SalesUtils.substringAfter(contentSearchItem.getUri().get(0), "c=");
						}
					} else {
						if (contentSearchItem.getContenttraceid() != null && contentSearchItem.getContenttraceid().size() > 0) {
							ContentTraceIdInEvent = contentSearchItem.getContenttraceid().get(0);
						}
					}
					for (int l = 0; l < contentItems.size(); l++) {
						if (contentItems.get(l).getDisplaycontentcategory() != null
								&& contentItems.get(l).getDisplaycontentcategory().size() > 0
								&& contentItems.get(l).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {

							if (contentItems.get(l).getUri() != null && contentItems.get(l).getUri().size() > 0) {
								ContentTraceIdInItem = SalesUtils.substringAfter(contentItems.get(l).getUri().get(0), "c=");
							}
						} else {
							if (contentItems.get(l).getContenttraceid() != null && contentItems.get(l).getContenttraceid().size() > 0) {
								ContentTraceIdInItem = contentItems.get(l).getContenttraceid().get(0);
							}
						}
						if (ContentTraceIdInItem != null && ContentTraceIdInEvent != null
								&& ContentTraceIdInItem.equalsIgnoreCase(ContentTraceIdInEvent)) {
							ContentUpdatedPos = l;
							ContentTraceId = ContentTraceIdInEvent;
							break;
						}
					}

					if (ContentUpdatedPos != -1) {
						if (contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData() != null) {
							contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData().setId(ContentTraceId);

							contentItems
									.get(ContentUpdatedPos)
									.getAccessHistoryItemsData()
									.setLast_downloaded_date(
											contentSearchItem.getAccessHistoryItemsData().getLast_downloaded_date());
						} else {
							if (contentSearchItem.getAccessHistoryItemsData() != null) {
								contentItems.get(ContentUpdatedPos).setAccessHistoryItemsData(contentSearchItem.getAccessHistoryItemsData());
							}
						}
					}
					if (contentAdapter != null)
						contentAdapter.notifyItemChanged(ContentUpdatedPos);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An item event is matched as in the other handlers and copies the last viewed date. A bundle
	 * event patches the list item whose uri "c=" part equals the bundle id.
	 */
	@Subscribe
	public void onEvent(ViewEvent event) {
		try {
			int ContentUpdatedPos = -1;
			if (event.getObject() != null && event.getStatus()) {
				Object object = (Object) event.getObject();
				if (object instanceof ContentSearchItem) {
					ContentSearchItem contentSearchItem = (ContentSearchItem) event.getObject();
					String ContentTraceId = "";
					if (contentItems != null) {
						String ContentTraceIdInItem = "";
						String ContentTraceIdInEvent = "";

						if (contentSearchItem.getDisplaycontentcategory() != null
								&& contentSearchItem.getDisplaycontentcategory().size() > 0
								&& contentSearchItem.getDisplaycontentcategory().get(0)
								.equalsIgnoreCase("Global Sales Kit")) {
							if (contentSearchItem.getUri() != null && contentSearchItem.getUri().size() > 0) {
								ContentTraceIdInEvent = SalesUtils.substringAfter(contentSearchItem.getUri().get(0), "c=");
							}
						} else {
							if (contentSearchItem.getContenttraceid() != null
									&& contentSearchItem.getContenttraceid().size() > 0) {
								ContentTraceIdInEvent = contentSearchItem.getContenttraceid().get(0);
							}
						}
						for (int l = 0; l < contentItems.size(); l++) {
							if (contentItems.get(l).getDisplaycontentcategory() != null
									&& contentItems.get(l).getDisplaycontentcategory().size() > 0
									&& contentItems.get(l).getDisplaycontentcategory().get(0)
									.equalsIgnoreCase("Global Sales Kit")) {

								if (contentItems.get(l).getUri() != null && contentItems.get(l).getUri().size() > 0) {
									ContentTraceIdInItem = SalesUtils.substringAfter(contentItems.get(l).getUri().get(0), "c=");
								}
							} else {
								if (contentItems.get(l).getContenttraceid() != null
										&& contentItems.get(l).getContenttraceid().size() > 0) {
									ContentTraceIdInItem = contentItems.get(l).getContenttraceid().get(0);
								}
							}
							if (ContentTraceIdInItem != null && ContentTraceIdInEvent != null
									&& ContentTraceIdInItem.equalsIgnoreCase(ContentTraceIdInEvent)) {
								ContentUpdatedPos = l;
								ContentTraceId = ContentTraceIdInEvent;
								break;
							}
						}

						if (ContentUpdatedPos != -1) {
							if (contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData() != null) {
								contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData().setId(ContentTraceId);

								contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData()
										.setLast_viewed_date(
												contentSearchItem.getAccessHistoryItemsData().getLast_viewed_date());
							} else if (contentSearchItem.getAccessHistoryItemsData() != null) {
								contentItems.get(ContentUpdatedPos).setAccessHistoryItemsData(contentSearchItem.getAccessHistoryItemsData());
							}
						}
						if (contentAdapter != null) {
							contentAdapter.notifyItemChanged(ContentUpdatedPos);
						}
					}
				} else if (object instanceof ContentBundle) {
					// This local hides the contentBundle field, so this branch reads only the
					// event's bundle.
					ContentBundle contentBundle = (ContentBundle) event.getObject();
					if (contentItems != null) {
						String ContentTraceIdInItem = "";

						for (int l = 0; l < contentItems.size(); l++) {
							if (contentItems.get(l).getUri() != null && contentItems.get(l).getUri().size() > 0) {
								ContentTraceIdInItem = SalesUtils.substringAfter(contentItems.get(l).getUri().get(0), "c=");
							}
							// Both the key and the bundle id must be non-empty, so items without a
							// uri never match.
							if (!TextUtils.isEmpty(ContentTraceIdInItem) && !TextUtils.isEmpty(contentBundle.getId()) && ContentTraceIdInItem.equalsIgnoreCase(contentBundle.getId())){
								ContentUpdatedPos = l;
								break;
							}
						}

						if (ContentUpdatedPos != -1) {
							if (contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData() != null) {
								contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData().setId(contentBundle.getId());

								contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData()
										.setLast_viewed_date(
												contentBundle.getAccessHistoryItemsData().getLast_viewed_date());
							} else if (contentBundle.getAccessHistoryItemsData() != null) {
								contentItems.get(ContentUpdatedPos).setAccessHistoryItemsData(contentBundle.getAccessHistoryItemsData());
							}
						}
						if (contentAdapter != null) {
							contentAdapter.notifyItemChanged(ContentUpdatedPos);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as the view handler, but copies the last shared date.
	 */
	@Subscribe
	public void onEvent(ShareEvent event) {
		try {
			int ContentUpdatedPos = -1;
			if (event.getObject() != null && event.getStatus()) {
				Object object = (Object) event.getObject();
				if (object instanceof ContentSearchItem) {
					ContentSearchItem contentSearchItem = (ContentSearchItem) event.getObject();
					String ContentTraceId = "";
					if (contentItems != null) {
						String ContentTraceIdInItem = "";
						String ContentTraceIdInEvent = "";

						if (contentSearchItem.getDisplaycontentcategory() != null
								&& contentSearchItem.getDisplaycontentcategory().size() > 0
								&& contentSearchItem.getDisplaycontentcategory().get(0)
								.equalsIgnoreCase("Global Sales Kit")) {
							if (contentSearchItem.getUri() != null && contentSearchItem.getUri().size() > 0) {
								ContentTraceIdInEvent = SalesUtils.substringAfter(contentSearchItem.getUri().get(0), "c=");
							}
						} else {
							if (contentSearchItem.getContenttraceid() != null
									&& contentSearchItem.getContenttraceid().size() > 0) {
								ContentTraceIdInEvent = contentSearchItem.getContenttraceid().get(0);
							}
						}
						for (int l = 0; l < contentItems.size(); l++) {
							if (contentItems.get(l).getDisplaycontentcategory() != null
									&& contentItems.get(l).getDisplaycontentcategory().size() > 0
									&& contentItems.get(l).getDisplaycontentcategory().get(0)
									.equalsIgnoreCase("Global Sales Kit")) {

								if (contentItems.get(l).getUri() != null && contentItems.get(l).getUri().size() > 0) {
									ContentTraceIdInItem = SalesUtils.substringAfter(contentItems.get(l).getUri().get(0), "c=");
								}
							} else {
								if (contentItems.get(l).getContenttraceid() != null
										&& contentItems.get(l).getContenttraceid().size() > 0) {
									ContentTraceIdInItem = contentItems.get(l).getContenttraceid().get(0);
								}
							}
							if (ContentTraceIdInItem != null && ContentTraceIdInEvent != null
									&& ContentTraceIdInItem.equalsIgnoreCase(ContentTraceIdInEvent)) {
								ContentUpdatedPos = l;
								ContentTraceId = ContentTraceIdInEvent;
								break;
							}
						}

						if (ContentUpdatedPos != -1) {
							if (contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData() != null) {
								contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData().setId(ContentTraceId);

								contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData()
										.setLast_shared_date(
												contentSearchItem.getAccessHistoryItemsData().getLast_shared_date());
							} else if (contentSearchItem.getAccessHistoryItemsData() != null) {
								contentItems.get(ContentUpdatedPos).setAccessHistoryItemsData(contentSearchItem.getAccessHistoryItemsData());
							}
						}
						if (contentAdapter != null) {
							contentAdapter.notifyItemChanged(ContentUpdatedPos);
						}
					}
				} else if (object instanceof ContentBundle) {
					ContentBundle contentBundle = (ContentBundle) event.getObject();
					if (contentItems != null) {
						String ContentTraceIdInItem = "";
						for (int l = 0; l < contentItems.size(); l++) {
							if (contentItems.get(l).getUri() != null && contentItems.get(l).getUri().size() > 0) {
								ContentTraceIdInItem = SalesUtils.substringAfter(contentItems.get(l).getUri()
										.get(0), "c=");
							}
							if (!TextUtils.isEmpty(ContentTraceIdInItem) && !TextUtils.isEmpty(contentBundle.getId()) && ContentTraceIdInItem.equalsIgnoreCase(contentBundle.getId())){
								ContentUpdatedPos = l;
								break;
							}
						}

						if (ContentUpdatedPos != -1) {
							if (contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData() != null) {
								contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData().setId(contentBundle.getId());

								contentItems.get(ContentUpdatedPos).getAccessHistoryItemsData()
										.setLast_shared_date(
												contentBundle.getAccessHistoryItemsData().getLast_shared_date());
							} else if (contentBundle.getAccessHistoryItemsData() != null) {
								contentItems.get(ContentUpdatedPos).setAccessHistoryItemsData(contentBundle.getAccessHistoryItemsData());
							}
						}
						if (contentAdapter != null) {
							contentAdapter.notifyItemChanged(ContentUpdatedPos);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
