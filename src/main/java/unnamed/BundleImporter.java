/*
 * Creates a private briefcase kit on the server, optionally seeded with the documents of an
 * existing bundle, and reports the outcome through the hosting Dashboard. importBundle builds the
 * create request, picks a progress message and hands both request and callback to the Dashboard's
 * task runner as task 101. The callback shows the progress dialog when loading starts. When
 * loading ends it closes that dialog and shows either a briefcase toast or a failure toast. The
 * context must be a Dashboard, because every callback path casts it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.controller.cbundle.CBCreateRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;

public class BundleImporter {

	Context context;
	/**
	 * Kept in a field so the callback's onLoadStarted can read the message chosen in importBundle.
	 */
	String statusMessage;

	public BundleImporter(Context context) {
		this.context = context;
	}

	/**
	 * The callbacks read this field only when they fire, so a context set here after importBundle
	 * is the one they use.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void importBundle(final String briefcaseName,
			final String description,
			final ContentBundle bundle, final boolean isBundle, final boolean importFlag) {

		ContentBundleCallback callback = null;
		
		CBRequestHandler cbRequestHandler = CBRequestHandler.init();

		String createdBy = SalesUtils.getCachedUserId();
		ArrayList<String> al = new ArrayList<String>();
		ArrayList<String> salestools = new ArrayList<String>();
		ArrayList<String> salesroleList = new ArrayList<String>();
		
		CBCreateRequest createRequest = cbRequestHandler.createRequestForCB("", "",
				createdBy, SalesUtils.getCachedUserId(), briefcaseName,
				"PRIVATE_BRIEFCASE_KIT", description,
				new ArrayList<String>(), salestools, salesroleList, "1", "0", "0", bundle != null ? (ArrayList) bundle.getDocuments() : null);


		// For a title "Q3", an import shows the importing text followed by " Q3...", and a copy
		// shows the copying text followed by " (Q3)...". Without a bundle or a title, only the
		// importing text appears.
		if (bundle != null && !TextUtils.isEmpty(bundle.getTitle())) {
			if (isBundle) 
				statusMessage = context.getString(R.string.SC_Common_Importing) + " "
						+ bundle.getTitle() + "...";
			else 
				statusMessage = context.getString(R.string.SC_Common_Copying) + " "
						+ "(" + bundle.getTitle() + ")...";
		} else {
			statusMessage = context.getString(R.string.SC_Common_Importing);
		}
		
		callback = new ContentBundleCallback() {

			@Override
			public void onLoadStarted() {

				((Dashboard) context).showLoadingDialog(statusMessage);
			}

			@Override
			public void onBundlesLoaded(ContentBundleDataset results) {

				((Dashboard) context).dismissPopover();
				// Success needs a status of exactly "success" and an error code of 0; any other
				// reply, including null, falls through to the failure toast.
				if (results != null && !TextUtils.isEmpty(results.getStatus())
						&& results.getStatus().equals("success") && results.getError_code() == 0) {
					ContentBundle resultBundle = new ContentBundle();
					
					// Empty response fields become empty strings, and the description comes from
					// the caller, not from the response.
					resultBundle.setId(TextUtils.isEmpty(results.getId()) ? "" :results.getId());
					resultBundle.setTitle(TextUtils.isEmpty(results.getTitle()) ? "" :results.getTitle());
					resultBundle.setDescription(TextUtils.isEmpty(description) ? "" :description);
					resultBundle.setDocumentcount(TextUtils.isEmpty(results.getDocumentcount()) ? "" :results.getDocumentcount());
					resultBundle.setLastupdatedate(TextUtils.isEmpty(results.getLastupdatedate()) ? "" :results.getLastupdatedate());
					
					// The new bundle reuses the source document list only when that list has at
					// least one entry.
					if(bundle != null && bundle.getDocuments() != null && bundle.getDocuments().size() > 0) {
						resultBundle.setDocuments(bundle.getDocuments());
					}
					
					((Dashboard) context).showBriefcaseToast(resultBundle, isBundle,
							importFlag);
					
				} else {
					
					
				    SalesUtils.showToast(context, context.getResources().getString(R.string.SC_Briefcase_Unable_To_Create));
				}

			}
		};

		((Dashboard) context).startRecommendationTask(
				101, callback,
				createRequest);
	}

}
