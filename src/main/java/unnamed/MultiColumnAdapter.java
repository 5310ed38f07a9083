/*
 * Lays out items from several sections as a list of rows, each row holding up to itemsPerRow item
 * views taken from a holder inside the row layout. getCount turns each section's item count into a
 * row count. getView walks the sections again to find the section a row falls in, its first item
 * index and how many items remain, then shows a header on rows that start a section and hands each
 * visible slot to bindItem. itemsPerRow starts as the holder's child count. When autoFit is 1, it
 * is reduced once, after the first row is laid out, to the number of items that fit the row's
 * width, and notifyDataSetChanged follows.
 */
package unnamed;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid layout with auto-spanning items per row. 
 *
 */
public abstract class MultiColumnAdapter extends BaseAdapter {

   private LayoutInflater inflater;
   private int rowLayoutId;
   private int headerViewId;
   private int itemHolderId;
   /**
    * Only the value 1 turns on width-based fitting of items per row.
    */
   private int autoFit;
   /**
    * Columns per row; never more than the holder's child count, and changed later by the layout
    * listener.
    */
   private int itemsPerRow;
   /**
    * Cached section count, refreshed in getCount and read by getView's walk.
    */
   private int sectionCount;
   /**
    * The first row inflated while autoFit is on; the layout listener measures it.
    */
   private ViewGroup container;

   public MultiColumnAdapter(LayoutInflater inflater, int rowLayoutId, int headerViewId,
         int itemHolderId, int autoFit) {
      this.inflater = inflater;
      this.rowLayoutId = rowLayoutId;
      this.headerViewId = headerViewId;
      this.itemHolderId = itemHolderId;
      this.autoFit = autoFit;

      // The row layout is inflated here only to validate the ids and count the item slots.
      View row = inflater.inflate(rowLayoutId, null);
      if (row == null) {
         throw new IllegalArgumentException("Invalid row layout ID provided.");
      }

      ViewGroup holder = (ViewGroup) row.findViewById(itemHolderId);
      if (holder == null) {
         throw new IllegalArgumentException("Item holder ID was not found in the row.");
      }

      if (holder.getChildCount() == 0) {
         throw new IllegalArgumentException("Item holder does not contain any items.");
      }

      itemsPerRow = holder.getChildCount();
      // Calls an abstract method from the constructor, so subclass fields are not yet initialized
      // when it runs; the section count is read again in getCount.
      sectionCount = getSectionCount();
   }

   protected abstract int getSectionCount();

   protected abstract int getHeaderCount();

   protected abstract int getSectionItemCount(int section);

   protected abstract int getSectionIndex(int position);

   protected abstract SpannableString getSectionTitle(int section);

   protected abstract void bindItem(View itemView, int position, int section);

   /**
    * Each non-empty section needs ceil(k / itemsPerRow) rows, computed as (k - 1) / itemsPerRow +
    * 1, and empty sections take none. With sections of 5, 0 and 3 items and 3 per row, this gives
    * 2 + 0 + 1 = 3. With no items, one row is still reported, and getView draws it with every slot
    * hidden.
    */
   @Override
   public int getCount() {
      sectionCount = getSectionCount();
      int rows = 0;
      for (int s = 0; s < sectionCount; ++s) {
         final int k = getSectionItemCount(s);
         if (k > 0)
            rows += (k - 1) / itemsPerRow + 1;
      }
      return rows == 0 ? 1 : rows;
   }

   /**
    * Override for row specific operations.
    * @param position Row position
    * @param rowView View
    */
   protected void onPrepareRow(int position, View rowView) {

   }

   @Override
   public long getItemId(int position) {
      return 0;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      // Walks the sections, counting rows in cnt and items in rowStart, until it reaches the
      // section holding this row. rowStart then becomes the row's first item index, and itemsInRow
      // the items from there to the section's end, which can exceed itemsPerRow and is capped
      // below. Example with 5, 0 and 3 items and 3 per row: row 1 gives rowStart 3 and itemsInRow
      // 2, while row 2 passes section 0 (cnt 2, rowStart 5) and the empty section, then gives
      // rowStart 5 and itemsInRow 3.
      int section, cnt;
      int rowStart = 0, sectionStart = 0, itemsInRow = 0;
      for (section = cnt = 0; section < sectionCount; ++section) {
         final int k = getSectionItemCount(section);
         sectionStart += k;
         if (k > 0 && position <= cnt + (k - 1) / itemsPerRow) {
            rowStart += (position - cnt) * itemsPerRow;
            itemsInRow = sectionStart - rowStart;
            break;
         }
         if (k > 0)
            cnt += (k - 1) / itemsPerRow + 1;
         rowStart += k;
      }

      if (convertView == null) {
         View v = inflater.inflate(rowLayoutId, parent, false);

         // Recompute the items per row once the first row has been laid out
         if(container == null && autoFit == 1){
            container = (ViewGroup) v;
            container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
         }

         convertView = v;
      }

      // Set row header text
      int prevSection = rowStart > 0 ? getSectionIndex(rowStart - 1) : -1;
      // A header is shown when the row's first item lies in a different section from the item
      // before it, that is, when the row starts a section. The first row compares against -1 and
      // so always gets one.
      if (getHeaderCount() > 0) {
         TextView dateText = (TextView) convertView.findViewById(headerViewId);
         section = getSectionIndex(rowStart);
         if (section != prevSection) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(getSectionTitle(section));
            dateText.setMovementMethod(LinkMovementMethod.getInstance());
         } else {
            dateText.setVisibility(View.GONE);
         }
      } else {
         // Without headers, every item is bound with section 0.
         section = 0;
      }

      // The subclass hook runs after the header is set and before the items are bound.
      onPrepareRow(position, convertView);

      // Set item views
      ViewGroup rowHolder = (ViewGroup) (convertView.findViewById(itemHolderId));
      for (int i = 0; i < rowHolder.getChildCount(); i++) {
         View v = rowHolder.getChildAt(i);

         // Slots past the current column count or past the section's remaining items are made
         // INVISIBLE, which keeps their space in the row.
         if (i >= itemsPerRow || i >= itemsInRow || v == null) {
            if (v != null)
               v.setVisibility(View.INVISIBLE);
            continue;
         }

         // Items are bound by their global index, rowStart plus the slot number.
         bindItem(v, rowStart + i, section);
         v.setVisibility(View.VISIBLE);
      }
      return convertView;
   }

   /**
    * Measures the watched row against the width of its first item slot. A zero width means layout
    * is not finished, so the listener waits for a later pass.
    */
   private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      public void onGlobalLayout() {

         if(container == null)
            return;

         int containerWidth = container.getWidth();
         ViewGroup itemHolder = (ViewGroup) (container.findViewById(itemHolderId));
         View firstChild = itemHolder.getChildAt(0);
         int childViewWidth = firstChild.getWidth();

         if (containerWidth <= 0 || childViewWidth <= 0)
            return;
         // Integer division, e.g. 1000 px wide with 300 px children gives 3; the count is capped
         // at the number of child views in the holder.
         itemsPerRow = Math.min(containerWidth / childViewWidth, itemHolder.getChildCount());

         // Fire the listener only once.
         container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
         // The row count depends on itemsPerRow, so the list is rebuilt through getCount and
         // getView.
         MultiColumnAdapter.this.notifyDataSetChanged();
      }
   };
}
