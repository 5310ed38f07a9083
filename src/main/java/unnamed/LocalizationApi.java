/*
 * Builds localization requests, posts them as JSON and returns parsed language, country hierarchy
 * and user preference replies. Each create method copies its arguments into a fresh request
 * object. Each fetch or post method serializes with a default Gson, sends the body through a new
 * SearchClient and parses the reply into the given response type. These methods return null when
 * the reply is empty, one character long or unparseable, or when the call fails, and failures are
 * only logged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cisco.salesenablement.database.GetHierarchyRequest;
import com.cisco.salesenablement.database.GetUserPrefRequest;
import com.cisco.salesenablement.database.LanguageRequest;
import com.cisco.salesenablement.database.SetUserPreferenceRequest;
import com.cisco.salesenablement.dataset.content.localization.GetHierarchyLanguageResponse;
import com.cisco.salesenablement.dataset.content.localization.GetUserPrefResponse;
import com.cisco.salesenablement.dataset.content.localization.LanguageResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class LocalizationApi {

	public LocalizationApi() {

	}

	public LanguageRequest createLanguageRequest(String appid,String authToken, String preffered) {
		LanguageRequest req = new LanguageRequest();
		req.setAppid(appid);
		req.setApptoken(authToken);
		req.setPreferred(preffered);
		return req;
	}

	public LanguageResponse fetchLanguages(String url, Context context, LanguageRequest req) {
		LanguageResponse languageResponse = null;

		try {
			String json = toJson(req);
			
			String response = new SearchClient().postJson(url, json, context);

			languageResponse = (isEmptyResponse(response)) ? null :new Gson().fromJson(response, LanguageResponse.class);

		} catch (JsonSyntaxException e) {
			SalesUtils.logException(e);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return languageResponse;
	}

	/**
	 * Format, hierarchy name and gzip flag are fixed, so only the credentials vary between calls.
	 */
	public GetHierarchyRequest createHierarchyRequest(String appid,String authToken) {
		GetHierarchyRequest req = new GetHierarchyRequest();
		req.setAppid(appid);
		req.setApptoken(authToken);
		req.setFormat("json");
		req.setName("country");
		req.setGzip("N");
		return req;
	}

	public GetHierarchyLanguageResponse fetchHierarchy(String url, Context context,
			GetHierarchyRequest hierarchyRequest){
		GetHierarchyLanguageResponse hierarchyResponse = null;

		try {
			String json = toJson(hierarchyRequest);
			
			String response = new SearchClient().postJson(url, json, context);
			boolean isEmpty =isEmptyResponse(response);
			// The raw reply is logged before parsing, even when it is empty.
			SalesUtils.logInfo("------getHierarchy Response---"+response);
			hierarchyResponse = (isEmpty) ? null :new Gson().fromJson(response, GetHierarchyLanguageResponse.class);

		} catch (JsonSyntaxException e) {
			SalesUtils.logException(e);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return hierarchyResponse;
	}

	public GetUserPrefRequest createUserPrefRequest(String appid,String authToken, String userId) {
		GetUserPrefRequest req = new GetUserPrefRequest();
		req.setAppid(appid);
		req.setApptoken(authToken);
		req.setUserid(userId);
		return req;
	}

	/**
	 * The languages list is passed through unchanged as the other locales.
	 */
	public SetUserPreferenceRequest createSetUserPreferenceRequest(String appid,String authToken,
			String userId, String uname,List<String> languages,String preferredLang,String preferredcountry) {
		SetUserPreferenceRequest req = new SetUserPreferenceRequest();
		req.setAppid(appid);
		req.setApptoken(authToken);
		req.setUserid(userId);
		req.setUsername(uname);
		req.setOtherlocales(languages);
		req.setPreferredlocale(preferredLang);
		// only set if it has value
		if(preferredcountry != null)
		req.setPreferredcountry(preferredcountry);
		return req;
	}

	/**
	 * Posts new preferences and parses the reply as the same response type used when reading
	 * preferences.
	 */
	public GetUserPrefResponse postUserPreference(String url, Context context,
			SetUserPreferenceRequest userPrefRequest) {
		GetUserPrefResponse userPrefResponse = null;

		try {
			String json = toJson(userPrefRequest);
			
			String response = new SearchClient().postJson(url, json, context);
			boolean isEmpty =isEmptyResponse(response);
			

			userPrefResponse = (isEmpty) ? null :new Gson().fromJson(response, GetUserPrefResponse.class);

		} catch (JsonSyntaxException e) {
			SalesUtils.logException(e);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return userPrefResponse;
	}

	public GetUserPrefResponse fetchUserPreference(String url, Context context, GetUserPrefRequest userPrefRequest) {
		GetUserPrefResponse userPrefResponse = null;

		try {
			String json = toJson(userPrefRequest);
			
			String response = new SearchClient().postJson(url, json, context);
			userPrefResponse = (isEmptyResponse(response)) ? null : new Gson().fromJson(response, GetUserPrefResponse.class);

		} catch (JsonSyntaxException e) {
			SalesUtils.logException(e);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return userPrefResponse;
	}

	/**
	 * Null, empty and single-character replies all count as no data.
	 */
	private boolean isEmptyResponse(String response) {
		return TextUtils.isEmpty(response) || response.length() == 1;
	}

	private String toJson(Object request) {
		Gson gson = new Gson();
		return gson.toJson(request);
	}

}
