/*
 * Sends analytics for events and screen views along two paths: a hit built with RequestBuilder and
 * handed to the ConnectivityMonitor instance, and a URL-encoded query string that the shared
 * static SearchClient posts on a new thread. The track methods resolve string resources into
 * category and action, and map a few fixed screen names to their own resource strings. They then
 * call sendEvent or sendScreenView. Those two fill in the AnalyticsHit returned by the application
 * object and do nothing unless AppConfig.analyticsEnabled is set. Exceptions thrown while a track
 * method runs are caught there and logged or printed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.content.GAClickThroughBuilder;
import com.cisco.salesenablement.dataset.content.GASearchEventBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AnalyticsHelper {

	/**
	 * Created on first use by sendEvent or sendScreenView when analytics is enabled. After that,
	 * every posting thread those methods start reads this same instance.
	 */
	public static SearchClient tracker;
	/**
	 * Both category and actionId are string resource ids, resolved through the context. The
	 * resolved strings go to the RequestBuilder hit first and then to sendEvent, inside one try,
	 * so if the first send throws, sendEvent is skipped.
	 */
	public static void trackEvent(Context context, int category, int actionId, String label, Long value) {
		ConnectivityMonitor mTracker = ConnectivityMonitor
				.getInstance(context);
		try {
			mTracker.send(RequestBuilder
					.createEvent(context.getString(category),
							context.getString(actionId), label, value).build());
			sendEvent(context, context.getString(category), context.getString(actionId), label, value);
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("GoogleAnalyticsHelper", e);
		}
	}

	/**
	 * Works like trackEvent, except the action is a literal string; only the category is a
	 * resource id.
	 */
	public static void trackEventLabel(Context context, int category, String action, String label, Long value) {
		ConnectivityMonitor mTracker = ConnectivityMonitor
				.getInstance(context);
		try {
			mTracker.send(RequestBuilder
					.createEvent(context.getString(category),
							action, label, value).build());
			sendEvent(context, context.getString(category), action, label, value);
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("GoogleAnalyticsHelper", e);
		}
	}

	/**
	 * Sends only the RequestBuilder hit, with no query-string post. The label is the parameter
	 * string SalesUtils builds from the search builder, and the value is always 1.
	 */
	public static void trackSearch(Context context, GASearchEventBuilder searchEventBuilder) {
		ConnectivityMonitor mTracker = ConnectivityMonitor
				.getInstance(context);
		try {
			// Build and send an Event.
			mTracker.send(RequestBuilder
					.createEvent(searchEventBuilder.getCategory(), searchEventBuilder.getAction(),
							SalesUtils.buildSearchEventParams(searchEventBuilder), 1L).build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same shape as trackSearch, using the click-through builder's category, event action and
	 * parameter string.
	 */
	public static void trackClickThrough(Context context, GAClickThroughBuilder clickThroughEventBuilder) {
		ConnectivityMonitor mTracker = ConnectivityMonitor
				.getInstance(context);
		try {
			// Build and send an Event.
			mTracker.send(RequestBuilder
					.createEvent(clickThroughEventBuilder.getCategory(), clickThroughEventBuilder.getEventAction(),
									SalesUtils.buildClickThroughParams(clickThroughEventBuilder), 1L).build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The category is a literal string and the action a resource id. A null or empty category
	 * sends nothing on either path.
	 */
	public static void trackEventIndexed(Context context, String category, int actionId, String label, Long value) {
		ConnectivityMonitor mTracker = ConnectivityMonitor
				.getInstance(context);
		try {
			if (!TextUtils.isEmpty(category)) {
				mTracker.send(RequestBuilder
						.createEvent(category,
								context.getString(actionId), label, value).build());
				sendEvent(context, category, context.getString(actionId), label, value);
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("GoogleAnalyticsHelper", e);
		}
	}

	/**
	 * Fully literal variant; as in trackEventIndexed, a null or empty category makes the call a
	 * no-op.
	 */
	public static void trackEventString(Context context, String category, String action, String label, Long value) {
		ConnectivityMonitor mTracker = ConnectivityMonitor
				.getInstance(context);
		try {
			if (!TextUtils.isEmpty(category)) {
				mTracker.send(RequestBuilder
						.createEvent(category,
								action, label, value).build());
				sendEvent(context, category, action, label, value);
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("GoogleAnalyticsHelper", e);
		}
	}

	/** A page view under the page's key, as the caller gives it (the key is not read here). */
	public static void trackPageView(Context context, String pageKey) {
		trackScreen(context, pageKey);
	}

	/** A page event under the page's key, as the caller gives it. */
	public static void trackPageEvent(Context context, String pageKey) {
		// With a null label, sendEvent records the label as "NA". A null or empty pageKey sends
		// nothing.
		trackEventString(context, pageKey, "view", null, null);
	}

	/**
	 * sendTrackerScreenView catches its own exceptions, so a failure there does not stop
	 * sendScreenView from running.
	 */
	public static void trackScreen(Context context, String screenName) {
		try {
			// Send a screen view.
			sendTrackerScreenView(context, screenName);
			sendScreenView(context, screenName);
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("GoogleAnalyticsHelper", e);
		}

	}

	/**
	 * The screen name must be set on the tracker before send is called, so that the screen-view
	 * hit goes out with it. Errors are logged here and not rethrown.
	 */
	private static void sendTrackerScreenView(Context context, String screenName) {
		HitTracker tracker = ConnectivityMonitor
				.getInstance(context);
		try {
			tracker.set("&cd", screenName);
			tracker.send(RequestBuilder.createScreenView().build());
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("GoogleAnalyticsHelper", e);
		}
	}

	/**
	 * The two fixed screen names map to dedicated resource strings for the tracker hit. Any other
	 * name gets the add-to-briefcase resource text appended, e.g. "SC:Foo" followed by that text.
	 * The query-string post always uses screenName unchanged.
	 */
	public static void trackAddToBriefcase(Context context, String screenName) {
		try {
			if (!TextUtils.isEmpty(screenName)) {
				if (screenName.equals("SC:My Offline Content:")) {
					sendTrackerScreenView(context, context.getString(R.string.ga_sc_screen_offline_addtobriefcase));
				} else if (screenName.equals("SC:Content")) {
					sendTrackerScreenView(context, context.getString(R.string.ga_sc_screen_search_addtobriefcase));
				} else {
					sendTrackerScreenView(context, screenName + context.getString(R.string.ga_sc_screen_add_to_My_Briefcase));
				}
				sendScreenView(context, screenName);
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("GoogleAnalyticsHelper", e);
		}
	}

	/**
	 * Same mapping as trackAddToBriefcase, using the preview resource strings.
	 */
	public static void trackPreview(Context context, String screenName) {
		try {
			if (!TextUtils.isEmpty(screenName)) {
				if (screenName.equals("SC:My Offline Content:")) {
					sendTrackerScreenView(context, context.getString(R.string.ga_sc_screen_offline_content_preview));
				} else if (screenName.equals("SC:Content")) {
					sendTrackerScreenView(context, context.getString(R.string.ga_sc_screen_search_content_preview));
				} else {
					sendTrackerScreenView(context, screenName + context.getString(R.string.ga_sc_screen_preview));
				}
				sendScreenView(context, screenName);
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("GoogleAnalyticsHelper", e);
		}
	}

	/**
	 * Same mapping again, using the share resource strings.
	 */
	public static void trackShare(Context context, String screenName) {
		try {
			if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(screenName)) {
				if (screenName.equals("SC:My Offline Content:")) {
					sendTrackerScreenView(context, context.getString(R.string.ga_sc_screen_offline_content_share));
				} else if (screenName.equals("SC:Content")) {
					sendTrackerScreenView(context, context.getString(R.string.ga_sc_screen_search_content_share));
				} else {
					sendTrackerScreenView(context, screenName + context.getString(R.string.ga_sc_screen_share));
				}
				sendScreenView(context, screenName);
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("GoogleAnalyticsHelper", e);
		}
	}

	/**
	 * Only the search-content name has its own resource here. The offline-content name falls
	 * through to the suffix branch like any other name.
	 */
	public static void trackDetail(Context context, String screenName) {
		try {
			if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(screenName)) {
				if (screenName.equals("SC:Content")) {
					sendTrackerScreenView(context, context.getString(R.string.ga_sc_screen_search_content_detail));
				} else {
					sendTrackerScreenView(context, screenName + context.getString(R.string.ga_sc_screen_content_detail));
				}
				sendScreenView(context, screenName);
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("GoogleAnalyticsHelper", e);
		}
	}

	/**
	 * Sets hit type, category, action, label and session id on the application's hit. It leaves
	 * page title and label as they already are, so the event is posted with whatever page those
	 * fields hold.
	 */
	public static void sendEvent(Context context, String category, String action, String label, Long value) {
		if (AppConfig.analyticsEnabled) {
			SalesEnablementApplication application = (SalesEnablementApplication) context.getApplicationContext();
			AnalyticsHit hit = application.getTracker();
			hit.setHitType("event");
			hit.setEventCategory(category);
			hit.setEventAction(action);
			// Only the label gets the "NA" default. Every field read below must be non-null,
			// because URLEncoder.encode throws on null.
			hit.setEventLabel(label != null ? label : "NA");
			hit.setSessionId(AppConfig.sessionId);
			if (tracker == null) {
				tracker = new SearchClient();
			}
			try {

				// Each value is UTF-8 URL-encoded and joined as ptitle, plabel, t, ec, ea, el and
				// _sessionID. After a screen view of "Home", an event with category "Nav" begins
				// ptitle=Home&plabel=Home&t=event&ec=Nav.
				String requestUrl = "ptitle=" + URLEncoder.encode(hit.getPageTitle(), "UTF-8") + "&plabel="
						+ URLEncoder.encode(hit.getPageLabel(), "UTF-8") + "&t="
						+ URLEncoder.encode(hit.getHitType(), "UTF-8") + "&ec="
						+ URLEncoder.encode(hit.getEventCategory(), "UTF-8") + "&ea="
						+ URLEncoder.encode(hit.getEventAction(), "UTF-8") + "&el="
						+ URLEncoder.encode(hit.getEventLabel(), "UTF-8") + "&_sessionID="
						+ URLEncoder.encode(hit.getSessionId(), "UTF-8");
				// Each call starts its own thread for the post, so the caller does not wait on
				// network work.
				Thread thread = new Thread() {
					@Override
					public void run() {
						tracker.postSmartLoggerActivity(context, requestUrl);
					}
				};
				thread.start();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Sets page title and label both to screenName and resets category, action and label to "NA".
	 * For screen "Home" the query reads ptitle=Home&plabel=Home&t=pageView&ec=NA&ea=NA&el=NA, then
	 * the session id.
	 */
	public static void sendScreenView(Context context, String screenName) {
		if (AppConfig.analyticsEnabled) {
			SalesEnablementApplication application = (SalesEnablementApplication) context.getApplicationContext();
			AnalyticsHit hit = application.getTracker();
			hit.setPageTitle(screenName);
			hit.setPageLabel(screenName);
			hit.setHitType("pageView");
			hit.setEventCategory("NA");
			hit.setEventAction("NA");
			hit.setEventLabel("NA");
			hit.setSessionId(AppConfig.sessionId);
			if (tracker == null) {
				tracker = new SearchClient();
			}
			try {

				String requestUrl = "ptitle=" + URLEncoder.encode(hit.getPageTitle(), "UTF-8") + "&plabel="
						+ URLEncoder.encode(hit.getPageLabel(), "UTF-8") + "&t="
						+ URLEncoder.encode(hit.getHitType(), "UTF-8") + "&ec="
						+ URLEncoder.encode(hit.getEventCategory(), "UTF-8") + "&ea="
						+ URLEncoder.encode(hit.getEventAction(), "UTF-8") + "&el="
						+ URLEncoder.encode(hit.getEventLabel(), "UTF-8") + "&_sessionID="
						+ URLEncoder.encode(hit.getSessionId(), "UTF-8");
				Thread thread = new Thread() {
					@Override
					public void run() {

						tracker.postSmartLoggerActivity(context, requestUrl);

					}
				};
				thread.start();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
