/*
 * Builds dashboard request objects, posts them as JSON to a caller-supplied URL and parses the
 * reply into a DashboardResponse. The create methods only copy their arguments into a fresh
 * DashboardRequest or DashboardDeleteRequest. Each of the five network methods serializes the
 * request, sends it through a new SearchClient and parses the reply with Gson. putDashboard
 * serializes only the fields marked for exposure, while the others serialize every field. Each
 * network method returns null when the reply is empty, one character long or unparseable, or when
 * the call throws, so callers must check for null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cisco.salesenablement.dataset.dashboardOrder.DashboardDeleteRequest;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardRequest;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardResponse;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionContainerDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class DashboardApi {

	public DashboardApi() {

	}

	/**
	 * The act argument is stored as the selection flag rather than as a separate action field.
	 */
	public DashboardRequest createDashboardRequest(String appid,String authToken, String userId,String userName,
			String title, String description,String displayOrder,String act,
			ArrayList<DashboardSubSectionContainerDetails> container) {
		DashboardRequest req = new DashboardRequest();
		req.setAppid(appid);
		req.setApptoken(authToken);
		req.setUserid(userId);
		req.setUsername(userName);
		req.setTitle(title);
		req.setDescription(description);
		req.setDisplayorder(displayOrder);
		req.setIsselected(act);
		req.setContainer(container);
		return req;
	}

	public DashboardRequest createDashboardIdRequest(String userId,String Id,String appid,String authToken) {
		DashboardRequest req = new DashboardRequest();
		req.setUserid(userId);
		req.setId(Id);
		req.setAppid(appid);
		req.setApptoken(authToken);
		return req;
	}

	public DashboardRequest createDashboardUpdateRequest(String appid, String authToken,String userId,String title,
			String id,String description, ArrayList<DashboardSubSectionContainerDetails> conatiner) {
		DashboardRequest req = new DashboardRequest();
		req.setAppid(appid);
		req.setApptoken(authToken);
		req.setUserid(userId);
		req.setTitle(title);
		req.setId(id);
		req.setDescription(description);
		req.setContainer(conatiner);
		return req;
	}

	/**
	 * Page number and page size are sent as strings, exactly as given.
	 */
	public DashboardRequest createDashboardSearchRequest(String appid,String authToken, String userId, String id,
			String searchTerm,String pageNo,String pagerow) {
		DashboardRequest req = new DashboardRequest();
		req.setAppid(appid);
		req.setApptoken(authToken);
		req.setUserid(userId);
		req.setId(id);
		req.setSearch_term(searchTerm);
		req.setPage_num(pageNo);
		req.setPage_size(pagerow);

		return req;
	}

	/**
	 * Deletion takes a list of ids, so several dashboards can be removed in one request.
	 */
	public DashboardDeleteRequest createDashboardDeleteRequest(String appid,String authToken, String userId,
			ArrayList<String> id) {
		DashboardDeleteRequest dashboardDeleteRequest = new DashboardDeleteRequest();
		dashboardDeleteRequest.setAppid(appid);
		dashboardDeleteRequest.setApptoken(authToken);
		dashboardDeleteRequest.setUserid(userId);
		dashboardDeleteRequest.setId(id);
		return dashboardDeleteRequest;
	}

	public DashboardResponse putDashboard(String url, Context context,
			DashboardRequest dashboardRequest) {
		DashboardResponse dashboardResponse = null;

		try {
			// Unlike the other calls, this body leaves out every field without an expose
			// annotation.
			String json = toExposedJson(dashboardRequest);
			
			String response = new SearchClient().postJson(url, json, context);

			// A null result covers both an empty reply and a failure; only the failure is logged.
			dashboardResponse =(isEmptyResponse(response)) ? null : new Gson().fromJson(response, DashboardResponse.class);

		} catch (JsonSyntaxException e) {
			SalesUtils.logException(e);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return dashboardResponse;
	}

	public DashboardResponse getDashboard(String url, Context context,
			DashboardRequest dashboardRequest) {
		DashboardResponse dashboardResponse = null;

		try {
			String json = toJson3(dashboardRequest);
			
			String response = new SearchClient().postJson(url, json, context);

			dashboardResponse = (isEmptyResponse(response)) ? null :  new Gson().fromJson(response, DashboardResponse.class);

		} catch (JsonSyntaxException e) {
			SalesUtils.logException(e);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return dashboardResponse;
	}

	public DashboardResponse updateDashboard(String url, Context context,
			DashboardRequest dashboardRequest) {
		DashboardResponse dashboardResponse = null;

		try {
			String json = toJson3(dashboardRequest);
			
			String response = new SearchClient().postJson(url, json, context);

			dashboardResponse = (isEmptyResponse(response)) ? null :  new Gson().fromJson(response, DashboardResponse.class);

		} catch (JsonSyntaxException e) {
			SalesUtils.logException(e);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return dashboardResponse;
	}

	public DashboardResponse deleteDashboard(String url, Context context,
			DashboardDeleteRequest dashboard) {
		DashboardResponse responses = null;
		try {

			String json = toJson3(dashboard);
			
			String response = new SearchClient().postJson(url, json, context);

			responses = (isEmptyResponse(response)) ? null :  new Gson().fromJson(response, DashboardResponse.class);

		} catch (JsonSyntaxException e) {
			SalesUtils.logException(e);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return responses;
	}

	public DashboardResponse fetchSelectedDashboard(String url, Context context,
			DashboardRequest dashboardRequest) {

		DashboardResponse dashboardResponse = null;

		try {
			String json = toJson3(dashboardRequest);
			// The request and the raw reply are both logged for this call.
			SalesUtils.logMessage("slected Dashboard Request", json);

			String response = new SearchClient().postJson(url, json, context);
			SalesUtils.logMessage("slected Dashboard Response", response);
			dashboardResponse = (isEmptyResponse(response)) ? null :  new Gson().fromJson(response, DashboardResponse.class);

		} catch (JsonSyntaxException e) {
			SalesUtils.logException(e);
		} catch (Exception e) {
			// ignored
		}
		// Only JSON syntax errors are logged here; any other exception returns null with no log
		// entry.
		return dashboardResponse;

	}



	/**
	 * A null, zero-length or single-character reply counts as no data. For example, a
	 * one-character reply skips parsing and the caller gets null.
	 */
	private boolean isEmptyResponse(String response) {
		return TextUtils.isEmpty(response) || response.length() == 1;
	}

	private String toJson3(Object request) {
		Gson gson = new Gson();
		return gson.toJson(request);
	}

	/**
	 * Builds a Gson per call that skips every field lacking the expose annotation.
	 */
	private String toExposedJson(Object request) {
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		return gson.toJson(request);
	}

}
