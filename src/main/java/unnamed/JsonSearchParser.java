/*
 * Turns a JSON search response string into a SearchResponse holding top-level timing and hit
 * counts, one ContentSearchItem per entry of the documents array, and facet groups with their
 * buckets. For each document, parseSearchResponse either picks a child whose locale matches the
 * user's preferred language or falls back to the document's own fields. It then hands that fields
 * object to parseContentItem, which copies each known array-valued key into the item, passing
 * string values through cleanText. Parsing reads the context given to setContext and, when
 * initAccessHistoryHandler has run, merges stored access history into each item, so both should be
 * set before parsing. A result count of 1 reports success and 0 reports failure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.content.Bucket;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.Facets;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances keep state: every call to parseSearchResponse reads the two fields below, so set them
 * up before parsing rather than per call.
 */
public class JsonSearchParser implements ContentConstants
{
	/**
	 * Read by LocaleHelper.getLocalLang during child selection and by
	 * SalesUtils.getAudienceFilterLabels when accesslevel is present, and passed to the
	 * access-history merge. It stays null until setContext is called, and parsing uses whatever
	 * value it holds at that moment.
	 */
	private Context context;
	/**
	 * Null until initAccessHistoryHandler runs; while it is null, parseSearchResponse skips the
	 * per-item history merge and still returns the parsed items.
	 */
	private AccessHistoryHandler accessHistoryHandler;

	/**
	 * Must be called before parseSearchResponse for locale matching and audience labels to see a
	 * real context, because parsing reads the field without checking it.
	 */
	public void setContext(Context ctx)
	{
		this.context = ctx;
	}

	/**
	 * Builds the handler from its argument, not from the context field, so the handler and the
	 * context later passed to putAccessHistoryDataInContentListFromDB differ if the two setters
	 * receive different objects. Calling it again replaces the earlier handler.
	 */
	public void initAccessHistoryHandler(Context context)
	{
		accessHistoryHandler = new AccessHistoryHandler(context);
	}

