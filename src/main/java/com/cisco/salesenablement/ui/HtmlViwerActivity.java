/*
 * Shows the page named by the HTML_URL_KEY intent extra in a full-screen WebView, with file access
 * and JavaScript turned on. Any exception while building or loading the view is caught and
 * replaced by an error dialog. That dialog's OK button dismisses it and finishes the activity.
 */
package com.cisco.salesenablement.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout.LayoutParams;

import com.cisco.salesenablement.R;

import unnamed.SalesUtils;

public class HtmlViwerActivity extends BaseActivity {

	final String mimeType = "text/html";
	final String encoding = "windows-1252";
	private AlertDialog errorDialog;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			final String htmlcontentUrl = this.getIntent().getStringExtra("HTML_URL_KEY");
			final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			final WebView webview = new WebView(this);
			webview.setLayoutParams(params);
			webview.getSettings().setAllowFileAccess(true);
			// A plain WebViewClient makes links open inside this WebView instead of being handed
			// to another app.
			webview.setWebViewClient(new WebViewClient());
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadUrl(htmlcontentUrl);
			// The WebView itself becomes the content view, so no layout file is involved.
			setContentView(webview);
		} catch (Exception e) {
			showErrorDialog();
		}
	}

	/*
	 * Displays an error Dialog
	 */
	private void showErrorDialog() {
		this.errorDialog = SalesUtils.createConfirmDialog(this, getResources().getString(R.string.SC_Common_Error),
				getString(R.string.SC_Error_Unable_to_load_Information), getResources().getString(R.string.SC_Common_Ok),
				null, new OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// Closing the dialog also ends the activity, returning the user to the
						// previous screen.
						HtmlViwerActivity.this.errorDialog.dismiss();
						finish();
					}
				}, null);
	}
}
