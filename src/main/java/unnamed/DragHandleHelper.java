package unnamed;

import com.mobeta.android.dslv.DragSortListView;

/**
 * The drag controller of a DragSortListView: draws the dragged row as a floating copy (as
 * ListFloatViewManager does) and holds the list's drag settings: whether rows may be sorted or
 * removed, and which view of a row is its drag handle.
 */
public class DragHandleHelper extends ListFloatViewManager {

	private boolean removeEnabled;
	private boolean sortEnabled = true;
	private int dragHandleId;

	public DragHandleHelper(DragSortListView list) {
		super(list);
	}

	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	public void setDragHandleId(int id) {
		dragHandleId = id;
	}
}
