/*
 * Declares a screen that joins the orientation-locking fragment base with the ContentListener
 * interface, adding no members of its own.
 */
package com.cisco.salesenablement.ui;

import unnamed.ContentListener;

public class ContentDetailsFragmentActivity extends BaseFragmentActivityOrientation implements ContentListener {
}
