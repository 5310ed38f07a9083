/*
 * Builds horizontal rows of inflated tile views for search results, recommendations, bundle
 * documents and carousel items, and wires each tile's click to the hosting Dashboard. Each tile is
 * filled with its title, file type and size, rating, date or language text, and a thumbnail. The
 * public create methods delegate to private row builders. Each builder returns a new LinearLayout,
 * or null when the container or the input is null, and leaves attaching the row to the caller.
 * Placeholder graphic and background indices come from the pick methods, which avoid repeating the
 * previous draw through static fields shared by every instance. The chosen index is written back
 * onto the item, so a rebuilt row shows the same placeholder.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.SmartViewFlipper;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.Carousal;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.ui.Dashboard;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * Gets the ContentConstants members by implementing the interface. Apart from the two static
 * last-tag fields, its state is the inflater and context set once in the constructor, so one
 * instance can build any number of rows.
 */
public class ContentLayoutBuilder implements ContentConstants {
    /**
     * Exclusive upper bound for graphic tags. pickGraphicTag keeps a stored tag only when it lies
     * in 0..19; otherwise it draws a new one from SalesUtils.randomInt(20).
     */
    public final int graphicTagCount = 20;
    private final int backgroundTagCount = 20;
    /**
     * Static, so the no-repeat rule in pickGraphicTag spans every builder instance and every row.
     * It holds the most recent drawn graphic tag and starts at -1.
     */
    private static int lastGraphicTag = -1;
    /**
     * Same role as lastGraphicTag, but for the background tags drawn by pickBackgroundTag; also
     * static and starting at -1.
     */
    private static int lastBackgroundTag = -1;
    /**
     * Created from the constructor's context. It inflates every tile layout with a null parent, so
     * tiles are attached only when added to the row.
     */
    private LayoutInflater inflater = null;
    private String title = null;
    /**
     * Used for resources, dp conversion and image lookups. In every tile click handler it is cast
     * to Dashboard.
     */
    private Context context;

