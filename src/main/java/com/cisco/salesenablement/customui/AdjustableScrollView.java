/*
 * A ScrollView whose height is capped at 220 dp through a custom measure pass, so it shows its
 * content up to that height and scrolls beyond it.
 */
package com.cisco.salesenablement.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.SalesUtils;

public class AdjustableScrollView extends ScrollView {

    public AdjustableScrollView(Context context) {
        super(context);
    }
    
    public AdjustableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by AT_MOST 220 dp. For example, 500 dp of content
        // gives a 220 dp scrolling view, while 100 dp of content gives 100 dp.
        int expandSpec = MeasureSpec.makeMeasureSpec(SalesUtils.dpToPx(getContext(), 220),
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
