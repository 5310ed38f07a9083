package com.cisco.salesenablement.customui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cisco.salesenablement.util.ObservableHorizontalScrollView;
import com.cisco.salesenablement.util.ObservableScrollView;

import unnamed.ColumnAdapterContract;
import unnamed.ScrollListener3;

/**
 * A table whose header row (row -1) and first column (column -1) stay in place while the body
 * scrolls under them. Cells come from the adapter's getRowView(row, column, ...); the table is
 * built again whenever the adapter tells of a change. The header row follows the body's
 * horizontal scrolling, and every scroll is passed on to the listener.
 */
public class TableFixHeaders extends LinearLayout {

	private final LinearLayout headerRow;
	private final ObservableHorizontalScrollView headerScroll;
	private final LinearLayout headerCells;
	private final ObservableScrollView bodyScroll;
	private final LinearLayout fixedColumn;
	private final ObservableHorizontalScrollView bodyHScroll;
	private final LinearLayout bodyRows;
	private ColumnAdapterContract adapter;
	private ScrollListener3 listener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			build();
		}
	};

	public TableFixHeaders(Context context) {
		this(context, null);
	}

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerRow = new LinearLayout(context);
		headerScroll = new ObservableHorizontalScrollView(context);
		headerCells = new LinearLayout(context);
		headerScroll.addView(headerCells);
		addView(headerRow);

		bodyScroll = new ObservableScrollView(context);
		LinearLayout body = new LinearLayout(context);
		fixedColumn = vertical(context);
		bodyHScroll = new ObservableHorizontalScrollView(context);
		bodyRows = vertical(context);
		bodyHScroll.addView(bodyRows);
		body.addView(fixedColumn);
		body.addView(bodyHScroll);
		bodyScroll.addView(body);
		addView(bodyScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		ScrollListener3 relay = new ScrollListener3() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
				if (listener != null) {
					listener.onScrollChanged(scrollView, l, t, oldl, oldt);
				}
			}

			@Override
			public void onHorizontalScrollChanged(ObservableHorizontalScrollView scrollView, int l, int t,
					int oldl, int oldt) {
				ObservableHorizontalScrollView other = scrollView == bodyHScroll ? headerScroll : bodyHScroll;
				if (other.getScrollX() != l) {
					other.scrollTo(l, 0);
				}
				if (listener != null) {
					listener.onHorizontalScrollChanged(scrollView, l, t, oldl, oldt);
				}
			}
		};
		bodyScroll.setScrollViewListener(relay);
		bodyHScroll.setScrollViewListener(relay);
		headerScroll.setScrollViewListener(relay);
	}

	private static LinearLayout vertical(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(VERTICAL);
		return layout;
	}

	public void setOnTableScrollChangedListener(ScrollListener3 listener) {
		this.listener = listener;
	}

	public void setAdapter(ColumnAdapterContract adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerObserver(observer);
		}
		build();
	}

	private void build() {
		headerRow.removeAllViews();
		headerCells.removeAllViews();
		fixedColumn.removeAllViews();
		bodyRows.removeAllViews();
		if (adapter == null) {
			return;
		}
		int columns = adapter.getColumnCount();
		headerRow.addView(adapter.getRowView(-1, -1, null, headerRow));
		headerRow.addView(headerScroll);
		for (int column = 0; column < columns; column++) {
			headerCells.addView(adapter.getRowView(-1, column, null, headerCells));
		}
		for (int row = 0; row < adapter.getCount(); row++) {
			fixedColumn.addView(adapter.getRowView(row, -1, null, fixedColumn));
			LinearLayout cells = new LinearLayout(getContext());
			for (int column = 0; column < columns; column++) {
				cells.addView(adapter.getRowView(row, column, null, cells));
			}
			bodyRows.addView(cells);
		}
	}

}
