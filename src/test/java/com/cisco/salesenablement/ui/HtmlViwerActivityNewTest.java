package com.cisco.salesenablement.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class HtmlViwerActivityNewTest {

  @Test
  public void aPageOnTheSignInDomainOpensWithTheSessionCookieAndOthersWithout() {
    Application app = RuntimeEnvironment.getApplication();
    AppConfig.sharedPreferences = app.getSharedPreferences(AppConfig.sharedPreferencesName, 0);
    AppConfig.sharedPreferences.edit().putString("ObSSOCookie", "abc").commit();
    ContentSearchItem item = new ContentSearchItem();
    item.setUri("http://127.0.0.1/help/index.html");
    item.setTitle("Help");
    HtmlViwerActivityNew.setContentItem(item);
    Intent intent = new Intent(app, HtmlViwerActivityNew.class)
        .putExtra(HtmlViwerActivityNew.htmlUrlKey, "http://127.0.0.1/help/index.html");
    HtmlViwerActivityNew activity =
        Robolectric.buildActivity(HtmlViwerActivityNew.class, intent).setup().get();

    WebView webView = activity.findViewById(R.id.webView);
    ShadowWebView shadow = shadowOf(webView);
    assertEquals("http://127.0.0.1/help/index.html", shadow.getLastLoadedUrl());
    assertEquals("ObSSOCookie=abc;domain=" + app.getString(R.string.CONNECTION_DOMAIN)
        + ";path=/;", shadow.getLastAdditionalHttpHeaders().get("Cookie"));

    shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.example.org/");
    assertEquals("https://www.example.org/", shadow.getLastLoadedUrl());
    Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
    assertTrue(headers == null || !headers.containsKey("Cookie"));
  }
}
