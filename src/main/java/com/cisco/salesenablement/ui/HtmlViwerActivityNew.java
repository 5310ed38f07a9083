/*
 * Shows a web page inside a WebView for one content item and surrounds it with rating stars,
 * share, sales-kit, download and navigation controls. onCreate restores the static content item,
 * wires the views in initViews (which also reads the stored SSO cookie) and builds a Cookie
 * request header from that value. loadContent then installs progress, navigation and HTTP-auth
 * handling before it loads the URL passed in the intent. When a URL's host matches the configured
 * domain, the cookie is written into CookieManager and also sent as a header; other URLs load
 * without it. The content item lives in a static field that setContentItem sets before launch and
 * that is cleared on close and in onDestroy, which also wipes WebView cookies, credentials,
 * storage and cache.
 */
package com.cisco.salesenablement.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.events.ShareEvent;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import unnamed.EventBus;
import unnamed.AppLogger;
import unnamed.AddToSalesKitDialog;
import unnamed.CustomProgressDialog;
import unnamed.PutRatingDialog;
import unnamed.AnalyticsHelper;
import unnamed.ContentBundleCallback;
import unnamed.ContentBundleTask;
import unnamed.BriefcaseManager;
import unnamed.AppConfig;
import unnamed.ConnectionConfig;
import unnamed.StarRatingHelper;
import unnamed.ContentConstants;
import unnamed.SalesUtils;
import unnamed.BaseDialogFragment;

