/*
 * Shows the details of one content search item in a dialog: a title with a category tag, star
 * rating, date, description, language, size, counts, source and access-history markers. It also
 * lists the languages and formats of the item's bundle. onCreateDialog inflates the layout, starts
 * VtBundleLoadTask, lets findViews fill the holder and then bindContent writes the item into it;
 * when the background search returns, the language list is built from the grouped results. Picking
 * another language or format replaces contentItem and runs bindContent again, so binding must be
 * repeatable. Clicks record analytics and access history, then hand off to the Dashboard activity
 * through direct calls or messages on Dashboard.callback, and EventBus events for the same trace
 * id refresh the history markers.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.CustomViewFlipper;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.GAClickThroughBuilder;
import com.cisco.salesenablement.dataset.saleskit.SalesKit;
import com.cisco.salesenablement.events.AddToBriefcaseEvent;
import com.cisco.salesenablement.events.DownloadEvent;
import com.cisco.salesenablement.events.ShareEvent;
import com.cisco.salesenablement.events.ViewEvent;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.util.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lint's ValidFragment check is suppressed because state arrives through the constructor instead
 * of fragment arguments; setRetainInstance(true) in onCreate keeps this same instance, and so that
 * state, across configuration changes.
 */
@SuppressLint("ValidFragment")
public class ContentDetailDialog extends DialogFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, LanguageListAdapter.LanguageSelectListener, ContentConstants {
    static final String TAG = ContentDetailDialog.class.getSimpleName();
    /**
     * Created once in the constructor and filled by findViews; bindContent, refreshHistoryIcons
     * and the gesture handlers all reach the views through it.
     */
    private ContentViewHolder holder;
    /**
     * Scratch value that bindContent reuses for the view, download and share counts in turn, so
     * after a bind it holds the share count.
     */
    private int viewCount = 0;
    /**
     * Constructor flag that findViews combines with sync state and orientation to decide
     * useViewFlipper.
     */
    private boolean flipperAllowed = true;
    /**
     * Set by findViews; when true the flipper and page indicators are looked up and swipes page
     * through them, otherwise taps on the description go to onClick.
     */
    private boolean useViewFlipper = false;
    LanguageListAdapter languageAdapter;
    /**
     * One display name per distinct locale of the loaded bundle, in first-seen order; entry i
     * lines up with row i of the file-type groups given to the adapter and with the position
     * passed back by the adapter callbacks.
     */
    ArrayList<String> languageNames = new ArrayList<>();
    /**
     * Items returned by the bundle search; replaced as a whole on a successful load and scanned by
     * onFileTypeSelected and onDownloadAll.
     */
    ArrayList<ContentSearchItem> searchItems = new ArrayList<>();
    private Dialog dialog;
    private TextViewRobo closeText;
    private TextViewRobo doneText;
    private SalesEnablementApplication app = null;
    private ContentBundle contentBundle;
    /**
     * Row of languageNames matching displayLanguage after a load, or the last list row clicked.
     */
    int selectedLanguageIndex;
    private String sourceTag;
    private SalesKit salesKit = null;
    /**
     * Name of the item's first locale rendered in the current app locale; compared
     * case-insensitively with languageNames to preselect a row.
     */
    String displayLanguage;
    String fileType;
    ListView languageListView;
    private String selectedLanguage = "";
    private CustomProgressDialog contentViewState = null;
    /**
     * When non-null and sync is enabled, briefcase clicks go to this listener instead of a
     * Dashboard message.
     */
    private ContentSearchListener briefcaseController;
    /**
     * Item currently displayed; starts as the constructor argument and is replaced when another
     * language or format is chosen, or by onDownloadAll.
     */
    ContentSearchItem contentItem;
    /**
     * Position of the item in the caller's list; used for click-through analytics and as arg1 of
     * messages sent to Dashboard.
     */
    private int position;
    private String gaCategory;
    Context context;
    TextViewRobo noLanguagesText;
    LanguageListHelper languageHelper;
    private VtBundleLoadTask vtBundleTask;
    ProgressBar progressBar;
    /**
     * Created in findViews and lazily again in the click handlers if null; it loads stored history
     * into the item and records view and share accesses.
     */
    private AccessHistoryHandler accessHistoryHandler;
    /**
     * Set by bindContent from ContentViewHelper; they decide whether the view and download history
     * markers are considered, both at bind time and in refreshHistoryIcons.
     */
    boolean isViewable, isDownloadable;