	/**
	 * Never returns null. On success the result count is 1. On any exception it is 0, but values
	 * stored before the failure, such as the timestamp, total hits or an already built item list,
	 * stay on the returned object, so callers should check the count before using them.
	 */
	public SearchResponse parseSearchResponse(String xmlText)
	{
		SearchResponse input = new SearchResponse();
		// Starts at 0 so that any path that leaves the try block early keeps the failure flag;
		// only the last statement of the try sets it to 1.
		input.setResultCount(0);
		try
		{
			JSONObject jsonObj = new JSONObject(xmlText);
			if(!jsonObj.isNull("totalTime"))
			{
				// The value is read with getString and then parsed, so both a JSON string like
				// "12" and an integral number are accepted. A fractional or non-numeric value
				// makes Long.parseLong throw, which the generic catch below turns into a result
				// count of 0.
				long time = Long.parseLong(jsonObj.getString("totalTime"));
				input.setTimestamp(time);
			}
			if(!jsonObj.isNull("totalHits"))
			{
				// Same string-then-parse route as totalTime, with the same failure outcome; the
				// result goes to setTotalHits.
				long time = Long.parseLong(jsonObj.getString("totalHits"));
				input.setTotalHits(time);
			}
			if(!jsonObj.isNull("documents"))
			{
				JSONArray arrayOfDocuments = jsonObj.getJSONArray("documents");
				// An empty documents array skips setItems entirely, so the response keeps whatever
				// default its item list has, rather than receiving an empty list.
				if(arrayOfDocuments != null && arrayOfDocuments.length() > 0)
				{
					ArrayList<ContentSearchItem> children = new ArrayList<ContentSearchItem>();
					for(int index = 0; index < arrayOfDocuments.length(); index++)
					{
						// Starts as an empty item. If no branch below assigns a parsed one, this
						// empty item is still added, so the list keeps one entry per document in
						// the same order as the array.
						ContentSearchItem contentItem = new ContentSearchItem();
						JSONObject tempDoc = arrayOfDocuments.getJSONObject(index);
						SalesUtils.logMessage(JsonSearchParser.class.getSimpleName(), "tempDoc::" + tempDoc.toString());

						// Decision order: when a non-empty children array exists, the first child
						// whose fields.locale contains the preferred language wins; otherwise the
						// document's own fields are used, and only at the very last child. An
						// empty or missing children array goes straight to the document's fields.
						if(!tempDoc.isNull("children"))
						{
							JSONArray arrayOfChildren = tempDoc.getJSONArray("children");
							int childArrayLength = arrayOfChildren.length();
							if(childArrayLength > 0)
							{
								// Prefer the child whose locale matches the preferred language; otherwise
								// fall back to the document's own fields after the last child.
								childLoop:
								for(int childPos = 0; childPos < arrayOfChildren.length(); childPos++)
								{
									JSONObject tempObject = arrayOfChildren.getJSONObject(childPos);
									if(!tempObject.isNull("fields"))
									{
										JSONObject fieldsObject = tempObject.getJSONObject("fields");
										if(!fieldsObject.isNull("locale"))
										{
											JSONArray localesArray = fieldsObject.getJSONArray("locale");

											// Despite its name this is the number of locale
											// entries in this child; the fallback tests below
											// compare against the last index,
											// defaultLocalePosition - 1.
											int defaultLocalePosition = localesArray.length();

											// If the last child has an empty locale array this
											// loop never runs, so no fallback fires and the
											// document ends up as an empty item, even when it has
											// its own fields.
											for(int localePosition = 0; localePosition < defaultLocalePosition; localePosition++)
											{

												String language = localesArray.getString(localePosition);

												SalesUtils.logMessage(JsonSearchParser.class.getSimpleName(), "context:" + context);
												// Re-read for every locale entry, and the substring
												// below only changes the local copy, so each
												// comparison starts again from the full preference
												// string.
												String prefLocale = LocaleHelper.getLocalLang(context);
												SalesUtils.logMessage(JsonSearchParser.class.getSimpleName(), "prefLocale:" + prefLocale);
												// When the preference is empty or has no comma,
												// nothing can match, and the only way to fill the
												// item is the fallback at the last child's last
												// locale entry.
												if(!TextUtils.isEmpty(prefLocale) && prefLocale.contains(","))
												{
													// Keeps everything after the first comma; for
													// example "a,b" becomes "b" and "a,b,c" becomes
													// "b,c", and that remainder is compared with the
													// locale entry ignoring case.
													prefLocale = prefLocale.substring(prefLocale.indexOf(",") + 1);
													if(language.equalsIgnoreCase(prefLocale))
													{
														// A match uses this child's fields object, not the
														// document's, and the labelled break leaves both
														// loops, so later children and locale entries are
														// never looked at.
														contentItem = parseContentItem(fieldsObject);
														break childLoop;
													}
													else if((childPos == (childArrayLength - 1))
															&& (localePosition == (defaultLocalePosition - 1)) && (!tempDoc.isNull("fields")))
													{
														// Runs only at the last locale entry of the last
														// child, after every earlier entry failed to match.
														// For example, with 3 children of 2 locales each, it
														// fires only at childPos 2 and localePosition 1.
														// Because the match test comes first, a match on
														// that same entry still takes priority over this
														// fallback.
														JSONObject fields = tempDoc.getJSONObject("fields");
														contentItem = parseContentItem(fields);
													}
												}
												else
												{
													// Same last-child, last-locale fallback for the case
													// where no usable preference exists, so a document
													// with its own fields is still filled.
													if((childPos == (childArrayLength - 1))
															&& (localePosition == (defaultLocalePosition - 1)) && (!tempDoc.isNull("fields")))
													{
														JSONObject fields = tempDoc.getJSONObject("fields");
														contentItem = parseContentItem(fields);
													}
												}

											}
										}
										else if((childPos == (childArrayLength - 1)) && (!tempDoc.isNull("fields")))
										{
											// For the search result which is directly
											// having fields but no locale field...
											JSONObject fields = tempDoc.getJSONObject("fields");
											// A child with fields but no locale key is skipped
											// unless it is the last child, in which case the
											// document's own fields are used.
											contentItem = parseContentItem(fields);
										}
									}
									else if((childPos == (childArrayLength - 1)) && (!tempDoc.isNull("fields")))
									{
										// For the search result which is directly
										// having fields but no locale field...
										JSONObject fields = tempDoc.getJSONObject("fields");
										// Same last-child fallback for a child that has no fields
										// object at all; earlier such children are passed over.
										contentItem = parseContentItem(fields);
									}
								}
							}
							else if(!tempDoc.isNull("fields"))
							{
								// A children key holding an empty array behaves like no children:
								// the document's own fields are parsed directly.
								JSONObject fields = tempDoc.getJSONObject("fields");
								contentItem = parseContentItem(fields);
							}
						}
						else if(!tempDoc.isNull("fields"))
						{
							// Plain documents without a children key are parsed from their own
							// fields; a document with neither ends up as an empty item.
							JSONObject fields = tempDoc.getJSONObject("fields");
							contentItem = parseContentItem(fields);
						}
						// The merge runs on whichever item was chosen, including an empty one, and
						// uses the context field, not the context given to
						// initAccessHistoryHandler.
						if(accessHistoryHandler != null)
						{
							accessHistoryHandler.putAccessHistoryDataInContentListFromDB(contentItem, context);
						}
						children.add(contentItem);
					}
					// Set only after every document has parsed; an exception partway through
					// leaves the response without items.
					input.setItems(children);
				}
			}
			if(!jsonObj.isNull("facets"))
			{
				JSONArray facets = jsonObj.getJSONArray("facets");
				if(facets != null && facets.length() > 0)
				{
					ArrayList<Facets> items = new ArrayList<Facets>();
					for(int index = 0; index < facets.length(); index++)
					{
						// A facet is added even when it has no label or buckets, so the facet list
						// matches the JSON array one to one.
						Facets facet = new Facets();
						JSONObject tempFacet = facets.getJSONObject(index);
						if(!tempFacet.isNull("label"))
						{
							facet.setLabel(tempFacet.getString("label"));
						}
						if(!tempFacet.isNull("buckets"))
						{
							JSONArray BucketsArray = tempFacet.getJSONArray("buckets");
							// An empty buckets array leaves the facet without a bucket list
							// instead of setting an empty one.
							if(BucketsArray != null && BucketsArray.length() > 0)
							{
								ArrayList<Bucket> bucketsList = new ArrayList<Bucket>();
								for(int bucketsArrayIndex = 0; bucketsArrayIndex < BucketsArray.length(); bucketsArrayIndex++)
								{
									Bucket sbucket = new Bucket();
									JSONObject tempBucket = BucketsArray.getJSONObject(bucketsArrayIndex);
									if(!tempBucket.isNull("label"))
									{
										sbucket.setLabel(tempBucket.getString("label"));
									}
									if(!tempBucket.isNull("filter"))
									{
										sbucket.setFilter(tempBucket.getString("filter"));
									}
									if(!tempBucket.isNull("count"))
									{
										// Read with getLong, so a fractional or non-numeric count
										// throws and sends control to the catch blocks, failing
										// the whole response.
										sbucket.setCount(tempBucket.getLong("count"));
									}
									bucketsList.add(sbucket);
								}
								facet.setBucket(bucketsList);
							}
						}
						items.add(facet);
					}
					// As with documents, an empty facets array leaves the facet list unset.
					input.setFacets(items);
				}
			}
			// Reached only when the documents and facets sections finished without an exception.
			input.setResultCount(1);
		}
		catch(JSONException p)
		{
			// JSON structure errors, such as a key whose value is not the array or object the code
			// expects, land here and mark the response as failed.
			SalesUtils.logMessage("*****JSON EXCEPTION : **** ", "" + p);
			input.setResultCount(0);
		}
		catch(Exception ex)
		{
			// Catches everything else, including NumberFormatException from the counts above and
			// IndexOutOfBoundsException from parseContentItem, with the same failure result.
			SalesUtils.logMessage("*****EXECEPTION :  ****", "" + ex);
			input.setResultCount(0);
		}
		return input;
	}

