/*
 * Turns a list of Box items (files and folders) into list rows. Every call to getView inflates a
 * fresh row. Each row shows the item's name, an "Updated : " date line, a formatted size, and an
 * icon chosen by item type and, for files, by the start of the extension. Folders show a "next"
 * arrow only when their loaded item collection has entries. Files hide the arrow but keep its
 * space, and any other item type hides the date and size lines.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.boxjavalibv2.dao.BoxFile;
import com.box.boxjavalibv2.dao.BoxFolder;
import com.box.boxjavalibv2.dao.BoxItem;
import com.cisco.salesenablement.R;

import java.util.List;

public class BoxItemAdapter extends ArrayAdapter<BoxItem>{
	/**
	 * Kept only so getView can build a LayoutInflater for each row.
	 */
	private Context	context;

	public BoxItemAdapter(Context context, int layoutId, int resourceId, List<BoxItem> objects) {
		super(context, layoutId, resourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The incoming convertView is overwritten, so recycled rows are never reused and each
		// position gets a newly inflated row with no parent attached.
		convertView = LayoutInflater.from(context).inflate(R.layout.box_file_list_item, null);

		TextView tvName = (TextView) convertView.findViewById(R.id.name);
		TextView tvModifiedDate = (TextView) convertView.findViewById(R.id.updated);
		TextView tvSize = (TextView) convertView.findViewById(R.id.size);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.fileType);
		ImageView next = (ImageView) convertView.findViewById(R.id.next);
		BoxItem item = getItem(position);

		String formatedDate = "Updated : "
				+ SalesUtils.formatDisplayDate(item
						.getModifiedAt());

		// Fallback text shown when the size cannot be formatted, for example when getSize()
		// returns null and unboxing it throws.
		String formatedSize = "0.00 KB";

		if (item != null) {
			try {

				// The size is cast to a long before formatting, so any fractional part is dropped.
				formatedSize = SalesUtils.formatFileSize(
						(long) item.getSize()
								.doubleValue(), false);
			} catch (Exception e) {

				SalesUtils.logException(e);
				formatedSize = "0.00 KB";
			}
		}

		tvName.setText(item.getName());
		tvModifiedDate.setText(formatedDate);
		tvSize.setText(formatedSize);

		if (item instanceof BoxFolder) {

			ivIcon.setImageResource(R.drawable.doc_folder);

			// The arrow is VISIBLE only when the collection, its entry list and at least one entry
			// all exist; a folder whose children were never fetched gets GONE.
			if (((BoxFolder) item).getItemCollection() != null
					&& (((BoxFolder) item)
							.getItemCollection().getEntries() != null)
					&& (!((BoxFolder) item)
							.getItemCollection().getEntries()
							.isEmpty())) {

				next.setVisibility(View.VISIBLE);

			} else {

				next.setVisibility(View.GONE);
			}

		} else if (item instanceof BoxFile) {

			// INVISIBLE, not GONE, keeps the arrow's space so file rows line up with folder rows.
			next.setVisibility(View.INVISIBLE);

			String fileEx = item.getName();
			fileEx = FileUtils.getFileExtension(fileEx);

			ivIcon.setImageResource(R.drawable.doc_plasceholder);

			if (!TextUtils.isEmpty(fileEx)) {

				// Prefixes are checked in all-lower or all-upper case only, so "docx" and "DOCX"
				// get the Word icon while "Doc" falls through to the placeholder.
				if (fileEx.startsWith("doc")
						|| fileEx.startsWith("DOC")) {
					ivIcon.setImageResource(R.drawable.doc_doc);

				} else if (fileEx.startsWith("ppt")
						|| fileEx.startsWith("PPT")) {

					ivIcon.setImageResource(R.drawable.doc_ppt);

				} else if (fileEx.startsWith("xls")
						|| fileEx.startsWith("XLS")) {

					ivIcon.setImageResource(R.drawable.doc_xl);

				} else if (fileEx.startsWith("pdf")
						|| fileEx.startsWith("PDF")) {

					ivIcon.setImageResource(R.drawable.doc_pdf);

				} else {

					ivIcon.setImageResource(R.drawable.doc_plasceholder);
				}
			}

		} else {
			// For items that are neither BoxFolder nor BoxFile, only the name and the placeholder
			// icon remain visible.
			next.setVisibility(View.INVISIBLE);
			ivIcon.setImageResource(R.drawable.doc_plasceholder);

			tvModifiedDate.setVisibility(View.GONE);
			tvSize.setVisibility(View.GONE);
		}
		
		return convertView;
	}  

}
