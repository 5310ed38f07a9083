/*
 * Builds each table cell view for a position and column, with the text, layout, column type, item
 * data and click handling all supplied by a subclass. getRowView binds the cell text, paints a
 * header or striped background, then sets up the cell by its column type. Header cells get sort
 * arrows and a sort toggle; data cells get secondary text, icon buttons or status colors; and all
 * other cells get a row click. Sort state lives in the subclass's TableItemData and is handed back
 * through setSortStatus after each header click.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.deallist.TableItemData;

/**
 * Column per cell adapter, where the cell has data item to map to a single view.
 */
public abstract class TableAdapter extends BaseCellAdapter {

   private final Context context;
   private final LayoutInflater inflater;

   public TableAdapter(Context context) {
      this.context = context;
      inflater = LayoutInflater.from(context);
   }

   /**
    * A fresh view is inflated only when none is recycled; a recycled view keeps whatever layout it
    * was first inflated with.
    */
   @Override
   public View getRowView(final int position, final int column, View itemView, ViewGroup parent) {
      if (itemView == null)
         itemView = inflater.inflate(getLayoutId(position, column), parent, false);
      
      final String text = this.getCellText(position, column);
      bindCellText(itemView, text);
      // Position -1 is treated as the header row and gets its own background. Data rows alternate,
      // so rows 0 and 2 are white and row 1 gets the light tint.
      if(position == -1){
         itemView.setBackgroundColor(Color.parseColor("#F2F2F2"));
      }else{
         if (position % 2 == 0) {
            itemView.setBackgroundColor(Color.WHITE);
         } else {
            itemView.setBackgroundColor(Color.parseColor("#FAFAFB"));
         }
      }

      String columnType = getColumnType(position, column);
      // Column types are compared ignoring case. Header, technologies and services cells take an
      // ImageView as the second child of the view with id parent.
      if ("header".equalsIgnoreCase(columnType)) {
         RelativeLayout parentLayout = (RelativeLayout) itemView
                  .findViewById(R.id.parent);
         ImageView imageView = (ImageView) parentLayout.getChildAt(1);
         // Sort status 1 shows the down arrow, 2 the up arrow, and any other value the neutral
         // arrow.
         final int status = getItemData(position, column).sortStatus;
         if(status == 1){
        	 imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.header_arrow_down));
         }else if(status == 2){
        	 imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.header_arrow_up));
         }else{
        	 imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.header_arrow_normal));
         }
         
         itemView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
               // Item data is fetched again at click time, and onSortRequested sees the status
               // from before the toggle below. An item with any status other than 1 becomes 1 on
               // its first click.
               TableItemData item = getItemData(position, column);
               onSortRequested(item);
               // Toggle the sort status between 1 and 2.
               if(item.sortStatus == 1){
            	   item.sortStatus = 2;
               }else{
            	   item.sortStatus = 1;  
               }
               // The toggled status is handed back with the cell's position and column; the arrow
               // image changes only when the cell is bound again.
               setSortStatus(position,column,item.sortStatus);
            }
         });
      } else if ("dealName".equalsIgnoreCase(columnType)) {
    	  // Name cells show the secondary text in text2, beside the main text in text1.
    	  TextView secItemView = (TextView) itemView
                  .findViewById(android.R.id.text2);
          secItemView.setText( getSecondaryText(position, column));
    	  itemView.setOnClickListener(new OnClickListener() {
  	        public void onClick(View view) {
  	           onRowClick(position, column);
  	        }
  	     });
      } else if ("technologies".equalsIgnoreCase(columnType)) {
         RelativeLayout parentLayout = (RelativeLayout) itemView
                  .findViewById(R.id.parent);
         ImageView imageView = (ImageView) parentLayout.getChildAt(1);
         // A "-" cell hides the icon; any other cell shows it again, since a recycled view may have
         // hidden it.
         if(text.equalsIgnoreCase("-")){
        	 imageView.setVisibility(View.GONE);
         } else {
        	 imageView.setVisibility(View.VISIBLE);
         }
         itemView.setOnClickListener(new OnClickListener() {
	        public void onClick(View view) {
	           onRowClick(position, column);
	        }
	     });
         // The icon gets its own click, reporting true for technology cells and false for service
         // cells, while the rest of the cell still reports a row click.
         imageView.setOnClickListener(new OnClickListener() {
	        public void onClick(View view) {
	           onIconClick(position, column, view, true);
	        }
	     });
      } else  
    	  if ("services".equalsIgnoreCase(columnType)) {
         RelativeLayout parentLayout = (RelativeLayout) itemView
                  .findViewById(R.id.parent);
         ImageView imageView = (ImageView) parentLayout.getChildAt(1);
         if(text.equalsIgnoreCase("-")){
        	 imageView.setVisibility(View.GONE);
         } else {
        	 imageView.setVisibility(View.VISIBLE);
         }
         itemView.setOnClickListener(new OnClickListener() {
	        public void onClick(View view) {
	           onRowClick(position, column);
	        }
	     });
         imageView.setOnClickListener(new OnClickListener() {
	        public void onClick(View view) {
	           onIconClick(position, column, view, false);
	        }
         });
      } else  if ("dealStatus".equalsIgnoreCase(columnType)) {
    	 // The status is read back from text1, which bindCellText has just filled with the cell
    	 // text, and then colored.
    	 TextView statusTxtView = (TextView) itemView
                  .findViewById(android.R.id.text1);
    	 String  statusText = statusTxtView.getText().toString();
    	   applyStatusColor(statusTxtView, statusText);
         itemView.setOnClickListener(new OnClickListener() {
	        public void onClick(View view) {
	           onRowClick(position, column);
	        }
	     });
      } else {
         // Cells of any other type only report a row click.
         itemView.setOnClickListener(new OnClickListener() {
	        public void onClick(View view) {
	           onRowClick(position, column);
	        }
	     });
      }
      return itemView;
   }

   /**
    * Every layout returned by getLayoutId is expected to hold a TextView with the platform text1
    * id.
    */
   private void bindCellText(View view, String text) {
      TextView textView = (TextView) view.findViewById(android.R.id.text1);
      textView.setText(text);
   }

   public abstract String getCellText(int row, int column);
   
   public abstract void setSortStatus(int row, int column, int sortStatus);

   public abstract void onIconClick(int row, int column, View view, boolean isTech);

   public abstract void onSortRequested(TableItemData item);

   public abstract String getSecondaryText(int row, int column);

   public abstract TableItemData getItemData(int row, int column);

   public abstract int getLayoutId(int row, int column);

   public abstract void onRowClick(int row, int column);
   
   public abstract String getColumnType(int row, int column);
   
   /**
    * Matches status names exactly, case included, unlike the column types. Unknown or differently
    * cased values fall back to gray.
    */
   private void applyStatusColor(TextView tv, String status) {
	    if ("Approved".equals(status)) {
	        tv.setTextColor(Color.parseColor("#339900")); // Dark green
	    } else if ("Qualified".equals(status)) {
	        tv.setTextColor(Color.parseColor("#0066CC")); // Blue
	    } else if ("Re-Opened".equals(status)) {
	        tv.setTextColor(Color.parseColor("#99CC00")); // yellowish  green
	    } else if ("Ordered".equals(status)) {
	        tv.setTextColor(Color.parseColor("#0066CC")); // Blue
	    } else if ("Rejected".equals(status)) {
	        tv.setTextColor(Color.parseColor("#FF0000")); // Red
	    } else {
	        tv.setTextColor(Color.parseColor("#666666")); // Grey
	    }
	}
}