	/**
	 * Builds a fresh item from one fields object. Every key is optional and is skipped when absent
	 * or JSON null, but a present key must hold an array; a scalar makes getJSONArray throw. That
	 * exception, like any other here, leaves this method and fails the whole response in
	 * parseSearchResponse.
	 */
	private ContentSearchItem parseContentItem(JSONObject sDoc) throws JSONException, Exception
	{
		ContentSearchItem sContentItem = new ContentSearchItem();
		// Only the first present key among description, cdcdescription and text is used, and all
		// three fill the same cdcdescription list.
		if(!sDoc.isNull("description"))
		{
			ArrayList<String> arList_descriptions = new ArrayList<String>();
			JSONArray arrayOfDescription = sDoc.getJSONArray("description");
			for(int counterDescription = 0; counterDescription < arrayOfDescription.length(); counterDescription++)
			{
				// Each element is passed through cleanText, so "<key>" wrappers and "&amp;" are
				// removed before storing.
				String description = cleanText(arrayOfDescription.getString(counterDescription));
				arList_descriptions.add(description);
			}
			sContentItem.setCdcdescription(arList_descriptions);
		}
		else if(!sDoc.isNull("cdcdescription"))
		{
			ArrayList<String> arList_descriptions = new ArrayList<String>();
			JSONArray arrayOfDescription = sDoc.getJSONArray("cdcdescription");
			for(int counterDescription = 0; counterDescription < arrayOfDescription.length(); counterDescription++)
			{
				String description = cleanText(arrayOfDescription.getString(counterDescription));
				arList_descriptions.add(description);
			}
			sContentItem.setCdcdescription(arList_descriptions);
		}
		else if(!sDoc.isNull("text"))
		{
			ArrayList<String> arList_descriptions = new ArrayList<String>();
			JSONArray arrayOfDescription = sDoc.getJSONArray("text");
			for(int counterDescription = 0; counterDescription < arrayOfDescription.length(); counterDescription++)
			{
				String description = cleanText(arrayOfDescription.getString(counterDescription));
				arList_descriptions.add(description);
			}
			sContentItem.setCdcdescription(arList_descriptions);
		}
		// The blocks from here on all follow one pattern: read the array, clean each string, store
		// the list through the matching setter. Only the special cases below differ.
		if(!sDoc.isNull("cdcdoctype"))
		{
			ArrayList<String> arList_CDCDOCTYPE = new ArrayList<String>();
			JSONArray arr_cdcdoctype = sDoc.getJSONArray("cdcdoctype");
			for(int cdcdoctypeCounter = 0; cdcdoctypeCounter < arr_cdcdoctype.length(); cdcdoctypeCounter++)
			{
				String doctype = cleanText(arr_cdcdoctype.getString(cdcdoctypeCounter));
				arList_CDCDOCTYPE.add(doctype);
			}
			sContentItem.setCdcdoctype(arList_CDCDOCTYPE);
		}
		if(!sDoc.isNull("cdctechnology"))
		{
			ArrayList<String> arList_CDCTECHNOLOGY = new ArrayList<String>();
			JSONArray arr_cdctechnology = sDoc.getJSONArray("cdctechnology");
			for(int cdctechnologyCounter = 0; cdctechnologyCounter < arr_cdctechnology.length(); cdctechnologyCounter++)
			{
				String technology = cleanText(arr_cdctechnology.getString(cdctechnologyCounter));
				arList_CDCTECHNOLOGY.add(technology);
			}
			sContentItem.setCdctechnology(arList_CDCTECHNOLOGY);
		}
		if(!sDoc.isNull("externallinkfileduration"))
		{
			ArrayList<String> arList_EXTERNALLINKFILEDURATION = new ArrayList<String>();
			JSONArray arr_EXTERNALLINKFILEDURATION = sDoc.getJSONArray("externallinkfileduration");
			for(int externallinkfiledurationCounter = 0; externallinkfiledurationCounter < arr_EXTERNALLINKFILEDURATION.length(); externallinkfiledurationCounter++)
			{
				String externallinkfileduration = cleanText(arr_EXTERNALLINKFILEDURATION.getString(externallinkfiledurationCounter));
				arList_EXTERNALLINKFILEDURATION.add(externallinkfileduration);
			}
			sContentItem.setExternallinkfileduration(arList_EXTERNALLINKFILEDURATION);
		}
		if(!sDoc.isNull("contentdocversion"))
		{
			ArrayList<String> arList_CONTENTDOCVERSION = new ArrayList<String>();
			JSONArray arr_cONTENTDOCVERSION = sDoc.getJSONArray("contentdocversion");
			for(int cONTENTDOCVERSIONCounter = 0; cONTENTDOCVERSIONCounter < arr_cONTENTDOCVERSION.length(); cONTENTDOCVERSIONCounter++)
			{
				String contentdocversion = cleanText(arr_cONTENTDOCVERSION.getString(cONTENTDOCVERSIONCounter));
				arList_CONTENTDOCVERSION.add(contentdocversion);
			}
			sContentItem.setContentdocversion(arList_CONTENTDOCVERSION);
		}
		if(!sDoc.isNull("concept"))
		{
			ArrayList<String> arList_CONCEPT = new ArrayList<String>();
			JSONArray arr_cONCEPT = sDoc.getJSONArray("concept");
			for(int cONCEPTCounter = 0; cONCEPTCounter < arr_cONCEPT.length(); cONCEPTCounter++)
			{
				String concept = cleanText(arr_cONCEPT.getString(cONCEPTCounter));
				arList_CONCEPT.add(concept);
			}
			sContentItem.setConcept(arList_CONCEPT);
		}
		if(!sDoc.isNull("contentsubcategory"))
		{
			ArrayList<String> arList_CONTENTSUBCATEGORY = new ArrayList<String>();
			JSONArray arr_cONTENTSUBCATEGORY = sDoc.getJSONArray("contentsubcategory");
			for(int cONTENTSUBCATEGORYCounter = 0; cONTENTSUBCATEGORYCounter < arr_cONTENTSUBCATEGORY.length(); cONTENTSUBCATEGORYCounter++)
			{
				String contentsubcategory = cleanText(arr_cONTENTSUBCATEGORY.getString(cONTENTSUBCATEGORYCounter));
				arList_CONTENTSUBCATEGORY.add(contentsubcategory);
			}
			sContentItem.setContentsubcategory(arList_CONTENTSUBCATEGORY);
		}
		if(!sDoc.isNull("contenthierarchy"))
		{
			ArrayList<String> arList_CONTENTHIERARCHY = new ArrayList<String>();
			JSONArray arr_cONTENTHIERARCHY = sDoc.getJSONArray("contenthierarchy");
			for(int cONTENTHIERARCHYCounter = 0; cONTENTHIERARCHYCounter < arr_cONTENTHIERARCHY.length(); cONTENTHIERARCHYCounter++)
			{
				String contenthierarchy = cleanText(arr_cONTENTHIERARCHY.getString(cONTENTHIERARCHYCounter));
				arList_CONTENTHIERARCHY.add(contenthierarchy);
			}
			sContentItem.setContenthierarchy(arList_CONTENTHIERARCHY);
		}
		if(!sDoc.isNull("certified"))
		{
			ArrayList<String> arList_CERTIFIED = new ArrayList<String>();
			JSONArray arr_cERTIFIED = sDoc.getJSONArray("certified");
			for(int cERTIFIEDCounter = 0; cERTIFIEDCounter < arr_cERTIFIED.length(); cERTIFIEDCounter++)
			{
				String certified = cleanText(arr_cERTIFIED.getString(cERTIFIEDCounter));
				arList_CERTIFIED.add(certified);
			}
			sContentItem.setCertified(arList_CERTIFIED);
		}
		if(!sDoc.isNull("machineconcepts"))
		{
			ArrayList<String> arList_MACHINECONCEPTS = new ArrayList<String>();
			JSONArray arr_MACHINECONCEPTS = sDoc.getJSONArray("machineconcepts");
			for(int machineconceptsCounter = 0; machineconceptsCounter < arr_MACHINECONCEPTS.length(); machineconceptsCounter++)
			{
				String machineconcepts = cleanText(arr_MACHINECONCEPTS.getString(machineconceptsCounter));
				arList_MACHINECONCEPTS.add(machineconcepts);
			}
			sContentItem.setMachineconcepts(arList_MACHINECONCEPTS);
		}
		if(!sDoc.isNull("date"))
		{
			ArrayList<String> arList_DATE = new ArrayList<String>();
			JSONArray arr_DATE = sDoc.getJSONArray("date");
			for(int dateCounter = 0; dateCounter < arr_DATE.length(); dateCounter++)
			{
				String date = cleanText(arr_DATE.getString(dateCounter));
				arList_DATE.add(date);
			}
			sContentItem.setDate(arList_DATE);
		}
		// The URI list must be parsed before the filetype block further down, which reads it back
		// through getUri.
		if(!sDoc.isNull("uri"))
		{
			ArrayList<String> arList_urls = new ArrayList<String>();
			JSONArray arrayOfUrls = sDoc.getJSONArray("uri");
			for(int counterUrls = 0; counterUrls < arrayOfUrls.length(); counterUrls++)
			{
				String url = cleanText(arrayOfUrls.getString(counterUrls));
				arList_urls.add(url);
				try
				{
					// Runs for every URI, so the file name from the last URI that converts wins.
					// If one conversion throws, it is logged and skipped while its URI is still
					// kept in the list.
					String displayName = SalesUtils.getFileNameFromUrl(cleanText(arrayOfUrls.getString(counterUrls)));
					sContentItem.setFileName(displayName);
				}
				catch(Exception e)
				{

					SalesUtils.logException(e);
				}
			}
			sContentItem.setUri(arList_urls);
		}

		// Numeric keys use getDouble, which also accepts numeric strings; a non-numeric element
		// throws and fails the whole parse.
		if(!sDoc.isNull(".score"))
		{
			ArrayList<Double> arList_score = new ArrayList<Double>();
			JSONArray arrayOfScore = sDoc.getJSONArray(".score");
			for(int counterDescription = 0; counterDescription < arrayOfScore.length(); counterDescription++)
			{
				double score = arrayOfScore.getDouble(counterDescription);
				arList_score.add(score);
			}
			sContentItem.setScore(arList_score);
		}
		if(!sDoc.isNull("size"))
		{
			ArrayList<Double> arList_size = new ArrayList<Double>();
			JSONArray arrayOfSize = sDoc.getJSONArray("size");
			for(int counterDescription = 0; counterDescription < arrayOfSize.length(); counterDescription++)
			{
				double size = arrayOfSize.getDouble(counterDescription);
				arList_size.add(size);
			}
			sContentItem.setSize(arList_size);
		}
		if(!sDoc.isNull("author"))
		{
			ArrayList<String> arList_author = new ArrayList<String>();
			JSONArray arrayOfAuthor = sDoc.getJSONArray("author");
			for(int counterDescription = 0; counterDescription < arrayOfAuthor.length(); counterDescription++)
			{
				String Author = cleanText(arrayOfAuthor.getString(counterDescription));
				arList_author.add(Author);
			}
			sContentItem.setAuthor(arList_author);
		}
		if(!sDoc.isNull("email"))
		{
			ArrayList<String> arList_Email = new ArrayList<String>();
			JSONArray arrayOfEmail = sDoc.getJSONArray("email");
			for(int counterDescription = 0; counterDescription < arrayOfEmail.length(); counterDescription++)
			{
				String Email = cleanText(arrayOfEmail.getString(counterDescription));
				arList_Email.add(Email);
			}
			sContentItem.setEmail(arList_Email);
		}
		if(!sDoc.isNull("title"))
		{
			ArrayList<String> arList_title = new ArrayList<String>();
			JSONArray arrayOfTitle = sDoc.getJSONArray("title");
			for(int counterDescription = 0; counterDescription < arrayOfTitle.length(); counterDescription++)
			{
				String title = cleanText(arrayOfTitle.getString(counterDescription));
				// Logs each cleaned title; the stored value is computed separately on the line
				// above.
				SalesUtils.logMessage(JsonSearchParser.class.getSimpleName(), cleanText(arrayOfTitle.getString(counterDescription)));
				arList_title.add(title);
			}
			sContentItem.setTitle(arList_title);
		}
		if(!sDoc.isNull("setags"))
		{
			ArrayList<String> arList_Setags = new ArrayList<String>();
			JSONArray arrayOfSetags = sDoc.getJSONArray("setags");
			for(int counterDescription = 0; counterDescription < arrayOfSetags.length(); counterDescription++)
			{
				String setags = cleanText(arrayOfSetags.getString(counterDescription));
				arList_Setags.add(setags);
			}
			sContentItem.setSetags(arList_Setags);
		}

		// Any audience list set here is replaced below when accesslevel is also present, because
		// that block runs later.
		if(!sDoc.isNull("audience"))
		{
			ArrayList<String> arList_Audience = new ArrayList<String>();
			JSONArray arrayOfAudience = sDoc.getJSONArray("audience");
			for(int counterDescription = 0; counterDescription < arrayOfAudience.length(); counterDescription++)
			{
				String audience = cleanText(arrayOfAudience.getString(counterDescription));
				arList_Audience.add(audience);
			}
			sContentItem.setAudience(arList_Audience);
		}

		if(!sDoc.isNull("accesslevel"))
		{
			ArrayList<String> arList_accesslevel = new ArrayList<String>();
			JSONArray arrayOfAccesslevel = sDoc.getJSONArray("accesslevel");
			for(int counterDescription = 0; counterDescription < arrayOfAccesslevel.length(); counterDescription++)
			{
				String accesslevel = cleanText(arrayOfAccesslevel.getString(counterDescription));
				arList_accesslevel.add(accesslevel);
			}
			sContentItem.setAccesslevel(arList_accesslevel);
			// Replaces the audience list with labels derived from the access levels through the
			// context field, so for documents that have accesslevel, the JSON audience key has no
			// effect.
			sContentItem.setAudience(SalesUtils.getAudienceFilterLabels(context, arList_accesslevel));
		}
		if(!sDoc.isNull("viewable"))
		{
			ArrayList<String> arList_viewable = new ArrayList<String>();
			JSONArray arrayOfViewable = sDoc.getJSONArray("viewable");
			for(int counterDescription = 0; counterDescription < arrayOfViewable.length(); counterDescription++)
			{
				String viewable = cleanText(arrayOfViewable.getString(counterDescription));
				arList_viewable.add(viewable);
			}
			sContentItem.setViewable(arList_viewable);
		}
		if(!sDoc.isNull("autoplay"))
		{
			ArrayList<String> arList_autoplay = new ArrayList<String>();
			JSONArray arrayOfAutoplay = sDoc.getJSONArray("autoplay");
			for(int counterDescription = 0; counterDescription < arrayOfAutoplay.length(); counterDescription++)
			{
				String autoplay = cleanText(arrayOfAutoplay.getString(counterDescription));
				arList_autoplay.add(autoplay);
			}
			sContentItem.setAutoplay(arList_autoplay);
		}
		if(!sDoc.isNull("displaycontentcategory"))
		{
			ArrayList<String> arList_displaycontentcategory = new ArrayList<String>();
			JSONArray arrayOfDisplaycontentcategory = sDoc.getJSONArray("displaycontentcategory");
			for(int counterDescription = 0; counterDescription < arrayOfDisplaycontentcategory.length(); counterDescription++)
			{
				String displaycontentcategory = cleanText(arrayOfDisplaycontentcategory.getString(counterDescription));
				arList_displaycontentcategory.add(displaycontentcategory);
			}
			sContentItem.setDisplaycontentcategory(arList_displaycontentcategory);
		}
		if(!sDoc.isNull("lastupdatedate"))
		{
			ArrayList<String> arList_lastupdatedate = new ArrayList<String>();
			JSONArray arrayOfeLstupdatedate = sDoc.getJSONArray("lastupdatedate");
			for(int counterDescription = 0; counterDescription < arrayOfeLstupdatedate.length(); counterDescription++)
			{
				String lastupdatedate = cleanText(arrayOfeLstupdatedate.getString(counterDescription));
				arList_lastupdatedate.add(lastupdatedate);
			}
			sContentItem.setLastupdatedate(arList_lastupdatedate);
		}
		if(!sDoc.isNull("createddate"))
		{
			ArrayList<String> arList_Createddate = new ArrayList<String>();
			JSONArray arrayOfCreateddate = sDoc.getJSONArray("createddate");
			for(int counterDescription = 0; counterDescription < arrayOfCreateddate.length(); counterDescription++)
			{
				String Createddate = cleanText(arrayOfCreateddate.getString(counterDescription));
				arList_Createddate.add(Createddate);
			}
			sContentItem.setCreateddate(arList_Createddate);
		}
		if(!sDoc.isNull("downloadable"))
		{
			ArrayList<String> arList_Downloadable = new ArrayList<String>();
			JSONArray arrayOfDownloadable = sDoc.getJSONArray("downloadable");
			for(int counterDescription = 0; counterDescription < arrayOfDownloadable.length(); counterDescription++)
			{
				String Downloadable = cleanText(arrayOfDownloadable.getString(counterDescription));
				arList_Downloadable.add(Downloadable);
			}
			sContentItem.setDownloadable(arList_Downloadable);
		}
		if(!sDoc.isNull("firewall"))
		{
			ArrayList<String> arList_Firewall = new ArrayList<String>();
			JSONArray arrayOfFirewall = sDoc.getJSONArray("firewall");
			for(int counterDescription = 0; counterDescription < arrayOfFirewall.length(); counterDescription++)
			{
				String Firewall = cleanText(arrayOfFirewall.getString(counterDescription));
				arList_Firewall.add(Firewall);
			}
			sContentItem.setFirewall(arList_Firewall);
		}
		if(!sDoc.isNull("vtbundleid"))
		{
			ArrayList<String> arList_Vtbundleid = new ArrayList<String>();
			JSONArray arrayOfVtbundleid = sDoc.getJSONArray("vtbundleid");
			for(int counterDescription = 0; counterDescription < arrayOfVtbundleid.length(); counterDescription++)
			{
				String Vtbundleid = cleanText(arrayOfVtbundleid.getString(counterDescription));
				arList_Vtbundleid.add(Vtbundleid);
			}
			sContentItem.setVtbundleid(arList_Vtbundleid);
		}
		if(!sDoc.isNull("vtbundlecount"))
		{
			ArrayList<String> arList_Vtbundlecount = new ArrayList<String>();
			JSONArray arrayOfVtbundlecount = sDoc.getJSONArray("vtbundlecount");
			for(int counterDescription = 0; counterDescription < arrayOfVtbundlecount.length(); counterDescription++)
			{
				String Vtbundlecount = cleanText(arrayOfVtbundlecount.getString(counterDescription));
				arList_Vtbundlecount.add(Vtbundlecount);
			}
			sContentItem.setVtbundlecount(arList_Vtbundlecount);
		}
		if(!sDoc.isNull("otherfiletypes"))
		{
			ArrayList<String> arList_otherfiletype = new ArrayList<String>();
			JSONArray arrayOfotherfiletype = sDoc.getJSONArray("otherfiletypes");
			for(int counterDescription = 0; counterDescription < arrayOfotherfiletype.length(); counterDescription++)
			{
				String otherfiletype = cleanText(arrayOfotherfiletype.getString(counterDescription));
				arList_otherfiletype.add(otherfiletype);
			}
			sContentItem.setOtherfiletypes(arList_otherfiletype);
		}
		if(!sDoc.isNull("vtbundlelangcount"))
		{
			ArrayList<String> arList_VTBUNDLELANGCOUNT = new ArrayList<String>();
			JSONArray arrayOfVTBUNDLELANGCOUNT = sDoc.getJSONArray("vtbundlelangcount");
			for(int counterDescription = 0; counterDescription < arrayOfVTBUNDLELANGCOUNT.length(); counterDescription++)
			{
				String vtbundlelangcount = cleanText(arrayOfVTBUNDLELANGCOUNT.getString(counterDescription));
				arList_VTBUNDLELANGCOUNT.add(vtbundlelangcount);
			}
			sContentItem.setVtbundlelangcount(arList_VTBUNDLELANGCOUNT);
		}
		if(!sDoc.isNull("parenthubid"))
		{
			ArrayList<String> arList_ParentHubId = new ArrayList<String>();
			JSONArray arrayOfParentHubId = sDoc.getJSONArray("parenthubid");
			for(int counterDescription = 0; counterDescription < arrayOfParentHubId.length(); counterDescription++)
			{
				String ParentHubId = cleanText(arrayOfParentHubId.getString(counterDescription));
				arList_ParentHubId.add(ParentHubId);
			}
			sContentItem.setParenthubid(arList_ParentHubId);
		}
		if(!sDoc.isNull("parentcategoryid"))
		{
			ArrayList<String> arList_ParentCategoryId = new ArrayList<String>();
			JSONArray arrayOfParentCategoryId = sDoc.getJSONArray("parentcategoryid");
			for(int counterDescription = 0; counterDescription < arrayOfParentCategoryId.length(); counterDescription++)
			{
				String ParentCategoryId = cleanText(arrayOfParentCategoryId.getString(counterDescription));
				arList_ParentCategoryId.add(ParentCategoryId);
			}
			sContentItem.setParentcategoryid(arList_ParentCategoryId);
		}
		if(!sDoc.isNull("contenttraceid"))
		{
			ArrayList<String> arList_ContentTraceid = new ArrayList<String>();
			JSONArray arrayOfContentTraceid = sDoc.getJSONArray("contenttraceid");
			for(int counterDescription = 0; counterDescription < arrayOfContentTraceid.length(); counterDescription++)
			{
				String ContentTraceid = cleanText(arrayOfContentTraceid.getString(counterDescription));
				arList_ContentTraceid.add(ContentTraceid);
			}
			sContentItem.setContenttraceid(arList_ContentTraceid);
		}
		if(!sDoc.isNull("cdclanguage"))
		{
			ArrayList<String> arList_Cdclanguage = new ArrayList<String>();
			JSONArray arrayOfCdclanguage = sDoc.getJSONArray("cdclanguage");
			for(int counterDescription = 0; counterDescription < arrayOfCdclanguage.length(); counterDescription++)
			{
				// Each language code is cleaned and then mapped by toLanguageName: "en" becomes
				// "English", while any other code, such as "fr", becomes "-".
				String Cdclanguage = toLanguageName(cleanText(arrayOfCdclanguage.getString(counterDescription)));
				SalesUtils.logMessage(JsonSearchParser.class.getSimpleName(), Cdclanguage);
				arList_Cdclanguage.add(Cdclanguage);
			}
			sContentItem.setCdclanguage(arList_Cdclanguage);
		}
		if(!sDoc.isNull("filetype"))
		{
			ArrayList<String> arList_filetype = new ArrayList<String>();
			JSONArray arrayOfFileType = sDoc.getJSONArray("filetype");
			for(int counterDescription = 0; counterDescription < arrayOfFileType.length(); counterDescription++)
			{
				String fileType = cleanText(arrayOfFileType.getString(counterDescription));
				arList_filetype.add(fileType);
			}
			sContentItem.setFiletype(arList_filetype);
			
			// Only the first file type is checked. An empty filetype array makes get(0) throw,
			// which propagates and marks the whole response as failed.
			if("HTML".equalsIgnoreCase(arList_filetype.get(0)))
			{
				if(sContentItem.getUri() != null && !sContentItem.getUri().isEmpty())
				{
					// For HTML entries, only the first URI is kept: the held list is cleared and
					// that URI is passed to the String form of setUri.
					String filePath = firstElement(sContentItem.getUri());
					sContentItem.getUri().clear();
					sContentItem.setUri(filePath);
					
					try
					{
						String disPlayName = FileUtils.getFileName(filePath);
						// Replaces the file name set during the URI loop with one derived by
						// FileUtils from the first URI.
						sContentItem.setFileName(disPlayName);
						SalesUtils.logMessage("Name", disPlayName + "");
						
						String extension = FileUtils.getFileExtension(filePath);
						// For example, a first URI ending in ".pdf" turns the file type from HTML
						// into the single value "PDF".
						if(!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("pdf"))
						{
							
							sContentItem.getFiletype().clear();
							sContentItem.setFiletype("PDF");
						}
						
					}
					catch(Exception e)
					{
						// A failure here is logged only; the URI has already been narrowed to its
						// first entry, and the file name keeps its last value.
						SalesUtils.logException(e);
					}
				}
			}
		}
		if(!sDoc.isNull("doctype"))
		{
			ArrayList<String> arList_DoctypeArray = new ArrayList<String>();
			JSONArray arrayOfDoctypeArray = sDoc.getJSONArray("doctype");
			for(int counterDoctypeArrays = 0; counterDoctypeArrays < arrayOfDoctypeArray.length(); counterDoctypeArrays++)
			{
				String docType = cleanText(arrayOfDoctypeArray.getString(counterDoctypeArrays));
				arList_DoctypeArray.add(docType);
			}
			sContentItem.setDoctype(arList_DoctypeArray);
		}
		if(!sDoc.isNull("targettheater"))
		{
			ArrayList<String> arList_targetTheaterArray = new ArrayList<String>();
			JSONArray arrayOftargetTheaterArray = sDoc.getJSONArray("targettheater");
			for(int counterTargetTheaterArrays = 0; counterTargetTheaterArrays < arrayOftargetTheaterArray.length(); counterTargetTheaterArrays++)
			{
				String targetTheater = cleanText(arrayOftargetTheaterArray.getString(counterTargetTheaterArrays));
				arList_targetTheaterArray.add(targetTheater);
			}
			sContentItem.setTargettheater(arList_targetTheaterArray);
		}
		if(!sDoc.isNull("avgrating"))
		{
			ArrayList<Double> arList_avgRating = new ArrayList<Double>();
			JSONArray arrayOfavgRating = sDoc.getJSONArray("avgrating");
			for(int averageRatingsArray = 0; averageRatingsArray < arrayOfavgRating.length(); averageRatingsArray++)
			{
				// Stored as boxed Double, the same as the other count-like keys below.
				Double avgRat = arrayOfavgRating.getDouble(averageRatingsArray);
				arList_avgRating.add(avgRat);
			}
			sContentItem.setAvgrating(arList_avgRating);
		}
		if(!sDoc.isNull("numberofratings"))
		{
			ArrayList<Double> arList_NumberOfRatings = new ArrayList<Double>();
			JSONArray arrayOfNumberOfRatings = sDoc.getJSONArray("numberofratings");
			for(int counterNumberOfRatings = 0; counterNumberOfRatings < arrayOfNumberOfRatings.length(); counterNumberOfRatings++)
			{
				Double numberOfRatings = arrayOfNumberOfRatings.getDouble(counterNumberOfRatings);
				arList_NumberOfRatings.add(numberOfRatings);
			}
			sContentItem.setNumberofratings(arList_NumberOfRatings);
		}
		if(!sDoc.isNull("viewscnt"))
		{
			ArrayList<Double> arList_viewsCountArray = new ArrayList<Double>();
			JSONArray arrayOfViewsCount = sDoc.getJSONArray("viewscnt");
			for(int viewsCountArray = 0; viewsCountArray < arrayOfViewsCount.length(); viewsCountArray++)
			{
				Double viewsCount = arrayOfViewsCount.getDouble(viewsCountArray);
				arList_viewsCountArray.add(viewsCount);
			}
			sContentItem.setViewscnt(arList_viewsCountArray);
		}
		if(!sDoc.isNull("sharescnt"))
		{
			ArrayList<Double> arList_shareCountArray = new ArrayList<Double>();
			JSONArray arrayOfShareCount = sDoc.getJSONArray("sharescnt");
			for(int counterShareCount = 0; counterShareCount < arrayOfShareCount.length(); counterShareCount++)
			{
				Double shareCount = arrayOfShareCount.getDouble(counterShareCount);
				arList_shareCountArray.add(shareCount);
			}
			sContentItem.setSharescnt(arList_shareCountArray);
		}
		if(!sDoc.isNull("downloadscnt"))
		{
			ArrayList<Double> arList_downloadsCountArray = new ArrayList<Double>();
			JSONArray arrayOfDownloadsCount = sDoc.getJSONArray("downloadscnt");
			for(int counterDownloadCount = 0; counterDownloadCount < arrayOfDownloadsCount.length(); counterDownloadCount++)
			{
				Double downloadcount = arrayOfDownloadsCount.getDouble(counterDownloadCount);
				arList_downloadsCountArray.add(downloadcount);
			}
			sContentItem.setDownloadscnt(arList_downloadsCountArray);
		}
		if(!sDoc.isNull("commentscnt"))
		{
			ArrayList<Double> arList_commentsCountArray = new ArrayList<Double>();
			JSONArray arrayOfCommentsCount = sDoc.getJSONArray("commentscnt");
			for(int counterCommentsCount = 0; counterCommentsCount < arrayOfCommentsCount.length(); counterCommentsCount++)
			{
				Double commentCount = arrayOfCommentsCount.getDouble(counterCommentsCount);
				arList_commentsCountArray.add(commentCount);
			}
			sContentItem.setCommentscnt(arList_commentsCountArray);
		}

		if(!sDoc.isNull("revisionflag"))
		{
			ArrayList<String> arList_revisionflag = new ArrayList<String>();
			JSONArray arrayOfRevisionFlag = sDoc.getJSONArray("revisionflag");
			for(int counterDescription = 0; counterDescription < arrayOfRevisionFlag.length(); counterDescription++)
			{
				String Revisionflag = cleanText(arrayOfRevisionFlag.getString(counterDescription));
				arList_revisionflag.add(Revisionflag);
			}
			sContentItem.setRevisionflag(arList_revisionflag);
			// Defaults to "0", including for an empty flag array. It becomes "2" only when the
			// first flag is "Yes", "No" or "false", ignoring case; for example "true" gives "0"
			// and "NO" gives "2".
			String attribute = "0";
			if(arList_revisionflag != null && !arList_revisionflag.isEmpty())
			{
				String name = arList_revisionflag.get(0);
				if(name != null && (name.equalsIgnoreCase("Yes") || name.equalsIgnoreCase("No") || name.equalsIgnoreCase("false")))
				{
					attribute = "2";
				}
			}
			sContentItem.setAttribut2(attribute);
		}

		if(!sDoc.isNull("lbundleid"))
		{

			// Unlike most keys, lbundleid, lbundlecount, locale and sesource values are stored
			// raw, without cleanText.
			ArrayList<String> arList_LbundleId = new ArrayList<String>();
			JSONArray arrayOflbundleId = sDoc.getJSONArray("lbundleid");
			int arraySize = arrayOflbundleId.length();
			for(int bundleId = 0; bundleId < arraySize; bundleId++)
			{
				arList_LbundleId.add(arrayOflbundleId.getString(bundleId));
			}
			sContentItem.setLbundleId(arList_LbundleId);
		}
		if(!sDoc.isNull("lbundlecount"))
		{

			ArrayList<String> arList_lbundleCount = new ArrayList<String>();
			JSONArray arrayOflbundleCount = sDoc.getJSONArray("lbundlecount");
			int arraySize = arrayOflbundleCount.length();
			for(int bundleCount = 0; bundleCount < arraySize; bundleCount++)
			{
				arList_lbundleCount.add(arrayOflbundleCount.getString(bundleCount));
				// Logs each bundle count as it is added.
				SalesUtils.logMessage(JsonSearchParser.class.getSimpleName(), "lbundlecount:" + arrayOflbundleCount.getString(bundleCount));
			}
			sContentItem.setLbundleCount(arList_lbundleCount);
		}

		if(!sDoc.isNull("locale"))
		{
			ArrayList<String> arList_locale = new ArrayList<String>();
			JSONArray arrayOfLocale = sDoc.getJSONArray("locale");
			int arraySize = arrayOfLocale.length();
			for(int counterDescription = 0; counterDescription < arraySize; counterDescription++)
			{
				arList_locale.add(arrayOfLocale.getString(counterDescription));
			}
			sContentItem.setLocale(arList_locale);
		}

		if(!sDoc.isNull("sesource"))
		{
			ArrayList<String> arList_sesource = new ArrayList<String>();
			JSONArray arrayOfSesource = sDoc.getJSONArray("sesource");
			int arraySize = arrayOfSesource.length();
			for(int counterDescription = 0; counterDescription < arraySize; counterDescription++)
			{
				arList_sesource.add(arrayOfSesource.getString(counterDescription));
			}
			sContentItem.setSesource(arList_sesource);
		}

		// Keys this method does not list are ignored, and missing keys leave the item's defaults
		// in place.
		return sContentItem;
	}