public class HtmlViwerActivityNew  extends BaseFragmentActivityViewer implements OnClickListener,
		ContentConstants {

	private ImageView backButton, forwardButton, shareButton,
			openWithButton, salesKitButton, downloadsButton, fitWidthButton,
			goToPageButton, fitHeightButton, star1, star2, star3, star4, star5;
	private Button closeButton;
	private WebView webView;
	/**
	 * Intent extra key for the page URL, read in onCreate; if the extra is missing or empty,
	 * nothing is loaded.
	 */
	public static String htmlUrlKey="HTML_URL_KEY";
	/**
	 * Static, so it is shared by every instance of this activity. It is set through
	 * setContentItem, restored from saved state and nulled by clearContentItem. While it is null,
	 * the stars, share and sales-kit actions do nothing.
	 */
	private static ContentSearchItem contentItem;
	private AccessHistoryHandler accessHistoryHandler;
	private Context context;
	private ProgressBar progressBar;
	private RelativeLayout headerLayout;
	private ImageView refreshButton;
	private LinearLayout navigationBarLayout;
	private ImageView backButtonView;
	private RelativeLayout searchMenuLayout;
	private EditText searchBox;
	private ImageView toggleSearchButton;
	private View ratingDescLayout;
	// rating fragment instance.
	private AddToSalesKitDialog ratingDialogFragment;
	private String pageUrl;
	private LinearLayout docMenuLayout;
	private ImageView toggleSettingButton;
	private ImageView settingCloseButton;
	private LinearLayout rightMenuLayout;
	/**
	 * Extra headers sent with loads to SSO-domain hosts; onCreate puts a single Cookie entry here.
	 */
	Map<String, String> requestHeaders;
	ConnectionConfig cookieHelper;
	/**
	 * Filled by initViews from shared preferences, default "". initViews must run before the
	 * Cookie header is built, or the header would carry null.
	 */
	private String ssoCookie = null;
	private ProgressDialog progressDialog;
	private TextView ratingCountView;
	/**
	 * Created by showLoadingDialog; its state and message are saved across recreation.
	 */
	private CustomProgressDialog loadingDialog = null;

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_html_viewer);
		context = this;

		cookieHelper = new ConnectionConfig(context);
		this.requestHeaders = new HashMap();

		// The static item cannot be relied on after recreation, because the previous instance's
		// onDestroy nulls it; the copy saved in onSaveInstanceState brings it back.
		if (savedInstanceState != null) {
			contentItem = (ContentSearchItem) savedInstanceState
					.getSerializable("KEY_SAVE_SE_CONTENT");
		}

		initViews();
		// Runs after initViews so ssoCookie is already read. With cookie abc and domain
		// example.com the header is "ObSSOCookie=abc;domain=example.com;path=/;".
		this.requestHeaders.put("Cookie", "ObSSOCookie=" + this.ssoCookie + ";"
				+ "domain=" + cookieHelper.getDomain() + ";path=/;");
		accessHistoryHandler = new AccessHistoryHandler(context);
		try {
			if (contentItem != null) {
				// Uses the first element of the average-rating list, or 0.0 when the list is null
				// or empty. If the element is not a Double, the cast throws and the catch below
				// leaves the stars as laid out.
				showStars(contentItem.getAvgrating() != null
						&& contentItem.getAvgrating().size() > 0 ? (Double) contentItem
						.getAvgrating().get(0) : 0.0);
				// A count such as 12.0 is shown as "(12)"; the int cast drops any fraction.
				double NumberofRatings = (contentItem.getNumberofratings() != null && contentItem
						.getNumberofratings().size() > 0) ? (Double) contentItem
						.getNumberofratings().get(0) : 0.0;
				if (NumberofRatings == 0.0) {
					ratingCountView.setText("(0)");
				} else {
					ratingCountView.setText("(" + (int) NumberofRatings + ")");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		pageUrl = getIntent().getStringExtra(htmlUrlKey);
		if (!TextUtils.isEmpty(pageUrl)) {
			loadContent();
		}
	}

	private void loadContent() {
		// Drives the horizontal progress bar from the page-load percentage.
		webView.setWebChromeClient(new WebChromeClient(){
			
			public void onProgressChanged(WebView view, int progress) {
				try {
					progressBar.setVisibility(View.VISIBLE);
					int Hprogress=progress * 100;
					// setting progress of progress bar
					progressBar.setProgress(progress);
		
					SalesUtils.logMessage("Progress", "Progress :"+progress);
					// For example, progress 40 keeps the bar visible at 40; progress 100 hides it
					// until the next load reports progress again.
					if (progress < 100) {
						progressBar.setVisibility(View.VISIBLE);
					} else {
						// hide the progressbar
						progressBar.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					SalesUtils.logException(e);
				}
			}
		});
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new WebViewClient(){

		
			// Every navigation is handled here and true is returned, so the WebView never follows
			// a link on its own. Each link is reloaded with the cookie and header when its host is
			// in the SSO domain, so the session reaches every page in that domain.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (isSsoDomainUrl(url)) {
					isContentDownloaded(url);
					webView.loadUrl(url, requestHeaders);
				} else {
					webView.loadUrl(url);
				}
				return true;
			}
			
			public void onPageFinished(WebView view, String urlAddress) {
	            super.onPageFinished(view, urlAddress);
	        }
			  // Asks the user for HTTP credentials. Because the dialog cannot be cancelled, the
			  // request stays pending until OK or Cancel resolves the handler.
			  public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler,
                      final String host, final String realm) {

				  final EditText usernameInput = new EditText(HtmlViwerActivityNew.this);
				  usernameInput.setHint("Username");
				  final EditText passwordInput = new EditText(HtmlViwerActivityNew.this);
				  passwordInput.setHint("Password");
				  passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				  LinearLayout dialogLayout = new LinearLayout(HtmlViwerActivityNew.this);
				  dialogLayout.setOrientation(LinearLayout.VERTICAL);
				  dialogLayout.addView(usernameInput);
				  dialogLayout.addView(passwordInput);
                AlertDialog.Builder builder = new AlertDialog.Builder(HtmlViwerActivityNew.this)
                        
                        .setTitle("Authentication")
				.setView(dialogLayout).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 // Proceeds with whatever was typed, including empty text.
						 handler.proceed(usernameInput.getText().toString(), passwordInput.getText().toString());
				           dialog.dismiss();
					}
				})
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Stops the page load and cancels the pending auth request, so the
                                // page shows no content.
                                webView.stopLoading();
                                handler.cancel();
                            }
                        });

                if (view != null) {
                    builder.show();
                }
            }
			
			
		});
		
		// The first load follows the same SSO-domain rule as later link clicks.
		if (isSsoDomainUrl(pageUrl)) {
			isContentDownloaded(pageUrl);
			webView.loadUrl(pageUrl,
					requestHeaders);
		} else {
			webView.loadUrl(pageUrl);
		}

	}

	/**
	 * Checks whether a URL's host equals the configured domain or is a subdomain of it, ignoring
	 * case. With domain example.com, the hosts example.com and docs.example.com match, but
	 * badexample.com does not, because a suffix must follow a dot.
	 */
	private boolean isSsoDomainUrl(String url) {
		String domain = cookieHelper.getDomain();
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
			return false;
		}
		// A domain stored as a full URL is reduced to its host before comparison.
		if (domain.contains("://")) {
			domain = Uri.parse(domain).getHost();
		}
		String host = Uri.parse(url).getHost();
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
			return false;
		}
		host = host.toLowerCase();
		domain = domain.toLowerCase();
		// Strips leading dots, so a cookie-style .example.com compares as example.com; a domain
		// made only of dots becomes empty and never matches.
		while (domain.startsWith(".")) {
			domain = domain.substring(1);
		}
		return !domain.isEmpty()
				&& (host.equals(domain) || host.endsWith("." + domain));
	}

	/**
	 * Writes the ObSSOCookie value into the WebView's process-wide CookieManager, keyed to the
	 * configured domain rather than the URL being loaded. It is called before each SSO-domain
	 * load.
	 */
	public void isContentDownloaded(String sCookieURL) {
		// CookieSyncManager.getInstance, used for the sync at the end, throws unless
		// createInstance has been called first.
		CookieSyncManager.createInstance(webView.getContext());
		CookieManager cookieManager = CookieManager.getInstance();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.acceptThirdPartyCookies(webView);
		}

		try {
			URI uri = new URI(sCookieURL);
			String host = uri.getHost();
			if (host.startsWith("www.")) {
				host = host.substring(4);
			}
			host = uri.getPath();
		} catch (Exception e) {

		}

		String sCookieDomain = cookieHelper.getDomain();
		cookieManager.setAcceptCookie(true);

		String sCookie ="ObSSOCookie="
				+ this.ssoCookie;

		// The cookie is set against the configured domain string, so it applies to that domain
		// whatever URL triggered the call.
		cookieManager.setCookie(sCookieDomain, sCookie);
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Dismisses the dialog if it is showing and drops the reference, so repeated calls do nothing.
	 */
	private void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}

		} catch (Exception e) {
			SalesUtils.logException(e);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		dismissProgressDialog();
	}

	@Override
	public void onBackPressed() {
		// Walks back through the WebView history first; the activity closes only when there is no
		// earlier page.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the state of the loading dialog for restoring
		// on re-creation.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			outState.putBundle("KEY_SAVE_PROGRESS_DIALOG",
					loadingDialog.onSaveInstanceState());
			// Saving the message of the loading dialog.
			outState.putString("KEY_SAVE_PROGRESS_DIALOG_MESSAGE", loadingMessage);
			// Dismissed after its state is saved so it doesn't outlive this instance;
			// onRestoreInstanceState shows a new one with the same message.
			dismissLoadingDialog();
		}

		try {
			if (contentItem != null) {
				// Saved so that onCreate can restore the item after onDestroy has cleared the
				// static field.
				outState.putSerializable("KEY_SAVE_SE_CONTENT",
						contentItem);
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
			AppLogger.logException("HTML Viewer", e);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Bundle progressBundle = savedInstanceState
				.getBundle("KEY_SAVE_PROGRESS_DIALOG");
		if (progressBundle != null) {
			try {
				// Recreates the dialog through showLoadingDialog, which assigns loadingDialog,
				// before its saved state is applied.
				showLoadingDialog(savedInstanceState
						.getString("KEY_SAVE_PROGRESS_DIALOG_MESSAGE"));
				loadingDialog.onRestoreInstanceState(progressBundle);
			} catch (Exception e) {
				SalesUtils.logException(e);
			}
		}

	}

	/**
	 * Finds the views, points the click listeners at this activity, hides the search, page and fit
	 * controls, configures the WebView and reads the SSO cookie. An exception is logged and skips
	 * the rest of the setup, leaving later fields null.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		try {
			
			toggleSettingButton = (ImageView) findViewById(R.id.toggleSetting);
			docMenuLayout = (LinearLayout) findViewById(R.id.docMenuLayout);
			// These two views are null-checked, unlike most others here, so layouts without them
			// still load.
			if (toggleSettingButton != null) {
				toggleSettingButton.setOnClickListener(this);
			}
			settingCloseButton = (ImageView) findViewById(R.id.settingClose);
			if (settingCloseButton != null) {
				settingCloseButton.setOnClickListener(this);
			}
			
			closeButton = (Button) findViewById(R.id.close);
			shareButton = (ImageView) findViewById(R.id.shareContent);
			downloadsButton = (ImageView) findViewById(R.id.myDownloads);
			salesKitButton = (ImageView) findViewById(R.id.slesKit);
			openWithButton = (ImageView) findViewById(R.id.openWith);
			openWithButton.setVisibility(View.VISIBLE);
			searchBox = (EditText) findViewById(R.id.searchBox);
			goToPageButton = (ImageView) findViewById(R.id.goToPage);
			fitWidthButton = (ImageView) findViewById(R.id.fitWidth);
			fitHeightButton = (ImageView) findViewById(R.id.fitHeight);
			closeButton.setOnClickListener(HtmlViwerActivityNew.this);
			shareButton.setOnClickListener(HtmlViwerActivityNew.this);
			downloadsButton.setOnClickListener(HtmlViwerActivityNew.this);
			salesKitButton.setOnClickListener(HtmlViwerActivityNew.this);
			openWithButton.setOnClickListener(HtmlViwerActivityNew.this);
			ratingCountView = (TextView) findViewById(R.id.ratingCount);
			star1 = (ImageView) findViewById(R.id.rating1);
			star2 = (ImageView) findViewById(R.id.rating2);
			star3 = (ImageView) findViewById(R.id.rating3);
			star4 = (ImageView) findViewById(R.id.rating4);
			star5 = (ImageView) findViewById(R.id.rating5);
			searchBox.setVisibility(View.GONE);
			goToPageButton.setVisibility(View.GONE);
			fitWidthButton.setVisibility(View.GONE);
			fitHeightButton.setVisibility(View.GONE);
			webView = (WebView) findViewById(R.id.webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setDomStorageEnabled(true);
			// Uses a cached copy whenever one exists, even a stale one, and goes to the network
			// only when nothing is cached.
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
	        }
			this.ssoCookie = AppConfig.sharedPreferences.getString(
					"ObSSOCookie", "");
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			progressBar.setVisibility(View.GONE);
			headerLayout = (RelativeLayout) findViewById(R.id.header);
			navigationBarLayout = (LinearLayout) findViewById(R.id.navigationBar);
			backButton = (ImageView) findViewById(R.id.back);
			forwardButton = (ImageView) findViewById(R.id.forward);
			refreshButton = (ImageView) findViewById(R.id.refresh);
			backButton.setOnClickListener(HtmlViwerActivityNew.this);
			forwardButton.setOnClickListener(HtmlViwerActivityNew.this);
			refreshButton.setOnClickListener(HtmlViwerActivityNew.this);

			// Single taps detected here show or hide the header and navigation bar.
			final GestureDetector gestureDetector = new GestureDetector(this,
					createGestureListener());
			webView.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View view, MotionEvent ev) {
					gestureDetector.onTouchEvent(ev);
					// Returning false lets the WebView still handle the touch, so scrolling and
					// link taps keep working.
					return false;
				}
			});
			backButtonView = (ImageView) findViewById(R.id.backButton);
			if (backButtonView != null) {
				backButtonView.setOnClickListener(this);
			}
			
			
			searchMenuLayout = (RelativeLayout) findViewById(R.id.searchMenuLayout);
			searchMenuLayout.setVisibility(View.GONE);
			
			toggleSearchButton = (ImageView) findViewById(R.id.toggleSearch);
			toggleSearchButton.setVisibility(View.INVISIBLE);
			
			ratingDescLayout = (LinearLayout) findViewById(R.id.content_desc_rating_LL);
			rightMenuLayout = (LinearLayout) findViewById(R.id.rightMenuLayout);
			// Opens the rating dialog for whatever contentItem holds at click time.
			ratingDescLayout.setOnClickListener(new OnClickListener() {

				PutRatingDialog ratingDialog;

				@Override
				public void onClick(View view) {
					// Creating customized dialog for putting rating.
					ratingDialog = new PutRatingDialog(contentItem,
							0, context);
					Dialog dialog = ratingDialog.createDialog(contentItem, 0);
					dialog.show();
				}
			});
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}
	
	/**
	 * Swaps the two menus, so after each call exactly one of docMenuLayout and rightMenuLayout is
	 * visible.
	 */
	private void toggleMenu() {
		if (rightMenuLayout.getVisibility() == View.VISIBLE) {
			docMenuLayout.setVisibility(View.VISIBLE);
			rightMenuLayout.setVisibility(View.GONE);
		} else {
			docMenuLayout.setVisibility(View.GONE);
			rightMenuLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			// The static item is cleared before finishing so the next launch does not reuse it.
			clearContentItem();
			finish();
			break;
		case R.id.back:
            if (webView != null && webView.canGoBack()) {
            	webView.goBack();
            }
            break;
        case R.id.forward:
        	if (webView != null && webView.canGoForward()) {
        		webView.goForward();
            }
            break;
        case R.id.refresh:
        	if (webView != null) {
        		webView.reload();
            }
            break;
		case R.id.slesKit:
			showSalesKit(contentItem, v);
			break;
		case R.id.myDownloads:
			openDownloads();
			break;
		case R.id.openWith:
			SalesUtils.showToast(context,
					getString(R.string.SC_Error_Content_Open_In));
			break;
		case R.id.shareContent:
			// Records the share in access history and posts a ShareEvent only when the update
			// count is not -1. The item is opened for sharing either way.
			if (contentItem != null) {
				long updateCount = accessHistoryHandler
						.updateDBandContentOnClick(contentItem,
								"share");
				if (updateCount != -1) {
					EventBus.getInstance().post(
							new ShareEvent(contentItem, true));
				}
				SalesUtils.openItemWithType(context, v,
						contentItem, false, "0");
			}
			break;
		case R.id.close:
			// On small and normal screens, Close only hides the search menu and the activity stays
			// open; on large and extra-large screens it closes the activity.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
				if (searchMenuLayout != null) {
					searchMenuLayout.setVisibility(View.GONE);
				}
				break;
			}
			clearContentItem();
			finish();
			break;
		case R.id.toggleSetting:
			toggleMenu();
			break;
		case R.id.settingClose:
			toggleMenu();
			break;
		default:
			break;
		}

	}

	/**
	 * Must be called before this activity starts. Because the field is static, launching another
	 * viewer replaces the item for all instances.
	 */
	public static void setContentItem(ContentSearchItem contentSearchItem) {
		contentItem = contentSearchItem;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		try {
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().removeAllCookie();
			WebViewDatabase.getInstance(getBaseContext())
					.clearHttpAuthUsernamePassword();
			WebViewDatabase.getInstance(getBaseContext()).clearUsernamePassword();
			WebViewDatabase.getInstance(getBaseContext()).clearFormData();
			WebStorage.getInstance().deleteAllData();
			
			getBaseContext().deleteDatabase("webview.db");
			getBaseContext().deleteDatabase("webviewCache.db");
			
			// If initViews failed before webView was assigned, this line throws, and the catch
			// still lets the item be cleared and super.onDestroy run.
			webView.clearCache(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		clearContentItem();
		super.onDestroy();
	}

	private void clearContentItem() {
		if (contentItem != null) {
			contentItem = null;
		}
	}

	/**
	 * Anchors the item to the tapped view, then opens the sales-kit dialog, in dual-pane mode when
	 * sync is enabled in the application.
	 */
	private void showSalesKit(ContentSearchItem item, View view) {
		if (item == null) {
			return;
		}
		item.setSalesKitAnchorView(view);
		BriefcaseManager manager = new BriefcaseManager(context,
				(FrameLayout) ((Activity) context)
						.findViewById(android.R.id.content));
		if (((SalesEnablementApplication) context.getApplicationContext())
				.isSyncEnabled()) {
			showRatingDialog(item, true);
		} else {
			showRatingDialog(item, false);
		}
	}

	/**
	 * Dismisses a dialog fragment only if it exists and its dialog is on screen.
	 */
	private void dismissDialogIfShowing(BaseDialogFragment dialogFragment) {
		if (dialogFragment != null) {
			if (dialogFragment.getDialog() != null
					&& dialogFragment.getDialog().isShowing()) {
				dialogFragment.dismiss();
			}
		}
	}

	/**
	 * Show rating fragment.
	 * 
	 */
	public void showRatingDialog(ContentSearchItem item, boolean isDualPane) {
		try {
			// Dismiss the previous instance if already showing.
			dismissDialogIfShowing(ratingDialogFragment);
			// Analytics are sent only for a non-empty first title, labelled like
			// "Title:::traceId". A null or empty title list throws, and the catch skips the dialog
			// too.
			if (!TextUtils.isEmpty((CharSequence) item.getTitle().get(0))) {
				String contentTraceId = (item.getContenttraceid() != null && item
						.getContenttraceid().size() > 0) ? SalesUtils
						.nullToEmpty((String) item.getContenttraceid().get(0)) : "";
				AnalyticsHelper.trackEvent(context,
						R.string.ga_cat_content,
						R.string.ga_action_provide_ratings, (String) item.getTitle()
								.get(0) + ":::"
								+ contentTraceId, null);
			}
			Bundle args = new Bundle();
			args.putBoolean("IS_Dual_Pan", isDualPane);
			args.putSerializable("KEY_CONTENT_SEARCH_ITEM", item);
			// A new fragment is created each time; the previous one was dismissed above, so at
			// most one is on screen.
			ratingDialogFragment = new AddToSalesKitDialog();
			ratingDialogFragment.setArguments(args);
			ratingDialogFragment.show(getSupportFragmentManager(),
					"FRAG_TAG_PUT_RATING_DIALOG");
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	private GestureDetector.OnGestureListener createGestureListener() {
		return new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				if (headerLayout.getVisibility() == View.VISIBLE) {
					headerLayout.setVisibility(View.GONE);
					navigationBarLayout.setVisibility(View.GONE);
				} else {
					headerLayout.setVisibility(View.VISIBLE);
					navigationBarLayout.setVisibility(View.VISIBLE);
				}
				// Returning false leaves the tap for the WebView to handle as a click.
				return false;
			}

			@Override
			public void onShowPress(MotionEvent event) {
			}

			@Override
			public void onLongPress(MotionEvent event) {
			}

			@Override
			public boolean onScroll(MotionEvent event, MotionEvent event2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public boolean onFling(MotionEvent event, MotionEvent event2,
					float velocityX, float velocityY) {
				return false;
			}

			@Override
			public boolean onDown(MotionEvent event) {
				return false;
			}
		};
	}

	/**
	 * Hands the current item, which may be null, to downloadContent.
	 */
	private void openDownloads() {

		downloadContent(contentItem);
	}

	/**
	 * Resets all five stars to off, then lets StarRatingHelper fill them from the rating text,
	 * such as "3.5".
	 */
	private void showStars(double rating) {
		try {
			star1.setImageResource(R.drawable.star_off_temp);
			star2.setImageResource(R.drawable.star_off_temp);
			star3.setImageResource(R.drawable.star_off_temp);
			star4.setImageResource(R.drawable.star_off_temp);
			star5.setImageResource(R.drawable.star_off_temp);

			ImageView stars[] = { star1, star2, star3, star4, star5 };
			StarRatingHelper helper = new StarRatingHelper();
			helper.setRating(HtmlViwerActivityNew.this, String.valueOf(rating), stars);
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}
	
	private ContentBundleTask ratingTask;
	public void startTask(int taskType, ContentBundleCallback callback,
			Object request) {
		try {
			// Starts a new task only when none exists or the last one has finished; a request made
			// while a task is running is dropped without notice.
			if (ratingTask == null || !ratingTask.isInProgress()) {
				ratingTask = new ContentBundleTask(context, taskType, callback);
				ratingTask.setRequest(request);
				ratingTask.execute();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Last message passed to showLoadingDialog, kept so onSaveInstanceState can store it.
	 */
	String loadingMessage;
	/**
	 * This service displays the dialog box
	 */
	public void showLoadingDialog(String message) {
		// Showing the progress dialog with a message.
		loadingMessage = message;
		// Any dialog already shown is dismissed first, so only one loading dialog exists.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}

		loadingDialog = CustomProgressDialog.show(this, message,
				false);
	}

	/**
	 * This service dismisses the progress dialog if it is already showing
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}
}
