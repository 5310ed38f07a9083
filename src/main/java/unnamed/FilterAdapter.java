/*
 * Feeds an expandable refine-by filter list: groups come from a list, and each group's children
 * come from a map keyed by the group's position. Group headers show a name and an expand arrow;
 * only the content category group also shows a count. Child rows are indented by nesting level and
 * coloured blue or black by selection. When the application's sync mode is off, both row kinds
 * switch to the normal-screen text styles and padding. setChildren, setGroups and setSelectedNames
 * swap the backing data in place.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterAdapter extends BaseExpandableListAdapter {

	private static final String TAG = FilterAdapter.class.getSimpleName();

	private List<String> selectedNames;
	private Context context;
	private List<FilterListItem> groups;
	/**
	 * Keyed by group position, so entries line up with groups only while both describe the same
	 * ordering.
	 */
	private HashMap<Integer, List<FilterListItem>> children;
	LayoutInflater inflater;
	Cursor cursor = null;
	private SearchResponse listener;

	public FilterAdapter(Context context, List<FilterListItem> groups,
			HashMap<Integer, List<FilterListItem>> children, long single_group) {

		this.context = context;
		this.groups = groups;
		this.children = children;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		FilterListItem curCursor = null;
		// Any lookup failure, such as a missing group key or a child index out of range, is caught
		// and printed, and null is returned.
		try {
			curCursor = children.get(arg0).get(arg1);
		} catch (Exception e) {
			System.out.println("groupPosition = " + arg0 + " childPosititon = "
					+ arg1);
		}
		return curCursor;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		try {

			// A group with no entry in the map counts as having zero children.
			List<FilterListItem> childItems = children.get(groupPosition);

			if (null != childItems) {
				count = childItems.size();
			}

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
		}
		return count;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		FilterListItem childName = (FilterListItem) getChild(groupPosition,
				childPosition);
		FilterListItem group = (FilterListItem) getGroup(groupPosition);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.refine_by_r3, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.name);
		TextView textCount = (TextView) convertView.findViewById(R.id.count);
		LinearLayout linearLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_container);

		// A missing or blank localized name shows a double dash.
		if (null != childName.getLocalizedName()
				&& !childName.getLocalizedName().trim().isEmpty())
			txtListChild.setText(childName.getLocalizedName());
		else
			txtListChild.setText("--");

		// Only the group whose name matches the content category string, compared
		// case-insensitively, shows child counts.
		if (group.getName().equalsIgnoreCase(
				context.getString(R.string.SC_Filter_Content_Category))) {
			textCount.setText(childName.getCount() + "");
		} else {
			textCount.setText("");
		}
		// Sales Normal Screen
		if (!((SalesEnablementApplication) context.getApplicationContext())
				.isSyncEnabled()) {
			// Normal-screen mode (sync off) overrides the layout's text style and gives the name
			// 12 dp of left padding.
			txtListChild.setTextAppearance(context,
					R.style.filterItemText_normal_screen);
			txtListChild.setPadding(SalesUtils.dpToPx(context, 12),
					SalesUtils.dpToPx(context, 5), SalesUtils.dpToPx(context, 2),
					SalesUtils.dpToPx(context, 5));
			textCount.setTextAppearance(context,
					R.style.filterItemText_normal_screen);

		}

		// Nested children are indented 10 dp per level; for example, indent level 2 gives 20 dp on
		// the left. Top-level children get none.
		if (childName.isChild()) {
			linearLayout.setPadding(
					SalesUtils.dpToPx(context, ((childName.getIndentLevel() * 10))),
					SalesUtils.dpToPx(context, 5), SalesUtils.dpToPx(context, 10),
					SalesUtils.dpToPx(context, 5));
		} else {
			linearLayout.setPadding(SalesUtils.dpToPx(context, 0),
					SalesUtils.dpToPx(context, 5), SalesUtils.dpToPx(context, 10),
					SalesUtils.dpToPx(context, 5));
		}

		applyTextColor(txtListChild, childName.getName(),
				childName.isSelected(), childPosition, isLastChild);
		applyTextColor(textCount, childName.getName(), childName.isSelected(),
				childPosition, isLastChild);

		return convertView;
	}

	/**
	 * Blue marks an item that is selected, by its own flag or by its name appearing in
	 * selectedNames, and also a group's only child (position 0 that is also last). Every other
	 * child is black. selectedNames has to be non-null here, which getSelectedNames or
	 * setSelectedNames ensures.
	 */
	private void applyTextColor(TextView view, String name, boolean isSelected,
			int childPosition, boolean isLastChild) {
		if (isSelected || selectedNames.contains(name)) {
			view.setTextColor(context.getResources().getColor(R.color.blue_r3));
		} else {
			if (childPosition == 0 && isLastChild) {
				view.setTextColor(context.getResources().getColor(
						R.color.blue_r3));
			} else {
				view.setTextColor(context.getResources()
						.getColor(R.color.black));
			}
		}

	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		FilterListItem headerTitle = (FilterListItem) getGroup(groupPosition);
		// A new header view is inflated on every call and convertView is never reused, so header
		// rows are rebuilt each time they are drawn.
		convertView = inflater.inflate(R.layout.refine_by_title, null);

		TextView title = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		TextView count = (TextView) convertView
				.findViewById(R.id.lblListHeaderCount);
		if (headerTitle.getName() != null
				&& !headerTitle.getName().trim().isEmpty())
			title.setText(headerTitle.getName());
		else
			title.setText(R.string.p_double_dash);
		long currCount = headerTitle.getCount();
		if (headerTitle.getName().equalsIgnoreCase(
				context.getString(R.string.SC_Filter_Content_Category))) {
			count.setText(currCount + "");
		} else {
			count.setText("");
		}
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.indicator);
		if (isExpanded) {
			imageView.setImageResource(R.drawable.refine_by_up_arrow);

		} else {
			imageView.setImageResource(R.drawable.refine_by_down_arrow);
		}

		// Sales Normal Screen
		if (!((SalesEnablementApplication) context.getApplicationContext())
				.isSyncEnabled()) {
			title.setTextAppearance(context,
					R.style.filterHeaderText_normal_screen);
			title.setPadding(SalesUtils.dpToPx(context, 12),
					SalesUtils.dpToPx(context, 5), SalesUtils.dpToPx(context, 2),
					SalesUtils.dpToPx(context, 5));
			count.setTextAppearance(context,
					R.style.filterHeaderText_normal_screen);

		}

		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	public void setListener(SearchResponse resultListener) {
		listener = resultListener;
	}

	public void setChildren(
			HashMap<Integer, List<FilterListItem>> children2) {
			
	    this.children = children2;
		
	}

	public void setGroups(List<FilterListItem> list) {
		this.groups = list;
		
	}

	public void setSelectedNames(List<String> selectedNames) {
		this.selectedNames = selectedNames;

	}

	public List<String> getSelectedNames() {
		// Creates and stores an empty list on first access, which also leaves the field non-null
		// for applyTextColor.
		if(selectedNames == null){
			setSelectedNames(new ArrayList<String>());
		}
		return selectedNames;
	}

}
