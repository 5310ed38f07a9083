/*
 * Extends PDFViewCtrl to paint a translucent filled highlight over the current selection.
 * setSearchSelection clears selectionPath and, for result code 1, rebuilds it from the selection's
 * quads on each selected page. onDraw fills any non-empty path over the rendered page. onLayout
 * rebuilds a non-empty path after each layout pass so it follows the new geometry.
 */
package com.cisco.salesenablement.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import pdftron.PDF.PDFViewCtrl;

public class CompleteReaderPDFViewCtrl extends PDFViewCtrl
{

	private Path	selectionPath;
	private Paint	selectionPaint;

	public CompleteReaderPDFViewCtrl(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initHighlight();
	}

	public CompleteReaderPDFViewCtrl(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initHighlight();
	}

	private void initHighlight()
	{
		// Every constructor creates these because later methods dereference selectionPath without
		// a null check.
		selectionPath = new Path();

		selectionPaint = new Paint();
		selectionPaint.setAntiAlias(true);
	}

	public void setSearchSelection(int result_code)
	{
		// The reset comes first so a new result never adds to the old highlight; any code other
		// than 1 leaves the path empty, which clears it.
		this.selectionPath.reset();
		highlightSelection(result_code);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		if(this.selectionPath != null && !this.selectionPath.isEmpty())
		{
			selectionPaint.setStyle( Paint.Style.FILL );
		    // Alpha 100 of 255 keeps the page content visible through the fill.
		    selectionPaint.setColor(Color.rgb(100, 0, 255));
		    selectionPaint.setAlpha(100);
			
			canvas.drawPath(this.selectionPath, this.selectionPaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if(!this.selectionPath.isEmpty())
		{
			this.selectionPath.reset();
			
			highlightSelection(1);//Assumes result code is 1, if it returns true and there is a valid highlight
		}
		//Force redraw
        this.invalidate();
	}
	
	private void highlightSelection(int result_code)
	{
		int nBegin, nEnd;
		double[] b;
		
		if (result_code == 1){
		
		
			// Compute the scroll position of the top left corner of the screen
			float origin_x = getScrollX();
			float origin_y = getScrollY();
	
			// Compute display (screen) point coordinates for the quad points
			float x1, y1, x2, y2, x3, y3, x4, y4;
			double[] quad;
			nBegin = getSelectionBeginPage();
			nEnd = getSelectionEndPage();
			for (int i = nBegin; i <= nEnd; i++)
				{
				b = e(i).a();
				// Each quad uses eight doubles, four x,y corners, so a 16-element array gives two
				// quads and any leftover values are ignored.
				int quad_count = b.length / 8;
				int idx = 0;
				for (int j = 0; j < quad_count; ++j)
					{
					// Each corner adds the scroll origin to the first two values c returns, and
					// the four corners are joined and closed into one filled shape.
					quad = c(b[idx++], b[idx++], i);
					x1 = (float) quad[0] + origin_x;
					y1 = (float) quad[1] + origin_y;
					this.selectionPath.moveTo(x1, y1);
					
					quad = c(b[idx++], b[idx++], i);
					x2 = (float) quad[0] + origin_x;
					y2 = (float) quad[1] + origin_y;
					this.selectionPath.lineTo(x2, y2);
					
					quad = c(b[idx++], b[idx++], i);
					x3 = (float) quad[0] + origin_x;
					y3 = (float) quad[1] + origin_y;
					this.selectionPath.lineTo(x3, y3);
					
					quad = c(b[idx++], b[idx++], i);
					x4 = (float) quad[0] + origin_x;
					y4 = (float) quad[1] + origin_y;
					this.selectionPath.lineTo(x4, y4);
					this.selectionPath.close();
					}
				}//for page
			}// if result_code	

		m();
		this.invalidate();
	}
}
