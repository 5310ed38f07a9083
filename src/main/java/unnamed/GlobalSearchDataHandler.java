/*
 * Runs content searches for the current user. Each search method builds a SearchState, fills its
 * profile fields from AppConfig through applyUserProfile, turns it into a query string with
 * buildSearchQuery, sends it through SearchClient and hands the response to parseAndStoreResults.
 * The shared items list is replaced with a fresh empty list before each request and then filled by
 * the parser, so parseAndStoreResults depends on a search method having set it first. The search
 * methods are synchronized on the handler, so one call's reset of items cannot interleave with
 * another call's parse.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.searchglobalbundle.Document;
import com.cisco.salesenablement.dataset.searchglobalbundle.SearchGlobal;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSearchDataHandler implements ServiceEndpoints, ContentConstants {

    /**
     * Holds the results of the search in progress. It is null until the first search method runs,
     * and each later search replaces it with a new list.
     */
    private ArrayList<ContentSearchItem> items = null;

    

	/**
	 * Writes sector, category and country from AppConfig into the query, storing a null sector and
	 * a null or empty country as "". It also puts a profile label into the region field, which
	 * buildSearchQuery later matches against accesslevel for tag searches. The same object is
	 * changed in place and returned.
	 */
	public SearchState applyUserProfile(Context context, SearchState query) {
        query.setSector(AppConfig.sector != null ? AppConfig.sector : "");

        // The label stays "Guest" when AppConfig.userType is null, or when the current user's
        // trimmed type is neither "Employee" nor "Partner".
        String userProfile = "Guest";
        if (AppConfig.userType != null) {
            SalesUtils.logMessage("GenericStaticDataHandler.USER_PROFILE_TYPE", "" + AppConfig.userType);
            String userType = AppConfig.currentUser.getUserType().trim();
            if (userType.equals("Employee")) {
                userProfile = "Employee";
            } else {
                if (userType.equals("Partner")) {
                    // Takes the first qualification whose type is "CERT". A value of " Gold "
                    // gives "Gold Partner", and entries with a null or other type are skipped.
                    for (int i = 0; i < AppConfig.currentUser.getQualifications().size(); i++) {
                        if (AppConfig.currentUser.getQualifications().get(i).getType() == null
                                || AppConfig.currentUser.getQualifications().get(i).getType() == ""
                                || !AppConfig.currentUser.getQualifications().get(i).getType().equals("CERT")) {
                            continue;
                        } else {
                            userProfile = AppConfig.currentUser.getQualifications().get(i).getValue().trim()
                                    + " Partner";
                            break;
                        }
                    }
                    // No CERT qualification was found, so just provide the generic
                    // Partner label.
                    if (userProfile.equals("Guest")) {
                        userProfile = "Partner";
                    }

                }
            }
        }

        query.setRegion(userProfile);
        query.setCategory(AppConfig.category);

        query.setCountry(!TextUtils.isEmpty(AppConfig.country) ? AppConfig.country : "");

        return query;
    }
	   
	/**
	 * Encodes the search as a SearchQueryMap and returns its string form. The fixed entries ask
	 * for the first 100 hits from offset 0, with highlighting and the listed fields, and queryId
	 * carries the state's last search time.
	 */
	public String buildSearchQuery(SearchState searchQueryObject) {

		SearchQueryMap queryMap = new SearchQueryMap();

		ValueList value = new ValueList();
		value.add(String.valueOf(searchQueryObject.getLastSearchTime()));
		queryMap.put("queryId", value);

		value = new ValueList();
		value.add("true");
		queryMap.put("highlight", value);

		value = new ValueList();
		value.add("uri");
		value.add("filetype");
		value.add("title");
		value.add("accesslevelweight");
		value.add("date");
		value.add("cdcdescription");
		value.add("cdctechnology");
		value.add("text");
		value.add("contentsubcategory");
		value.add("contenttraceid");
		value.add("contentdocversion");
		value.add("cdcdoctype");
		value.add("concept");
		value.add("size");
		value.add("certified");
		value.add("author");
		value.add("setags");
		value.add("machineconcepts");
		value.add("cdclanguage");
		value.add("targettheater");
		value.add("accesslevel");
		value.add("avgrating");
		value.add("numberofratings");
		value.add("viewscnt");
		value.add("sharescnt");
		value.add("downloadscnt");
		value.add("commentscnt");
		value.add("contenthierarchy");
		value.add(".score");
		value.add("externallinkfileduration");
		value.add("revisionflag");
		value.add("lbundleid");
		value.add("lbundlecount");
		value.add("locale");
		value.add("sesource");
		value.add("parenthubid");
		value.add("parentcategoryid");
		value.add("displaycontentcategory");
		value.add("vtbundleid");
		value.add("vtbundlecount");
		value.add("viewable");
		value.add("autoplay");
		value.add("downloadable");
		value.add("firewall");
		value.add("otherfiletypes");
		value.add("vtbundlelangcount");
		value.add("email");
		queryMap.put("fields", value);

		value = new ValueList();
		value.add("0");
		queryMap.put("offset", value);
		
		queryMap.put("queryLanguage", "SIMPLE");

		queryMap.put("hits", "100");

		queryMap.put("appId", apiKeyPrimary);

		value = new ValueList();
		value.add("ADVANCED");
		queryMap.put("filterQueryLanguage", value);

		// Joins the selected tags with commas, so ["a", "b", "c"] becomes "a,b,c". A null or empty
		// tag list leaves tags empty, which selects the text branch below.
		String tags = "";
		if (searchQueryObject.getSelectedTags() != null && searchQueryObject.getSelectedTags().size() != 0) {
			for (int i = 0; i < searchQueryObject.getSelectedTags().size(); i++) {
				tags = tags + searchQueryObject.getSelectedTags().get(i);
				if (i != searchQueryObject.getSelectedTags().size() - 1) {
					tags = tags + ",";
				}
			}
			
		}

		value = new ValueList();
		
		// With tags, the query matches every document ("*:*") and the filter does the selecting.
		// It drops the "Global Sales Kit" category, keeps documents whose contenttraceid is one of
		// the tags, and requires accesslevel to equal the region label set by applyUserProfile.
		if (!TextUtils.isEmpty(tags)){
			queryMap.put("query", "*:*");
			value.add("AND(NOT(displaycontentcategory:\"Global Sales Kit\"),contenttraceid:OR(" + tags + "),accesslevel:EQUALS(\"" + searchQueryObject.getRegion() + "\"))");
			queryMap.put("filterQuery", value);
		} else {
			// Without tags, the industry field is sent as the query text. Results are limited to
			// the en_US locale and the "Employee" access level, whatever the profile label is.
			value.add("AND(locale:OR(en_US), accesslevel:EQUALS(\"Employee\"))");

			queryMap.put("query", searchQueryObject.getIndustry());
			queryMap.put("filterQuery", value);
		}

		// websessionId is filled from country, and both security principal entries are filled from
		// sector.
		value = new ValueList();
		value.add(searchQueryObject.getCountry());
		queryMap.put("websessionId", value);

		value = new ValueList();
		value.add(searchQueryObject.getSector());
		queryMap.put("securityPrincipalName", value);

		value = new ValueList();
		value.add(searchQueryObject.getSector());
		queryMap.put("securityPrincipalId", value);
		
		// Both sort checks run in order. When the state is active and also has a title, the
		// title's score-then-certified sort is the one put last.
		if (searchQueryObject.isActive()){
			value = new ValueList();
			value.add("accesslevelweight:DESC");
			queryMap.put("sort", value);
		}
		if (searchQueryObject.getTitle() != null) {
			value = new ValueList();
			value.add("\".score:DESC\",\"certified:ASC\"");
			queryMap.put("sort", value);
		}

		SalesUtils.logMessage("SEARCH GLOBAL STRING", "" + queryMap);

		return queryMap.toString();
	}
	/**
	 * Parses the search response and adds its documents to the result list.
	 * 
	 * @param jsonString
	 */

	public void parseAndStoreResults(Context ctx, String jsonString) throws JSONException {

		// Null or empty input adds nothing. The response is read twice: Gson maps it to
		// SearchGlobal for the item objects, while a JSONObject tree supplies .score and the
		// optional array fields, and document i in one is taken to be document i in the other. If
		// a required key (documents, fields or .score) is missing, getJSONArray or getJSONObject
		// throws JSONException, which ends the loop with the items added so far.
		if (!TextUtils.isEmpty(jsonString)) {

			SalesUtils.logMessage(GlobalSearchDataHandler.class.getSimpleName(), "jsonString:" + jsonString);

			SearchGlobal global = new SearchGlobal();

			Gson gson = new Gson();

			AccessHistoryHandler accessHistoryHandler = new AccessHistoryHandler(ctx);

			global = gson.fromJson(jsonString, SearchGlobal.class);
			
			JSONObject jsonObject1 = new JSONObject(jsonString);

			for (int i = 0; i < global.getDocuments().size(); i++) {

				// Only the first value of each document's .score array is kept, and it is stored
				// on the item as a one-element list.
				double scoreApiCall = jsonObject1.getJSONArray("documents").getJSONObject(i).getJSONObject("fields").getJSONArray(".score").getDouble(0);
				
				SalesUtils.logMessage("SCOREEEEE", "" + scoreApiCall);
				
				JSONObject jsonObject = jsonObject1.getJSONArray("documents").getJSONObject(i).getJSONObject("fields");
				
				ArrayList<Double> scoreList = new ArrayList<Double>();
				
				scoreList.add(scoreApiCall);
				
				
				global.getDocuments().get(i).getFields().setScore(scoreList);					

				ContentSearchItem contentSearchItem = global.getDocuments().get(i).getFields();

				// Needs at least one uri, since the file name comes from the first one.
				contentSearchItem.setFileName(SalesUtils.getFileNameFromUrl(contentSearchItem.getUri().get(0)));

				// Each optional array field below is copied only when its key is present and not
				// JSON null. An absent key leaves the Gson-mapped value in place.
				if (!jsonObject.isNull("cdclanguage")) {

					ArrayList<String> list = new ArrayList<String>();

					JSONArray array = jsonObject.getJSONArray("cdclanguage");

					int arrayLength = array.length();

					for (int k = 0; k < arrayLength; k++) {
						
						// Each language code is unwrapped from its key tags and mapped through
						// toLanguageName, so "<key>en</key>" becomes "English" and any other code
						// becomes "-".
						list.add(toLanguageName(stripKeyTags(array.getString(k))));
						
						SalesUtils.logMessage(JsonSearchParser.class.getSimpleName(), toLanguageName(stripKeyTags(array.getString(k))));
					}

					contentSearchItem.setCdclanguage(list);
				}

				if (!jsonObject.isNull("lbundleid")) {

					ArrayList<String> list1 = new ArrayList<String>();

					JSONArray array1 = jsonObject.getJSONArray("lbundleid");

					int arrayLength1 = array1.length();

					for (int m = 0; m < arrayLength1; m++) {
						list1.add(array1.getString(m));

					}

					contentSearchItem.setLbundleId(list1);
				}

				if (!jsonObject.isNull("lbundlecount")) {

					ArrayList<String> list2 = new ArrayList<String>();

					JSONArray array2 = jsonObject.getJSONArray("lbundlecount");

					int arrayLength2 = array2.length();

					for (int n = 0; n < arrayLength2; n++) {
						list2.add(array2.getString(n));
						
						SalesUtils.logMessage(JsonSearchParser.class.getSimpleName(), "lbundlecount:" + array2.getString(n));

					}

					contentSearchItem.setLbundleCount(list2);
				}

				if (!jsonObject.isNull("locale")) {

					ArrayList<String> list3 = new ArrayList<String>();

					JSONArray array3 = jsonObject.getJSONArray("locale");

					int arrayLength3 = array3.length();

					for (int p = 0; p < arrayLength3; p++) {
						list3.add(array3.getString(p));

					}

					contentSearchItem.setLocale(list3);
				}

				if (!jsonObject.isNull("sesource")) {

					ArrayList<String> list4 = new ArrayList<String>();

					JSONArray array4 = jsonObject.getJSONArray("sesource");

					int arrayLength4 = array4.length();

					for (int q = 0; q < arrayLength4; q++) {
						list4.add(array4.getString(q));

					}

					contentSearchItem.setSesource(list4);
				}

				// Reads the first file type, so the list must not be empty. For HTML items the uri
				// list is cut to its first entry and the file name is recomputed from it. If that
				// url's extension is pdf in any case, the file type is also replaced by "PDF". A
				// failure here is logged and the item is still added.
				if ("HTML".equalsIgnoreCase(contentSearchItem.getFiletype().get(0))) {
					//Only attempt to update the name/type if the uri is set...
					if (contentSearchItem.getUri() != null && !contentSearchItem.getUri().isEmpty()){
						String mainFileUrl = firstItem(contentSearchItem.getUri());
						contentSearchItem.getUri().clear();
						contentSearchItem.setUri(mainFileUrl);
						try {
							String name = FileUtils.getFileName(mainFileUrl);
							contentSearchItem.setFileName(name);

                            SalesUtils.logMessage("Name", "" + name);

                            String type = FileUtils.getFileExtension(mainFileUrl);
							if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("pdf")) {
								contentSearchItem.getFiletype().clear();
								contentSearchItem.setFiletype("PDF");
							}
						} catch (Exception e) {
							SalesUtils.logException(e);
						}
					}
				}

                // Audience labels are derived from the access level, then stored access history is
                // merged in, and the item is appended to items.
                contentSearchItem.setAudience(SalesUtils.getAudienceFilterLabels(ctx, contentSearchItem.getAccesslevel()));
				//Add the stored access history data to the search item...
				accessHistoryHandler.putAccessHistoryDataInContentListFromDB(contentSearchItem, ctx);

				items.add(contentSearchItem);
			}

		}
	}
	
	/**
	 * Callers check that the list is not empty first; an empty list would throw
	 * IndexOutOfBoundsException.
	 */
	private String firstItem(ArrayList<String> uris) {
		return uris.get(0);
	}

	/**
	 * The ids become the selected tags, so they are matched against contenttraceid under the
	 * user's access-level label.
	 */
	public synchronized ArrayList<ContentSearchItem> searchByIds(Context context, ArrayList<String> ids) {
		
		return searchInternal(context, ids, true);
	}

	public synchronized ArrayList<ContentSearchItem> searchByKeyword(Context context, String query) {
		return searchByText(context, query);
	}

	/**
	 * Later searches assign a new list to items, so a list already returned to a caller is not
	 * cleared by them.
	 */
	public synchronized ArrayList<ContentSearchItem> searchInternal(Context context, ArrayList<String> searchStr, boolean searchByIds) {
		
		SearchState query = new SearchState();
		query.setSelectedTags(searchStr);
		applyUserProfile(context, query);

        items = new ArrayList<>();
		try {
			
			String response = new SearchClient().searchQueryDefault(context, buildSearchQuery(query));
			
			parseAndStoreResults(context, response);
			
		} catch (Resources.NotFoundException e) {
			SalesUtils.logException(e);
		} catch (JSONException e) {
			SalesUtils.logException(e);
		}finally {
			// Returning from finally hands back whatever was collected. That is an empty list if
			// the request or parse failed early, or a partial one if a document failed midway. Any
			// exception other than the two caught is discarded rather than passed on.
			return items;
		}
	}


	/**
	 * The text is stored as industry, which buildSearchQuery sends as the query string in the
	 * untagged branch.
	 */
	public synchronized ArrayList<ContentSearchItem> searchByText(Context context, String textSearch) {
		SearchState query = new SearchState();
		query.setIndustry(textSearch);

		applyUserProfile(context, query);

        items = new ArrayList<>();

        try {
        	
        	
            String response = new SearchClient().searchQueryDefault(context,buildSearchQuery(query));
            
            parseAndStoreResults(context, response);
            
        } catch (Resources.NotFoundException e) {
            SalesUtils.logException(e);
        } catch (JSONException e) {
            SalesUtils.logException(e);
        }finally {
            return items;
        }

	}
	
	/**
	 * Takes a state built by the caller and overwrites its sector, region, category and country
	 * with profile values before querying. Whatever selected tags or industry the caller already
	 * set decide which branch buildSearchQuery takes.
	 */
	public synchronized ArrayList<ContentSearchItem> searchWithParams(Context ctx, SearchState query) {
		
		applyUserProfile(ctx, query);

        items = new ArrayList<>();
		try {
			
			
			String response = new SearchClient().searchQueryDefault(ctx, buildSearchQuery(query));
			parseAndStoreResults(ctx, response);
			
		} catch (Resources.NotFoundException e) {
			SalesUtils.logException(e);
		} catch (JSONException e) {
			SalesUtils.logException(e);
		}finally {
			return items;
		}
	}

    /**
     * Removes <key> wrappers and unescapes &amp;. Null passes through unchanged.
     */
    private String stripKeyTags(String key) {
        if (key != null) {
            if (key.contains("<key>")) {
                key = key.replace("<key>", "").replace("</key>", "");
            }
            if (key.contains("&amp;")) {
                key = key.replace("&amp;", "&");
            }
        }
        return key;
    }

    /**
     * Returns "English" only for "en" in any case; null, empty and every other code give "-".
     */
    private String toLanguageName(String localeStr) {
        if (localeStr != null && !"".equalsIgnoreCase(localeStr) && "en".equalsIgnoreCase(localeStr)) {
            return "English";
        } else {
            return "-";
        }
    }

	

}