    /**
     * Building rows needs only a plain Context. Clicking a tile needs the context to be a
     * Dashboard, because each click listener casts it and a cast of any other Context throws
     * ClassCastException.
     */
    public ContentLayoutBuilder(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Delegates to buildCarousalRow. The container is only null-checked and used for its Context;
     * the returned row is not added to it.
     */
    public LinearLayout createCarousalView(LinearLayout container, Carousal carousal,
            String lastClickedCategory) {
        return buildCarousalRow(container, carousal, lastClickedCategory);
    }

    /**
     * Delegates to buildBundleRow with the same contract: a null container or bundle gives null,
     * and the row is not attached.
     */
    public LinearLayout createBundleView(LinearLayout container, ContentBundle cBundle,
            String lastClickedCategory) {
        return buildBundleRow(container, cBundle, lastClickedCategory);
    }

    /**
     * Delegates to buildInlineDetailRow, passing lastClickedCategory as the category id used for
     * the detail view and the analytics category.
     */
    public LinearLayout createSearchResultView(final ContentBundle bb, LinearLayout container,
            List<ContentSearchItem> searchItem, final String lastClickedCategory) {
        return buildInlineDetailRow(bb, container, searchItem, lastClickedCategory);
    }

    /**
     * Builds one row with one inline detail tile per item, in list order. It returns null when the
     * container or the list is null, and an empty row for an empty list. Each tile gets a paged
     * preview, title, localized file type, size text, star rating, rating count, audience label
     * and thumbnail, and both the tile and its pager open the item's detail on click.
     */
    public LinearLayout buildInlineDetailRow(final ContentBundle bb, LinearLayout container,
            List<ContentSearchItem> item, final String categoryId) {
        LinearLayout rowLayout = null;
        if (container != null) {
            if (item != null) {
                rowLayout = new LinearLayout(container.getContext());
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                rowLayout.setLayoutParams(layoutParams);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                // The loop index i also picks the trending thumbnail below when the item has no
                // preset image position.
                for (int i = 0; i < item.size(); i++) {
                    final ContentSearchItem contentSearchItem = item.get(i);
                    View view = inflater.inflate(R.layout.inline_detail_layout, null);
                    // Only the right padding is nonzero, so 7 dp separates each tile from the next
                    // one in the row.
                    view.setPadding(SalesUtils.dpToPx(context, 0), 0, SalesUtils.dpToPx(context, 7),
                            0);
                    TextView textview = (TextView) view.findViewById(R.id.text1);
                    TextViewRobo textview2 = (TextViewRobo) view
                            .findViewById(R.id.contentFileType1);
                    TextViewRobo textview3 = (TextViewRobo) view
                            .findViewById(R.id.contentFileType2);
                    ImageView star1 = (ImageView) view.findViewById(R.id.rating1);
                    ImageView star2 = (ImageView) view.findViewById(R.id.rating2);
                    ImageView star3 = (ImageView) view.findViewById(R.id.rating3);
                    ImageView star4 = (ImageView) view.findViewById(R.id.rating4);
                    ImageView star5 = (ImageView) view.findViewById(R.id.rating5);
                    TextViewRobo ratingCount = (TextViewRobo) view.findViewById(R.id.ratingCount);
                    TextViewRobo entitlementtxt = (TextViewRobo) view
                            .findViewById(R.id.entitlement_TextView);
                    ImageView thumb = (ImageView) view.findViewById(R.id.contentImage);
                    SmartViewFlipper pager = (SmartViewFlipper) view.findViewById(R.id.pager);
                    CirclePageIndicator indicator = (CirclePageIndicator) view
                            .findViewById(R.id.indicator);
                    // The pager pages come from an InlineDocPagerAdapter for this item. The
                    // indicator is bound to the same pager so its dots follow the current page.
                    pager.setAdapter(new InlineDocPagerAdapter(context, contentSearchItem));
                    indicator.setViewPager(pager);
                    // A page click runs the same steps as the tile's own click listener below, so
                    // tapping the preview or the rest of the tile behaves alike.
                    pager.setPageClickListener(new PageClickListener() {
                        @Override
                        public void onPageClick(ContentSearchItem item, int position) {
                            // When the Dashboard has a detail dialog, that dialog's current item
                            // is appended to the list returned by getSearchItems2 before the new
                            // detail opens.
                            List<ContentSearchItem> itemResult = null;
                            itemResult = ((Dashboard) context).getSearchItems2();
                            final RecommendationDetailDialog recommendationDetailDialog = ((Dashboard) context)
                                    .getDetailFragment();
                            if (recommendationDetailDialog != null) {
                                itemResult.add(recommendationDetailDialog.getContentItem());
                            }
                            // The reload-pending flag is cleared just before showContentDetail and
                            // set again right after, so it is false only for the duration of that
                            // call. The call passes index -1, the "SC:Recommendation:" prefix and
                            // the analytics category that getGaCategoryForTitle gives for
                            // categoryId.
                            int previousLoadedSize = ((Dashboard) context).getSearchItems2().size();
                            ((Dashboard) context).setReloadPending(false);
                            ((Dashboard) context).showContentDetail(
                                    bb,
                                    contentSearchItem,
                                    -1,
                                    false,
                                    categoryId,
                                    true,
                                    "SC:Recommendation:",
                                    SalesUtils.getGaCategoryForTitle(ContentLayoutBuilder.this.context,
                                            categoryId));
                            ((Dashboard) context).setReloadPending(true);
                            // Runs after the detail has been requested, using the same context.
                            ConnectivityMonitor.check((Context) context);
                        }
                    });

                    // The title falls back to empty text when the item is null, its title list is
                    // null or empty, or the first title is null.
                    if (contentSearchItem != null && contentSearchItem.getTitle() != null
                            && contentSearchItem.getTitle().size() > 0
                            && contentSearchItem.getTitle().get(0) != null) {
                        textview.setText(contentSearchItem.getTitle().get(0));
                    } else {
                        textview.setText("");
                    }
                    // docType becomes the LocaleHelper label for the first file type. It stays
                    // empty when the file type list is null or empty, or when its first entry is
                    // null.
                    String docType = "";
                    if (contentSearchItem.getFiletype() != null
                            && !contentSearchItem.getFiletype().isEmpty()) {
                        if (contentSearchItem.getFiletype().get(0) != null) {

                            docType = LocaleHelper.getDocTypeFromStringXml(context,
                                    contentSearchItem.getFiletype().get(0));
                        } else {
                            docType = "";
                        }
                    } else {
                        docType = "";
                    }
                    String sizeInMb = SalesUtils.formatFileSize(
                            (long) ((double) contentSearchItem.getSize().get(0)), false);
                    if (contentSearchItem.getFiletype().get(0).equalsIgnoreCase("VIDEO")) {
                        if (contentSearchItem.getExternallinkfileduration().get(0).equals("")) {
                            textview2.setText(docType);
                        } else {
                            textview2.setText(docType);
                        }
                    } else {
                        textview2.setText(docType);
                    }
                    // The size label depends on getFileSizeInKb: 0 shows " - ZERO KB", values
                    // under 1000 show as KB unchanged, and larger values are divided by 1000 and
                    // rounded to two decimals as MB. For example, 512.5 gives " - 512.5 KB" and
                    // 2500.0 gives " - 2.5 MB".
                    double checkSize = SalesUtils.getFileSizeInKb(contentSearchItem);
                    if (checkSize == 0) {
                        textview3.setText(" - " + "ZERO" + " " + "KB");
                    } else if (checkSize < 1000) {
                        textview3.setText(" - " + checkSize + " " + "KB");
                    } else {
                        checkSize = SalesUtils.roundTwoDecimals(checkSize / 1000);
                        textview3.setText(" - " + checkSize + " " + "MB");
                    }

                    // For a VIDEO item with a non-blank first duration, the size text is replaced
                    // by checkSize, the MB suffix and the trimmed duration in parentheses. For
                    // example, checkSize 2.5 with duration "04:10 " gives " - 2.5 MB (04:10)".
                    if ("VIDEO"
                            .equalsIgnoreCase(contentSearchItem.getFiletype().get(0))) {
                        String duration = "";
                        if (contentSearchItem.getExternallinkfileduration() != null
                                && !contentSearchItem.getFiletype().isEmpty()) {
                            if (contentSearchItem.getExternallinkfileduration().get(0) != null) {
                                duration = contentSearchItem.getExternallinkfileduration().get(0)
                                        .trim();
                            } else {
                                duration = "";
                            }
                        }
                        if (!duration.equalsIgnoreCase("")) {

                            textview3.setText(" - " + checkSize + " " + "MB" + " (" + duration + ")");
                        }

                    }

                    // All five stars are reset to the off image first. StarRatingHelper then sets
                    // them from the first average rating, passed as a string. If reading the
                    // rating throws, the exception is logged and every star stays off.
                    try {
                        star1.setImageResource(R.drawable.star_off_temp);
                        star2.setImageResource(R.drawable.star_off_temp);
                        star3.setImageResource(R.drawable.star_off_temp);
                        star4.setImageResource(R.drawable.star_off_temp);
                        star5.setImageResource(R.drawable.star_off_temp);

                        double stars = (double) contentSearchItem.getAvgrating().get(0);
                        ImageView[] starImage = new ImageView[] {
                                star1, star2, star3, star4, star5
                        };
                        new StarRatingHelper().setRating(context, String.valueOf(stars), starImage);

                    } catch (Exception e) {
                        SalesUtils.logException(e);
                    }

                    // The count stays 0 when reading the first number of ratings throws. It is
                    // cast to int for display, so 12.0 shows "(12)" and 0 shows "(0)".
                    double noOfrating = 0;
                    try {
                        noOfrating = (double) contentSearchItem.getNumberofratings().get(0);
                    } catch (Exception ex) {
                        SalesUtils.logException(ex);
                    }
                    if (noOfrating == 0) {
                        ratingCount.setText("(0)");
                    } else {
                        ratingCount.setText("(" + (int) noOfrating + ")");
                    }

                    entitlementtxt.setText(SalesUtils.getAudienceDisplayLabel(context, contentSearchItem));
                    // An item with a preset image position other than -1 uses that indexed results
                    // image. Otherwise the thumbnail comes from getTrendingImageResIdForItem with
                    // the loop index.
                    if (contentSearchItem.getImagePosition() != -1) {
                        thumb.setImageResource(SalesUtils.getResultsImageResIdByIndex(context,
                                contentSearchItem.getImagePosition()));
                    } else {
                        thumb.setImageResource(SalesUtils.getTrendingImageResIdForItem(i, context, contentSearchItem));
                    }
                    // The background tag is kept if it is already in 0..11, otherwise a new one is
                    // drawn. It is stored on the item so later builds reuse it; this row applies
                    // it to no view.
                    contentSearchItem.setDummyBackgroundGraphicTag(pickBackgroundTag(contentSearchItem
                            .getDummyBackgroundGraphicTag()));

                    // Setting the item as the view's tag lets code that holds the tile view get
                    // back its ContentSearchItem.
                    view.setTag(contentSearchItem);
                    rowLayout.addView(view);
                    // Same steps as the pager's page click above: append the dialog item if a
                    // dialog exists, open the detail with the reload flag cleared, then run the
                    // connectivity check.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<ContentSearchItem> itemResult = null;
                            itemResult = ((Dashboard) context).getSearchItems2();
                            final RecommendationDetailDialog recommendationDetailDialog = ((Dashboard) context)
                                    .getDetailFragment();
                            if (recommendationDetailDialog != null) {
                                itemResult.add(recommendationDetailDialog.getContentItem());
                            }
                            int previousLoadedSize = ((Dashboard) context).getSearchItems2().size();
                            ((Dashboard) context).setReloadPending(false);
                            ((Dashboard) context).showContentDetail(
                                    bb,
                                    contentSearchItem,
                                    -1,
                                    false,
                                    categoryId,
                                    true,
                                    "SC:Recommendation:",
                                    SalesUtils.getGaCategoryForTitle(ContentLayoutBuilder.this.context,
                                            categoryId));
                            ((Dashboard) context).setReloadPending(true);
                            ConnectivityMonitor.check((Context) context);
                        }
                    });
                }
            }
        }

        // Null when the container or the list was null; otherwise the row holding one tile per
        // item.
        return rowLayout;
    }

    /*
     * pick up tags for thumbs and backgrounds, the next tag will be different
     * from last one.
     */
    private int pickGraphicTag(ContentSearchItem item) {
        // A stored tag in 0..19 is returned unchanged and does not update lastGraphicTag. Any
        // other value, such as -1, causes repeated draws until one differs from the previous draw;
        // with last 7 and draws 7, 7, 3 the result is 3. The caller stores the result back on the
        // item.
        int tag = item.getDummyGraphicTag();
        if (tag < 0 || tag >= graphicTagCount) {
            do {
                tag = SalesUtils.randomInt(graphicTagCount);
            } while (tag == lastGraphicTag);
            lastGraphicTag = tag;
        }
        return tag;
    }

    /**
     * Same rule as the ContentSearchItem overload, applied to a carousel item's stored tag and
     * sharing the same static lastGraphicTag.
     */
    private int pickGraphicTag(CarousalItem item) {
        int tag = item.getDummyGraphicTag();
        if (tag < 0 || tag >= graphicTagCount) {
            do {
                tag = SalesUtils.randomInt(graphicTagCount);
            } while (tag == lastGraphicTag);
            lastGraphicTag = tag;
        }
        return tag;
    }

    /**
     * Background tags use the fixed range 0..11. A value outside it, such as -1 or 15, is replaced
     * by a draw from randomInt(12) that differs from lastBackgroundTag, and that draw becomes the
     * new lastBackgroundTag.
     */
    private int pickBackgroundTag(int backgroundTag) {
        if (backgroundTag < 0 || backgroundTag >= 12) {
            do {
                backgroundTag = SalesUtils.randomInt(12);
            } while (backgroundTag == lastBackgroundTag);
            lastBackgroundTag = backgroundTag;
        }
        return backgroundTag;
    }

    /**
     * Builds a row of recommendation thumbnails, one per item in list order. Each tile shows the
     * title, localized subcategory, file type and size, date line and language, and its tile
     * background comes from the background tag. A click opens the detail with no bundle and
     * associateName as the category. There is no try block, so an exception from item data reaches
     * the caller.
     */
    public LinearLayout buildSampleRecoRow(final ContentBundle bb, LinearLayout container,
            List<ContentSearchItem> item, final String associateName) {

        LinearLayout rowLayout = null;
        if (container != null) {
            if (item != null) {
                rowLayout = new LinearLayout(container.getContext());
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                rowLayout.setLayoutParams(layoutParams);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < item.size(); i++) {
                    final ContentSearchItem searchItem = item.get(i);
                    View view = inflater.inflate(R.layout.sample_reco_thumb_layout, null);

                    TextView title1 = (TextView) view.findViewById(R.id.text1);
                    TextView disc = (TextView) view.findViewById(R.id.description);
                    TextView fType = (TextView) view.findViewById(R.id.fileType);
                    TextView fTypeSize = (TextView) view.findViewById(R.id.fileTypeSize);
                    TextView date1 = (TextView) view.findViewById(R.id.date);
                    TextView lang = (TextView) view.findViewById(R.id.language);
                    ImageView thumb = (ImageView) view.findViewById(R.id.thumb);

                    RelativeLayout backGroind = (RelativeLayout) view.findViewById(R.id.tile);

                    // When the title check fails only the title text is cleared; the other text
                    // views keep their layout defaults.
                    if (searchItem != null && searchItem.getTitle() != null
                            && searchItem.getTitle().size() > 0 && searchItem.getTitle().get(0) != null) {
                        title1.setText(searchItem.getTitle().get(0));
                        // The first subcategory is shown through the string resource of the same
                        // name when one exists, and as raw text otherwise.
                        String subCat = (String) searchItem.getContentsubcategory().get(0);
                        if (SalesUtils.hasStringResource(context, subCat)) {
                            subCat = context.getString(SalesUtils.getStringResourceId(context, subCat));
                        }
                        disc.setText(subCat);

                        // formatFileSize turns the first size into text shown as "- <size>". For
                        // VIDEO items whose first duration is not empty, the duration follows in
                        // parentheses.
                        String sizeInMb = SalesUtils.formatFileSize(
                                (long) ((double) searchItem.getSize().get(0)), false);

                        fType.setText(LocaleHelper.getDocTypeFromStringXml(context,
                                (String) searchItem.getFiletype().get(0)));

                        if (searchItem.getFiletype().get(0).equalsIgnoreCase("VIDEO")) {
                            if (searchItem.getExternallinkfileduration().get(0).equals("")) {
                                fTypeSize.setText("- " + sizeInMb);
                            } else {
                                fTypeSize.setText("- " + sizeInMb + ""
                                        + " ("
                                        + (String) searchItem.getExternallinkfileduration().get(
                                                0) + ")");
                            }
                        } else {
                            fTypeSize.setText("- " + sizeInMb);
                        }

                        // The date line is "-" when there is no date or the first date is null or
                        // empty. Otherwise the formatted date gets the Revised label when
                        // getAttribut2 is "2", and the Added label for any other or empty value;
                        // for example, "1" gives "<Added label>: <date>".
                        if (searchItem.getDate() == null || searchItem.getDate().isEmpty()) {
                            date1.setText("-");
                        } else {
                            String date = (String) searchItem.getDate().get(0);
                            if (date == null || date.equalsIgnoreCase("")) {
                                date1.setText("-");
                            } else {
                                date = SalesUtils.formatDisplayDate(date);

                                String carrierString = searchItem.getAttribut2();
                                if (!TextUtils.isEmpty(carrierString)) {
                                    if (carrierString.equalsIgnoreCase("2")) {
                                        date1.setText(context
                                                .getString(R.string.SC_Content_Revised)
                                                + ": " + date);
                                    } else {
                                        date1.setText(context.getString(R.string.SC_Content_Added)
                                                + ": " + date);
                                    }
                                } else {
                                    date1.setText(context.getString(R.string.SC_Content_Added)
                                            + ": " + date);
                                }
                            }
                        }
                        // Language text is the LocaleHelper value for the first locale code.
                        lang.setText(LocaleHelper.getValueFromStringXml(context,
                                (String) searchItem.getLocale().get(0)));

                    } else {
                        title1.setText("");
                    }

                    // The graphic tag picks the thumbnail through getResultsImageResId and is
                    // written back to the item, so the next build keeps the same image.
                    int graphicTag = pickGraphicTag(searchItem);
                    thumb.setImageResource(SalesUtils.getResultsImageResId(graphicTag, context,
                            searchItem));
                    searchItem.setDummyGraphicTag(graphicTag);

                    // Here the background tag is applied to the tile's background through
                    // getFeaturedImageResIdFromIndex and then stored on the item.
                    int backgroundTag = pickBackgroundTag(searchItem
                            .getDummyBackgroundGraphicTag());
                    backGroind.setBackgroundResource(SalesUtils
                            .getFeaturedImageResIdFromIndex(backgroundTag, context));
                    searchItem.setDummyBackgroundGraphicTag(backgroundTag);

                    view.setTag(searchItem);

                    rowLayout.addView(view);
                    // The click opens the detail with a null bundle and index -1, then logs
                    // associateName joined to the first title.
                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ((Dashboard) context).showContentDetail(null, searchItem, -1, false, associateName, true,
                                    "SC:Recommendation:",
                                    SalesUtils.getGaCategoryForTitle(context, associateName));
                            SalesUtils.logMessage("Values", associateName
                                    + (String) searchItem.getTitle().get(0));
                        }
                    });
                }
            }
        }
        return rowLayout;
    }

    /**
     * Divides the first size entry by 1000 and rounds it to two decimals; for example, 2,500,000
     * gives 2500.0, which buildBundleRow shows as "- 2.5 MB". It returns 0 when the size list is
     * null or empty, when the value is not positive, or when anything thrown is caught by either
     * catch.
     */
    private double getSizeInKb(ContentSearchItem contentItem) {
        double fileSize = 0;
        try {
            if (contentItem.getSize() != null && !contentItem.getSize().isEmpty()) {
                fileSize = (double) contentItem.getSize().get(0);
                if (fileSize > 0) {
                    fileSize = fileSize / 1000;
                    fileSize = SalesUtils.roundTwoDecimals(fileSize);
                }
            }
        } catch (Exception e) {
        } catch (Throwable e) {
        }

        return fileSize;
    }

    /**
     * Builds a row for a bundle by looking up each document's object id in
     * AppState.getContentItemsById(). Ids without a loaded item are skipped, so the row can hold
     * fewer tiles than the bundle has documents. It returns null when the container, bundle or
     * document list is null. Any exception while building is logged and also gives null, dropping
     * the partly built row.
     */
    private LinearLayout buildBundleRow(LinearLayout container,
            ContentBundle bundle, String lastClickedCategory) {

        LinearLayout rowLayout = null;
        if (container != null) {
            if (bundle != null) {
                try {
                    if (bundle.getDocuments() != null) {
                        rowLayout = new LinearLayout(container.getContext());
                        // The width is MATCH_PARENT here, whereas the inline and recommendation
                        // rows wrap their content.
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        rowLayout.setLayoutParams(layoutParams);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        for (int i = 0; i < bundle.getDocuments().size(); i++) {
                            CBDocument cBdocument = bundle.getDocuments().get(i);
                            String id = cBdocument.getObjectid();
                            final ContentSearchItem searchItem = AppState
                                    .getContentItemsById().get(id);
                            if (searchItem != null) {
                                View view = inflater.inflate(R.layout.sample_reco_thumb_layout,
                                        null);
                                TextView title1 = (TextView) view.findViewById(R.id.text1);
                                TextView disc = (TextView) view.findViewById(R.id.description);
                                TextView fType = (TextView) view.findViewById(R.id.fileType);
                                TextView fTypeSize = (TextView) view
                                        .findViewById(R.id.fileTypeSize);
                                TextView date1 = (TextView) view.findViewById(R.id.date);
                                TextView lang = (TextView) view.findViewById(R.id.language);
                                ImageView thumb = (ImageView) view.findViewById(R.id.thumb);

                                // Tile text follows the same rules as buildSampleRecoRow, except
                                // that the size text comes from getSizeInKb.
                                if (searchItem != null && searchItem.getTitle() != null
                                        && searchItem.getTitle().size() > 0
                                        && searchItem.getTitle().get(0) != null) {
                                    title1.setText(searchItem.getTitle().get(0));
                                    String subCat = (String) searchItem.getContentsubcategory().get(
                                            0);
                                    if (SalesUtils.hasStringResource(context, subCat)) {
                                        subCat = context.getString(SalesUtils.getStringResourceId(context, subCat));
                                    }
                                    disc.setText(subCat);
                                    fType.setText(LocaleHelper.getDocTypeFromStringXml(context,
                                            (String) searchItem.getFiletype().get(0)));

                                    // The size thresholds match the inline row: 0 gives "- ZERO
                                    // KB", 512.0 gives "- 512.0 KB" and 2500.0 gives "- 2.5 MB".
                                    double checkSize = getSizeInKb(searchItem);
                                    if (checkSize == 0) {
                                        fTypeSize.setText("- " + "ZERO" + " " + "KB");
                                    } else if (checkSize < 1000) {
                                        fTypeSize.setText("- " + checkSize + " " + "KB");
                                    } else {
                                        checkSize = SalesUtils.roundTwoDecimals(checkSize / 1000);
                                        fTypeSize.setText("- " + checkSize + " " + "MB");
                                    }

                                    // A VIDEO item with a non-blank trimmed first duration has its
                                    // size text replaced by the MB value plus the duration in
                                    // parentheses. Here the duration list itself is checked for
                                    // null and emptiness.
                                    if ("VIDEO".equalsIgnoreCase((String) searchItem.getFiletype()
                                            .get(0))) {
                                        String duration = "";
                                        if (searchItem.getExternallinkfileduration() != null
                                                && !searchItem.getExternallinkfileduration().isEmpty()) {
                                            if (searchItem.getExternallinkfileduration().get(0) != null) {
                                                duration = (String) searchItem
                                                        .getExternallinkfileduration().get(
                                                                0);
                                                duration = duration.trim();
                                            }
                                        }
                                        if (!duration.equalsIgnoreCase("")) {

                                            fTypeSize.setText("- " + checkSize + " " + "MB" + " ("
                                                    + duration + ")");
                                        }

                                    }

                                    if (searchItem.getDate() == null
                                            || searchItem.getDate().isEmpty()) {
                                        date1.setText("-");
                                    } else {
                                        String date = (String) searchItem.getDate().get(0);

                                        if (date == null || date.equalsIgnoreCase("")) {
                                            date1.setText("-");
                                        } else {
                                            date = SalesUtils.formatDisplayDate(date);
                                            String carrierString = searchItem
                                                    .getAttribut2();
                                            if (!TextUtils.isEmpty(carrierString)) {
                                                if (carrierString.equalsIgnoreCase("2")) {
                                                    date1
                                                            .setText(context
                                                                    .getString(R.string.SC_Content_Revised)
                                                                    + ": " + date);
                                                } else {
                                                    date1.setText(context
                                                            .getString(R.string.SC_Content_Added)
                                                            + ": " + date);
                                                }
                                            } else {
                                                date1.setText(context
                                                        .getString(R.string.SC_Content_Added)
                                                        + ": " + date);
                                            }
                                        }
                                    }
                                    lang.setText(LocaleHelper.getValueFromStringXml(context,
                                            (String) searchItem.getLocale().get(0)));

                                } else {
                                    title1.setText("");
                                }

                                // Both tags are written back onto the item so rebuilt rows keep
                                // them. Only the graphic tag is shown, as the thumbnail; the
                                // background tag is applied to no view in this row.
                                int graphicTag = pickGraphicTag(searchItem);
                                thumb.setImageResource(SalesUtils.getResultsImageResId(graphicTag, context,
                                        searchItem));
                                searchItem.setDummyGraphicTag(graphicTag);

                                searchItem
                                        .setDummyBackgroundGraphicTag(pickBackgroundTag(searchItem
                                                .getDummyBackgroundGraphicTag()));

                                view.setTag(searchItem);

                                rowLayout.addView(view);
                                // The click opens the detail with a null bundle and
                                // lastClickedCategory, then logs that category joined to the first
                                // title.
                                view.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        ((Dashboard) context).showContentDetail(null, searchItem, -1, false, lastClickedCategory,
                                                true, "SC:Recommendation:", SalesUtils.getGaCategoryForTitle(context, lastClickedCategory));

                                        SalesUtils.logMessage("Values", lastClickedCategory
                                                + (String) searchItem.getTitle().get(0));
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception ex) {
                    SalesUtils.logException(ex);
                    rowLayout = null;
                }
            }
        }
        return rowLayout;
    }

    /**
     * Builds a row of carousel tiles in item order and skips null items. Placeholder tags are
     * assigned only while an item's graphic tag is still -1, so an item keeps its placeholder
     * across rebuilds. It returns null for a null container, carousel or item list, and any
     * exception is logged and also gives null.
     */
    private LinearLayout buildCarousalRow(LinearLayout container, Carousal carousal,
            String lastClickedCategory) {
        LinearLayout rowLayout = null;
        if (container != null) {
            if (carousal != null) {
                try {
                    if (carousal.getItems() != null) {
                        rowLayout = new LinearLayout(container.getContext());
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        rowLayout.setLayoutParams(layoutParams);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        for (int i = 0; i < carousal.getItems().size(); i++) {
                            final CarousalItem item = carousal.getItems().get(i);

                            if (item != null) {
                                View view = inflater.inflate(R.layout.program_thumb_layout, null);

                                TextView title1 = (TextView) view.findViewById(R.id.text1);
                                TextView disc = (TextView) view.findViewById(R.id.description);
                                ImageView thumb = (ImageView) view.findViewById(R.id.thumb);

                                if (item != null && item.getTitle() != null) {
                                    title1.setText(item.getTitle());
                                    disc.setText(item.getDescription());
                                } else {
                                    title1.setText("");
                                }

                                // With a non-empty image URL, ImageLoader loads it into the
                                // thumbnail and shows the tag-based resource as the placeholder.
                                // Without a URL, that resource is shown directly.
                                String imageURL = item.getImage_url();
                                // Both tags are picked and stored together, and only while the
                                // graphic tag is still -1.
                                if (item.getDummyGraphicTag() == -1) {
                                    item.setDummyGraphicTag(pickGraphicTag(item));
                                    item.setDummyBackgroundGraphicTag(pickBackgroundTag(item
                                            .getDummyBackgroundGraphicTag()));
                                }
                                if (!TextUtils.isEmpty(imageURL)) {
                                    ImageLoader.with(context).load(imageURL)
                                            .placeholder(SalesUtils.getResultsImageResId
                                                    (item.getDummyGraphicTag(), context, item))
                                            .into(thumb);
                                } else {
                                    thumb.setImageResource(SalesUtils.getResultsImageResId(
                                            item.getDummyGraphicTag(), context, item));
                                }

                                view.setTag(item);

                                rowLayout.addView(view);
                                // The click opens the carousel item in the Dashboard with mode 1
                                // and records a carousel view through the application's context
                                // sender. It then records a "view" through a new
                                // AccessHistoryHandler.
                                view.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        ((Dashboard) context).openCarousalItemMode(item, 1);
                                        ((SalesEnablementApplication) context
                                                .getApplicationContext()).getContextSender()
                                                .recordCarousalView(item, "Saleshub Carousel");
                                        AccessHistoryHandler historyHandler = new
                                                AccessHistoryHandler(context);
                                        historyHandler.updateDBandContentOnClick(item, "view");
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception ex) {
                    SalesUtils.logException(ex);
                    rowLayout = null;
                }
            }
        }
        return rowLayout;
    }

}
