/*
 * Shows a dialog where the user names and describes a new private briefcase, then sends a create
 * request and reports the result. onCreateView inflates the layout, and initViews reads the
 * fragment arguments, sets up the inputs and wires the buttons. Done checks the title and calls
 * createBriefcase, whose callback drives the Dashboard's progress dialog and closes this dialog on
 * success. The fragment is retained across configuration changes and resizes its window when
 * created and on every resume. The hosting activity must be a Dashboard.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.controller.cbundle.CBCreateRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;

public class CreateBriefcaseDialogFragment extends BaseDialogFragment {
	Button cancelButton;
	private TextView headerView;
	private EditText titleEdit;
	private EditText descriptionEdit;
	/**
	 * Read from the IS_GLOBAL argument; it decides whether the header text is replaced and is
	 * passed on to the success toast.
	 */
	boolean isGlobal;
	/**
	 * Read from IS_CREATE_BRIEFCASE_REQUEST, which defaults to true, and passed on to the success
	 * toast.
	 */
	boolean isCreateRequest;
	/**
	 * Optional source bundle whose documents seed the new briefcase; when it is null, the request
	 * carries null documents.
	 */
	ContentBundle bundle;
	/**
	 * Created on the first initViews call and kept afterwards, since the retained fragment
	 * outlives its views.
	 */
	BriefcaseManager textInputHelper;
	private TextViewRobo headerNameView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps this fragment object and its fields through a configuration
		// change.
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();

		if (dialog != null && getRetainInstance()) {
			// Clearing the dismiss message stops the view teardown of the retained dialog from
			// counting as a dismissal, so the dialog is not closed by a rotation.
			dialog.setDismissMessage(null);
		}

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Resizing again on resume applies the fractions for the current orientation after a
		// rotation.
		updateDialogSize();
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		SalesUtils.logMessage(
				"--------In Class CreateBriefcaseDialogFragment--------",
				"of fuction onCreateView");

		// Window features must be requested before any content is added, and onCreateView runs
		// before that happens.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater lf = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View createBriefcaseView = lf.inflate(R.layout.create_briefcase, null);
		AnalyticsHelper.trackScreen(getActivity(),
				getActivity().getString(R.string.ga_sc_screen_create_briefcase));
		initViews(createBriefcaseView);
		updateDialogSize();
		return createBriefcaseView;

	}

	/**
	 * Tablet layouts get a fraction of the screen and other layouts get the full screen. In
	 * landscape, a 1920x1200 display gives a 640 by 800 window; in portrait, 1200x1920 gives 840
	 * by 960. Any other orientation value leaves the window size as it was.
	 */
	private void updateDialogSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;

		WindowManager.LayoutParams params = getDialog()
				.getWindow().getAttributes();

		if (((Dashboard) getActivity()).isTabletLayout()) {
			int orientation = getResources().getConfiguration().orientation;

			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				params.width = screenWidth / 3;
				params.height = (int) (screenHeight / 1.5f);
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

				int screenSize = getResources().getConfiguration().screenLayout
						& Configuration.SCREENLAYOUT_SIZE_MASK;

				if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) {
					params.width = (int) (screenWidth * 0.7f);
					params.height = (int) (screenHeight / 2);
				} else {
					params.width = (int) (screenWidth * 0.7f);
					params.height = (int) (screenHeight / 2);
				}
			}
		} else {
			params.width = screenWidth;
			params.height = screenHeight;
		}

		getDialog().getWindow().setAttributes(params);
	}

	public void initViews(View createBriefcaseView) {
		// Arguments must be set before the view is created; a missing content_bundle entry yields
		// a null bundle.
		Bundle bundle2 = getArguments();
		isGlobal = bundle2.getBoolean("IS_GLOBAL", false);
		isCreateRequest = bundle2.getBoolean(
				"IS_CREATE_BRIEFCASE_REQUEST", true);
		bundle = (ContentBundle) bundle2.getSerializable("content_bundle");

		cancelButton = (Button) createBriefcaseView
				.findViewById(R.id.cancle_Button);
		Button doneButton = (Button) createBriefcaseView.findViewById(R.id.done_Button);
		headerView = (TextView) createBriefcaseView
				.findViewById(R.id.header_TextView);
		titleEdit = (EditText) createBriefcaseView
				.findViewById(R.id.title_text_EditText);
		descriptionEdit = (EditText) createBriefcaseView
				.findViewById(R.id.description_text_EditText);
		
		descriptionEdit.setFocusable(true);
		headerNameView = (TextViewRobo)createBriefcaseView.findViewById(R.id.header_name_TextView);
		
		String source = headerNameView.getText().toString();
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(source);	
		int startPos = sb.length();
		sb.append(" *");
		int endPos   = sb.length();
		// The red span covers only the appended " *": for a label "Name", startPos is 4 and endPos
		// is 6.
		sb.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		headerNameView.setText(sb);

		if (textInputHelper == null) {
			textInputHelper = new BriefcaseManager(getActivity(), null);
		}

		textInputHelper.addTitleLengthLimit(titleEdit);
		textInputHelper.addDescriptionLengthLimit(descriptionEdit);

		titleEdit.setFocusable(true);
		titleEdit.setTypeface(FontHolder.boldFont, Typeface.NORMAL);

		// setFilters replaces the view's whole filter array, so from here the title accepts at
		// most 131 characters and the description at most 2049.
		InputFilter[] fArray_title = new InputFilter[1];
		fArray_title[0] = new InputFilter.LengthFilter(131);
		titleEdit.setFilters(fArray_title);

		InputFilter[] fArray_description = new InputFilter[1];
		fArray_description[0] = new InputFilter.LengthFilter(2049);
		descriptionEdit.setFilters(fArray_description);

		// Only non-global dialogs replace the header text from the layout.
		if (!isGlobal) {
			if (isCreateRequest) {
				headerView
						.setText(getActivity().getString(R.string.SC_Common_Briefcase));
			} else {
				headerView
						.setText(getActivity().getString(R.string.SC_Common_Briefcase));
			}

		}

		cancelButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

		doneButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// A title made only of spaces has a non-zero length but trims to empty, so it
				// brings up the alert; accepted titles and descriptions are sent trimmed.
				if ((titleEdit.getText().toString().length() > 0)
						&& (!titleEdit.getText().toString().trim()
								.equalsIgnoreCase(""))) {

					AnalyticsHelper.trackEvent(getActivity(),
							R.string.ga_sc_cat_briefcase,
							R.string.ga_sc_act_createKit,
							titleEdit.getText().toString().trim(), null);
					createBriefcase(titleEdit.getText().toString().trim(),
							descriptionEdit.getText().toString().trim(), bundle);
				} else {

					String message = getActivity().getResources()
							.getString(R.string.SC_Briefcase_Enter_Name);
					String btnOK = getActivity().getResources().getString(
							R.string.SC_Common_Ok);

					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};

					// The alert's single OK button just closes the alert and leaves this dialog
					// open for editing.
					SalesUtils.showDialogOnActivity(getActivity(), "", message, null, null, btnOK,
							listener, null);

				}
			}
		});
	}

	/**
	 * Builds a private briefcase kit request owned by the cached user, carrying the source
	 * bundle's documents when there is one, and starts it as task 101.
	 */
	public void createBriefcase(String briefcaseName, String description,
			ContentBundle bundle) {
		ContentBundleCallback callback = null;

		CBRequestHandler cbRequestHandler = CBRequestHandler.init();

		String createdBy = SalesUtils.getCachedUserId();
		ArrayList<String> salestools = new ArrayList<String>();
		ArrayList<String> salesroleList = new ArrayList<String>();
		
		CBCreateRequest createRequest = cbRequestHandler.createRequestForCB("", "",
				createdBy, "", briefcaseName,
				"PRIVATE_BRIEFCASE_KIT", description,
				new ArrayList<String>(), salestools, salesroleList, "1", "0", "0", bundle != null ? (ArrayList) bundle.getDocuments() : null);
		

		callback = new ContentBundleCallback() {

			@Override
			public void onLoadStarted() {
				((Dashboard) getActivity()).showLoadingDialog(getString(R.string.SC_Briefcase_Porgress_Create));
			}

			@Override
			public void onBundlesLoaded(ContentBundleDataset results) {
				((Dashboard) getActivity()).dismissPopover();

				if (results != null && !TextUtils.isEmpty(results.getStatus())
						&& results.getStatus().equals("success") && results.getError_code() == 0) {
					AppState.setCachedBundles(null);

					ContentBundle resultBundle = new ContentBundle();
					
					resultBundle.setId(TextUtils.isEmpty(results.getId()) ? "" :results.getId());
					resultBundle.setTitle(TextUtils.isEmpty(results.getTitle()) ? "" :results.getTitle());
					resultBundle.setDescription(TextUtils.isEmpty(description) ? "" :description);
					resultBundle.setDocumentcount(TextUtils.isEmpty(results.getDocumentcount()) ? "" :results.getDocumentcount());
					resultBundle.setLastupdatedate(TextUtils.isEmpty(results.getLastupdatedate()) ? "" :results.getLastupdatedate());
					
					if(bundle != null && bundle.getDocuments() != null && bundle.getDocuments().size() > 0) {
						resultBundle.setDocuments(bundle.getDocuments());
					}
					
					((Dashboard) getActivity()).showBriefcaseToast(resultBundle, isGlobal,
							isCreateRequest);

					// Only a successful reply closes this dialog; on failure the progress popover
					// goes away but the form stays open with its text.
					getDialog().dismiss();
				}

			}

		};

		((Dashboard) getActivity()).startRecommendationTask(
				101, callback,
				createRequest);
	}

}
