package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Stand-in for the drag-sort list library: a ListView whose rows are reordered by a long press
 * and a drag; on release over another row it calls the drop listener with the two positions.
 * The remove listener is kept but never called (the app disables removal).
 * Only the members the app uses.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	public interface FloatViewManager {
		View onCreateFloatView(int position);

		void onDragFloatView(View floatView, Point position, Point touch);

		void onDestroyFloatView(View floatView);
	}

	private DropListener dropListener;
	private RemoveListener removeListener;
	private int dragFrom = AdapterView.INVALID_POSITION;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (dropListener == null) {
					return false;
				}
				dragFrom = position;
				return true;
			}
		});
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom != AdapterView.INVALID_POSITION) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP) {
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				int from = dragFrom;
				dragFrom = AdapterView.INVALID_POSITION;
				if (to != AdapterView.INVALID_POSITION && to != from && dropListener != null) {
					dropListener.drop(from, to);
				}
				return true;
			}
			if (action == MotionEvent.ACTION_CANCEL) {
				dragFrom = AdapterView.INVALID_POSITION;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
