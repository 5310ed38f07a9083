package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists the recognised phrases; a tap on one hands it to the listener.
 */
public class ResultAdapter extends ArrayAdapter<String> {
   private final PopoverListener listener;

   public ResultAdapter(Context context, int resource, int textViewResourceId, List<String> phrases, PopoverListener listener) {
      super(context, resource, textViewResourceId, phrases);
      this.listener = listener;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      View view = super.getView(position, convertView, parent);
      view.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (ResultAdapter.this.listener != null) {
               ResultAdapter.this.listener.onItemSelected(ResultAdapter.this.getItem(position));
            }
         }
      });
      return view;
   }
}
