/*
 * Binds category rows from a cursor into a filter list item. Each CATEGORY_TITLE string has the
 * form title#key#value#key#value and is decoded into a display title and flags. A "content" value
 * of "N" greys the row out as a non-leaf; other rows are drawn in black. The check icon shows for
 * the row at the position given to setSelectedPosition, and also for any row whose parent id and
 * title match the CategoryItem passed to the second constructor, so two rows can be marked at
 * once. The count view is always hidden.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;

import java.util.HashMap;
import java.util.Map;

public class CategoryCursorAdapter2 extends SimpleCursorAdapter {

	/**
	 * -1 matches no cursor position, so no row is marked by position until setSelectedPosition is
	 * called.
	 */
	private int selectedPosition = -1;
	CategoryItem category;

	public CategoryCursorAdapter2(Context context, int layout, Cursor c,
						 String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);

	}

	public CategoryCursorAdapter2(Context context, int layout, Cursor c,
			 String[] from, int[] to, int flags, CategoryItem category) {

		super(context, layout, c, from, to, flags);
		this.category = category;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		// Returns an unattached row; bindView fills it in for each cursor position.
		return LayoutInflater.from(context).inflate(
				R.layout.frag_filter_list_item, null);
	}

	@Override
	public void bindView(View v, Context context, Cursor cursor) {
		ImageView selectedIcon = (ImageView) v.findViewById(R.id.selected);
		TextView text = (TextView) v.findViewById(R.id.name);
		TextView countText = (TextView) v.findViewById(R.id.count);

		String title = "-";
		// Rows are leaves (black) unless the title says "content#N"; a row with an empty title is
		// greyed as a non-leaf and shows "-".
		boolean isLastLevel = true;

		String categoryTitle = cursor.getString(cursor.getColumnIndex("CATEGORY_TITLE"));
		String parantCategoryId = cursor.getString(cursor
				.getColumnIndex("PARENT_CATEGORY_ID"));
		

		if (!TextUtils.isEmpty(categoryTitle)) {
			Map<String, String> titleParts = parseTitle(categoryTitle);

			if (titleParts.size() > 0) {
				title = titleParts.get("title");
			}

			if (titleParts.containsKey("state")) {
				if (titleParts.get("state").equalsIgnoreCase("ACTIVE")) {

				} else {
				}
			}

			if (titleParts.containsKey("content")) {
				String leaf = titleParts.get("content");
				// Only an explicit "N", in any case, marks a non-leaf; an absent key or any other
				// value keeps the row black.
				if (leaf.equalsIgnoreCase("N")) {
					isLastLevel = false;
				}
			}
		} else {
			isLastLevel = false;
		}

		text.setText(title);
		if(isLastLevel){
			text.setTextColor(Color.BLACK);
		}else{
			text.setTextColor(Color.LTGRAY);
		}

		// Because views are recycled, the visibility is reset on every bind rather than only set
		// when selected.
		if (cursor.getPosition() == selectedPosition) {
			selectedIcon.setVisibility(View.VISIBLE);
		} else {
			selectedIcon.setVisibility(View.INVISIBLE);
		}

		if (category != null) {

			// The match uses the raw CATEGORY_TITLE, including any #-suffixes, not the parsed
			// title, and ignores case on both fields.
			if (category.getParentObjId().equalsIgnoreCase(parantCategoryId)
					&& category.getTitle().equalsIgnoreCase(categoryTitle)) {

				selectedIcon.setVisibility(View.VISIBLE);

			}
		}

		countText.setVisibility(View.GONE);
	}

	

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Example: "Sales#content#N#state#ACTIVE" splits into 5 parts and gives {title=Sales,
	 * content=N, state=ACTIVE}. With 3 or 4 parts only the first pair is kept, and parts after the
	 * fifth are dropped. A 2-part split such as "Sales#x" matches no branch and returns an empty
	 * map. String.split drops trailing empty strings, so "Sales#content#" also yields 2 parts.
	 */
	public Map<String, String> parseTitle(String title) {
		Map<String, String> titleParts = new HashMap<String, String>();

		if (!TextUtils.isEmpty(title)) {
			String[] parts = title.split("#");

			for (String part : parts) {
				// Each split part is written to standard output on every parse.
				System.out.println(part);
			}

			// the title is followed by optional key#value pairs
			if (parts.length == 1) {
				titleParts.put("title", parts[0]);
			} else if (parts.length > 4) {
				titleParts.put("title", parts[0]);
				titleParts.put(parts[1], parts[2]);
				titleParts.put(parts[3], parts[4]);
			} else if (parts.length > 2) {
				titleParts.put("title", parts[0]);
				titleParts.put(parts[1], parts[2]);
			}
		}

		return titleParts;
	}

}