    /**
     * Only stores its arguments; the holder is created here so findViews can fill it when the
     * dialog is built.
     */
    public ContentDetailDialog(ContentSearchItem contentSearchItem, int position, boolean flipperAllowed,
                               ContentBundle contentBundle, String sourceTag, String gaCategory) {
        this.contentItem = contentSearchItem;
        this.position = position;
        this.flipperAllowed = flipperAllowed;
        holder = new ContentViewHolder();
        this.contentBundle = contentBundle;
        this.sourceTag = sourceTag;
        this.gaCategory = gaCategory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps the constructor state alive across rotation; the bus
        // registration below is paired with unregister in onDestroy, so events arrive for the
        // whole fragment lifetime, not only while the dialog is shown.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SalesUtils.logMessage(TAG, "onCreateDialog:" + savedInstanceState);
        // context must be set before findViews and bindContent run, because both use it for
        // resources, locale lookups and the history database.
        context = getActivity();

        LayoutInflater factory = getActivity().getLayoutInflater();
        // Only the first locale and first file type of the item are used for the initial language
        // and format; both lists are expected to be non-empty.
        Locale lh = LocaleHelper.getLocale(contentItem.getLocale().get(0));
        displayLanguage = lh.getDisplayLanguage(LocaleHelper.getLocale(LocaleHelper.getCurrentLocale(context)));
        fileType = contentItem.getFiletype().get(0);
        final View dialogLayout = factory.inflate(R.layout.dialog_available_language, null);
        // The progress bar is found before the task starts so that onPreExecute can make it
        // visible.
        progressBar = (ProgressBar) dialogLayout.findViewById(R.id.progressBarlang);

        // onPostExecute is delivered on the main thread, which is busy until this method returns,
        // so noLanguagesText and languageListView found by findViews below already exist when the
        // results are bound.
        loadVtBundle();

        dialog = new Dialog(getActivity(), R.style.RecommedationDetailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(dialogLayout);

        app = (SalesEnablementApplication) getActivity().getApplicationContext();

        // Large and extra-large screens in portrait get 80% of the screen width: a 1200 px wide
        // screen gives diff = 1200 * 20 / 100 = 240, so the window is 960 px wide. Tablets in
        // landscape wrap their content, and smaller screens fill the whole screen.
        if (isTabletLayout(context)) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                int width = getScreenWidth(dialog);
                int diff = (width * 20) / 100;
                width = width - diff;

                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        } else {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // findViews must come before bindContent, since bindContent writes into the holder's views
        // and reads useViewFlipper, which findViews sets.
        findViews(dialogLayout);
        bindContent();

        // On a first creation languageNames is still empty here; a retained instance can still
        // hold the names from an earlier load, and then the count text is refreshed from them.
        if (languageNames != null && languageNames.size() > 0) {
            noLanguagesText.setText(
                    getActivity().getResources().getString(R.string.SC_Content_Available_In_Languages).replace(
                            getActivity().getResources().getString(R.string.placeholder_count),
                            Integer.toString(languageNames.size())));
            String[] languages = new String[languageNames.size()];
            languages = languageNames.toArray(languages);
        }

        return dialog;
    }

    /*
     * Load VT bundles for content item clicked
     */
    private void loadVtBundle() {
        // Anonymous subclass so the result can touch this fragment's fields and views on the main
        // thread.
        vtBundleTask = new VtBundleLoadTask() {
            @Override
            protected void onPostExecute(SearchResponse result) {
                onBundleLoaded(result);

            }

            // Groups the bundle's items by language name and collects each language's file types,
            // then builds the language list adapter from those groups.
            protected void onBundleLoaded(SearchResponse document) {
                // Hidden before the isAdded check, so the spinner disappears even when the results
                // are thrown away.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Results are ignored once the fragment is detached, because getString and
                // getActivity need an attached fragment.
                if (isAdded()) {
                    if (document != null && document.getItems() != null && document.getItems().size() > 0) {
                        searchItems.clear();
                        languageNames.clear();
                        if (languageHelper != null) {
                        }
                        // The response's own list replaces the field, so later lookups by index go
                        // straight into it.
                        searchItems = document.getItems();
                        int size = searchItems.size();
                        int langCount = Integer.parseInt(searchItems.get(0).getVtbundlelangcount().get(0));
                        String[][] filetypes = new String[langCount][];
                        int index = -1;
                        HashMap<String, StringBuilder> tempFileTypes = new HashMap<String, StringBuilder>();
                        // Example: items (en, PDF), (en, PPT), (fr, PDF) give two names in that
                        // order, with the first name mapped to "PDF,PPT" and the second to "PDF".
                        // Items with a null locale list are skipped.
                        for (int i = 0; i < size; i++) {
                            if (searchItems.get(i) != null && searchItems.get(i).getLocale() != null) {
                                String lname = LocaleHelper.getValueFromStringXml(context, searchItems.get(i).getLocale().get(0));
                                if (!languageNames.contains(lname)) {
                                    languageNames.add(lname);
                                    tempFileTypes.put(lname, new StringBuilder().append(searchItems.get(i).getFiletype().get(0)));
                                    index++;
                                } else {
                                    tempFileTypes.put(lname, tempFileTypes.get(lname).append(",").append(searchItems.get(i).getFiletype().get(0)));
                                }
                            }

                        }

                        if (languageNames != null && languageNames.size() > 0) {
                            // Each name's comma-joined string is split back into an array, so
                            // types[i] holds the formats of languageNames.get(i); e.g. "PDF,PPT"
                            // becomes {"PDF", "PPT"}.
                            String[][] types = new String[languageNames.size()][];
                            for (int i = 0; i < languageNames.size(); i++) {
                                types[i] = tempFileTypes.get(languageNames.get(i)).toString().split(",");
                            }

                            // The count placeholder in the localized string is replaced with the
                            // number of distinct languages, e.g. 2 for the example above.
                            noLanguagesText.setText(getString(R.string.SC_Content_Available_In_Languages).replace(
                                    getActivity().getResources().getString(R.string.placeholder_count),
                                    Integer.toString(languageNames.size())));
                            String[] languages = new String[languageNames.size()];
                            languages = languageNames.toArray(languages);

                            // These are static setters on the adapter class, so the groups, names
                            // and selected type are held at class level and are set before the
                            // adapter is created and attached.
                            LanguageListAdapter.setFileTypeGroups(types);
                            LanguageListAdapter.setFileTypes(languages);
                            LanguageListAdapter.setSelectedFileType(contentItem.getFiletype().get(0));
                            languageAdapter = new LanguageListAdapter(getActivity(),
                                    getActivity().getLayoutInflater(),
                                    R.layout.available_language_row, R.id.language_header,
                                    R.id.language_itemHolder, 1, displayLanguage, fileType);
                            // The adapter reports format picks and download-all requests back
                            // through onFileTypeSelected and onDownloadAll.
                            languageAdapter.setListener(ContentDetailDialog.this);
                            languageListView.setAdapter(languageAdapter);

                            // Preselects the row whose name equals the item's display language; if
                            // several rows match, the last one wins.
                            for (int i = 0; i < languageNames.size(); i++) {
                                if (languageNames.get(i).equalsIgnoreCase(displayLanguage)) {
                                    selectedLanguageIndex = i;
                                }
                            }
                        }
                    } else {
                        // Empty or missing results only lead to diagnostic logging; the list keeps
                        // whatever adapter it had.
                        SalesUtils.logMessage(TAG, "searchResponseDataForRest:" + document);
                        if (document != null) {
                            if (document.getItems() != null) {
                                if (document.getItems().get(0) != null) {
                                    if (document.getItems().get(0).getLocale() != null) {
                                        SalesUtils.logMessage(TAG, "localArray size:" + document.getItems().get(0).getLocale().size());
                                    } else {
                                        SalesUtils.logMessage(TAG, "localArray is null");
                                    }
                                } else {
                                    SalesUtils.logMessage(TAG, "contentSearchItem is null");
                                }
                            } else {
                                SalesUtils.logMessage(TAG, "document is null");
                            }
                        }
                    }
                }
            }
        };
        // execute() runs loadBundle off the main thread, after onPreExecute has shown the progress
        // bar.
        vtBundleTask.execute();
    }

    /*
     * Bind view objects content detail view layout with its respective
     * data
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindContent() {
        // Runs when the dialog is created and again after each language or format pick, so every
        // view is overwritten or reset here; the title list must have at least one entry.
        int titleArraySize = contentItem.getTitle().size();
        for (int i = 0; i < titleArraySize; i++) {
            SalesUtils.logMessage(TAG, "title:" + contentItem.getTitle().get(i));
        }
        if (contentItem != null) {
            // addFileTypeIcons clears the container first, so a rebind does not stack a second set
            // of icons.
            addFileTypeIcons(context, contentItem, holder.fileTypeImageContainer);
        }

        /**
         * Content title.
         */
        String contentTitle;
        // An empty first title shows "-" and skips the category tag and its font spans.
        if (TextUtils.isEmpty(contentItem.getTitle().get(0))) {
            holder.contentTitle.setText("-");
        } else {
            String docType = "";
            ArrayList<String> displaycontentCategory = contentItem.getDisplaycontentcategory();
            if (displaycontentCategory != null && displaycontentCategory.size() > 0) {
                // The category label is taken from the first display category: individual assets
                // use their subcategory, mapped through the app cache to a string resource when a
                // key exists. Two other known categories use fixed strings, and any other category
                // leaves the tag empty.
                if (displaycontentCategory.get(0).equalsIgnoreCase("Individual Content Asset")) {
                    if (contentItem.getContentsubcategory() != null && !contentItem.getContentsubcategory().isEmpty()) {
                        docType = contentItem.getContentsubcategory().get(0);
                        if (SalesUtils.containsAppCacheKey(context, docType)) {
                            docType = context.getString(SalesUtils.getAppCacheValue(context, docType));
                        }
                    }
                } else if (displaycontentCategory.get(0).equalsIgnoreCase("Global Sales Kit")) {
                    docType = context.getResources().getString(R.string.SC_GSK_Title_Detail);
                } else if (displaycontentCategory.get(0).equalsIgnoreCase("Sales Hub Page")) {
                    docType = context.getResources().getString(R.string.SC_Sales_Hub);
                }
            }

            holder.contentTitle.setTypeface(FontHolder.boldFont);
            // The tag is wrapped in brackets ahead of the title, e.g. docType "PDF" and title
            // "Guide" give "[ PDF ]  Guide"; an empty docType gives "[  ]  Guide".
            contentTitle = "[ " + docType + " ]  " + contentItem.getTitle().get(0);
            SpannableStringBuilder sb = new SpannableStringBuilder(contentTitle);
            // The regular font and size span cover the first docType.length() + 1 characters, so
            // for "PDF" they cover indices 0 to 3, while the rest of the title keeps the bold
            // typeface set above.
            sb.setSpan(new CustomTypefaceSpan("", FontHolder.regularFont), 0, docType.length() + 1, 0);
            sb.setSpan(new RelativeSizeSpan(1.0f), 0, docType.length() + 1, 0);
            holder.contentTitle.setText(sb);
        }

        try {
            // All five stars are reset to off first, so a rebind for another item never keeps the
            // previous item's stars, and an exception below leaves them all off.
            holder.rating1.setImageResource(R.drawable.star_off_temp);
            holder.rating2.setImageResource(R.drawable.star_off_temp);
            holder.rating3.setImageResource(R.drawable.star_off_temp);
            holder.rating4.setImageResource(R.drawable.star_off_temp);
            holder.rating5.setImageResource(R.drawable.star_off_temp);

            // The first average rating is passed as a string to StarRatingHelper together with the
            // five star views in order.
            double rating = contentItem.getAvgrating().get(0);

            ImageView[] imageViews = {holder.rating1, holder.rating2, holder.rating3, holder.rating4, holder.rating5};
            StarRatingHelper helper = new StarRatingHelper();
            helper.setRating(getActivity(), String.valueOf(rating), imageViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * Rating
         */
        double ratingCount = 0;
        try {
            // A missing or empty rating-count list throws here, and the count then stays 0.
            ratingCount = contentItem.getNumberofratings().get(0);
        } catch (Exception e) {
            SalesUtils.logException(e);
        }

        // The count is truncated to an int for display, e.g. 12.0 shows "(12)" and 0 shows "(0)".
        if (ratingCount == 0) {
            holder.ratingCount.setText("(0)");
        } else {
            holder.ratingCount.setText("(" + ((int) ratingCount) + ")");
        }

        /**
         * Date of content
         */
        if (contentItem.getDate() == null || contentItem.getDate().isEmpty()) {
            holder.contentDate.setText("-");
        } else {
            String contentDate = contentItem.getDate().get(0);

            if (contentDate == null || contentDate.equalsIgnoreCase("")) {
                contentDate = "-";
            } else {

                contentDate = SalesUtils.formatDisplayDate(contentDate);
                String attribut2 = contentItem.getAttribut2();
                if (!TextUtils.isEmpty(attribut2) && attribut2.equalsIgnoreCase("2")) {
                }

            }
            holder.contentDate.setText(contentDate);
        }

        /**
         * Description of content to display
         */
        if (contentItem.getCdcdescription() == null || contentItem.getCdcdescription().isEmpty()) {
            holder.contentDesc.setText(getActivity().getResources().getString(R.string.p_single_dash));
        } else {
            String cdcDescription = contentItem.getCdcdescription().get(0);

            if (cdcDescription != null && cdcDescription.equalsIgnoreCase("")) {
                cdcDescription = "-";
            }
            holder.contentDesc.setText(cdcDescription);

        }
        // The language line uses the same locale-to-name lookup as the language list, so its text
        // matches the list's row names.
        holder.contentLanguage.setText(LocaleHelper.getValueFromStringXml(context, contentItem.getLocale().get(0)));
        holder.contentLanguage.setTextColor(context.getResources().getColor(R.color.light_black));

        double sizeInKb = 0.0;
        double sizeInMb = 0.0;
        String sizeToDisplay = "";
        // The first size value is divided by 1000 and rounded to two decimals, e.g. 2,500,000
        // gives 2500.0; a missing or non-positive size leaves it at 0.
        try {
            if (contentItem.getSize() != null && !contentItem.getSize().isEmpty()) {
                sizeInKb = contentItem.getSize().get(0);
                if (sizeInKb > 0) {
                    sizeInKb = sizeInKb / 1000;
                    sizeInKb = SalesUtils.roundTwoDecimals(sizeInKb);
                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG, e);

        }

        if (contentItem.getFiletype() != null && !contentItem.getFiletype().isEmpty() && contentItem.getFiletype().get(0) != null) {
            sizeToDisplay = contentItem.getFiletype().get(0) + " - ";
        }

        // File size
        if (sizeInKb == 0) {
            holder.contentDuration.setText("ZERO KB");
        } else if (sizeInKb < 1000) {
            holder.contentDuration.setText(sizeInKb + " KB");
        } else {
            try {
                sizeInMb = SalesUtils.roundTwoDecimals(sizeInKb / 1000);//to  MB
            } catch (Exception e) {
                SalesUtils.logExceptionWithTag(TAG, e);
            }
            holder.contentDuration.setText(sizeInMb + " MB");
            // Keeps the MB figure in sizeInKb so the video label below prints it, e.g. "2.5 MB
            // (3:20)" for a trimmed duration of "3:20".
            sizeInKb = sizeInMb;
        }
        // Only items whose first file type is VIDEO, with a non-blank duration, get the duration
        // appended; a null or missing duration keeps the plain size text.
        if ("VIDEO".equalsIgnoreCase(contentItem.getFiletype().get(0))) {
            String videoDuration = "";
            if (contentItem.getExternallinkfileduration() != null && !contentItem.getExternallinkfileduration().isEmpty()) {
                if (contentItem.getExternallinkfileduration().get(0) == null) {
                    videoDuration = "";
                } else {
                    videoDuration = contentItem.getExternallinkfileduration().get(0);
                    videoDuration = videoDuration.trim();
                }

            }
            if (!videoDuration.equalsIgnoreCase("")) {
                holder.contentDuration.setText(sizeInKb + " MB (" + videoDuration + ")");
            }
        }

        /**
         * Audience for content
         */
        holder.contentAudience.setText("Audience: " + SalesUtils.getAudienceDisplayLabel(getContext(), contentItem));
        // ContentViewHelper sets the view label and returns whether the item is viewable; the
        // count beside it is shown only in that case.
        isViewable = ContentViewHelper.setViewableLabel(getActivity(), holder.viewerLabel, contentItem);

        if (isViewable) {
            holder.viewerCount.setVisibility(View.VISIBLE);
            viewCount = contentItem.getViewscnt().get(0).intValue();
            holder.viewerCount.setText("(" + String.valueOf(viewCount) + ")");
        } else {
            holder.viewerCount.setVisibility(View.GONE);

        }

        // Same pattern for downloads: the count is shown only when the helper reports the item as
        // downloadable.
        isDownloadable = ContentViewHelper.setDownloadableLabel(getActivity(), holder.downloadLabel, contentItem);

        if (isDownloadable) {

            holder.downloadCount.setVisibility(View.VISIBLE);
            viewCount = contentItem.getDownloadscnt().get(0).intValue();
            holder.downloadCount.setText("(" + String.valueOf(viewCount) + ")");

        } else {
            holder.downloadCount.setVisibility(View.GONE);
        }
        // The share count is always shown, with no helper check.
        viewCount = contentItem.getSharescnt().get(0).intValue();
        holder.shareCount.setText("(" + String.valueOf(viewCount) + ")");

        /**
         * Source of content
         */
        if (contentItem.getSesource() != null && !contentItem.getSesource().isEmpty()) {
            StringBuilder sourceText = new StringBuilder(context.getResources().getString(R.string.SC_Content_Source))
                    .append(": ").append(contentItem.getSesource().get(0));
            holder.contentSource.setText(sourceText.toString());
        }

        // Share gets its own listener because it opens the item with a share flag rather than
        // going through onClick.
        setShareClickListener(holder.shareLayout, position, contentItem);
        closeText.setOnClickListener(this);
        doneText.setOnClickListener(this);
        // With the flipper, touches go to a GestureDetector that pages on flings; without it,
        // description taps are routed to onClick.
        if (useViewFlipper) {
            final GestureDetector gestureDetector = new GestureDetector(getActivity(), createGestureListener(contentItem, position, holder));
            holder.viewFlipper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    SalesUtils.logMessage("TOUCH EVENT", event.getAction() + "");
                    SalesUtils.logMessage("ViewFlipperChildCount", holder.viewFlipper.getDisplayedChild() + "");
                    return gestureDetector.onTouchEvent(event);
                }
            });
        } else {
            holder.contentDesc.setOnClickListener(this);
        }

        // Each marker is shown when the item's access-history data has the relevant date or flag
        // and the matching status check accepts it. The view and download markers are only
        // considered when those actions are available, and any visible marker switches the title
        // to the highlight color.
        boolean isHistoryDataVisible = false;

        if (isDownloadable && holder.historyIndicatorDownload != null) {
            if (contentItem.getAccessHistoryItemsData() != null
                    && !TextUtils.isEmpty(contentItem.getAccessHistoryItemsData().getLast_downloaded_date()) && contentItem.getAccessHistoryItemsData().getIsDownloadedStatus(contentItem.getAccessHistoryItemsData().getLast_downloaded_date())) {
                holder.historyIndicatorDownload.setVisibility(View.VISIBLE);
                isHistoryDataVisible = true;
            } else {
                holder.historyIndicatorDownload.setVisibility(View.INVISIBLE);
            }
        }
        if (isViewable && holder.historyIndicatorView != null) {
            if (contentItem.getAccessHistoryItemsData() != null
                    && !TextUtils.isEmpty(contentItem.getAccessHistoryItemsData().getLast_viewed_date()) && contentItem.getAccessHistoryItemsData().getIsViewedStatus(contentItem.getAccessHistoryItemsData().getLast_viewed_date())) {
                holder.historyIndicatorView.setVisibility(View.VISIBLE);
                isHistoryDataVisible = true;
            } else {
                holder.historyIndicatorView.setVisibility(View.INVISIBLE);
            }
        }
        if (holder.historyIndicatorBriefcase != null) {

            if (contentItem.getAccessHistoryItemsData() != null

                    && !TextUtils.isEmpty(contentItem.getAccessHistoryItemsData().getIn_mybriefcase()) && contentItem.getAccessHistoryItemsData().isAddedInBriefcase(contentItem.getAccessHistoryItemsData().getIn_mybriefcase())) {

                holder.historyIndicatorBriefcase.setVisibility(View.VISIBLE);
                isHistoryDataVisible = true;
            } else {
                holder.historyIndicatorBriefcase.setVisibility(View.INVISIBLE);
            }

        }
        if (holder.historyIndicatorShare != null) {

            if (contentItem.getAccessHistoryItemsData() != null
                    && !TextUtils.isEmpty(contentItem.getAccessHistoryItemsData().getLast_shared_date()) && contentItem.getAccessHistoryItemsData().getIsSharedStatus(contentItem.getAccessHistoryItemsData().getLast_shared_date())) {
                holder.historyIndicatorShare.setVisibility(View.VISIBLE);
                isHistoryDataVisible = true;
            } else {
                holder.historyIndicatorShare.setVisibility(View.INVISIBLE);
            }
        }
        // The title color reflects whether any history marker is visible; refreshHistoryIcons
        // applies the same rule after bus events.
        if (isHistoryDataVisible) {
            holder.contentTitle.setTextColor(Color.parseColor("#551A8B"));
        } else {
            holder.contentTitle.setTextColor(Color.parseColor("#000000"));
        }
        // These listeners are reattached on each bind, which replaces the previous ones on the
        // same views.
        holder.contentTitle.setOnClickListener(this);
        holder.downloadLayout.setOnClickListener(this);
        holder.briefcaseLayout.setOnClickListener(this);
        holder.ratingParent.setOnClickListener(this);
        holder.viewerLayout.setOnClickListener(this);
    }

