/*
 * A View that draws a bitmap at its top-left corner, unscaled. setoriginalImage stores the source,
 * derives the display bitmap from it and requests a redraw. onDraw paints the display bitmap and
 * draws nothing until an image has been set.
 */
package com.cisco.salesenablement.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScrollableImageView extends View {
	private Bitmap originalBitmap;
	private Bitmap displayBitmap;

	private int screenWidth;

	private Paint paint = new Paint();

	private int scrollOffset = 0;
	
	public ScrollableImageView(Context context, AttributeSet attrs, int defaultStyle) {
	    super(context, attrs, defaultStyle);
	}

	public ScrollableImageView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    if (displayBitmap != null) {
	        canvas.drawBitmap(displayBitmap, 0, 0, paint);
	    }
	}
	
	public void setoriginalImage(Bitmap originalImage) {
	    this.originalBitmap = originalImage;
	    this.displayBitmap = Bitmap.createBitmap(originalImage);
	    // invalidate schedules a fresh onDraw so the new bitmap replaces the old one on screen.
	    invalidate();
	}
	
	public void setScreenWidth(int width)
	{
	    this.screenWidth = width;
	}
	

}
