package com.cisco.salesenablement.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the side-menu library the app vendored under its own package: a frame that holds
 * a menu view beside the content and shows or hides it. Only the members the app calls.
 */
public class SlidingMenu extends FrameLayout {
	private View menu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the menu view, hidden until shown. */
	public void setMenu(View menu) {
		if (this.menu != null) {
			removeView(this.menu);
		}
		this.menu = menu;
		menu.setVisibility(View.GONE);
		addView(menu);
	}

	/** Shows the menu over the content. */
	public void showMenu() {
		if (menu != null) {
			menu.setVisibility(View.VISIBLE);
		}
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	/** Shows the content again: hides the menu (the library's obfuscated showContent). */
	public void b() {
		if (menu != null) {
			menu.setVisibility(View.GONE);
		}
	}
}
