/*
 * A TextView that ignores the passed Typeface in the two-argument setTypeface and instead maps the
 * style number to one of the FontHolder fonts. The one-argument setTypeface just forwards, and the
 * mapping goes through it.
 */
package com.cisco.salesenablement.customcomp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.FontHolder;

/**
 * Customized Text View. Implementation maps the requested typeface style to
 * the application's fonts.
 *
 */
public class TextViewRobo extends TextView {

	public TextViewRobo(Context context) {
		super(context);
		
	}
	
	public TextViewRobo(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public TextViewRobo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
public void setTypeface (Typeface typeface){	
	super.setTypeface(typeface);
	}

@Override
public void setTypeface(Typeface tf, int type) {
	// 1 gives regular, 0 bold, 2 light and 3 semibold; any other value falls back to bold.
	if (1 == type) {
		setTypeface(FontHolder.regularFont);
	} else if (0 == type) {
		setTypeface(FontHolder.boldFont);
	} else if(2 == type) {
		setTypeface(FontHolder.lightFont);
	} else if(3 == type) {
		setTypeface(FontHolder.semiboldFont);
	}else{
		setTypeface(FontHolder.boldFont);
	}

}

public void setShadowLayer(float radius, float dx, float dy, int color){
super.setShadowLayer(radius, dx, dy, color);
}
	

	
}
