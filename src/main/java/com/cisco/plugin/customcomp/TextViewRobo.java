/*
 * A TextView that ignores the typeface passed with a style and swaps in one of the SessionConfig
 * typefaces chosen by that style, logging every shadow-layer change before applying it.
 */
package com.cisco.plugin.customcomp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.DialogUtils;
import unnamed.SessionConfig;

public class TextViewRobo extends TextView {

    /**
     * Only this constructor adds a white shadow of radius and offset 1.5; the inflation
     * constructors leave the shadow unset.
     */
    public TextViewRobo(Context context) {
        super(context);
        setShadowLayer(1.5f, 1.5f, 1.5f, Color.WHITE);

    }

    public TextViewRobo(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TextViewRobo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

    /**
     * The style values 0 to 3 match Typeface NORMAL, BOLD, ITALIC and BOLD_ITALIC, and any other
     * value falls back to regular; the one-argument overload then applies the chosen font.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        Typeface t;

        if (1 == style) {
            t = SessionConfig.TYPEFACE_BOLD;
        } else if (style == 0) {
            t = SessionConfig.TYPEFACE_REGULAR;
        } else if (2 == style) {
            t = SessionConfig.TYPEFACE_ITALIC;
        } else if (3 == style) {
            t = SessionConfig.TYPEFACE_BOLD_ITALIC;
        } else {
            t = SessionConfig.TYPEFACE_REGULAR;
        }
        setTypeface(t);
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        // Radius and offsets go in the first log argument and the colour in the second.
        DialogUtils.logMessage("Radius ::" + radius + "dx ::" + dx + "dy" + dy, "Color ::" + color);
        super.setShadowLayer(radius, dx, dy, color);
    }

}
