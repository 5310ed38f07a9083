/*
 * Groups the enum codes for page moves, zoom steps, touch-scroll phases, search direction and
 * search outcome; TYPE_RESULT_SEARCH reaches clients through CallBack.POV_cbSearchResult.
 */
package com.privenex.viewer;

public class IValue 
{
	public static enum TYPE_MOVE
	{ 
		PREV,	/* Go to the previous page. */
		NEXT, 	/* Go to the next page. */
		SET		/* Go to the page of desired index. */
	};
	
	public static enum TYPE_ZOOM
	{ 
		SET,		/* Open with the zoom value which is appropriate for current process state. */
		CONTINUE,	/* Continue zooming with the current zoom value. */
		END			
	};
	
	public static enum TYPE_ACTION_SCROLL
	{
		DOWN,		/* Mouse down */
		MOVE,		/* Mouse move */
		UP			/* Mouse up */
	};
	
	public static enum TYPE_SEARCH
	{
		FORWARD,	
		BACKWARD, 
		END
	};
	
	public static enum TYPE_RESULT_SEARCH
	{
		SUCCESS,	
		FAIL, 
		NOSEARCH,
		END
	};
	
}
