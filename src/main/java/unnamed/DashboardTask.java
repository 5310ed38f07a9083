/*
 * Runs one dashboard call off the main thread and reports to a DashboardCallback. The constructor
 * fixes a request type from 1 to 5. onPreExecute calls onStart, doInBackground picks the matching
 * DashboardApi method and endpoint, and onPostExecute passes the result, possibly null, to
 * onResult.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cisco.salesenablement.dataset.dashboardOrder.DashboardDeleteRequest;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardRequest;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardResponse;

public class DashboardTask extends AsyncTask<Object, Void, DashboardResponse> {
	Context context;
	DashboardCallback listener;
	/**
	 * 1 is put, 2 get, 3 update, 4 delete and 5 selected; any other value makes runRequest return
	 * null without a network call.
	 */
	int requestType;

	@Override
	protected DashboardResponse doInBackground(Object... param) {
		
		return runRequest(param);
	}
	@Override
	protected void onPostExecute(DashboardResponse result) {
		
		notifyResult(result);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public DashboardTask(Context context, DashboardCallback listener,
			int requestType) {
		super();
		this.context = context;
		this.listener = listener;
		this.requestType = requestType;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null)
			listener.onStart();
	};

	/**
	 * The first parameter must match the type: a DashboardDeleteRequest for type 4, a
	 * DashboardRequest otherwise, or the cast fails.
	 */
	protected DashboardResponse runRequest(Object... param) {
		DashboardApi api = null;
		DashboardResponse response = null;
		api = new DashboardApi();
		switch (requestType) {
		case 1:
			response = api.putDashboard(endpointFor(1),context, (DashboardRequest)param[0]);
			break;

		case 2:
			response = api.getDashboard(endpointFor(2), context, (DashboardRequest)param[0]);
			break;
		case 3:
			response = api.updateDashboard(endpointFor(3), context, (DashboardRequest)param[0]);
			break;
		case 4:
			response = api.deleteDashboard(endpointFor(4), context, (DashboardDeleteRequest)param[0]);
			break;
		case 5:
			response = api.fetchSelectedDashboard(endpointFor(5), context, (DashboardRequest)param[0]);
			break;
		}

		return response;
	}

	protected void notifyResult(DashboardResponse response) {
		super.onPostExecute(response);
		if (listener != null)
			listener.onResult(response);
	}
	
	/**
	 * The path is appended to the base URL. For example, type 4 yields the base followed by
	 * deletedashboard, and an unknown type yields the base alone.
	 */
	public static String endpointFor(int type) {
		String endpoint = "" + ServiceEndpoints.mdxRestBaseUrl;
		switch (type) {
		case 1:
				endpoint += "putdashboard";
			break;
		case 2:
			endpoint += "getdashboard";
			break;
		case 3:
			endpoint += "updatedashboard";
			break;
		case 4:
			endpoint += "deletedashboard";
			break;
		case 5:
			endpoint += "dashboardselected";
			break;
		}
		return endpoint;
	}	

}
