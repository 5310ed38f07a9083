/*
 * Keeps detached views in one stack per view type so they can be reused. getScrapView returns the
 * most recently added view of that type, or null when its stack is empty.
 */
package unnamed;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class ViewRecycler {
	private Stack<View>[] scrapViews;

	@SuppressWarnings("unchecked")
	public ViewRecycler(final int viewTypeCount) {
		scrapViews = new Stack[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new Stack<>();
		}
	}

	/**
	 * Despite its name, position is a view type index, from zero up to one less than the
	 * constructor's count.
	 */
	public void addScrapView(final View v, final int position) {
		scrapViews[position].push(v);
	}

	public View getScrapView(final int position) {
		View view = null;
		try {
			view = scrapViews[position].pop();
		} catch (final EmptyStackException e) {
		}
		return view;
	}
}
