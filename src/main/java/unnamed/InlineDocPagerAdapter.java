/*
 * Builds the two pages of a swipeable inline preview for one content search item. Each page
 * inflates the same cell layout and fills every field from the item. Position 0 then shows only
 * the detail block (type, date, language, source) and any other position shows only the
 * description. instantiateItem adds each view to the ViewPager and returns it as its own page key;
 * isViewFromObject matches it by identity and destroyItem removes it. Tapping the language label
 * opens a language dialog through the hosting Dashboard.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.ui.Dashboard;

public class InlineDocPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The single item shown on both pages; it is read on every instantiateItem call and again on
     * each language tap.
     */
    private ContentSearchItem item;

    public InlineDocPagerAdapter(Context context, ContentSearchItem item) {
        this.context = context;
        this.item = item;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // Fixed at two pages: details at 0 and description at 1.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated view itself as the page key.
        return view == ((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the root element's layout_* attributes are not applied; the
        // view gets its layout params only when addView runs below.
        final View contentViewer = inflater.inflate(R.layout.inline_doc_cell, null);
        LinearLayout contentDetailLayout = (LinearLayout) contentViewer.findViewById(R.id.contentDetailLayout);
        TextView contentDescription = (TextView) contentViewer.findViewById(R.id.contentDesc);
        if (position == 0) {
            contentDetailLayout.setVisibility(View.VISIBLE);
            contentDescription.setVisibility(View.GONE);
        } else {
            contentDetailLayout.setVisibility(View.GONE);
            contentDescription.setVisibility(View.VISIBLE);
        }

        TextViewRobo contentType = (TextViewRobo) contentViewer.findViewById(R.id.contentDocType);
        TextViewRobo date = (TextViewRobo) contentViewer.findViewById(R.id.contentDate);
        TextViewRobo contentLanguage = (TextViewRobo) contentViewer.findViewById(R.id.contentLanguage);
        TextViewRobo contentSource = (TextViewRobo) contentViewer.findViewById(R.id.contentSource);

        String doctype = "";
        String titleText = "";
        String cdcdescription = "";


        // When the doc type is non-null, the label text comes from the first content subcategory.
        // An empty subcategory list throws at this point.
        if(item.getDoctype() != null) {
            doctype = item.getContentsubcategory().get(0);
            // show the localized label when a string resource exists for this sub category
            contentType.setText(SalesUtils.hasStringResource(context, doctype)
                    ? context.getString(SalesUtils.getStringResourceId(context, doctype)) : doctype);
        } else {
            contentType.setText("");
        }

        if (item.getFiletype() != null && !item.getFiletype().isEmpty()) {
            if (item.getFiletype().get(0) != null) {
                titleText = item.getFiletype().get(0);
            }
        }

        if (item.getCdcdescription() != null && !item.getCdcdescription().isEmpty()) {
            cdcdescription = item.getCdcdescription().get(0);
            // An empty first description shows "-", while a missing or empty description list uses
            // the dash string resource instead.
            if (cdcdescription != null && cdcdescription.equalsIgnoreCase("")) {
                cdcdescription = "-";
            }
        } else {
            cdcdescription = context.getResources().getString(R.string.p_single_dash);
        }
        contentDescription.setText(cdcdescription);


        // Stays "-" when the item has no locale entries.
        String sLocale = "-";

        if ( item.getLocale() != null && !item.getLocale().isEmpty()) {
            if (item.getLocale().get(0) != null ||  "".equalsIgnoreCase(item.getLocale().get(0))) {

                sLocale=  LocaleHelper.getValueFromStringXml(context,item.getLocale().get(0));
                if(TextUtils.isEmpty(sLocale)) {
                    // A locale that LocaleHelper maps to no text falls back to "en_US".
                    sLocale = "en_US";
                }
                if (item.getLbundleCount() != null && item.getLbundleCount().size()>0) {
                    // parseInt throws NumberFormatException on a count that is not numeric, and
                    // nothing here catches it.
                    int count = Integer.parseInt(item.getLbundleCount().get(0));
                    SalesUtils.logMessage(InlineDocPagerAdapter.class.getSimpleName(), "count is :"+count);
                    // The count is the number of language bundles. For example, a count of 3 fills
                    // the count placeholder with "2", the number of other languages, and the label
                    // turns blue.
                    if (count > 1) {

                        String languageString = context.getResources().getString(R.string.SC_Content_Localized_Language_More);
                        languageString = languageString.replace(context.getResources().getString(R.string.placeholder_lang_name),sLocale);
                        languageString = languageString.replace(context.getResources().getString(R.string.placeholder_count), Integer.toString(count - 1));
                        sLocale = languageString;
                        contentLanguage.setTextColor(context.getResources().getColor(R.color.blue_label_color));
                    } else {
                        contentLanguage.setTextColor(context.getResources().getColor(R.color.black));

                    }
                } else {
                    contentLanguage.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
        }

        contentLanguage.setText(sLocale);

        contentLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count check is repeated so the dialog opens only when more than one language
                // exists; otherwise a tap does nothing.
                if (item.getLbundleCount() != null &&item.getLbundleCount().size()>0) {
                    int count = Integer.parseInt(item.getLbundleCount().get(0));
                    if (count > 1) {
                        showLanguageDialog(item, 0, true);
                    }
                }
            }
        });

        if (item.getSesource() != null && item.getSesource().size()>0) {
            StringBuilder sb = new StringBuilder(context.getResources().getString(R.string.SC_Content_Source));
            sb.append(": ");
            // The two known source names are matched case-insensitively and replaced with
            // localized labels, and any other source is shown as is. With no source list, the
            // label keeps its layout text.
            if (item.getSesource().get(0).equalsIgnoreCase("Sales Enablement")) {
                sb.append(context.getResources().getString(R.string.SC_Filter_Source_Sales_Enablement));
            } else if (item.getSesource().get(0).equalsIgnoreCase("Other")) {
                sb.append(context.getResources().getString(R.string.SC_Filter_Source_Other));
            } else {
                sb.append(item.getSesource().get(0));
            }
            contentSource.setText(sb.toString());
        }

        String dateAndSource = "-";
        if (item.getDate() != null && !item.getDate().isEmpty()) {
            String _date = item.getDate().get(0);
            String finalDate = "";
            if (_date != null && !_date.equalsIgnoreCase("")) {
                String formatDate = SalesUtils.formatDisplayDate(_date);
                String attribut2 = item.getAttribut2();
                // An attribut2 value of "2" labels the date as revised; anything else, including
                // null, labels it as added.
                if (!TextUtils.isEmpty(attribut2) && attribut2.equalsIgnoreCase("2")) {
                    finalDate = context.getString(R.string.SC_Content_Revised) + ": " + formatDate;
                } else {
                    finalDate = context.getString(R.string.SC_Content_Added) + ": " + formatDate;
                }
            } else {
                finalDate = "-";
            }
            dateAndSource = finalDate;
            date.setText(dateAndSource);

        }else {
            date.setText("-");
        }
        ((ViewPager)container).addView(contentViewer, 0);
        return contentViewer;
    }


    /**
     * The context must be a Dashboard. grpPos and showBackButton are passed straight to
     * ContentDetailDialog.
     */
    private void showLanguageDialog(ContentSearchItem oItem, int grpPos, boolean showBackButton) {
        ContentDetailDialog contentDetail = new ContentDetailDialog(oItem, grpPos, showBackButton, null, null, "");
        contentDetail.show(((Dashboard)context).getDialogFragmentManager(), "inlinealanguages");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View) object);
    }
}