	/**
	 * Returns "English" only for "en" in any case; every other input, including null and the empty
	 * string, returns "-".
	 */
	private String toLanguageName(final String countryIsoCode)
	{
		String language = "-";
		if(countryIsoCode != null && !"".equalsIgnoreCase(countryIsoCode) && "en".equalsIgnoreCase(countryIsoCode))
		{

			language = "English";
		}
		return language;
	}

	/**
	 * Throws on an empty list; the only caller checks for a non-empty list first.
	 */
	private String firstElement(final ArrayList<String> urls)
	{
		return urls.get(0);
	}

	/**
	 * Removes <key> and </key> tags and decodes &amp; to &. No other entities are decoded. For
	 * example, "<key>R&amp;D</key>" becomes "R&D". Null is returned unchanged.
	 */
	private String cleanText(final String value)
	{
		String result = value;
		if(value != null)
		{
			// The closing tag is removed only when an opening tag is also present, so "a</key>" is
			// returned unchanged.
			if(result.contains("<key>"))
			{
				result = result.replace("<key>", "").replace("</key>", "");
			}
			// Decodes only this one entity in a single pass, so "&amp;amp;" becomes "&amp;".
			if(result.contains("&amp;"))
			{
				result = result.replace("&amp;", "&");
			}
		}
		return result;
	}
}