    /**
     * Find view objects of Content detail layout
     */
    private void findViews(View view) {
        // The handler is created here so that access history can be loaded into contentItem at the
        // end of this method, before bindContent reads it.
        accessHistoryHandler = new AccessHistoryHandler(context);
        holder.viewerLayout = (LinearLayout) view.findViewById(R.id.viewerLayout);
        holder.shareLayout = (LinearLayout) view.findViewById(R.id.shareLayout);
        holder.downloadLayout = (LinearLayout) view.findViewById(R.id.downloadLayout);
        holder.briefcaseLayout = (LinearLayout) view.findViewById(R.id.briefcaseLayout);
        holder.downloadCount = (TextViewRobo) view.findViewById(R.id.downloadCount);
        holder.shareCount = (TextViewRobo) view.findViewById(R.id.shareCount);
        holder.viewerCount = (TextViewRobo) view.findViewById(R.id.viewerCount);
        holder.viewerLabel = (TextView) view.findViewById(R.id.viewer);
        holder.downloadLabel = (TextView) view.findViewById(R.id.download);
        holder.contentFileType = (TextViewRobo) view.findViewById(R.id.contentFileType);
        holder.contentDuration = (TextViewRobo) view.findViewById(R.id.contentDuration);
        holder.rating1 = (ImageView) view.findViewById(R.id.rating1);
        holder.rating2 = (ImageView) view.findViewById(R.id.rating2);
        holder.rating3 = (ImageView) view.findViewById(R.id.rating3);
        holder.rating4 = (ImageView) view.findViewById(R.id.rating4);
        holder.rating5 = (ImageView) view.findViewById(R.id.rating5);
        holder.ratingCount = (TextViewRobo) view.findViewById(R.id.ratingCount);
        holder.contentTitle = (TextViewRobo) view.findViewById(R.id.contentTitle);
        holder.contentDate = (TextViewRobo) view.findViewById(R.id.contentDate);
        holder.contentDesc = (TextViewRobo) view.findViewById(R.id.contentDesc);
        holder.contentLanguage = (TextViewRobo) view.findViewById(R.id.contentLanguage);
        holder.contentAudience = (TextViewRobo) view.findViewById(R.id.ContentAudience);
        holder.contentSource = (TextViewRobo) view.findViewById(R.id.contentSource);
        holder.fileTypeImageContainer = (LinearLayout) view.findViewById(R.id.linFiltetypeImageContainer);
        holder.ratingParent = view.findViewById(R.id.contentratingparent);
        holder.deleteButton = (ImageButton) view.findViewById(R.id.delete_ImageButton);
        closeText = (TextViewRobo) view.findViewById(R.id.alCloseTV);
        doneText = (TextViewRobo) view.findViewById(R.id.alDoneTV);
        noLanguagesText = (TextViewRobo) view.findViewById(R.id.availableLanguageNoTV);
        languageListView = (ListView) view.findViewById(R.id.languageListView);
        // The count starts at "1" until the bundle load replaces it with the real number of
        // languages.
        noLanguagesText.setText(
                getActivity().getResources().getString(R.string.SC_Content_Available_In_Languages).replace(
                        getActivity().getResources().getString(R.string.placeholder_count), "1"));
        // Single-choice mode lets the list mark one row; clicks are also reported to onItemClick.
        languageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        holder.headerTitle = (TextView) view.findViewById(R.id.alHeaderTitle);
        languageListView.setOnItemClickListener(this);
        holder.headerTitle.setText(getString(R.string.SC_E_And_M_Available_Languages_And_Formats));
        closeText.setText(getString(R.string.SC_Common_Close));
        doneText.setText(getString(R.string.SC_Common_Done));

        holder.historyIndicatorView = (ImageView) view.findViewById(R.id.historyIndicatorView);

        holder.historyIndicatorDownload = (ImageView) view.findViewById(R.id.historyIndicatorDownload);

        holder.historyIndicatorShare = (ImageView) view.findViewById(R.id.historyIndicatorShare);

        holder.historyIndicatorBriefcase = (ImageView) view.findViewById(R.id.historyIndicatorBriefcase);

        // Fills the item's access-history data from the local database; bindContent relies on this
        // for its history markers.
        accessHistoryHandler.putAccessHistoryDataInContentListFromDB(contentItem, context);

        // Flipper use: flipperAllowed with sync enabled uses it only in portrait; flipperAllowed
        // without sync never uses it; flipperAllowed false always uses it.
        if (flipperAllowed) {
            boolean isSyncEnabled = ((SalesEnablementApplication) getActivity().getApplicationContext()).isSyncEnabled();
            if (isSyncEnabled) {

                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    useViewFlipper = true;
                } else {
                    useViewFlipper = false;
                }

            } else {
                useViewFlipper = false;
            }

        } else {
            useViewFlipper = true;
        }

