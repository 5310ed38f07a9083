/*
 * A ScrollView whose scrolling can be switched off: while it is disabled, both touch entry points
 * return false without running the ScrollView logic, so it neither scrolls nor takes touches from
 * its children.
 */
package com.cisco.salesenablement.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public CustomScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    public void setEnableScrolling(final boolean enableScrolling) {
        this.scrollingEnabled = enableScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Returning false here leaves touch events to the child views instead of intercepting them
        // for a scroll.
        return isScrollingEnabled() ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        return isScrollingEnabled() ? super.onTouchEvent(ev) : false;
    }
}
