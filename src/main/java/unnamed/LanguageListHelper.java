/*
 * Shows three fixed rows in a RecyclerView, each labelled "English :" with one horizontal strip of
 * six "VIDEO " buttons built in code. createLanguageViewHolder stores the parent's context and
 * screen density in fields, and bindLanguageViewHolder uses them to build and size the buttons.
 * Binding therefore depends on a holder having been created first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;

public class LanguageListHelper extends RecyclerView.Adapter {

	private static final String TAG = LanguageListHelper.class.getSimpleName();
	private Context context;
	private float density;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		return createLanguageViewHolder(parent, i);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		bindLanguageViewHolder((LanguageItemViewHolder) holder, position);
	}

	public LanguageItemViewHolder createLanguageViewHolder(ViewGroup parent, int i) {
		context = parent.getContext();
		density = context.getResources().getDisplayMetrics().density;
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.language_item_view, parent, false);
		LanguageItemViewHolder viewHolder = new LanguageItemViewHolder(v);
		return viewHolder;
	}

	public void bindLanguageViewHolder(LanguageItemViewHolder holder,
			final int position) {
		holder.languageName.setTag(position);
		holder.languageName.setText("English :");

		for (int j = 0; j < 1; j++) {
			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(params);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);

			for (int i = 0; i < 6; i++) {

				final Button btn = new Button(context);
				// Each button is 60 by 30 dp scaled by density, truncated by the int cast; for
				// example, 120 by 60 px at density 2.
				LinearLayout.LayoutParams lineprms = new LinearLayout.LayoutParams(
						(int) (60 * density), (int) (30 * density));
				// The first button has no left margin; the rest get 10 dp on every side.
				if (i == 0) {
					lineprms.setMargins((int) (0 * density), (int) (10 * density),
							(int) (10 * density), (int) (10 * density));
				} else {
					lineprms.setMargins((int) (10 * density), (int) (10 * density),
							(int) (10 * density), (int) (10 * density));
				}
				lineprms.gravity = Gravity.CENTER;
				btn.setLayoutParams(lineprms);
				btn.setText("VIDEO ");
				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				btn.setTextSize(12);
				btn.setTextColor(Color.parseColor("#0099cc"));
				btn.setGravity(Gravity.CENTER);
				btn.setBackgroundResource(R.drawable.format_button_bg);
				linearLayout.addView(btn);
			}
			// Removes the last child, if any, before adding the new strip, so a rebound holder
			// swaps its strip instead of stacking another one on every bind.
			if (holder.formatsLayout.getChildCount() > 0) {
				holder.formatsLayout.removeViewAt(holder.formatsLayout.getChildCount() - 1);
			}
			holder.formatsLayout.addView(linearLayout);
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public int getItemCount() {
		// The row count is fixed at 3, whatever data exists.
		return 3;
	}

	/**
	 * Caches the label, the container that receives the button strip, and the item layout.
	 */
	public class LanguageItemViewHolder extends
			RecyclerView.ViewHolder {

		protected TextViewRobo languageName;
		protected RelativeLayout itemLayout;
		protected LinearLayout formatsLayout;
		
		
		public LanguageItemViewHolder(View itemView) {
			super(itemView);

			languageName = (TextViewRobo) itemView
					.findViewById(R.id.languageName);
			formatsLayout = (LinearLayout) itemView
					.findViewById(R.id.formatsLayout);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.languageItemLayout);
			
		}

	}

}