        // The flipper and the three page indicators are only looked up when used, so they stay
        // null otherwise and the gesture code is never attached.
        if (useViewFlipper) {
            holder.viewFlipper = (CustomViewFlipper) view.findViewById(R.id.view_flipper_content_item_detail);
            holder.viewIndicator1 = (ImageView) view.findViewById(R.id.viewIndicator1);
            holder.viewIndicator2 = (ImageView) view.findViewById(R.id.viewIndicator2);
            holder.viewIndicator3 = (ImageView) view.findViewById(R.id.viewIndicator3);
        }
    }

    /**
     * Wraps the share click: analytics, access-history update and bus event first, then the item
     * is opened for sharing.
     */
    private void setShareClickListener(final View v, final int position, final ContentSearchItem item) {
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The share analytics label is "title:::traceId" without a bundle and
                // "bundleTitle:::<share action>:::title:::traceId" with one; nothing is tracked
                // when the needed titles are empty, and a missing trace id becomes "".
                if (!TextUtils.isEmpty(sourceTag)) {
                    AnalyticsHelper.trackShare(context, sourceTag);
                }
                if (contentBundle == null) {
                    String title = "";

                    if (!TextUtils.isEmpty(contentItem.getTitle().get(0))) {
                        title = contentItem.getTitle().get(0);
                        String traceId = "";
                        if ((contentItem.getContenttraceid() != null)
                                && (contentItem.getContenttraceid().size() > 0)) {
                            traceId = SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0));
                        }
                        AnalyticsHelper.trackEventIndexed(context, gaCategory,
                                R.string.ga_sc_act_contentShare, title + ":::" + traceId, null);

                    }
                } else {
                    if (!TextUtils.isEmpty(contentBundle.getTitle())
                            && !TextUtils.isEmpty(contentItem.getTitle().get(0))) {
                        String title = contentItem.getTitle().get(0);
                        String traceId = "";
                        if ((contentItem.getContenttraceid() != null)
                                && (contentItem.getContenttraceid().size() > 0)) {
                            traceId = SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0));
                        }
                        AnalyticsHelper.trackEventIndexed(context, gaCategory,
                                R.string.ga_sc_act_contentShare, contentBundle.getTitle() + ":::"
                                        + context.getString(R.string.ga_sc_act_contentShare) + ":::" + title + ":::"
                                        + traceId, null);
                    }

                }


                if (accessHistoryHandler == null) {
                    accessHistoryHandler = new AccessHistoryHandler(context);
                }
                // Records the share in the history database; a result of -1 means no event is
                // posted.
                long result = accessHistoryHandler.updateDBandContentOnClick(contentItem, "share");

                if (result != -1) {
                    // This fragment is subscribed itself, so the posted event comes back to
                    // onEvent(ShareEvent) and refreshes the markers here too.
                    EventBus.getInstance().post(new ShareEvent(contentItem, true));
                }

                // Opens the item through SalesUtils with false and "0" as the extra arguments,
                // using the clicked view as anchor.
                SalesUtils.openItemWithType(context, v, item, false, "0");

            }
        });
    }

    /**
     * Redraws the four history markers and the title color from the updated item passed in by a
     * bus event, using the same rules as bindContent; any exception is printed and leaves the
     * views as they were.
     */
    public void refreshHistoryIcons(ContentSearchItem updatedContentItem) {
        try {
            boolean historyStatus = false;
            if (isDownloadable && holder.historyIndicatorDownload != null) {
                if (!TextUtils.isEmpty(updatedContentItem.getAccessHistoryItemsData().getLast_downloaded_date()) && updatedContentItem.getAccessHistoryItemsData().getIsDownloadedStatus(updatedContentItem.getAccessHistoryItemsData().getLast_downloaded_date())) {
                    holder.historyIndicatorDownload.setVisibility(View.VISIBLE);
                    historyStatus = true;
                } else {
                    holder.historyIndicatorDownload.setVisibility(View.INVISIBLE);
                }
            }
            if (isViewable && holder.historyIndicatorView != null) {
                if (updatedContentItem.getAccessHistoryItemsData() != null
                        && !TextUtils.isEmpty(updatedContentItem.getAccessHistoryItemsData().getLast_viewed_date()) && updatedContentItem.getAccessHistoryItemsData().getIsViewedStatus(updatedContentItem.getAccessHistoryItemsData().getLast_viewed_date())) {
                    holder.historyIndicatorView.setVisibility(View.VISIBLE);
                    historyStatus = true;
                } else {
                    holder.historyIndicatorView.setVisibility(View.INVISIBLE);
                }
            }
            if (holder.historyIndicatorBriefcase != null) {

                if (updatedContentItem.getAccessHistoryItemsData() != null
                        && !TextUtils.isEmpty(updatedContentItem.getAccessHistoryItemsData().getIn_mybriefcase()) && updatedContentItem.getAccessHistoryItemsData().isAddedInBriefcase(updatedContentItem.getAccessHistoryItemsData().getIn_mybriefcase())) {

                    holder.historyIndicatorBriefcase.setVisibility(View.VISIBLE);
                    historyStatus = true;
                } else {
                    holder.historyIndicatorBriefcase.setVisibility(View.INVISIBLE);
                }

            }
            if (holder.historyIndicatorShare != null) {

                if (updatedContentItem.getAccessHistoryItemsData() != null
                        && !TextUtils.isEmpty(updatedContentItem.getAccessHistoryItemsData().getLast_shared_date()) && updatedContentItem.getAccessHistoryItemsData().getIsSharedStatus(updatedContentItem.getAccessHistoryItemsData().getLast_shared_date())) {
                    holder.historyIndicatorShare.setVisibility(View.VISIBLE);
                    historyStatus = true;

                } else {
                    holder.historyIndicatorShare.setVisibility(View.INVISIBLE);
                }

            }
            // Same color rule as in bindContent: any visible marker gives the highlight color.
            if (historyStatus) {
                holder.contentTitle.setTextColor(Color.parseColor("#551A8B"));
            } else {
                holder.contentTitle.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Handle click listener of content item detail view
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id: close and done only dismiss the dialog, and title clicks do
        // nothing.
        if (v.getId() == R.id.alCloseTV) {
            dialog.dismiss();
        } else if (v.getId() == R.id.alDoneTV) {

            dialog.dismiss();

        } else if (v.getId() == R.id.downloadLayout) {

            onDownloadClick();

        } else if (v.getId() == R.id.briefcaseLayout) {
            onBriefcaseClick();
        } else if (v.getId() == R.id.contentTitle) {
            // Title clicks are not handled
        } else if (v.getId() == R.id.contentDesc) {
            onDescClick(v);
        } else if (v.getId() == R.id.contentTag) {
            onTagClick(v);

        } else if (v.getId() == R.id.contentratingparent) {
            onRatingClick();
        } else if (v.getId() == R.id.viewerLayout) {
            onPreviewClick();
        } else if (v.getId() == R.id.viewer) {
            onViewClick();

        }
    }


    /*
     * Handling click on view option
     */
    private void onViewClick() {
        // Handles the view action: analytics first, then the view is recorded, access history is
        // updated and the item is opened.
        if (!TextUtils.isEmpty(sourceTag)) {
            AnalyticsHelper.trackPreview(context, sourceTag);
        }

        String traceId = "";
        // Analytics run only when the title is non-empty and sourceTag is set. The search source
        // sends click-through and preview analytics through the Dashboard activity, which must
        // then be the host; other sources track an indexed preview event labelled like the share
        // event.
        if (!TextUtils.isEmpty(contentItem.getTitle().get(0)) && (sourceTag != null) && !sourceTag.equals("")) {

            if (sourceTag.equals("SC:Content")) {

                if (sourceTag != null && (sourceTag.equalsIgnoreCase("SC:Content"))) {
                    sendClickThroughAnalytics(true, position);
                }

                sendClickThroughAnalytics(true, position);

                ((Dashboard) getActivity()).sendContentPreviewAnalytics(position, contentItem);
            } else {
                if (contentBundle == null) {
                    String title = "";

                    if (!TextUtils.isEmpty(contentItem.getTitle().get(0))) {
                        title = contentItem.getTitle().get(0);
                        traceId = "";
                        if ((contentItem.getContenttraceid() != null)
                                && (contentItem.getContenttraceid().size() > 0)) {
                            traceId = SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0));
                        }

                        AnalyticsHelper.trackEventIndexed(context, gaCategory,
                                R.string.ga_sc_act_contentPreview, title + ":::" + traceId, null);

                    }
                } else {
                    if (!TextUtils.isEmpty(contentBundle.getTitle())
                            && !TextUtils.isEmpty(contentItem.getTitle().get(0))) {
                        String title = contentItem.getTitle().get(0);
                        traceId = "";
                        if ((contentItem.getContenttraceid() != null)
                                && (contentItem.getContenttraceid().size() > 0)) {
                            traceId = SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0));
                        }
                        AnalyticsHelper.trackEventIndexed(context, gaCategory, R.string.ga_sc_act_contentPreview,
                                contentBundle.getTitle() + ":::"
                                        + context.getString(R.string.ga_sc_act_contentPreview) + ":::"
                                        + title + ":::" + traceId, null);
                    }
                }

            }
        }

        // The view is recorded with the context sender before the history update and launch.
        app.getContextSender().recordView(contentItem, "0");
        if (accessHistoryHandler == null) {
            accessHistoryHandler = new AccessHistoryHandler(context);
        }
        long result = accessHistoryHandler.updateDBandContentOnClick(contentItem, "view");

        // A ViewEvent is posted only when the history update did not return -1; this fragment
        // receives it and refreshes its markers.
        if (result != -1) {
            EventBus.getInstance().post(new ViewEvent(contentItem, true));
        }
        // If ContentLauncher cannot open the item, Dashboard is told through the same message as
        // for an invalid format.
        ContentLauncher launcher = new ContentLauncher(context);

        boolean openItemStatus = launcher
                .openItem(contentItem);

        if (!openItemStatus) {
            showInvalidFormatError(contentItem, position);
        }
    }

    /**
     * Preview from the viewer row or the file-type icons; it matches onViewClick except that
     * click-through is sent once and the non-search label always omits the bundle title.
     */
    private void onPreviewClick() {
        if (!TextUtils.isEmpty(sourceTag)) {
            AnalyticsHelper.trackPreview(context, sourceTag);
        }

        String traceId = "";
        if (!TextUtils.isEmpty(contentItem.getTitle().get(0)) && (sourceTag != null) && !sourceTag.equals("")) {

            if (sourceTag.equals("SC:Content")) {

                if (sourceTag != null && (sourceTag.equalsIgnoreCase("SC:Content"))) {
                    sendClickThroughAnalytics(true, position);
                }


                ((Dashboard) getActivity()).sendContentPreviewAnalytics(position, contentItem);
            } else {
                String title = contentItem.getTitle().get(0);
                traceId = "";
                if ((contentItem.getContenttraceid() != null)
                        && (contentItem.getContenttraceid().size() > 0)) {
                    traceId = SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0));
                }
                AnalyticsHelper.trackEventIndexed(context, gaCategory,
                        R.string.ga_sc_act_contentPreview, title + ":::" + traceId, null);

            }
        }
        app.getContextSender().recordView(contentItem, "0");
        if (accessHistoryHandler == null) {
            accessHistoryHandler = new AccessHistoryHandler(context);
        }
        long result = accessHistoryHandler.updateDBandContentOnClick(contentItem, "view");

        if (result != -1) {
            EventBus.getInstance().post(new ViewEvent(contentItem, true));
        }
        ContentLauncher launcher = new ContentLauncher(context);

        boolean openItemStatus = launcher
                .openItem(contentItem);
        if (!openItemStatus) {
            showInvalidFormatError(contentItem, position);
        }
    }

    /**
     * Click-through is sent as a "Detail" action only for the search source when no sales kit is
     * set; the Dashboard then opens the full detail screen for this item with the current
     * category.
     */
    private void onRatingClick() {
        if (salesKit == null) {
            if (sourceTag != null && (sourceTag.equalsIgnoreCase("SC:Content"))) {
                sendClickThroughAnalytics(false, position);
            }
        }

        ((Dashboard) context).openContentDetail(contentBundle, contentItem, position, true, ((Dashboard) context).getSelectedCategory(), false, sourceTag, gaCategory);
    }

    private void onTagClick(View v) {

    }

    private void onDescClick(View v) {

    }

    /*
     * Send click-through analytics for a preview or detail action.
     */
    public void sendClickThroughAnalytics(boolean isView, int position) {
        // Builds a click-through record: the shared click counter is incremented and page clicks
        // reset, and the query term is taken from the Dashboard's search fragment when it is a
        // SearchFragment. Any exception is printed and nothing is sent.
        try {
            GAClickThroughBuilder b = new GAClickThroughBuilder();
            AppConfig.clickCount++;
            AppConfig.pageClicks = 0;
            if (((Activity) context) instanceof Dashboard) {
                if (((Dashboard) context).getSearchFragment() instanceof SearchFragment) {
                    b.setQueryTerm(((Dashboard) context).getSearchFragment().getQueryText());
                }
            }
            // isView true labels the action "Preview", false labels it "Detail"; the first URI, if
            // any, becomes the document URL.
            b.setEventAction(isView ? "Preview" : "Detail");
            ContentSearchItem searchItem = this.contentItem;
            if ((searchItem.getUri() != null) && (searchItem.getUri().size() > 0)) {
                b.setDocURL(searchItem.getUri().get(0));
            }

            // The page position is the position modulo 25 from 25 upward, e.g. position 57 gives 7
            // and 24 stays 24.
            AppConfig.lastPosition = position;
            if (position >= 25) {
                AppConfig.pagePosition = position % 25;
            } else {
                AppConfig.pagePosition = position;
            }
            b.setCategory("SC_Click_Through");
            AnalyticsHelper.trackClickThrough(context, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     * Handling click on briefcase option
     */
    private void onBriefcaseClick() {
        // Add-to-briefcase: tracked when sourceTag is set, then handled either by
        // briefcaseController (only with sync on) or by a message with what = 100 and the item to
        // Dashboard.callback.
        if (!TextUtils.isEmpty(sourceTag)) {
            AnalyticsHelper.trackAddToBriefcase(context, sourceTag);
        }
        if ((briefcaseController != null) && ((SalesEnablementApplication) context.getApplicationContext()).isSyncEnabled()) {
            briefcaseController.onItemSelected(contentItem);
        } else {

            Message m = new Message();
            m.what = 100;
            m.obj = contentItem;
            Dashboard.callback.sendMessage(m);
        }
    }

    /*
     * Handling click on download option
     */
    private void onDownloadClick() {

        // With a network, items above 20 MB (by 1024 * 1024) are skipped unless Wi-Fi is
        // connected. Otherwise a download event is tracked and a message is posted to Dashboard;
        // without a network an error dialog appears only when the host is a Dashboard.
        if (SalesUtils.isNetworkConnected(context)) {
            if (bytesToMegabytes(contentItem.getSize().get(0)) > 20
                    && NetworkUtils.isWifiConnected(context) == false) {
                // Large files are not downloaded without Wi-Fi
            } else {
                if (contentBundle == null) {
                    String title = "";
                    if (!TextUtils.isEmpty(contentItem.getTitle().get(0))
                            && !TextUtils.isEmpty(contentItem.getFiletype().get(0))) {
                        title = contentItem.getTitle().get(0);
                        String traceId = "";
                        if ((contentItem.getContenttraceid() != null)
                                && (contentItem.getContenttraceid().size() > 0)) {
                            traceId = SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0));
                        }

                        // Download labels use "::" between title, trace id and file type, e.g.
                        // "Guide::abc::PDF"; the bundle form prefixes "bundleTitle:::<download
                        // action>:::". Nothing is tracked when the title or file type is empty.
                        AnalyticsHelper.trackEventIndexed(context, gaCategory,
                                R.string.ga_sc_act_contentDownload, title + "::" + traceId
                                        + "::" + contentItem.getFiletype().get(0), null);
                    }
                } else {
                    if (!TextUtils.isEmpty(contentBundle.getTitle())
                            && !TextUtils.isEmpty(contentItem.getTitle().get(0))
                            && !TextUtils.isEmpty(contentItem.getFiletype().get(0))) {
                        String title = contentItem.getTitle().get(0);
                        String traceId = "";
                        if ((contentItem.getContenttraceid() != null)
                                && (contentItem.getContenttraceid().size() > 0)) {
                            traceId = SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0));
                        }

                        AnalyticsHelper.trackEventIndexed(context, gaCategory,
                                R.string.ga_sc_act_contentDownload, contentBundle.getTitle()
                                        + ":::" + context.getString(R.string.ga_sc_act_contentDownload)
                                        + ":::" + title + "::" + traceId + "::" + contentItem
                                        .getFiletype().get(0), null);
                    }
                }

                // The download request is handed to Dashboard as a message with what = 201, the
                // list position and the item.
                showInvalidFormatError(contentItem, position);
            }
        } else {
            if (((Activity) context) instanceof Dashboard) {
                SalesUtils.showDialogOnActivity(context, "", context.getString(R.string.SC_Error_No_Network_Available), null, null, null, null, null);
            }

        }

    }


    /**
     * Sends a message to Dashboard.callback with what = 201, arg1 = position and obj = the item;
     * it is used after download clicks, failed launches and download-all.
     */
    private void showInvalidFormatError(ContentSearchItem obj, int position) {
        Message m = new Message();
        m.what = 201;
        m.arg1 = position;
        m.obj = obj;

        Dashboard.callback.sendMessage(m);
    }

    /*
     * Convert byte into mega byte
     */
    private double bytesToMegabytes(double bytes) {
        double megabytes = 0;
        if (bytes > 0) {
            megabytes = (bytes) / (1024 * 1024);
        }
        return megabytes;
    }

    /**
     * Strict comparisons, so points exactly on an edge count as outside.
     */
    private boolean isPointInside(float x, float y, float left, float right,
                                  float top, float bottom) {

        return (x > left && x < right) && (y > top && y < bottom);
    }

    /*
     * Handling gesture and fling on view flipper
     */
    private GestureDetector.OnGestureListener createGestureListener(final ContentSearchItem contentItem, final int position, final ContentViewHolder holder) {
        // Listener for the flipper's GestureDetector; only flings change pages, and onDown returns
        // true so the detector keeps receiving the rest of the gesture.
        return new GestureDetector.OnGestureListener() {


            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // Tap coordinates are compared with the description view's bounds, but neither
                // page case acts, so taps are never consumed.
                float x = e.getX();
                float y = e.getY();
                int left = holder.contentDesc.getLeft(),
                        right = holder.contentDesc.getRight(),
                        top = holder.contentDesc.getTop(),
                        bottom = holder.contentDesc.getBottom();

                // Taps on the pages are not handled
                if (holder.viewFlipper.getDisplayedChild() == 2 && isPointInside(x, y, left, right, top, bottom)) {
                } else if (holder.viewFlipper.getDisplayedChild() == 1 && isPointInside(x, y, left, right, top, bottom)) {
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A leftward horizontal fling faster than 200 px/s goes forward and a downward
                // fling faster than 200 px/s goes back; a diagonal fling can do both, and the
                // fling is always consumed.
                if (velocityX < -200) {
                    showNextPage(holder);
                }

                if (velocityY > 200) {
                    showPreviousPage(holder);
                }
                return true;
            }
        };
    }

    private void showNextPage(ContentViewHolder holder) {
        // The next-page move is refused on the last child, so the flipper never wraps around to
        // the first page.
        if (holder.viewFlipper.getDisplayedChild() < holder.viewFlipper.getChildCount() - 1) {

            // Forward moves slide in from the right and out to the left, and the indicators follow
            // the new child.
            holder.viewFlipper.setInAnimation(getActivity(), R.anim.in_from_right);
            holder.viewFlipper.setOutAnimation(getActivity(), R.anim.out_to_left);
            holder.viewFlipper.showNext();
            updateIndicators(holder.viewFlipper.getDisplayedChild(), holder);

        }
    }

    /**
     * Only children 0 to 2 have indicators: the current page's circle is dark and the other two
     * light, and any other index leaves them unchanged.
     */
    private void updateIndicators(int displayedChild, ContentViewHolder holder) {
        if (displayedChild >= 0 && displayedChild < 3) {
            switch (displayedChild) {
                case 0:
                    holder.viewIndicator1.setImageResource(R.drawable.dark_circle);
                    holder.viewIndicator2.setImageResource(R.drawable.light_circle);
                    holder.viewIndicator3.setImageResource(R.drawable.light_circle);
                    break;
                case 1:
                    holder.viewIndicator1.setImageResource(R.drawable.light_circle);
                    holder.viewIndicator2.setImageResource(R.drawable.dark_circle);
                    holder.viewIndicator3.setImageResource(R.drawable.light_circle);
                    break;
                case 2:
                    holder.viewIndicator1.setImageResource(R.drawable.light_circle);
                    holder.viewIndicator2.setImageResource(R.drawable.light_circle);
                    holder.viewIndicator3.setImageResource(R.drawable.dark_circle);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Does nothing on the first child, so paging back never wraps to the last page.
     */
    private void showPreviousPage(ContentViewHolder holder) {
        if (holder.viewFlipper.getDisplayedChild() != 0) {

            holder.viewFlipper.setInAnimation(getActivity(), R.anim.in_from_left);
            holder.viewFlipper.setOutAnimation(getActivity(), R.anim.out_to_right);
            holder.viewFlipper.showPrevious();
            updateIndicators(holder.viewFlipper.getDisplayedChild(), holder);
        }
    }

    /*
     * Handling click of language selection to bind language content data
     */
    @Override
    public void onFileTypeSelected(String fileType, int position) {
        // Looks for the first loaded item whose locale name matches row position and whose first
        // file type matches the pick, both case-insensitively. It then makes that item current and
        // rebinds; with no match the view is unchanged, but the adapter is still refreshed.
        selectedLanguage = fileType;
        int size = searchItems.size();
        String lang = languageNames.get(position);
        int i = 0;
        //Bind content item with selected language content data
        while (i < size) {
            if (LocaleHelper.getValueFromStringXml(context, searchItems.get(i).getLocale().get(0)).equalsIgnoreCase(lang)
                    && searchItems.get(i).getFiletype().get(0).equalsIgnoreCase(fileType)) {
                contentItem = searchItems.get(i);
                bindContent();
                break;
            }
            i++;
        }

        languageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Only the index is stored; switching the displayed item happens through
        // onFileTypeSelected.
        selectedLanguageIndex = index;
    }

    private boolean isTabletLayout(Context c) {
        // Masks the screen-size bits of the configuration, so large and extra-large layouts both
        // count as tablets.
        return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private int getScreenWidth(Dialog d) {
        // Reads the width in pixels of the display the dialog's window manager uses.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        return width;
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the dialog's destruction
        // during a configuration change from dismissing this fragment.
        if ((getDialog() != null) && getRetainInstance()) {
            getDialog().setDismissMessage(null);

        }
        super.onDestroyView();

    }

    /**
     * Background search for the bundle's items; the result goes to the anonymous subclass in
     * loadVtBundle.
     */
    class VtBundleLoadTask extends AsyncTask<Void, Void, SearchResponse> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected SearchResponse doInBackground(Void... params) {
            return loadBundle(params);
        }

        protected SearchResponse loadBundle(Void... params) {
            SearchResponse document = null;
            // Without a bundle id, no search runs and null is returned; otherwise the first id is
            // searched with a limit argument of 10 and the current activity.
            if (contentItem.getVtbundleid() != null && contentItem.getVtbundleid().size() > 0) {
                document = new AdminUserLoader().searchDefault(contentItem.getVtbundleid().get(0), 10L, getActivity());
            }
            return document;
        }
    }

    /**
     * Holds the dialog's views after findViews; the flipper and indicator fields stay null unless
     * the flipper is used.
     */
    class ContentViewHolder {
        TextViewRobo downloadCount;
        TextViewRobo shareCount;
        TextViewRobo viewerCount;
        TextViewRobo contentFileType;
        ImageView rating1;
        ImageView rating2;
        ImageView rating3;
        ImageView rating4;
        ImageView rating5;
        TextViewRobo ratingCount;
        TextViewRobo contentTitle;
        TextViewRobo contentDate;
        TextViewRobo contentDesc;
        TextViewRobo contentLanguage;
        TextViewRobo contentAudience;
        TextViewRobo contentSource;
        TextViewRobo contentDuration;

        CustomViewFlipper viewFlipper;

        ImageView viewIndicator1;
        ImageView viewIndicator2;
        ImageView viewIndicator3;
        ImageButton deleteButton;
        View ratingParent;

        ImageView historyIndicatorView;

        ImageView historyIndicatorShare;
        ImageView historyIndicatorDownload;
        ImageView historyIndicatorBriefcase;
        LinearLayout viewerLayout, shareLayout, downloadLayout, briefcaseLayout, fileTypeImageContainer;
        TextView headerTitle, viewerLabel, downloadLabel;

        private ContentViewHolder() {
        }
    }

    /**
     * Rebuilds the icon row from the item's primary file types followed by its other file types;
     * types without an icon are skipped.
     */
    private void addFileTypeIcons(final Context context, ContentSearchItem contentSearchItem, LinearLayout container) {
        if (container != null) {
            container.removeAllViews();
        }

        if (contentSearchItem != null) {
            ArrayList<String> filetypes = contentSearchItem.getFiletype();
            ArrayList<String> otherfiletypes = contentSearchItem.getOtherfiletypes();
            if (filetypes != null && filetypes.size() > 0) {
                for (int i = 0; i < filetypes.size(); i++) {
                    // Primary icons are 30 dp squares with an 8 dp left margin after the first,
                    // and a tap opens a preview.
                    int drawableId = getFileTypeIcon(filetypes.get(i));
                    if (drawableId != 0) {
                        ImageView imageView = new ImageView(context);
                        imageView.setId(i);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SalesUtils.dpToPxRounded(context, 30), SalesUtils.dpToPxRounded(context, 30));
                        if (i > 0) {
                            layoutParams.setMargins(SalesUtils.dpToPxRounded(context, 8), 0, 0, 0);
                        }
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageResource(drawableId);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onPreviewClick();
                            }
                        });
                        container.addView(imageView);
                    }
                }
            }

            if (otherfiletypes != null && otherfiletypes.size() > 0) {
                for (int i = 0; i < otherfiletypes.size(); i++) {
                    // Icons for other file types always get the 8 dp left margin and have no click
                    // listener.
                    int drawableId = getFileTypeIcon(otherfiletypes.get(i));
                    if (drawableId != 0) {
                        ImageView imageView = new ImageView(context);
                        imageView.setId(i);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SalesUtils.dpToPxRounded(context, 30), SalesUtils.dpToPxRounded(context, 30));
                        layoutParams.setMargins(SalesUtils.dpToPxRounded(context, 8), 0, 0, 0);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageResource(drawableId);
                        container.addView(imageView);
                    }
                }
            }

        }
    }

    /**
     * Case-insensitive map from file type to icon; DOC and WORD share one icon, XLS and EXCEL
     * share another, and unknown types return 0, which addFileTypeIcons treats as no icon.
     */
    private int getFileTypeIcon(String fileType) {
        int resId = R.drawable.doc_icon;
        if (fileType.equalsIgnoreCase("HTML")) {
            resId = R.drawable.html_icon;
        } else if (fileType.equalsIgnoreCase("PDF")) {
            resId = R.drawable.pdf_icon;
        } else if (fileType.equalsIgnoreCase("PPT")) {
            resId = R.drawable.ppt_icon;
        } else if (fileType.equalsIgnoreCase("DOC")) {
            resId = R.drawable.doc_icon;
        } else if (fileType.equalsIgnoreCase("VIDEO")) {
            resId = R.drawable.video_icon;
        } else if (fileType.equalsIgnoreCase("XLS") || fileType.equalsIgnoreCase("EXCEL")) {
            resId = R.drawable.xls_icon;
        } else if (fileType.equalsIgnoreCase("FLASH")) {
            resId = R.drawable.flash_icon;
        } else if (fileType.equalsIgnoreCase("AUDIO")) {
            resId = R.drawable.audio_icon;
        } else if (fileType.equalsIgnoreCase("WORD")) {
            resId = R.drawable.doc_icon;
        } else {
            resId = 0;
        }
        return resId;
    }

    @Override
    public void onDownloadAll(int index) {

        // Every loaded item whose locale name matches row index is made current in turn and sent
        // to Dashboard with arg1 = index. contentItem ends as the last match, but no rebind
        // happens.
        int size = searchItems.size();
        String lang = languageNames.get(index);
        int i = 0;

        while (i < size) {
            if (LocaleHelper.getValueFromStringXml(context, searchItems.get(i).getLocale().get(0)).equalsIgnoreCase(lang)) {
                contentItem = searchItems.get(i);
                showInvalidFormatError(contentItem, index);
            }
            i++;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Bus callback: when the event succeeded and its item has the same first trace id as the
     * displayed item (ignoring case), the history markers are redrawn from the event's item;
     * exceptions are printed and ignored.
     */
    @Subscribe
    public void onEvent(AddToBriefcaseEvent addToBriefcaseEvent) {

        SalesUtils.logMessage(TAG,
                "Inside onEvent success for add to briefcase");

        try {
            if (addToBriefcaseEvent.getObject() != null && addToBriefcaseEvent.getStatus()) {
                ContentSearchItem downloadedContentItem = (ContentSearchItem) addToBriefcaseEvent.getObject();

                if (contentItem != null) {
                    if ((contentItem.getContenttraceid() != null)
                            && (contentItem.getContenttraceid().size() > 0)
                            && contentItem.getContenttraceid().get(0).equalsIgnoreCase(downloadedContentItem.getContenttraceid().get(0))) {

                        SalesUtils.logMessage(TAG, "Inside onEvent success for add to briefcase content title:" + downloadedContentItem.getTitle());

                        refreshHistoryIcons(downloadedContentItem);
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same matching as the briefcase event, for completed downloads.
     */
    @Subscribe
    public void onEvent(DownloadEvent downloadEvent) {
        SalesUtils.logMessage(TAG,
                "Inside onEvent success for download");

        try {
            if (downloadEvent.getObject() != null && downloadEvent.getStatus()) {
                ContentSearchItem downloadedContentItem = (ContentSearchItem) downloadEvent.getObject();
                if (contentItem != null) {
                    if ((contentItem.getContenttraceid() != null)
                            && (contentItem.getContenttraceid().size() > 0)
                            && contentItem.getContenttraceid().get(0).equalsIgnoreCase(downloadedContentItem.getContenttraceid().get(0))) {

                        SalesUtils.logMessage(TAG, "Inside onEvent success for downloaded content title:" + downloadedContentItem.getTitle());

                        refreshHistoryIcons(downloadedContentItem);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same matching, but the event object must also be a ContentSearchItem before it is cast.
     */
    @Subscribe
    public void onEvent(ViewEvent viewEvent) {


        try {
            if (viewEvent.getObject() != null && viewEvent.getStatus() && viewEvent.getObject() instanceof ContentSearchItem) {
                ContentSearchItem downloadedContentItem = (ContentSearchItem) viewEvent.getObject();
                if (contentItem != null) {
                    if ((contentItem.getContenttraceid() != null)
                            && (contentItem.getContenttraceid().size() > 0)
                            && contentItem.getContenttraceid().get(0).equalsIgnoreCase(downloadedContentItem.getContenttraceid().get(0))) {

                        SalesUtils.logMessage(TAG, "Inside onEvent success for ViewEvent content title:" + downloadedContentItem.getTitle());

                        refreshHistoryIcons(downloadedContentItem);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same matching for shares; this fragment's own share clicks post this event too, so their
     * markers update here.
     */
    @Subscribe
    public void onEvent(ShareEvent shareEvent) {
        try {
            if (shareEvent.getObject() != null && shareEvent.getStatus()) {
                ContentSearchItem downloadedContentItem = (ContentSearchItem) shareEvent.getObject();
                if (contentItem != null) {
                    if ((contentItem.getContenttraceid() != null)
                            && (contentItem.getContenttraceid().size() > 0)
                            && contentItem.getContenttraceid().get(0).equalsIgnoreCase(downloadedContentItem.getContenttraceid().get(0))) {
                        SalesUtils.logMessage(TAG, "Inside onEvent success for itemShared content title:" + downloadedContentItem.getTitle());
                        refreshHistoryIcons(downloadedContentItem);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
