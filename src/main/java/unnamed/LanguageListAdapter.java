/*
 * Lays out file types as sections of buttons for MultiColumnAdapter, with a clickable download-all
 * link in each section title. Section labels and groups of type names live in static arrays shared
 * by every instance, so setFileTypes and setFileTypeGroups affect all adapters; fileTypes[i]
 * titles fileTypeGroups[i]. Items are addressed by a flat index that runs through all groups in
 * order, and getSectionIndex and getItem map it back to a group.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cisco.salesenablement.R;

public class LanguageListAdapter extends MultiColumnAdapter {

	private LanguageSelectListener listener;
	private Activity activity;
	private String region;
	private String title;

	public interface LanguageSelectListener {
		public void onFileTypeSelected(String fileType, int fileTypeGroupIndex);

		public void onDownloadAll(int i);
	}

	private static String[] fileTypes = new String[] {};
	private static String[][] fileTypeGroups = new String[][] {};
	private int selectedPosition = -1;
	private static String selectedFileType = "";

	public static void setFileTypes(String[] fileTypes) {
		LanguageListAdapter.fileTypes = fileTypes;
	}

	public static void setFileTypeGroups(String[][] fileTypeGroups) {
		LanguageListAdapter.fileTypeGroups = fileTypeGroups;
	}
	
	public static void setSelectedFileType(String fileType){
		selectedFileType = fileType;
	}

	public LanguageListAdapter(Activity activity, LayoutInflater inflater,
			int rowLayoutRes, int headerTextViewResId,
			int itemViewHolderResId, int itemsPerRow, String title, String region) {
		super(inflater, rowLayoutRes, headerTextViewResId, itemViewHolderResId,
				itemsPerRow);
		this.activity = activity;
		this.region = region;
		this.title = title;
	}

	/**
	 * The fragment has to implement LanguageSelectListener; otherwise the cast throws
	 * ClassCastException.
	 */
	public void setListener(Fragment fragment) {
		this.listener = (LanguageSelectListener) fragment;
	}

	@Override
	protected int getHeaderCount() {
		// Sums every group's length; for example, groups of 2 and 3 types give 5.
		int allFileTypes = 0;
		for (int i = 0; i < fileTypeGroups.length; i++) {
			allFileTypes += fileTypeGroups[i].length;
		}
		return allFileTypes;
	}

	@Override
	protected int getSectionCount() {
		return fileTypeGroups.length;
	}

	@Override
	protected int getSectionItemCount(int sectionIndex) {
		return fileTypeGroups[sectionIndex].length;
	}

	@Override
	protected int getSectionIndex(int flatIndex) {
		// Walks the groups, tracking the flat index where each group starts. With group sizes 2
		// and 3, flat index 3 is not below 2 but is below 5, so it is in section 1; an index past
		// the end gives -1.
		int maxIndex = 0;
		for (int i = 0; i < fileTypeGroups.length; i++) {
			int sectionCount = fileTypeGroups[i].length;
			if (flatIndex < maxIndex + sectionCount) {
				return i;
			} else {
				maxIndex += sectionCount;
			}
		}

		return -1;
	}

	@Override
	protected SpannableString getSectionTitle(final int position) {

		String dowloadAll = activity.getResources().getString(
				R.string.SC_Download_All);
		String title2 = fileTypes[position] + ":   " + dowloadAll;
		SpannableString ss = new SpannableString(title2);
		ClickableSpan downloadAllClickSpanLink = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				
				// Only groups with fewer than 5 types trigger onDownloadAll; larger ones show a
				// toast instead.
				if (fileTypeGroups[position].length < 5) {
					listener.onDownloadAll(position);
				} else {
					Toast toast = Toast.makeText(activity,
							"You can not download more than 5",
							Toast.LENGTH_LONG);
					toast.show();
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		};
		// The span starts just after the type label, so it covers the spaces and the download-all
		// text but not the label itself.
		ss.setSpan(downloadAllClickSpanLink, fileTypes[position].length() + 1,
				title2.length(), 33);
		return ss;
	}

	@Override
	protected void bindItem(View itemConvertView, final int position, final int sectionIndex) {
		final String fileType = (String) getItem(position);
		Button textView = (Button) itemConvertView.findViewById(R.id.fileType);
		textView.setText(fileType);
		textView.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click records the flat position and clears the static selectedFileType; the
				// highlight below is applied only when rows are bound again.
				selectedPosition = position;
				selectedFileType = "";
				listener.onFileTypeSelected(fileType, sectionIndex);
			}
		});
		// A button is highlighted when it is the last clicked flat position. It is also
		// highlighted when its name matches selectedFileType and its section label equals this
		// adapter's title, both compared case-insensitively.
		if (position == selectedPosition
				|| (selectedFileType.equalsIgnoreCase(fileType) && this.fileTypes[sectionIndex].equalsIgnoreCase(this.title))) {
			textView.setBackgroundResource(R.drawable.selected);
			textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
		} else {
			textView.setBackgroundResource(R.drawable.unselected);
			textView.setTextColor(ContextCompat.getColor(activity, R.color.darkblue));
		}

	}

	@Override
	public Object getItem(int flatIndex) {
		// Same walk as getSectionIndex, subtracting each group's size: with sizes 2 and 3, flat
		// index 3 becomes index 1 in the second group.
		for (int i = 0; i < fileTypeGroups.length; i++) {
			int sectionCount = fileTypeGroups[i].length;
			if (flatIndex < sectionCount) {
				return fileTypeGroups[i][flatIndex];
			} else {
				flatIndex -= sectionCount;
			}
		}

		return null;
	}

}
