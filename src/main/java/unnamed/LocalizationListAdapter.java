/*
 * Renders one list in one of three modes, using for each row a layout and view holder type that
 * match the mode. Each branch reuses convertView only if its tag holds that mode's holder type;
 * otherwise it inflates a fresh row, so the same list can switch modes without a holder cast
 * failing. Country and language rows read stored preferences from the application's settings to
 * decide whether an arrow shows. Profile rows just show a label and a value.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.content.localization.CountryDataSet;
import com.cisco.salesenablement.dataset.content.localization.Language;
import com.cisco.salesenablement.dataset.content.localization.LocalizationDataWrapper;
import com.cisco.salesenablement.dataset.content.localization.MyProfileUserDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Lists countries, languages or profile entries depending on the display mode
 * 
 */
public class LocalizationListAdapter extends
		ArrayAdapter<LocalizationDataWrapper> implements ContentListener {

	private Context context;
	private ArrayList<LocalizationDataWrapper> dataSet;
	private int displayMode;

	public LocalizationListAdapter(Context context, int resRowId,
			List<LocalizationDataWrapper> contentBundles, int displayMode) {
		super(context, resRowId, contentBundles);

		this.context = context;
		// The caller must pass an ArrayList; any other List type makes this cast throw
		// ClassCastException.
		this.dataSet = (ArrayList<LocalizationDataWrapper>) contentBundles;
		this.displayMode = displayMode;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 2: countries, 1: languages, otherwise profile entries
		if (displayMode == 2) {
			CountryViewHolder viewHolder = null;
			if (convertView == null
					|| (convertView != null && !(convertView.getTag() instanceof CountryViewHolder))) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.country_list_item, parent, false);
				viewHolder = new CountryViewHolder();
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.description = (TextView) convertView
						.findViewById(R.id.tv_desc);
				viewHolder.arrow = (ImageView) convertView
						.findViewById(R.id.iv_arrow);
				convertView.setTag(viewHolder);
				
				
			}
			viewHolder = (CountryViewHolder) convertView.getTag();

			CountryDataSet country = getItem(position).getCountry();
			viewHolder.title.setText(country.getDiplayName());

			// Description is hidden
			viewHolder.description.setVisibility(View.GONE);

			// The stored preference defaults to an empty string. The arrow shows when the country
			// is flagged preferred or its display name matches this value case-insensitively.
			String preferredCountry = ((SalesEnablementApplication) context
					.getApplicationContext()).getSettings().getString(
					"PREFERENCE_PREFERRED_COUNTRY", "");
			// Only show arrow on preferred country
			if (!country.isPreferred()
					&& !country.getDiplayName().equalsIgnoreCase(
							preferredCountry)) {
				viewHolder.arrow.setVisibility(View.GONE);
			} else {
				viewHolder.arrow.setVisibility(View.VISIBLE);
			}
		}

		else if (displayMode == 1) {
			LanguageViewHolder viewHolder = null;
			if (convertView == null
					|| (convertView != null && !(convertView.getTag() instanceof LanguageViewHolder))) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.language_list_item, parent, false);
				viewHolder = new LanguageViewHolder();
				viewHolder.titleLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_title);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.description = (TextView) convertView
						.findViewById(R.id.tv_desc);
				viewHolder.arrow = (ImageView) convertView
						.findViewById(R.id.iv_arrow);
				viewHolder.preferred = (TextView) convertView
						.findViewById(R.id.tv_preferred);
				convertView.setTag(viewHolder);
			}

			viewHolder = (LanguageViewHolder) convertView.getTag();

			// The first language row gets a gray background and all others white; both cases are
			// set because the row may be recycled.
			if (position == 0) {
				viewHolder.titleLayout.setBackgroundColor(context.getResources().getColor(R.color.grayEB));
			}
			else {
				viewHolder.titleLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			
			// Description is hidden
			viewHolder.description.setVisibility(View.GONE);

			Language language = getItem(position).getLanguage();
			String localName = "";
			// English gets the default label in parentheses; other languages use their display
			// name.
			if(language.getLangName().equalsIgnoreCase("English")){
				localName = " (" + context.getText(R.string.SC_Common_Default).toString() + ")";
			}
			else {
				localName = language.getDiplayName();
			}
			StringBuilder  builder = new StringBuilder();
			// The preferred tag shows only when getPreferred is "1". INVISIBLE rather than GONE
			// keeps its space in the layout.
			if(language.getPreferred() != null && language.getPreferred().equalsIgnoreCase("1"))
				viewHolder.preferred.setVisibility(View.VISIBLE);
			else
				viewHolder.preferred.setVisibility(View.INVISIBLE);
			// Title example: English gives "English" followed directly by " (" + default label +
			// ")" with no dash; a language named French with display name Français gives "French -
			// Français".
			builder.append(language.getLangName())
			
			
						.append(language.getLangName().equalsIgnoreCase("English") ? "" : " - ")
			
						.append(localName);
			viewHolder.title.setText(builder.toString());

			// The stored preferred locale defaults to en_US when unset and is compared
			// case-insensitively with the language's locale.
			String preferredLanguage = ((SalesEnablementApplication) context
					.getApplicationContext()).getSettings().getString(
					"PREFERENCE_PREFERRED_LANGUAGE",
					"en_US");
			// Only show arrow on English, the preferred or the selected language
			if ((!language.getLangName().equalsIgnoreCase("English") && !preferredLanguage
					.equalsIgnoreCase(language.getLocale())) && !language.isSelected()) {

				viewHolder.arrow.setVisibility(View.GONE);
			} else {

					viewHolder.arrow.setVisibility(View.VISIBLE);
				

			}


			
		}

		else {
			MyProfileViewHolder viewHolder = null;
			if (convertView == null
					|| (convertView != null && !(convertView.getTag() instanceof MyProfileViewHolder))) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.myprofile_list_item_normal, parent, false);
				viewHolder = new MyProfileViewHolder();
				viewHolder.label = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.value = (TextView) convertView
						.findViewById(R.id.tv_value);
				convertView.setTag(viewHolder);
			}
			viewHolder = (MyProfileViewHolder) convertView.getTag();

			// Profile mode shows each entry's label and value as given.
			MyProfileUserDataSet profileUserDataSet = getItem(position)
					.getUserDataSet();
			viewHolder.label.setText(profileUserDataSet.getLabel());

			viewHolder.value.setText(profileUserDataSet.getValue());
		}
		return convertView;
	}

	/**
	 * Holders are stored as the row view's tag; their class is what each mode branch tests before
	 * reusing a row.
	 */
	class CountryViewHolder {

		TextView title;
		TextView description;
		ImageView arrow;
	}

	class LanguageViewHolder {
		RelativeLayout titleLayout;
		TextView title;
		TextView description;
		TextView preferred;
		ImageView arrow;
	}
	
	class MyProfileViewHolder {

		TextView label;
		TextView value;
	}

	/**
	 * Replaces only this field; getItem and the row count read the list given to the superclass
	 * constructor, so the rows shown stay the same.
	 */
	public void setupLanguageItems(ArrayList<LocalizationDataWrapper> items) {
		this.dataSet = items;
	}

	public ArrayList<LocalizationDataWrapper> getDataSet() {
		return this.dataSet;
	}
}
