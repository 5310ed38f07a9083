/*
 * Draws a horizontal progress bar with three text labels on top of it: a used size at the left, an
 * item count near the left and a total size near the right edge. The three strings start with
 * default values, and callers replace them through the setters. onDraw reads them on each redraw,
 * picks a font and centres each label vertically. The colour setters change the matching Paint, so
 * the new colour shows on the next draw.
 */
package com.cisco.salesenablement.customcomp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import unnamed.FontHolder;
import unnamed.SalesUtils;

/**
 * Class to show progress bar with text on it
 * Variables:
 * usedSizePaint shows  used size text font color and style
 * downloadItemsCountPaint shows download items font color and style
 * totalSizePaint shows total size font color and style
 * 
 * Text to be displayed is set to the variables:
 * usedSizeText
 * downloadItemsCountText
 * totalSizeText
 */


public class TextProgressBar extends ProgressBar {
	/**
	 * Defaults shown until setUsedSizeText, setDowloadItemsCountText and setTotalSizeText are
	 * called.
	 */
	private String usedSizeText = "0 KB";
	private String downloadItemsCountText = "(0 items)";
	private String totalSizeText = "0 GB";
	private Paint usedSizePaint = new Paint();
	/**
	 * Created in each constructor; its text size is never set, so the Paint default size is used,
	 * unlike the other two labels at 18.
	 */
	private Paint downloadItemsCountPaint;
	private Paint totalSizePaint;

	public TextProgressBar(Context context) {
		super(context);
		usedSizePaint.setColor(Color.WHITE);
		downloadItemsCountPaint = new Paint();
		downloadItemsCountPaint.setColor(Color.WHITE);
		totalSizePaint = new Paint();
		totalSizePaint.setColor(Color.WHITE);
		// The second setColor replaces the white set just above, so the total size is drawn in the
		// parsed colour.
		totalSizePaint.setColor(Color.parseColor("#297EC6"));

	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		usedSizePaint.setColor(Color.WHITE);
		downloadItemsCountPaint = new Paint();
		downloadItemsCountPaint.setColor(Color.WHITE);
		totalSizePaint = new Paint();
		totalSizePaint.setColor(Color.WHITE);
		totalSizePaint.setColor(Color.parseColor("#297EC6"));

	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		usedSizePaint.setColor(Color.WHITE);
		downloadItemsCountPaint = new Paint();
		downloadItemsCountPaint.setColor(Color.WHITE);
		totalSizePaint = new Paint();
		// Unlike the other constructors, white is not set first; the final colour is the same.
		totalSizePaint.setColor(Color.parseColor("#297EC6"));

	}

	/**
	 * Labels sit at fixed pixel x positions and are vertically centred by offsetting the baseline.
	 * For example, height 40 with text bounds top -13 and bottom 0 gives centerY -6, so y = 20 + 6
	 * = 26.
	 */
	synchronized protected void onDraw(Canvas canvas) {
		SalesUtils.logMessage("Refreshing....", "Refreshing....");
		super.onDraw(canvas);
		Rect bounds = new Rect();
		usedSizePaint.setTypeface(FontHolder.regularFont);
		usedSizePaint.setTextSize(18);
		usedSizePaint.getTextBounds(usedSizeText, 0, usedSizeText.length(),
				bounds);
		int x = 10;
		int y = (getHeight() / 2) - bounds.centerY();
		canvas.drawText(usedSizeText, x, y, usedSizePaint);

		bounds = new Rect();
		downloadItemsCountPaint.setTypeface(FontHolder.lightFont);
		downloadItemsCountPaint.getTextBounds(downloadItemsCountText, 0,
				downloadItemsCountText.length(), bounds);
		x = 175;
		y = (getHeight() / 2) - bounds.centerY();
		canvas.drawText(downloadItemsCountText, x, y, downloadItemsCountPaint);

		bounds = new Rect();
		totalSizePaint.setTypeface(FontHolder.regularFont);
		totalSizePaint.setTextSize(18);
		totalSizePaint.getTextBounds(totalSizeText, 0, totalSizeText.length(),
				bounds);
		// The right label starts 90 px from the right edge whatever its width; for example, width
		// 600 gives x = 510.
		x = getWidth() - 90;
		y = (getHeight() / 2) - bounds.centerY();
		canvas.drawText(totalSizeText, x, y, totalSizePaint);
	}

	public synchronized void setUsedSizeText(String usedSizeText) {
		this.usedSizeText = usedSizeText;
		// The new text is used by the next onDraw; unlike setDowloadItemsCountText, this setter
		// does not call invalidate.
		drawableStateChanged();
	}

	public void setUsedSizeTextColor(int color) {
		this.usedSizePaint.setColor(color);
		drawableStateChanged();
	}

	public synchronized void setDowloadItemsCountText(String downloadItemsCount) {
		SalesUtils.logMessage("Text ::::", "XX " + downloadItemsCount);
		// For example, "3" becomes "(3 items)", and an empty string hides the label; a null
		// argument throws on length().
		if ((downloadItemsCount.length() > 0)) {
			this.downloadItemsCountText = "(" + downloadItemsCount + " items)";
		} else {
			this.downloadItemsCountText = "";
		}

		invalidate();
		drawableStateChanged();
	}

	public void setDowloadItemsCountTextColor(int color) {
		this.downloadItemsCountPaint.setColor(color);
		drawableStateChanged();
	}

	public synchronized void setTotalSizeText(String totalSizeText) {
		this.totalSizeText = totalSizeText;
		drawableStateChanged();
	}

	public void setTotalSizeTextColor(int color) {
		this.totalSizePaint.setColor(color);
		drawableStateChanged();
	}

}
