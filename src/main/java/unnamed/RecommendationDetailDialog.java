/*
 * Shows one content item as a bottom-anchored dialog: a header with title, date, star rating,
 * usage counts, file-type icons and access-history markers, plus a tab area for details, ratings
 * and related content. onCreate binds and fills the header through bindViews, then selectTab
 * inflates the chosen tab into descriptionFrame. Ratings, downloads and preview fallbacks are sent
 * as messages to Dashboard.callback, and results come back through public methods such as
 * updateRatingSummary, handleRatingSubmit and addRatingLocally. Usage counts arrive through
 * usageHandler. The content item, referrer, category, bundle and showRatings must be set before
 * show(), because onCreate reads them once. The back button and dismiss() share the Dashboard's
 * related-content stack (getSearchItems2).
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.recommendation.GetusageDataSet;
import com.cisco.salesenablement.dataset.recommendation.GetusageDataSetResponse;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.dataset.recommendation.RatingDetailDataSet;
import com.cisco.salesenablement.dataset.recommendation.RatingsDetails;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.events.ShareEvent;
import com.cisco.salesenablement.events.ViewEvent;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.util.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as the click listener for every header action and tab button, dispatching on view id in
 * onClick. Its onDismiss callback does nothing; cleanup after closing lives in the dismiss()
 * override.
 */
public class RecommendationDetailDialog extends Dialog implements DialogInterface.OnDismissListener,
        View.OnClickListener, ContentConstants {

    /**
     * The five header stars, always passed to StarRatingHelper in this order (star1 first) by
     * bindContentDetails, updateUsage and updateAverageRating.
     */
    ImageView star1, star2, star3, star4, star5;
    private TextViewRobo titleText, authorText, dateText, descriptionText, audienceText,
            languageText, whatNewText;
    TextViewRobo viewerText, downloadText;
    private TextView audienceLabel, durationText, sourceText, titleNormalText;
    private ImageView previewIcon, addToKitIcon, historyViewedIcon, historyDownloadIcon;
    /**
     * State codes understood by showStateView; STATE_EMPTY and STATE_NO_DATA produce the same
     * view.
     */
    public static int STATE_CONTENT = 1000;
    public static int STATE_EMPTY = 1001;
    public static int STATE_NO_DATA = 1002;
    public static int STATE_LOADING = 1003;
    private ImageView backButton;
    /**
     * The Context passed to the constructor. The briefcase actions, openTranslations and the back
     * button treat it as a Dashboard, so those actions need the dialog to be built with a
     * Dashboard activity.
     */
    private Context context;
    private FrameLayout descriptionFrame;
    private Button detailsButton, ratingsButton, relatedButton;
    private View detailsView;
    private View ratingHeaderView;
    private ContentSearchItem contentItem;
    private String filetypeLabel;
    /**
     * viewedFlag and downloadedFlag come from the label helpers in bindViews and decide whether
     * the view and download markers are checked at all. historyFlag turns true when any marker is
     * shown and then selects the purple title colour.
     */
    private boolean viewedFlag, downloadedFlag, historyFlag;
    private AccessHistoryHandler accessHistoryHandler;
    /**
     * Read only in onCreate to pick the first tab, so changing it after the dialog is created has
     * no effect.
     */
    private boolean showRatings;
    private SalesEnablementApplication appContext;
    private ImageView historyBriefcaseIcon, historyShareIcon;
    private View taggedView;
    /**
     * Builder for the related-content thumbnails, replaced with a new instance on each
     * populateThumbs call.
     */
    private ContentLayoutBuilder recoAdapter;
    private String sourceId;
    private String analyticsCategory;
    /**
     * When non-null, analytics labels for share, download and preview are prefixed with the bundle
     * title. The bundle is also passed to the thumbnails, back navigation and translations dialog.
     */
    private ContentBundle contentBundle;
    /**
     * Set by captureDashboard only when the context is a Dashboard. onTouchEvent, dismiss and the
     * back button read it, and it stays null for any other context.
     */
    private Dashboard dashboard;

    TextViewRobo ratingCountText, downloadCountText, shareCountText, viewCountText;

    LinearLayout viewerLayout, shareLayout, downloadLayout, briefcaseLayout,
            filetypeContainer;

    RelativeLayout messageContainer;
    /**
     * Tab ids. loadTabContent sends every value other than TAB_DETAILS and TAB_RATINGS to the
     * related tab, and updateTabStyles ignores unknown values.
     */
    final int TAB_DETAILS = 0;
    final int TAB_RATINGS = 1;
    final int TAB_RELATED = 3;
    private int currentTab = TAB_DETAILS;
    /**
     * Static, so it is shared by every instance; dismiss() writes the stack size left after
     * closing into it.
     */
    static int lastRelatedCount = 0;
    /**
     * Stays -1 unless setPosition is called. It travels as arg1 of the download and preview
     * messages and into the rating dialog.
     */
    private int position = -1;
    /**
     * Reviews shown on the ratings tab. loadRatings rebuilds it from the server reply,
     * addRatingLocally edits or prepends it, and handleRatingSubmit drops its last entry when a
     * submit fails.
     */
    private ArrayList<PutRatingRequestDataSet> ratingsList = new ArrayList<PutRatingRequestDataSet>();
    /**
     * Holds at most the single rating most recently passed to addRatingLocally.
     */
    private ArrayList<PutRatingRequestDataSet> userRatings = new ArrayList<PutRatingRequestDataSet>();
    /**
     * Scratch value reused for the download, share and view counts in turn; populateThumbs resets
     * it to 0.
     */
    private int countValue = 0;
    HorizontalScrollView relatedScroll;
    double averageRating = 0.0;
    private boolean allowNavigation = true;
    private FrameLayout contentFrame;
    private TextViewRobo publishedLabel;
    private String contentTitle = "";

    String logTag = "RecommendationDetailDialog";

    /**
     * Dispatches on arg1, not on what: only arg1 == 1 reaches updateUsage, with obj cast to
     * GetusageDataSetResponse, and every other message is dropped. The no-argument Handler
     * constructor binds it to the Looper of the thread that builds the dialog.
     */
    private final Handler usageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.arg1) {
                case 1:
                    updateUsage((GetusageDataSetResponse) message.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only stores the context; views, application and dashboard references are all resolved later
     * in onCreate.
     */
    public RecommendationDetailDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The window's android.R.id.content frame. It is null until onCreate has run.
     */
    public FrameLayout getContentFrame(){
        return contentFrame;
    }

    public String getContentTitle(){
        return contentTitle;
    }

    public ContentSearchItem getContentItem(){
        return contentItem;
    }

    public void setContentItem(ContentSearchItem item){
        contentItem = item;
    }

    public void setPosition(int item){
        position = item;
    }

    public void setAllowNavigation(boolean allowNavigation) {
        this.allowNavigation = allowNavigation;
    }

    public ImageView getPreviewIcon(){
        return previewIcon;
    }


    /**
     * Sizes the window to the full display width, anchors it to the bottom and dims the activity
     * behind it by half. Height is set to 85% of the display only when sync is enabled; otherwise
     * the layout's own height stands, so on a 1920 px tall display the synced height is (int)(0.85
     * × 1920) = 1632 px. It needs getOwnerActivity() to be non-null.
     */
    private void adjustWindowSize() {

        DisplayMetrics metrics = new DisplayMetrics();

        getOwnerActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        float height = metrics.heightPixels;
        WindowManager.LayoutParams params1 = getWindow().getAttributes();
        params1.dimAmount = .5f;
        params1.gravity = Gravity.BOTTOM;
        params1.width = width;

        if (((SalesEnablementApplication) getOwnerActivity()
                .getApplicationContext()).isSyncEnabled()) {
            params1.height = (int) (0.85f * height);
        }

        getWindow().setAttributes(params1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window receive ACTION_OUTSIDE events for taps outside its bounds, which
        // onTouchEvent uses to clear the related-content stack.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.reco_item_dialog_layout);
        contentFrame = (FrameLayout) findViewById(android.R.id.content);
        // Runs after setContentView so the window attributes apply to the inflated layout.
        adjustWindowSize();

        // bindViews must run before selectTab, because selectTab styles the tab buttons it finds
        // and loadTabContent reads the fields it sets. It also reads contentItem, so
        // setContentItem has to come first.
        bindViews();
        appContext = (SalesEnablementApplication) getContext().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // The initial tab comes from showRatings; in both cases selectTab inflates the tab content
        // right away.
        if (showRatings) {
            selectTab(TAB_RATINGS);
        } else {
            selectTab(TAB_DETAILS);
        }

        // The dashboard reference is captured only after the header and first tab are built. Code
        // before this point does not use it; the back-button listener reads it only when clicked.
        captureDashboard();

        // The related tab is offered only when the first technology entry is non-empty, the same
        // test loadTabContent uses before starting the related search. The ratings button switches
        // between the middle and the right segment background so that the button row still looks
        // closed at the end.
        if (getContentItem() != null && getContentItem().getCdctechnology() != null && getContentItem().getCdctechnology().size() > 0 && !getContentItem().getCdctechnology().get(0).equalsIgnoreCase("")) {
            relatedButton.setVisibility(View.VISIBLE);
            ratingsButton.setBackgroundResource(R.drawable.tab_middle_btn_selector);
        } else {
            relatedButton.setVisibility(View.GONE);
            ratingsButton.setBackgroundResource(R.drawable.tab_right_btn_selector);
        }
        // With sync enabled and an empty related-content stack there is nothing to go back to, so
        // the back arrow is hidden; in every other case it is shown.
        if (dashboard != null) {
            if (dashboard.getSearchItems2().size() < 1 && appContext
                    .isSyncEnabled()) {
                if (backButton != null)
                backButton.setVisibility(View.GONE);
            } else {
                if (backButton != null)
                backButton.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * An outside tap empties the dashboard's related-content stack and returns false without
     * calling super, so only events inside the window reach the default Dialog handling. The
     * outside branch needs dashboard to be non-null.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean b = false;

        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            dashboard.getSearchItems2().clear();
        } else {
            b = super.onTouchEvent(event);
        }

        return b;
    }

    /**
     * Adds one 30 dp square icon per known file type. Primary types open the preview and the extra
     * types open the translations dialog. Types mapped to 0 by getFileTypeIcon are skipped, but
     * the margin test uses the loop index: for filetypes [ZIP, PDF] the PDF icon still gets the 8
     * dp left margin even though it is the first one shown. Icon ids are the loop indexes, so an
     * icon from each loop can share an id.
     */
    private void addFileTypeIcons(LinearLayout linFiletypeImageContainer) {

        if (contentItem != null) {

            ArrayList<String> filetypes = contentItem.getFiletype();
            ArrayList<String> otherFiletypes = contentItem.getOtherfiletypes();
            ImageView imageView;
            int icon;

            if (filetypes != null && filetypes.size() > 0) {
                for (int i = 0; i < filetypes.size(); i++) {
                    icon = getFileTypeIcon(filetypes.get(i));

                    if (icon != 0) {

                        imageView = new ImageView(context);
                        imageView.setId(i);

                        LinearLayout.LayoutParams imageParam = new
                                LinearLayout.LayoutParams(
                                SalesUtils.dpToPxRounded(context, 30),
                                SalesUtils.dpToPxRounded(context, 30)
                        );

                        if (i > 0) {
                            imageParam.setMargins(SalesUtils.dpToPxRounded(context, 8), 0, 0, 0);
                        }

                        imageView.setLayoutParams(imageParam);
                        imageView.setImageResource(icon);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openContentPreview();
                            }
                        });

                        linFiletypeImageContainer.addView(imageView);
                    }
                }
            }

            if (otherFiletypes != null && otherFiletypes.size() > 0) {
                for (int i = 0; i < otherFiletypes.size(); i++) {
                    icon = getFileTypeIcon(otherFiletypes.get(i));

                    if (icon != 0) {

                        imageView = new ImageView(context);
                        imageView.setId(i);

                        LinearLayout.LayoutParams imageParam = new
                                LinearLayout.LayoutParams(
                                SalesUtils.dpToPxRounded(context, 30),
                                SalesUtils.dpToPxRounded(context, 30)
                        );

                        // Extra file-type icons always follow at least one slot, so they always
                        // get the 8 dp left margin.
                        imageParam.setMargins(SalesUtils.dpToPxRounded(context, 8), 0, 0, 0);

                        imageView.setLayoutParams(imageParam);
                        imageView.setImageResource(icon);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openTranslations(contentItem, 0, true);
                            }
                        });

                        linFiletypeImageContainer.addView(imageView);
                    }
                }
            }
        }
    }


    /**
     * Case-insensitive map from a type name to a drawable. DOC and WORD keep the default document
     * icon, XLS and EXCEL share one icon, and any other name returns 0, which callers read as "no
     * icon". A null name throws NullPointerException from equalsIgnoreCase.
     */
    private int getFileTypeIcon(String fileType) {

        int resourceId = R.drawable.doc_icon;

        if (fileType.equalsIgnoreCase("HTML")) {
            resourceId = R.drawable.html_icon;
        } else if (fileType.equalsIgnoreCase("PDF")) {
            resourceId = R.drawable.pdf_icon;
        } else if (fileType.equalsIgnoreCase("PPT")) {
            resourceId = R.drawable.ppt_icon;
        } else if (fileType.equalsIgnoreCase("DOC")) {
            // keeps the default document icon
        } else if (fileType.equalsIgnoreCase("VIDEO")) {
            resourceId = R.drawable.video_icon;
        } else if (fileType.equalsIgnoreCase("XLS") || fileType.equalsIgnoreCase("EXCEL")) {
            resourceId = R.drawable.xls_icon;
        } else if (fileType.equalsIgnoreCase("FLASH")) {
            resourceId = R.drawable.flash_icon;
        } else if (fileType.equalsIgnoreCase("AUDIO")) {
            resourceId = R.drawable.audio_icon;
        } else if (fileType.equalsIgnoreCase("WORD")) {
            // keeps the default document icon
        } else {
            resourceId = 0;
        }

        return resourceId;
    }

    /**
     * Builds the header in a fixed order. It finds the views, adds the file-type icons, and wires
     * the tab buttons. It then loads the access history into the item and sets the history markers
     * and title colour. Last it applies the tagged item, the back button, the content details and
     * the rating-header tap. Everything here reads contentItem, so the item must be set before the
     * dialog is created.
     */
    private void bindViews() {
        accessHistoryHandler = new AccessHistoryHandler(context);
        audienceLabel = (TextViewRobo) findViewById(R.id.audience);
        durationText = (TextViewRobo) findViewById(R.id.duration);
        sourceText = (TextViewRobo) findViewById(R.id.source);
        titleText = (TextViewRobo) findViewById(R.id.reco_detail_title);
        dateText = (TextViewRobo) findViewById(R.id.reco_detail_content_date);
        descriptionFrame = (FrameLayout) findViewById(R.id.content_description_frame);
        viewerText = (TextViewRobo) findViewById(R.id.viewer);
        downloadText = (TextViewRobo) findViewById(R.id.download);
        addToKitIcon = (ImageView) findViewById(R.id.addToSaleskit);
        titleNormalText = (TextView) findViewById(R.id.title_for_normal);

        star1 = (ImageView) findViewById(R.id.rating1);
        star2 = (ImageView) findViewById(R.id.rating2);
        star3 = (ImageView) findViewById(R.id.rating3);
        star4 = (ImageView) findViewById(R.id.rating4);
        star5 = (ImageView) findViewById(R.id.rating5);
        ratingCountText = (TextViewRobo) findViewById(R.id.ratingCount);
        languageText = (TextViewRobo) findViewById(R.id.language);
        downloadCountText = (TextViewRobo) findViewById(R.id.downloadCount);
        shareCountText = (TextViewRobo) findViewById(R.id.shareCount);
        viewCountText = (TextViewRobo) findViewById(R.id.viewerCount);
        viewerLayout = (LinearLayout) findViewById(R.id.viewerLayout);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        downloadLayout = (LinearLayout) findViewById(R.id.downloadLayout);
        briefcaseLayout = (LinearLayout) findViewById(R.id.briefcaseLayout);

        historyViewedIcon = (ImageView) findViewById(R.id.historyIndicatorView);
        historyDownloadIcon = (ImageView) findViewById(R.id.historyIndicatorDownload);
        historyShareIcon = (ImageView) findViewById(R.id.historyIndicatorShare);
        historyBriefcaseIcon = (ImageView) findViewById(R.id.historyIndicatorBriefcase);

        filetypeContainer = (LinearLayout) findViewById(R.id.linFiltetypeImageContainer);

        addFileTypeIcons(filetypeContainer);

        detailsButton = (Button) findViewById(R.id.content_details_btn);
        ratingsButton = (Button) findViewById(R.id.content_ratings_reviews_btn);
        relatedButton = (Button) findViewById(R.id.content_related_content_btn);

        backButton = (ImageView) findViewById(R.id.backButtonSearch);

        ratingHeaderView = findViewById(R.id.content_desc_rating_LL);

        detailsButton.setOnClickListener(this);
        // The tab buttons use the shared bold font at normal style, because the boldness comes
        // from the font itself.
        detailsButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        ratingsButton.setOnClickListener(this);
        ratingsButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);

        relatedButton.setOnClickListener(this);
        relatedButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);

        // Reset before the marker checks so that only markers shown in this pass can turn the
        // title purple.
        historyFlag = false;
        setupHistoryPlaceholder();
        // Must run before the marker checks below, because they read the access-history record
        // that this call puts on the item.
        accessHistoryHandler.putAccessHistoryDataInContentListFromDB(getContentItem(), context);
        // These helpers set the view and download labels, and their results gate the matching
        // markers both here and in updateHistoryIndicators.
        viewedFlag = ContentViewHelper.setViewableLabel(context, viewerText, getContentItem());
        downloadedFlag = ContentViewHelper.setDownloadableLabel(context, downloadText, getContentItem());

        // Each marker is shown only when its history date or flag string is non-empty and the
        // record's status method accepts it; otherwise it is INVISIBLE, so the row keeps its
        // layout space. The download and view markers also need their flags, while the briefcase
        // and share markers do not.
        if (downloadedFlag && historyDownloadIcon != null && getContentItem() != null) {
            if (getContentItem().getAccessHistoryItemsData() != null && !TextUtils.isEmpty(getContentItem().getAccessHistoryItemsData().getLast_downloaded_date()) && getContentItem().getAccessHistoryItemsData().getIsDownloadedStatus(getContentItem().getAccessHistoryItemsData().getLast_downloaded_date())) {
                historyDownloadIcon.setVisibility(View.VISIBLE);
                historyFlag = true;
            } else {
                historyDownloadIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (viewedFlag && historyViewedIcon != null && getContentItem() != null) {
            if (getContentItem().getAccessHistoryItemsData() != null && !TextUtils.isEmpty(getContentItem().getAccessHistoryItemsData().getLast_viewed_date()) && getContentItem().getAccessHistoryItemsData().getIsViewedStatus(getContentItem().getAccessHistoryItemsData().getLast_viewed_date())) {
                historyViewedIcon.setVisibility(View.VISIBLE);
                historyFlag = true;
            } else {
                historyViewedIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (historyBriefcaseIcon != null && getContentItem() != null) {
            if (getContentItem().getAccessHistoryItemsData() != null && !TextUtils.isEmpty(getContentItem().getAccessHistoryItemsData().getIn_mybriefcase()) && getContentItem().getAccessHistoryItemsData().isAddedInBriefcase(getContentItem().getAccessHistoryItemsData
                    ().getIn_mybriefcase())) {
                historyBriefcaseIcon.setVisibility(View.VISIBLE);
                historyFlag = true;
            } else {
                historyBriefcaseIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (historyShareIcon != null && getContentItem() != null) {
            if (getContentItem().getAccessHistoryItemsData() != null && !TextUtils.isEmpty(getContentItem().getAccessHistoryItemsData().getLast_shared_date()) && getContentItem().getAccessHistoryItemsData().getIsSharedStatus(getContentItem().getAccessHistoryItemsData().getLast_shared_date())) {
                historyShareIcon.setVisibility(View.VISIBLE);
                historyFlag = true;
            } else {
                historyShareIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Any visible marker colours the title purple; with none it stays black.
        if (historyFlag) {
            titleText.setTextColor(Color.parseColor("#551A8B"));
        } else {
            titleText.setTextColor(Color.parseColor("#000000"));
        }

        viewerLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        briefcaseLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        // Tapping the blank area outside the card dismisses the dialog through onClick.
        findViewById(R.id.blank).setOnClickListener(this);

        if (titleNormalText != null) {

            if (getContentTitle() != null) {

                titleNormalText.setText(getContentTitle());
                titleNormalText.setText(contentTitle);
            } else {
                titleNormalText.setText("");
            }

        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);


        // When a tagged view exists, its tag replaces contentItem. Only the steps after this point
        // (back button, content details, rating tap) see the tagged item; the icons and markers
        // above were built from the earlier one.
        if (getTaggedView() != null) {

            ContentSearchItem tag = ((ContentSearchItem) getTaggedView()
                    .getTag());

            setContentItem(tag);

            tag.getDummyGraphicTag();

        }

        setupBackButton();

        bindContentDetails();

        setupRatingClick();

    }

    private void setupHistoryPlaceholder() {
    }

    /**
     * Tapping the rating summary in the header switches to the ratings tab, the same as pressing
     * the ratings button.
     */
    private void setupRatingClick() {
        if (ratingHeaderView != null) {
            ratingHeaderView.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(TAB_RATINGS);
                }
            }
            );
        }
    }

    /**
     * Fills the header from contentItem. The audience and source lines after the labelled block
     * run even when the header part fails, and the audience line is built even when contentItem is
     * null.
     */
    private void bindContentDetails() {
        // a failure while binding the header skips the ratings and size section
        details:
        if (contentItem != null) {
            try {
                // The subcategory is replaced by a localized string when the app cache has a key
                // for it; otherwise the raw value is shown.
                String subcategory = contentItem.getContentsubcategory().get(0);
                String category = SalesUtils.containsAppCacheKey(context, subcategory) ? context.getString(SalesUtils.getAppCacheValue(context, subcategory)) : subcategory;
                // Bracketed category followed by the first non-empty title, or "-" if the title is
                // empty.
                String titleHtml = "[ " + category + "<b> ]  " + formatFirstNonEmpty(new String[]{contentItem.getTitle().get(0)});
                SpannableStringBuilder titleString = new SpannableStringBuilder(Html.fromHtml(titleHtml));
                titleString.setSpan(new CustomTypefaceSpan("", FontHolder.regularFont), 0, (category.length() + 3), 0);
                titleString.setSpan(new RelativeSizeSpan(1.0f), 0, (category.length() + 3), 0);
                if (contentItem.getTitle() != null && !contentItem.getTitle().isEmpty()) {
                    // setText receives the plain string from toString, passed through
                    // unescapeHtml, so the text reads as the bracketed category followed by the
                    // title.
                    titleText.setText(SalesUtils.unescapeHtml(titleString.toString()));
                } else {
                    titleText.setText("-");
                }

                if (contentItem.getDate() != null && contentItem.getDate().size() > 0) {
                    // Shows the first date after formatDisplayDate; with no date list or an empty
                    // one it falls back to the double-dash string resource.
                    dateText.setText(SalesUtils.formatDisplayDate(contentItem.getDate().get(0)));
                } else {
                    dateText.setText(context.getResources().getString(R.string.p_double_dash));
                }

                if (contentItem.getSetags() != null && contentItem.getMachineconcepts() != null) {
                    SalesUtils.joinNonEmpty(contentItem.getSetags(), contentItem.getMachineconcepts());
                }

            } catch (Exception e) {
                SalesUtils.logExceptionWithTag(logTag, e);
                break details;
            }

            try {
                // Every star is turned off first, so StarRatingHelper only needs to fill stars for
                // the new average and no fill from earlier content remains.
                star1.setImageResource(R.drawable.star_off_temp);
                star2.setImageResource(R.drawable.star_off_temp);
                star3.setImageResource(R.drawable.star_off_temp);
                star4.setImageResource(R.drawable.star_off_temp);
                star5.setImageResource(R.drawable.star_off_temp);

                // A missing or empty rating or count list throws here and lands in the silent
                // catch at the end, leaving the rest of this section unset.
                double avgRating = contentItem.getAvgrating().get(0);
                ImageView[] views = {star1, star2, star3, star4, star5};

                new StarRatingHelper().setRating(getContext(), String.valueOf(avgRating), views);

                double countSize = contentItem.getNumberofratings().get(0);
                // The count is truncated to an int, so 12.0 ratings shows as "(12)".
                ratingCountText.setText("(" + (int) countSize + ")");

                // Each count comes from the first Double in its list and is shown as "(n)" via
                // wrapInParens, for example 5.0 downloads giving "(5)".
                countValue = contentItem.getDownloadscnt().get(0).intValue();

                downloadCountText.setText(wrapInParens(String.valueOf(countValue)));

                countValue = contentItem.getSharescnt().get(0).intValue();

                shareCountText.setText(wrapInParens(String.valueOf(countValue)));

                countValue = contentItem.getViewscnt().get(0).intValue();

                viewCountText.setText(wrapInParens(String.valueOf(countValue)));

                if (contentItem.getFiletype() != null && !contentItem.getFiletype().isEmpty()) {
                    // Holds the localized type name followed by " - ", or an empty string when the
                    // first type entry is null.
                    filetypeLabel = contentItem.getFiletype().get(0) == null ? "" : LocaleHelper.getDocTypeFromStringXml(context, contentItem.getFiletype().get(0)) + " - ";
                }

                // The stored size is divided by 1000 and rounded to two decimals and shown with
                // KB. If the result is 1000 or more, it is divided again and shown with MB. For
                // example 640 gives "0.64 KB" and 2500000 gives 2500, then "2.5 MB". A zero size
                // shows "ZERO KB", and a negative size skips the division and is shown as it is.
                double sizeInMB = 0;
                try {
                    if (contentItem.getSize() != null && !contentItem.getSize().isEmpty()) {
                        sizeInMB = contentItem.getSize().get(0);
                        if (sizeInMB > 0) {
                            sizeInMB = sizeInMB / 1000;
                            sizeInMB = SalesUtils.roundTwoDecimals(sizeInMB);
                        }
                    }

                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag(logTag, e);
                }
                if (sizeInMB == 0) {
                    durationText.setText("ZERO KB");
                } else if (sizeInMB < 1000) {

                    durationText.setText(sizeInMB + " KB");
                } else {
                    try {
                        sizeInMB = SalesUtils.roundTwoDecimals(sizeInMB / 1000);
                    } catch (Exception e) {
                        SalesUtils.logExceptionWithTag(logTag, e);
                        sizeInMB = 0;
                    }
                    durationText.setText(sizeInMB + " MB");

                }

                // For videos with a non-empty trimmed duration, the size label is replaced by the
                // size value with " MB" and the duration in parentheses.
                if ("VIDEO".equalsIgnoreCase(contentItem.getFiletype().get(0))) {
                    String duration = "";
                    if (contentItem.getExternallinkfileduration() != null && !contentItem.getFiletype().isEmpty()) {
                        duration = contentItem.getExternallinkfileduration().get(0) == null ? "" : contentItem.getExternallinkfileduration().get(0).trim();
                    }
                    if (!duration.equalsIgnoreCase("")) {
                        durationText.setText(sizeInMB + " MB" + " (" + duration + ")");

                    }
                }

            } catch (Exception e) {
            }
        }

        // Source values are matched case-insensitively against two fixed names that map to
        // localized labels; any other source is shown as it is after the localized "source"
        // prefix.
        if (audienceLabel != null) {
            audienceLabel.setText(getContext().getResources().getString(R.string.SC_Filter_File_Type_Audience) + ": " + SalesUtils
                    .getAudienceDisplayLabel(getContext(), contentItem));
        }
        if (contentItem != null)
            if (contentItem.getSesource() != null && !contentItem.getSesource().isEmpty()) {
                StringBuilder builder = new StringBuilder();
                if (contentItem.getSesource().get(0).equalsIgnoreCase("Sales Enablement")) {
                    builder.append(getContext().getResources().getString(R.string.SC_Filter_Source_Sales_Enablement));
                } else if (contentItem.getSesource().get(0).equalsIgnoreCase("Other")) {
                    builder.append(getContext().getResources().getString(R.string.SC_Filter_Source_Other));
                } else {
                    builder.append(contentItem.getSesource().get(0));
                }
                sourceText.setText(getContext().getResources().getString(R.string.SC_Content_Source) + ": " + builder.toString());
            }
    }

    /**
     * Dispatches on view id. Share and download each have two ids, the row layout and the inner
     * view, with the same behaviour; briefcase and add-to-kit both open the Dashboard's item
     * dialog. Share labels use ":::" separators, for example title "Intro" and trace "T1" give
     * "Intro:::T1". Download labels use "::" and add the file type, giving "Intro::T1::PDF".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_details_btn:
                AppLogger.logDebug(logTag, "Content Details Button Pressed");
                selectTab(TAB_DETAILS);
                break;
            case R.id.content_ratings_reviews_btn:
                AppLogger.logDebug(logTag, "Content Ratings Button Pressed");
                selectTab(TAB_RATINGS);
                break;
            case R.id.content_related_content_btn:
                AppLogger.logDebug(logTag, "Content Related Button Pressed");
                selectTab(TAB_RELATED);
                break;
            case R.id.shareLayout:

                // Per-action tracking runs only when a referrer id was set through setReferrer.
                if (!TextUtils.isEmpty(sourceId)) {
                    AnalyticsHelper.trackShare(context, sourceId);
                }

                // Without a bundle the event label is title and trace id; with a bundle it is
                // prefixed by the bundle title and a fixed segment, and it is sent only when both
                // titles are non-empty.
                if (contentBundle == null) {
                    if (!TextUtils.isEmpty(contentItem.getTitle().get(0))) {
                        String trace = contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0)) : "";
                        AnalyticsHelper.trackEventIndexed(context, analyticsCategory, R.string.ga_sc_act_contentShare, contentItem.getTitle().get(0) + ":::" + trace, null);
                    }
                } else {
                    if (!TextUtils.isEmpty(contentBundle.getTitle()) && contentItem != null && !TextUtils.isEmpty(contentItem.getTitle().get(0))) {
                        String trace = contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0)) : "";
                        AnalyticsHelper.trackEventIndexed(context, analyticsCategory, R.string.ga_sc_act_contentShare, contentBundle.getTitle() + ":::2131166505:::"
                                + contentItem.getTitle().get(0) + ":::" + trace, null);
                    }
                }

                AppLogger.logDebug(logTag, "Sharing the file through mail");
                shareContent(v);

                break;
            case R.id.downloadLayout:

                AppLogger.logDebug(logTag, "Downloading the file");

                // The download is started only when the item is both downloadable and viewable;
                // otherwise the tap does nothing at all, not even analytics.
                if (ContentViewHelper.isDownloadable(contentItem) && ContentViewHelper.isViewable(contentItem)) {

                    if (contentBundle == null) {
                        if (!TextUtils.isEmpty(contentItem.getTitle().get(0)) && !TextUtils.isEmpty(contentItem.getFiletype().get(0))) {
                            String trace = contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0)) : "";
                            AnalyticsHelper.trackEventIndexed(context, analyticsCategory, R.string.ga_sc_act_contentDownload, contentItem.getTitle().get(0) + "::"
                                    + trace + "::" + contentItem.getFiletype().get(0), null);
                        }
                    } else {
                        if (!TextUtils.isEmpty(contentBundle.getTitle()) && contentItem != null && !TextUtils.isEmpty(contentItem.getTitle().get(0))
                                && !TextUtils.isEmpty(contentItem.getFiletype().get(0))) {
                            String trace = contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0)) : "";
                            AnalyticsHelper.trackEventIndexed(context, analyticsCategory, R.string.ga_sc_act_contentDownload, contentBundle.getTitle() + ":::2131166503:::"
                                    + contentItem.getTitle().get(0) + "::" + trace + "::" + contentItem.getFiletype().get(0), null);
                        }
                    }

                    downloadContent();
                }
                break;
            // Casts the context to Dashboard, so this action needs a Dashboard context; the dialog
            // passes the current sync setting along with the item.
            case R.id.briefcaseLayout:

                if (!TextUtils.isEmpty(sourceId))
                    AnalyticsHelper.trackAddToBriefcase(context, sourceId);

                AppLogger.logDebug(logTag, "Addign to Sales KIT");


                ((Dashboard) context).showContentItemDialog(contentItem, ((SalesEnablementApplication) context.getApplicationContext()).isSyncEnabled());

                break;
            case R.id.addToSaleskit:

                if (!TextUtils.isEmpty(sourceId))
                    AnalyticsHelper.trackAddToBriefcase(context, sourceId);

                AppLogger.logDebug(logTag, "Addign to Sales KIT");


                ((Dashboard) context).showContentItemDialog(contentItem, ((SalesEnablementApplication) context.getApplicationContext()).isSyncEnabled());

                break;
            case R.id.share:

                if (!TextUtils.isEmpty(sourceId))
                    AnalyticsHelper.trackShare(context, sourceId);

                if (contentBundle == null) {
                    if (!TextUtils.isEmpty(contentItem.getTitle().get(0))) {
                        String trace = contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0)) : "";
                        AnalyticsHelper.trackEventIndexed(context, analyticsCategory, R.string.ga_sc_act_contentShare, contentItem.getTitle().get(0) +
                                ":::" + trace, null);
                    }
                } else {
                    if (!TextUtils.isEmpty(contentBundle.getTitle()) && contentItem != null && !TextUtils.isEmpty(contentItem.getTitle().get(0))) {
                        String trace = contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0)) : "";
                        AnalyticsHelper.trackEventIndexed(context, analyticsCategory, R.string.ga_sc_act_contentShare, contentBundle.getTitle() +
                                ":::2131166505:::" + contentItem.getTitle().get(0) +
                                ":::" + trace, null);
                    }
                }

                AppLogger.logDebug(logTag, "Sharing the file through mail");
                shareContent(v);

                break;
            case R.id.download:

                AppLogger.logDebug(logTag, "Downloading the file");

                if (ContentViewHelper.isDownloadable(contentItem) && ContentViewHelper.isViewable(contentItem)) {

                    if (contentBundle == null) {
                        if (!TextUtils.isEmpty(contentItem.getTitle().get(0)) && !TextUtils.isEmpty(contentItem.getFiletype().get(0))) {
                            String trace = contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0 ?
                                    SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0)) : "";
                            AnalyticsHelper.trackEventIndexed(context, analyticsCategory, R.string.ga_sc_act_contentDownload, contentItem.getTitle().get(0) +
                                    "::" + trace + "::" + contentItem.getFiletype().get(0), null);
                        }
                    } else {
                        if (!TextUtils.isEmpty(contentBundle.getTitle()) && contentItem != null && !TextUtils.isEmpty(contentItem.getTitle().get(0))
                                && !TextUtils.isEmpty(contentItem.getFiletype().get(0))) {
                            String trace = contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0)) : "";
                            AnalyticsHelper.trackEventIndexed(context, analyticsCategory, R.string.ga_sc_act_contentDownload, contentBundle.getTitle()
                                    + ":::2131166503:::" + contentItem.getTitle()
                                    .get(0) + "::" + trace + "::" + contentItem.getFiletype().get(0), null);
                        }
                    }

                    downloadContent();
                }
                break;
            // The viewer label and its row both open the preview.
            case R.id.viewer:
            case R.id.viewerLayout:

                openContentPreview();
                break;
            case R.id.blank:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Runs only for viewable items. It sends analytics and records the view with the context
     * sender. It updates the access-history database and posts a ViewEvent only when that update
     * does not return -1. It then asks ContentLauncher to open the item. If the launcher returns
     * false, the request falls back to the Dashboard as message 201, the same code used for
     * downloads.
     */
    private void openContentPreview() {

        if (ContentViewHelper.isViewable(contentItem)) {

            if (!TextUtils.isEmpty(sourceId))
                AnalyticsHelper.trackPreview(context, sourceId);

            if (contentBundle == null) {
                if (!TextUtils.isEmpty(contentItem.getTitle().get(0))) {
                    String trace = contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0)) : "";
                    AnalyticsHelper.trackEventIndexed(context, analyticsCategory, R.string.ga_sc_act_contentPreview, contentItem.getTitle().get(0) +
                            ":::" + trace, null);
                }
            } else {
                if (!TextUtils.isEmpty(contentBundle.getTitle()) && contentItem != null && !TextUtils.isEmpty(contentItem.getTitle().get(0))) {
                    String trace = contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0)) : "";
                    AnalyticsHelper.trackEventIndexed(context, analyticsCategory, R.string.ga_sc_act_contentPreview, contentBundle.getTitle() +
                            ":::2131166504:::" + contentItem.getTitle().get(0) +
                            ":::" + trace, null);
                }
            }

            ((SalesEnablementApplication) context.getApplicationContext()).getContextSender().recordView(contentItem, "" + "0");
            // Created lazily as well, so the history update works even if bindViews has not run.
            if (accessHistoryHandler == null) {
                accessHistoryHandler = new AccessHistoryHandler(context);
            }
            long result = accessHistoryHandler.updateDBandContentOnClick(contentItem, "view");
            if (result != -1) {
                EventBus.getInstance().post(new ViewEvent(contentItem, true));
            }

            ContentLauncher launcher = new ContentLauncher(context);
            boolean b = launcher.openItem(contentItem);

            if (!b) {
                sendPreviewMessage(contentItem, position);
            }
        }
    }

    /**
     * Re-checks the four history markers after an action. historyFlag is only ever set to true
     * here and never reset, so this method can turn the title purple but not back to black. Any
     * exception, such as a missing history record in the download check, stops the remaining
     * checks and is only printed.
     */
    public void updateHistoryIndicators(ContentSearchItem contentSearchItem, String action) {
        try {
            if (downloadedFlag && historyDownloadIcon != null && contentSearchItem != null) {
                if (!TextUtils.isEmpty(contentSearchItem.getAccessHistoryItemsData().getLast_downloaded_date()) && contentSearchItem.getAccessHistoryItemsData().getIsDownloadedStatus(contentSearchItem.getAccessHistoryItemsData
                        ().getLast_downloaded_date())) {
                    historyDownloadIcon.setVisibility(View.VISIBLE);
                    historyFlag = true;
                } else {
                    historyDownloadIcon.setVisibility(View.INVISIBLE);
                }
            }
            if (viewedFlag && historyViewedIcon != null && contentSearchItem != null) {
                if (contentSearchItem.getAccessHistoryItemsData() != null && !TextUtils.isEmpty(contentSearchItem.getAccessHistoryItemsData().getLast_viewed_date()) && contentSearchItem.getAccessHistoryItemsData().getIsViewedStatus(contentSearchItem
                        .getAccessHistoryItemsData().getLast_viewed_date())) {
                    historyViewedIcon.setVisibility(View.VISIBLE);
                    historyFlag = true;
                } else {
                    historyViewedIcon.setVisibility(View.INVISIBLE);
                }
            }
            if (historyBriefcaseIcon != null && contentSearchItem != null) {
                if (contentSearchItem.getAccessHistoryItemsData() != null && !TextUtils.isEmpty(contentSearchItem.getAccessHistoryItemsData().getIn_mybriefcase()) && contentSearchItem.getAccessHistoryItemsData().isAddedInBriefcase(contentSearchItem
                        .getAccessHistoryItemsData().getIn_mybriefcase())) {
                    historyBriefcaseIcon.setVisibility(View.VISIBLE);
                    historyFlag = true;
                } else {
                    historyBriefcaseIcon.setVisibility(View.INVISIBLE);
                }
            }
            if (historyShareIcon != null && contentSearchItem != null) {
                if (contentSearchItem.getAccessHistoryItemsData() != null && !TextUtils.isEmpty(contentSearchItem.getAccessHistoryItemsData().getLast_shared_date()) && contentSearchItem.getAccessHistoryItemsData().getIsSharedStatus(contentSearchItem
                        .getAccessHistoryItemsData().getLast_shared_date())) {
                    historyShareIcon.setVisibility(View.VISIBLE);
                    historyFlag = true;
                } else {
                    historyShareIcon.setVisibility(View.INVISIBLE);
                }
            }
            if (historyFlag) {
                titleText.setTextColor(Color.parseColor("#551A8B"));
            } else {
                titleText.setTextColor(Color.parseColor("#000000"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the Dashboard (message 201, arg1 = position, obj = item) to download the item unless
     * its trace id is already in the DownloadPopup cache or ContentDBManager reports it
     * downloaded. Both of those cases show the same "already queued" dialog. A missing string
     * resource shows an error dialog through showDialogOnActivity. Any other failure, such as an
     * empty trace-id list, shows a plain message dialog; both are logged.
     */
    private void downloadContent() {

        try {
            if (!DownloadPopup.getInstance().getItemCache().containsKey(contentItem.getContenttraceid().get(0))) {
                if (!ContentDBManager.isContentDownloaded(contentItem.getContenttraceid().get(0), context)) {
                    Message msg = new Message();
                    msg.what = 201;
                    msg.arg1 = position;
                    msg.obj = contentItem;
                    Dashboard.callback.sendMessage(msg);
                } else {

                    SalesUtils.showDialogOnActivity(context, "",
                            context.getResources().getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing),
                            null, null, null, null, null);
                }
            } else {

                SalesUtils.showDialogOnActivity(context, "",
                        context.getString(R.string.SC_Content_Already_Queued_for_Offline_Viewing),
                        null, null, null, null, null);
            }

        } catch (Resources.NotFoundException e) {
            SalesUtils.showDialogOnActivity(context, "",
                    context.getString(R.string.SC_Content_Failed_Download),
                    null, null, null, null, null);
            SalesUtils.logExceptionWithTag(logTag, e);
        } catch (Exception e) {
            SalesUtils.showMessageDialog(context.getString(R.string.SC_Content_Failed_Download), context);
            SalesUtils.logExceptionWithTag(logTag, e);
        }

    }

    /**
     * Records the share in access history and posts a ShareEvent only when that update does not
     * return -1, then hands the item and the tapped view to openItemWithType.
     */
    private void shareContent(View v) {
        if (accessHistoryHandler == null) {
            accessHistoryHandler = new AccessHistoryHandler(context);
        }
        long result = accessHistoryHandler.updateDBandContentOnClick(contentItem, "share");
        if (result != -1) {
            EventBus.getInstance().post(new ShareEvent(contentItem, true));
        }
        SalesUtils.openItemWithType(context, v, contentItem, false, "" + "0");

    }

    /**
     * currentTab must be set before loadTabContent, because that method branches on the field, not
     * on its whichTab argument.
     */
    private void selectTab(int whichTab) {
        currentTab = whichTab;
        updateTabStyles(whichTab);
        LayoutInflater inflater = LayoutInflater.from(context);
        loadTabContent(whichTab, inflater);
    }

    /**
     * The chosen button is selected with white text and the others get gray33 text. Choosing
     * ratings also tracks the ratings screen, and loadTabContent tracks it again.
     */
    private void updateTabStyles(int whichTab) {
        switch (whichTab) {
            case TAB_DETAILS:
                detailsButton.setSelected(true);
                detailsButton.setTextColor(getContext().getResources().getColor(R.color.white));
                ratingsButton.setSelected(false);
                ratingsButton.setTextColor(getContext().getResources().getColor(R.color.gray33));
                relatedButton.setSelected(false);
                relatedButton.setTextColor(getContext().getResources().getColor(R.color.gray33));
                break;
            case TAB_RATINGS:
                AnalyticsHelper.trackScreen(context, context.getString(R.string.ga_detail_ratings));
                detailsButton.setSelected(false);
                detailsButton.setTextColor(getContext().getResources().getColor(R.color.gray33));

                ratingsButton.setSelected(true);
                ratingsButton.setTextColor(getContext().getResources().getColor(R.color.white));

                relatedButton.setSelected(false);
                relatedButton.setTextColor(getContext().getResources().getColor(R.color.gray33));

                break;
            case TAB_RELATED:
                detailsButton.setSelected(false);
                detailsButton.setTextColor(getContext().getResources().getColor(R.color.gray33));

                ratingsButton.setSelected(false);
                ratingsButton.setTextColor(getContext().getResources().getColor(R.color.gray33));

                relatedButton.setSelected(true);
                relatedButton.setTextColor(getContext().getResources().getColor(R.color.white));

                break;
            default:
                break;
        }
    }

    /**
     * These helpers act on the message container from the related tab (returned by
     * getRatingsLayout), not on the ratings tab. Each one does nothing while that container is
     * null, which is the case until the related tab has been inflated.
     */
    public void showProgress() {

        if (getRatingsLayout() != null)
            ((ProgressBar) getRatingsLayout().findViewById(R.id.progressbar)).setVisibility(View.VISIBLE);
    }

    public void showNoData() {
        if (getRatingsLayout() != null)
            ((TextViewRobo) getRatingsLayout().findViewById(R.id.txtNoDataFound)).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {

        if (getRatingsLayout() != null)
            ((ProgressBar) getRatingsLayout().findViewById(R.id.progressbar)).setVisibility(View.GONE);
    }

    public void hideNoData() {
        if (getRatingsLayout() != null)
            ((TextViewRobo) getRatingsLayout().findViewById(R.id.txtNoDataFound)).setVisibility(View.GONE);
    }

    public void hideRelatedScroll() {

        if (getRelatedScroll() != null)
            getRelatedScroll().setVisibility(View.GONE);
    }

    public void hideRatingsLayout() {

        if (getRatingsLayout() != null)
            getRatingsLayout().setVisibility(View.GONE);

    }

    public void showRatingsLayout() {

        if (getRatingsLayout() != null)
            getRatingsLayout().setVisibility(View.VISIBLE);
    }

    public void showRelatedScroll() {

        if (getRelatedScroll() != null)
            getRelatedScroll().setVisibility(View.VISIBLE);
    }

    /**
     * Returns messageContainer, which only the related-tab branch of loadTabContent sets.
     */
    public RelativeLayout getRatingsLayout() {
        return messageContainer;
    }

    public void setMessageContainer(RelativeLayout messageContainer) {
        this.messageContainer = messageContainer;
    }

    public HorizontalScrollView getRelatedScroll() {
        return relatedScroll;
    }

    public void setRelatedScroll(HorizontalScrollView relatedScroll) {
        this.relatedScroll = relatedScroll;
    }

    /**
     * Empties descriptionFrame and inflates the layout for currentTab. The view fields each branch
     * assigns keep pointing at the most recently inflated views, even after switching to another
     * tab. The new view is added to the frame only after its branch has finished setting it up.
     */
    private void loadTabContent(int whichTab, LayoutInflater inflater) {

        if (descriptionFrame != null) {
            descriptionFrame.removeAllViews();
            View v = null;
            if (currentTab == TAB_DETAILS) {
                AnalyticsHelper.trackScreen(context, context.getString(R.string.ga_detail));
                v = inflater.inflate(R.layout.reco_content_details_layout, null);

                // detailsView stays set after leaving the tab, and updateUsage uses it only as a
                // flag that the details tab was built at least once.
                detailsView = v;
                descriptionText = (TextViewRobo) v.findViewById(R.id.content_details_desc_val);
                whatNewText = (TextViewRobo) v.findViewById(R.id.content_details_what_new_val);
                authorText = (TextViewRobo) v.findViewById(R.id.desc_txt_author);
                // Replaces the header date view bound in bindViews, so later writes to dateText,
                // as in bindDetailsContent, go to the details tab's published-date field.
                dateText = (TextViewRobo) v.findViewById(R.id.desc_txt_published_date);
                publishedLabel = (TextViewRobo) v.findViewById(R.id.desc_lbl_published_date);
                versionText = (TextViewRobo) v.findViewById(R.id.desc_txt_version);
                audienceText = (TextViewRobo) v.findViewById(R.id.desc_txt_audience);
                theaterText = (TextViewRobo) v.findViewById(R.id.desc_txt_theater);
                languageDetailText = (TextViewRobo) v.findViewById(R.id.desc_txt_language);
                if (!((SalesEnablementApplication) context.getApplicationContext()).isSyncEnabled()) {
                }
                // Needs the details fields just assigned; it would throw NullPointerException if
                // run before them.
                bindDetailsContent();
            } else if (currentTab == TAB_RATINGS) {

                AnalyticsHelper.trackScreen(context, context.getString(R.string.ga_detail_ratings));
                // Reads the first title before any null check, so the ratings tab needs
                // contentItem with a title list.
                if (!TextUtils.isEmpty(contentItem.getTitle().get(0))) {
                    String trace = contentItem.getContenttraceid() != null && contentItem.getContenttraceid().size() > 0 ? SalesUtils.nullToEmpty(contentItem.getContenttraceid().get(0)) : "";
                    AnalyticsHelper.trackEvent(context, R.string.ga_sc_cat_content, R.string.ga_action_content_rating, contentItem.getTitle().get(0) +
                            ":::" + trace, null);
                }
                // Asks the Dashboard to fetch ratings. The list is cleared and the spinner is
                // shown until the reply is applied through updateRatingSummary and loadRatings.
                sendRatingsMessage();
                v = inflater.inflate(R.layout.content_details_rating_review_layout, null);
                writeReviewLabel = v.findViewById(R.id.content_rr_write_review_lbl);
                ratingListLayout = (LinearLayout) v.findViewById(R.id.rating_content_list);
                reviewProgress = (ProgressBar) v.findViewById(R.id.reviewProgress);
                noReviewText = (TextViewRobo) v.findViewById(R.id.no_review_available_tv);
                // ratingsView is the field updateRatingSummary checks before touching the summary
                // bars.
                ratingsView = v;
                ratingListLayout.removeAllViews();
                reviewProgress.setVisibility(View.VISIBLE);
                noReviewText.setVisibility(View.GONE);

                writeReviewLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRatingDialog(v);
                    }
                });

            } else {
                // Points messageContainer and relatedScroll at this layout so showStateView can
                // switch between spinner, no-data text and thumbnails. The header line replaces
                // the content-name placeholder with the first title.
                AnalyticsHelper.trackScreen(context, context.getString(R.string.ga_sc_screen_search_content_related_content));
                v = inflater.inflate(R.layout.content_details_related_layout, null);
                setMessageContainer((RelativeLayout) v.findViewById(R.id.relMessageContainer));
                setRelatedScroll((HorizontalScrollView) v.findViewById(R.id.horizontalScrollView));
                TextViewRobo relatedText= (TextViewRobo) v.findViewById(R.id.txtViewOtherContent);
                if(relatedText!=null && getContentItem()!=null &&
                        getContentItem().getTitle()!=null && getContentItem().getTitle().size()>0){
                    relatedText.setText(context
                            .getString(R.string.SC_Content_Related_To_Content).replace
                                    (context.getString(R.string.placeholder_content_name), getContentItem()
                                            .getTitle().get(0)));
                }
                LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.recoThumbListLayout);
                // A related search runs only when the first technology entry is non-empty, the
                // same rule that decides whether the related button is shown; otherwise the
                // no-data state is shown at once.
                if(getContentItem().getCdctechnology() != null && getContentItem().getCdctechnology().size() > 0 && !getContentItem().getCdctechnology().get(0).equalsIgnoreCase("")) {
                    showStateView(STATE_LOADING);
                    ContentSearchTask2 task = createRelatedTask(v);
                    // The task's reply reaches the callback built in createRelatedTask, which
                    // fills the thumbnails or shows the no-data state.
                    task.execute("*:*");
                }
                else
                {
                    showStateView(STATE_NO_DATA);
                }

            }

            descriptionFrame.addView(v);

            if (descriptionText != null) {
                descriptionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

        }
    }

    /**
     * Sends message 1002 to the Dashboard to ask for the item's ratings. obj stays null when there
     * is no content item.
     */
    private void sendRatingsMessage() {
        Message msg = new Message();
        msg.what = 1002;

        if (contentItem != null) {
            msg.obj = contentItem;
        }

        Dashboard.callback.sendMessage(msg);
    }

    /**
     * Returns the first element that is neither null nor empty, trimmed, or "-" when none
     * qualifies or the array is null. Trimming happens after selection, so {null, "  A "} gives
     * "A" but {"   "} gives an empty string, not "-".
     */
    private CharSequence formatFirstNonEmpty(String[] strings) {
        StringBuffer sb = new StringBuffer();

        if (strings != null) {
            for (int i = 0; i < strings.length; i++) {
                if (strings[i] != null && !strings[i].equalsIgnoreCase("")) {
                    sb.append(strings[i]);
                    break;
                }
            }
            if (sb.length() == 0) {
                sb.append("-");
            }
        } else {
            sb.append("-");
        }

        return sb.toString().trim();
    }

    public View getTaggedView() {
        return taggedView;
    }


    /**
     * Opens an email chooser for message/rfc822 with the recipient address derived from the user
     * name. When the name is empty no recipient is set. Any failure, such as no activity to handle
     * the intent, is logged.
     */
    private void sendEmail(String userName) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);


            if (!TextUtils.isEmpty(userName)) {
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{userName + "@corp.example"});
            }

            context.startActivity(Intent.createChooser(i, "Choose an Email client :"));
        } catch (Exception e) {
            SalesUtils.logException(e);
        }

    }

    /**
     * Walks the authors in step with formattedAuthor: each name covers [pos, pos + length), and
     * pos then skips the name plus the two-character ", " separator. The email list is matched by
     * index. An author with a non-empty email gets a ClickableSpan that opens sendEmail; one
     * without gets the regular font span. For ["Ann", "Bob"] with emails ["ann", ""] the text is
     * "Ann, Bob": 0–3 is a link and 5–8 uses the regular font.
     */
    private void linkifyAuthors(final ArrayList<String> list, String formattedAuthor, final TextView authorTextView, final ArrayList<String> emailList) {
        if (formattedAuthor != null && authorTextView != null) {
            try {
                int pos = 0;
                int posEnd = 0;
                int pos4Email = 0;
                String sForBold = "";
                String customTypeFaceSpanTest = "";
                SpannableStringBuilder spBold = new SpannableStringBuilder();
                spBold.append(formattedAuthor);
                for (String str : list) {

                    posEnd = pos + str.length();
                    String userName = "";
                    if (pos4Email < emailList.size()) {
                        if (!TextUtils.isEmpty(emailList.get(pos4Email))) {
                            userName = emailList.get(pos4Email);
                        }
                    }
                    // An empty author name gives pos == posEnd, so no span is set for it.
                    if (pos < posEnd) {
                        if (userName.equals("")) {

                            sForBold += str;
                            customTypeFaceSpanTest = sForBold;
                            spBold.setSpan(new CustomTypefaceSpan(customTypeFaceSpanTest, FontHolder.regularFont), pos, posEnd, 0);
                        } else {
                            final String finalUserName = userName;
                            ClickableSpan emailLinkSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    sendEmail(finalUserName);
                                }
                            };
                            spBold.setSpan(emailLinkSpan, pos, posEnd, 0);
                        }
                    }

                    // skip the ", " separator between author names
                    pos += str.length() + 2;
                    pos4Email += 1;
                }
                // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it
                // the names would only be styled text.
                authorTextView.setMovementMethod(LinkMovementMethod.getInstance());
                authorTextView.setText(spBold);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the details tab from contentItem. It depends on the details views found in
     * loadTabContent and on the header languageText, and it reads the first description entry
     * before any null check.
     */
    private void bindDetailsContent() {
        if (contentItem != null) {
            descriptionText.setText(formatFirstNonEmpty(new String[]{contentItem.getCdcdescription().get(0)}));
            // Employees see the item's authors; everyone else sees a fixed organisation name
            // string in bold.
            if (SalesUtils.isCurrentUserEmployee()) {
                if (contentItem.getAuthor() != null && contentItem.getAuthor().size() > 0) {
                    int size = contentItem.getAuthor().size();
                    String formattedAuthor = "";
                    // Joins authors with ", ". An empty name sets "-" and stops the loop, but
                    // whatever was joined before it still replaces the "-" below, so only an empty
                    // first name leaves "-" visible: ["", "Bob"] gives "-".
                    for (int i = 0; i < size; i++) {
                        if (TextUtils.isEmpty(contentItem.getAuthor().get(i))) {
                            authorText.setText("-");
                            break;
                        } else {
                            formattedAuthor += contentItem.getAuthor().get(i);
                            if (i != (size - 1)) {
                                formattedAuthor += ", ";
                            }
                        }
                    }
                    // Authors are turned into links only when there is at least one email;
                    // otherwise the joined names are shown as plain text.
                    if (contentItem.getEmail() != null && contentItem.getEmail().size() > 0 && !TextUtils.isEmpty(formattedAuthor)) {
                        linkifyAuthors(contentItem.getAuthor(), formattedAuthor, authorText, contentItem.getEmail());
                    } else {
                        if (!TextUtils.isEmpty(formattedAuthor)) {
                            authorText.setText(formattedAuthor);
                        }
                    }
                } else {
                    authorText.setText("-");
                }
            } else {
                authorText.setTypeface(authorText.getTypeface(), Typeface.BOLD);
                authorText.setText(context.getString(R.string.Cisco_Systems_Inc));
            }

            // An attribute value of "2" labels the date as a revision; any other or empty value
            // keeps the "added" label.
            String prefixLabel = context.getString(R.string.SC_Content_Added);
            String attri2Value = contentItem.getAttribut2();
            if (!TextUtils.isEmpty(attri2Value)) {
                if (attri2Value.equalsIgnoreCase("2")) {
                    prefixLabel = context.getString(R.string.SC_Content_Revised);
                }
            }
            publishedLabel.setText(prefixLabel);
            if (contentItem.getDate() != null && contentItem.getDate().size() > 0) {
                String dateValueString = SalesUtils.formatDisplayDate(contentItem.getDate().get(0));
                dateText.setText(dateValueString);
            } else {
                dateText.setText("-");
            }

            if (contentItem.getContentdocversion() != null && contentItem.getContentdocversion().size() > 0) {
                versionText.setText(formatFirstNonEmpty(new String[]{contentItem.getContentdocversion().get(0)}));
            } else {
                versionText.setText("-");
            }
            audienceText.setText(SalesUtils.getAudienceDisplayLabel(getContext(), contentItem));

            if (contentItem.getTargettheater() != null && contentItem.getTargettheater().size() > 0) {
                theaterText.setText(formatFirstNonEmpty(new String[]{contentItem.getTargettheater().get(0)}));
            } else {
                theaterText.setText("-");
            }

            if (contentItem.getLocale() != null && contentItem.getLocale().size() > 0) {
                String value = "";
                if (contentItem.getLocale().get(0) == null && "".equalsIgnoreCase(contentItem.getLocale().get(0))) {
                    value = "-";
                } else {
                    // The locale code is looked up as a localized language name; an empty lookup
                    // falls back to "en_US".
                    value = LocaleHelper.getValueFromStringXml(context, contentItem.getLocale().get(0));
                    if (TextUtils.isEmpty(value)) {
                        value = "en_US";
                    }
                    if (contentItem.getVtbundlelangcount() != null && contentItem.getVtbundlelangcount().size() > 0) {

                        int val = 0;

                        try {
                            val = Integer.parseInt(contentItem.getVtbundlelangcount().get(0));
                        } catch (NumberFormatException e) {
                            // count stays 0
                        }

                        // With more than one language version, the header shows the "more
                        // languages" template with the name in place of its placeholder, in blue
                        // to mark it as tappable. Otherwise the text is black.
                        if (val > 1) {
                            value = context.getResources().getString(R.string.SC_Content_Localized_Language_More_No_Count).replace(context.getResources
                                    ().getString(R.string.placeholder_lang_name), value);
                            languageText.setTextColor(Color.parseColor("#0099cc"));
                        } else {
                            languageText.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    } else {
                        languageText.setTextColor(context.getResources().getColor(R.color.black));
                    }
                }
                // The details tab always shows the plain looked-up language name, or "-" when the
                // lookup is empty.
                languageDetailText.setText(formatFirstNonEmpty(new String[]{LocaleHelper.getValueFromStringXml(context, contentItem.getLocale().get(0))}));
                if (languageText != null) {
                    languageText.setText(value);
                }
            } else {
                languageDetailText.setText("-");
                languageText.setText("-");
            }

            languageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tap handler parses the count again. A non-numeric count counts as 0,
                    // as it did when the text was drawn.
                    if (contentItem.getVtbundlelangcount() != null &&
                            contentItem.getVtbundlelangcount().size() > 0 &&
                            parseIntSafe(contentItem.getVtbundlelangcount().get(0)) > 1) {
                        openTranslations(contentItem, 0, true);
                    }
                }
            });
        }
    }

    /**
     * Opens the Dashboard's rating dialog for this item and position only when the context is a
     * Dashboard; the tapped view is not used.
     */
    private void openRatingDialog(View v) {

        if ((Activity) context instanceof Dashboard) {

            ((Dashboard) context).showPutRatingDialog(
                    contentItem, position);
        }
    }

    /**
     * Shows a ContentDetailDialog through the Dashboard's fragment manager, carrying the bundle,
     * referrer and analytics category of this dialog. The position parameter hides the field, and
     * every call in this class passes 0.
     */
    private void openTranslations(ContentSearchItem item, int position, boolean isLangClicked) {
        ContentDetailDialog contentDetailDialog = new ContentDetailDialog(item, position,
                isLangClicked, contentBundle, sourceId, analyticsCategory);
        contentDetailDialog.show(
                ((Dashboard) context).getSupportFragmentManager(), "alanguages");
    }

    /**
     * Updates the rating of a user already in ratingsList in place, matching user ids ignoring
     * case, including the date taken from the new time stamp. Otherwise it inserts the rating at
     * the head. userRatings is then reduced to just this rating. A null user id throws and is only
     * logged.
     */
    public void addRatingLocally(PutRatingRequestDataSet data) {
        try {
            boolean isMatch = false;
            if (ratingsList != null) {
                for (PutRatingRequestDataSet set : ratingsList) {
                    if (set.getUserid().equalsIgnoreCase(data.getUserid())) {
                        set.setTitle(data.getTitle());
                        set.setComment(data.getComment());
                        set.setFloatRatingValue(data.getFloatRatingValue());
                        set.setRating(data.getRating());
                        set.setRatingDisplaydate(data.getTime_stamp());
                        isMatch = true;
                        break;
                    }
                }
                if (!isMatch) {
                    ratingsList.add(0, data);
                }
            }

            if (userRatings != null) {
                userRatings.clear();
                userRatings.add(data);
            }
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }

    public void showRatingsProgress() {

        if (reviewProgress != null) {
            reviewProgress.setVisibility(View.VISIBLE);
        }
    }

    public void hideRatingsProgress() {

        if (reviewProgress != null) {
            reviewProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one review row and appends it to ratingListLayout, so the ratings tab must already
     * be inflated. A separator goes before every row except the one with counter 0. The date falls
     * back to "-" if formatting fails, and title and comment go through formatRatingText.
     */
    public void addRatingView(final PutRatingRequestDataSet data, int counter) {

        ImageView[] views = new ImageView[5];

        // One StarRatingHelper is created lazily and reused for every row.
        if (ratingStarHelper == null) {
            ratingStarHelper = new StarRatingHelper();
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View ratingItem = inflater.inflate(R.layout.rating_layout_item, null);
        LinearLayout layOutRating = (LinearLayout) ratingItem.findViewById(R.id.rr_review_subchild_1);

        ratingItem.setBackgroundColor(context.getResources().getColor(R.color.white_gray_back));

        ImageView ratingStar1 = (ImageView) ratingItem.findViewById(R.id.review_rating1);
        ImageView ratingStar2 = (ImageView) ratingItem.findViewById(R.id.review_rating2);
        ImageView ratingStar3 = (ImageView) ratingItem.findViewById(R.id.review_rating3);
        ImageView ratingStar4 = (ImageView) ratingItem.findViewById(R.id.review_rating4);
        ImageView ratingStar5 = (ImageView) ratingItem.findViewById(R.id.review_rating5);

        views[0] = ratingStar1;
        views[1] = ratingStar2;
        views[2] = ratingStar3;
        views[3] = ratingStar4;
        views[4] = ratingStar5;

        TextViewRobo ratingTitle = (TextViewRobo) ratingItem.findViewById(R.id.rating_content_title);
        TextViewRobo ratingByNameDate = (TextViewRobo) ratingItem.findViewById(R.id.rating_content_by_name_date);
        TextViewRobo ratingDate = (TextViewRobo) ratingItem.findViewById(R.id.rating_content_date);
        TextViewRobo ratingDescription = (TextViewRobo) ratingItem.findViewById(R.id.rating_content_desc);

        String dateValueString = "-";

        try {
            dateValueString = SalesUtils.formatDisplayDate(data.getRatingDisplaydate());
        } catch (Exception e) {
        }

        ratingTitle.setText(formatRatingText(data.getTitle()));
        ratingByNameDate.setText(data.getUser_name());
        ratingDate.setText(dateValueString);
        ratingDescription.setText(formatRatingText(data.getComment()));
        ratingStarHelper.setRating(getContext(), data.getRating(), views);

        if (counter != 0) {
            ratingListLayout.addView(createSeparator(context));
        }

        ratingListLayout.addView(ratingItem);
    }

    /**
     * Keeps a typed Dashboard reference only when the context really is one.
     */
    private void captureDashboard() {

        if (context instanceof Dashboard) {
            dashboard = (Dashboard) context;
        }
    }

    /**
     * Only a "success" response changes the list. With sendMessage it asks the Dashboard to fetch
     * the ratings again; without it, it redraws ratingsList on the ratings tab. Any other response
     * string removes the last list entry and shows an error, but only when sendMessage is true and
     * the list is non-empty. A null or empty response string always shows the error. A null
     * response does nothing.
     */
    public void handleRatingSubmit(RecommendationDatasetResponse apiResponse, boolean sendMessage) {

        if (apiResponse != null) {


            if (apiResponse.getResponseString() != null && !apiResponse.getResponseString().equals("")) {

                if (apiResponse.getResponseString().equalsIgnoreCase("success")) {

                    if (sendMessage) {
                        sendRatingsMessage();
                    } else {

                        // The redraw path uses ratingListLayout, reviewProgress and noReviewText,
                        // so it needs the ratings tab to be inflated.
                        ratingListLayout.removeAllViews();

                        if (reviewProgress != null) {
                            reviewProgress.setVisibility(View.GONE);
                        }

                        noReviewText.setVisibility(View.GONE);

                        // Rows get counters 0, 1, 2 and so on, so three ratings produce three rows
                        // with separators before the second and third; an empty list shows the "no
                        // reviews" text.
                        Iterator<PutRatingRequestDataSet>itr = ratingsList.iterator();
                        if(itr.hasNext()) {
                            int i = 0;
                            while (itr.hasNext()) {
                                addRatingView(itr.next(), i++);
                            }
                        }
                        else{
                            noReviewText.setVisibility(View.VISIBLE);
                        }
                    }

                } else {

                    // Error in rating

                    if (ratingsList.size() > 0 && sendMessage) {
                        ratingsList.remove(ratingsList.size() - 1);

                        String errorMsg = context.getResources().getString(R.string.SC_Content_Rating_Submit_Error);
                        SalesUtils.showDialogOnActivity(context, "", errorMsg,
                                null, null, null, null, null);
                    }
                }

            } else {

                // Error in rating

                String errorMsg = context.getResources().getString(R.string.SC_Content_Rating_Submit_Error);
                SalesUtils.showDialogOnActivity(context, "", errorMsg,
                        null, null, null, null, null);

                // This branch removes an entry without checking the sendMessage flag. An empty
                // ratingsList is left as it is.
                if (ratingsList.size() > 0) {
                    ratingsList.remove(ratingsList.size() - 1);
                }
            }
        }
    }

    /**
     * Fills the ratings summary only while ratingsView exists, then always hands a non-null
     * response to loadRatings. Setting the response string to "success" is what lets loadRatings's
     * call to handleRatingSubmit(..., false) redraw the list. The average is shown through
     * Double.valueOf, so "4" appears as "4.0" followed by the average label, and an unparsable
     * value leaves "-". Missing star counts show "(-)" and a progress of 0.
     */
    public void updateRatingSummary(RecommendationDatasetResponse response) {
        if (ratingsView != null) {
            ProgressBar five_star_progressBar = (ProgressBar) ratingsView.findViewById(R.id.five_star_progressBar);
            ProgressBar four_star_progressBar = (ProgressBar) ratingsView.findViewById(R.id.four_star_progressBar);
            ProgressBar three_star_progressBar = (ProgressBar) ratingsView.findViewById(R.id.three_star_progressBar);
            ProgressBar two_star_progressBar = (ProgressBar) ratingsView.findViewById(R.id.two_star_progressBar);
            ProgressBar one_star_progressBar = (ProgressBar) ratingsView.findViewById(R.id.one_star_progressBar);

            TextView five_star_content_rating_lbl = (TextView) ratingsView.findViewById(R.id.five_star_content_rr_rating_lbl);
            TextView four_star_content_rating_lbl = (TextView) ratingsView.findViewById(R.id.four_star_content_rr_rating_lbl);
            TextView three_star_content_rating_lbl = (TextView) ratingsView.findViewById(R.id
                    .three_star_content_rr_rating_lbl);
            TextView two_star_content_rating_lbl = (TextView) ratingsView.findViewById(R.id.two_star_content_rr_rating_lbl);
            TextView one_star_content_rating_lbl = (TextView) ratingsView.findViewById(R.id.one_star_content_rr_rating_lbl);
            TextView average_rating_lbl = (TextView) ratingsView.findViewById(R.id.avg_rating_content_rr_rating_lbl);
            TextView total_rating_lbl = (TextView) ratingsView.findViewById(R.id.total_rating_content_rr_rating_lbl);


            String averageRatingTemp = "-";
            String totalRatingCount = "-";

            if (response != null) {
                if (response.getRatingDetailDataSet() != null) {
                    response.setResponseString("success");

                    if (response.getRatingDetailDataSet().getAverage_rating() != null) {
                        try {
                            averageRatingTemp = Double.valueOf(response.getRatingDetailDataSet().getAverage_rating()) + " " + context.getString(R.string
                                    .SC_Content_Average_Ratings);
                        } catch (NumberFormatException e) {
                            // the average label stays "-"
                        }
                        // Refreshes the header stars and count from the same data.
                        updateAverageRating(response.getRatingDetailDataSet());
                    }
                    if (response.getRatingDetailDataSet().getTotal_count() != null) {
                        totalRatingCount = response.getRatingDetailDataSet().getTotal_count() + " " + context.getString(R.string
                                .SC_Content_Total_Ratings);
                    }

                    average_rating_lbl.setText(averageRatingTemp);
                    total_rating_lbl.setText(totalRatingCount);
                    String parenLabel = "" + (response.getRatingDetailDataSet().getOne_star_count() != null ? response.getRatingDetailDataSet()
                            .getOne_star_count() : "-");
                    one_star_content_rating_lbl.setText("(" + parenLabel + ")");

                    parenLabel = "" + (response.getRatingDetailDataSet().getTwo_star_count() != null ? response.getRatingDetailDataSet()
                            .getTwo_star_count() : "-");
                    two_star_content_rating_lbl.setText("(" + parenLabel + ")");

                    parenLabel = "" + (response.getRatingDetailDataSet().getThree_star_count() != null ? response.getRatingDetailDataSet()
                            .getThree_star_count() : "-");
                    three_star_content_rating_lbl.setText("(" + parenLabel + ")");

                    parenLabel = "" + (response.getRatingDetailDataSet().getFour_star_count() != null ? response.getRatingDetailDataSet()
                            .getFour_star_count() : "-");
                    four_star_content_rating_lbl.setText("(" + parenLabel + ")");

                    parenLabel = "" + (response.getRatingDetailDataSet().getFive_star_count() != null ? response.getRatingDetailDataSet()
                            .getFive_star_count() : "-");
                    five_star_content_rating_lbl.setText("(" + parenLabel + ")");

                    // Progress values are the raw counts parsed by parseIntSafe, so non-numeric or
                    // missing counts become 0.
                    one_star_progressBar.setProgress(parseIntSafe(response.getRatingDetailDataSet().getOne_star_count()));
                    two_star_progressBar.setProgress(parseIntSafe(response.getRatingDetailDataSet().getTwo_star_count()));
                    three_star_progressBar.setProgress(parseIntSafe(response.getRatingDetailDataSet().getThree_star_count()));
                    four_star_progressBar.setProgress(parseIntSafe(response.getRatingDetailDataSet().getFour_star_count()));
                    five_star_progressBar.setProgress(parseIntSafe(response.getRatingDetailDataSet().getFive_star_count()));

                    parenLabel = "" + (response.getRatingDetailDataSet().getOne_star_count() != null ? response.getRatingDetailDataSet()
                            .getOne_star_count() : "-");

                    one_star_content_rating_lbl.setText("(" + parenLabel + ")");

                    parenLabel = "" + (response.getRatingDetailDataSet().getTwo_star_count() != null ? response.getRatingDetailDataSet()
                            .getTwo_star_count() : "-");

                    two_star_content_rating_lbl.setText("(" + parenLabel + ")");

                    parenLabel = "" + (response.getRatingDetailDataSet().getThree_star_count() != null ? response.getRatingDetailDataSet()
                            .getThree_star_count() : "-");

                    three_star_content_rating_lbl.setText("(" + parenLabel + ")");

                    parenLabel = "" + (response.getRatingDetailDataSet().getFour_star_count() != null ? response.getRatingDetailDataSet()
                            .getFour_star_count() : "-");

                    four_star_content_rating_lbl.setText("(" + parenLabel + ")");

                    parenLabel = "" + (response.getRatingDetailDataSet().getFive_star_count() != null ? response.getRatingDetailDataSet()
                            .getFive_star_count() : "-");

                    five_star_content_rating_lbl.setText("(" + parenLabel + ")");

                }

                loadRatings(response);
            }

        }
    }

    /**
     * Returns 0 for anything Integer.parseInt rejects: null, "4.5", "abc" or "3000000000", which
     * overflows int.
     */
    private int parseIntSafe(String value) {
        int result = 0;

        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            // 0
        } catch (Exception e) {
            // 0
        } catch (Throwable t) {
            // 0
        }

        return result;
    }

    /**
     * Replaces ratingsList with the reviews from the reply, copying each RatingsDetails into a
     * PutRatingRequestDataSet, then draws them through handleRatingSubmit(data, false). Drawing
     * happens only when the reply's response string is "success", which updateRatingSummary sets.
     * A null reply or a reply without a list hides the spinner and shows "no reviews", which needs
     * the ratings tab views.
     */
    private void loadRatings(RecommendationDatasetResponse data) {

        if (data != null) {
            if (data.getRatingDetailDataSet() != null && data.getRatingDetailDataSet().getRaingDetailsList() != null) {
                ratingsList.clear();
                for (RatingsDetails details : data.getRatingDetailDataSet().getRaingDetailsList()) {

                    PutRatingRequestDataSet setData = new PutRatingRequestDataSet();
                    setData.setUser_name(details.getUser_name());
                    setData.setUserid(details.getUserid());
                    setData.setComment(details.getComment());
                    setData.setRating(details.getRating());
                    setData.setRatingDisplaydate(details.getTime_stamp());
                    setData.setTitle(details.getTitle());

                    ratingsList.add(setData);
                }
                handleRatingSubmit(data, false);
            } else {
                reviewProgress.setVisibility(View.GONE);
                noReviewText.setVisibility(View.VISIBLE);
            }

        } else {
            reviewProgress.setVisibility(View.GONE);
            noReviewText.setVisibility(View.VISIBLE);
        }
    }

    public ArrayList<PutRatingRequestDataSet> getUserRatings() {
        return userRatings;
    }

    /**
     * After the window closes, it empties the dashboard's related-content stack only while the
     * dashboard's clear flag is set. It then records the remaining stack size and marks the detail
     * view closed. The back button turns that flag off around its own dismiss so the stack
     * survives. A null dashboard throws inside the try, which only prints the stack trace.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        AppLogger.logDebug(logTag, "onDismiss");
        try {
            if (dashboard.getSearchItems2() != null) {
                if(dashboard.isClearRelatedContentStack()){
                    dashboard.getSearchItems2().clear();
                }
                lastRelatedCount = dashboard.getSearchItems2().size();
                dashboard.setDetailOpen(false);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the first usage record only once the details tab has been inflated. It updates the
     * header stars, rating count and the view, download and share labels, which here carry
     * localized prefixes such as "Views (12)". It then writes the same values back into
     * contentItem's lists. A non-numeric count throws in parseDouble and is logged, leaving the
     * remaining fields of the item as they were.
     */
    protected void updateUsage(GetusageDataSetResponse responseObj) {
        try {
            if (detailsView != null) {
                if (responseObj != null) {
                    if (responseObj.getGetusageDataSetsList().size() > 0) {
                        GetusageDataSet usage = responseObj.getGetusageDataSetsList().get(0);
                        double avgRating = usage.getAvgRating();
                        ImageView[] views = {star1, star2, star3, star4, star5};

                        new StarRatingHelper().setRating(getContext(), String.valueOf(avgRating), views);

                        double countSize = usage.getCount();
                        ratingCountText.setText("(" + (int) countSize + ")");
                        String value = usage.getView() != null ? usage.getView() : "0";
                        viewCountText.setText(context.getString(R.string.SC_Content_Views) + " " + wrapInParens(value));

                        value = usage.getDownload() != null ? usage.getDownload() : "0";
                        downloadCountText.setText(context.getString(R.string.SC_Content_Downloads) + " " + wrapInParens(value));

                        value = usage.getShare() != null ? usage.getShare() : "0";
                        shareCountText.setText(context.getString(R.string.SC_Content_Share) + " " + wrapInParens(value));


                        if (contentItem != null) {

                            // Store the refreshed usage values on the item

                            contentItem.getAvgrating().clear();
                            contentItem.setAvgrating(usage.getAvgRating());
                            contentItem.getNumberofratings().clear();
                            contentItem.setNumberofratings(usage.getCount());

                            contentItem.getViewscnt().clear();
                            contentItem.setViewscnt(usage.getView() != null ? Double.parseDouble(usage.getView()) : 0d);

                            contentItem.getDownloadscnt().clear();
                            contentItem.setDownloadscnt(usage.getDownload() != null ? Double.parseDouble(usage.getDownload()) : 0d);

                            contentItem.getSharescnt().clear();
                            contentItem.setSharescnt(usage.getShare() != null ? Double.parseDouble(usage.getShare()) : 0d);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(logTag, e);
        }
    }

    /**
     * Updates the header stars from the average string and the count label as "(n)", each only
     * when its value is non-empty; any failure is ignored.
     */
    private void updateAverageRating(RatingDetailDataSet ratingItem) {
        try {
            String averageRating = ratingItem.getAverage_rating();

            if (!TextUtils.isEmpty(averageRating)) {
                ImageView[] views = {star1, star2, star3, star4, star5};
                new StarRatingHelper().setRating(getContext(), averageRating, views);
            }

            String countValue = ratingItem.getTotal_count();

            if (!TextUtils.isEmpty(countValue)) {

                if (ratingCountText != null) {
                    ratingCountText.setText("(" + countValue + ")");
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Views from the details tab, assigned each time loadTabContent inflates it.
     */
    private TextViewRobo theaterText, languageDetailText;


    private TextViewRobo versionText;
    /**
     * Root of the ratings tab once it has been inflated; updateRatingSummary does nothing while it
     * is null.
     */
    private View ratingsView;
    private View writeReviewLabel;
    /**
     * Container that addRatingView appends review rows and separators to.
     */
    private LinearLayout ratingListLayout;
    private StarRatingHelper ratingStarHelper;
    /**
     * Ratings-tab spinner and "no reviews" text. loadRatings and handleRatingSubmit use them
     * without null checks, unlike showRatingsProgress and hideRatingsProgress.
     */
    private ProgressBar reviewProgress;
    private TextViewRobo noReviewText;

    /**
     * Wraps a value in parentheses, so "12" becomes "(12)".
     */
    private String wrapInParens(String value) {
        return "(" + value + ")";
    }

    /**
     * A full-width line, 1 px high, drawn with the separator drawable and with a 5 dp bottom
     * margin, placed between review rows.
     */
    private LinearLayout createSeparator(Context context) {
        LinearLayout lineView = new LinearLayout(context);

        lineView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.separator_content_details_horizontal));
        LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
        lineViewParams.setMargins(0, 0, 0, SalesUtils.dpToPx(context, 5));
        lineView.setLayoutParams(lineViewParams);

        return lineView;
    }

    /**
     * Back navigation through the dashboard's related-content stack. When the stack is non-empty,
     * it marks the detail view open and turns off stack clearing. It opens the top item's detail
     * (only if its first title is non-empty) and then pops that item. It closes this dialog and
     * turns clearing back on. The replacement dialog is opened before this one is dismissed.
     */
    private void setupBackButton() {

        if (backButton != null) {

            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (dashboard != null && dashboard
                            .getSearchItems2().size() > 0) {
                        dashboard.setDetailOpen(true);

                        // Must be off before dismiss() runs below, otherwise dismiss would clear
                        // the stack the next dialog is being built from.
                        dashboard.setClearRelatedContentStack(false);

                        if (dashboard
                                .getSearchItems2().size() > 0) {
                            ContentSearchItem contentItem = (ContentSearchItem) dashboard
                                    .getSearchItems2().get(dashboard
                                            .getSearchItems2().size() - 1);
                            SalesUtils.logMessage(logTag, "Related Content Size " + (dashboard
                                    .getSearchItems2().size()));
                            SalesUtils.logMessage(logTag, "Related Content Title " + (dashboard
                                    .getSearchItems2().get(dashboard.getSearchItems2().size()
                                            - 1)).getTitle().get(0));

                            if (!TextUtils.isEmpty(dashboard.getSearchItems2().get(dashboard
                                    .getSearchItems2().size() - 1).getTitle().get(0))) {
                                dashboard.openContentDetail(contentBundle,
                                        contentItem, -1, false, dashboard.getSearchItems2().get
                                                (dashboard.getSearchItems2().size() - 1).getTitle()
                                        .get(0), true, sourceId, SalesUtils.getGaCategoryForTitle
                                        (context, dashboard.getSearchItems2().get(dashboard
                                                .getSearchItems2().size() - 1).getTitle()
                                                .get(0)));
                            }

                        }

                        // The top item is popped after its dialog is opened, so the stack loses
                        // one entry per back press.
                        if (dashboard.getSearchItems2()
                                .size() > 0) {
                            dashboard.getSearchItems2().remove(dashboard.getSearchItems2().size
                                    () - 1);
                        }
                    }

                    dismiss();
                    // Clearing is turned back on only after dismiss, so a later normal close of a
                    // detail dialog clears the stack again.
                    dashboard.setClearRelatedContentStack(true);
                }
            });
        }
    }


    /**
     * Must be called before the dialog is created, since onCreate is the only reader.
     */
    public void setShowRatings(boolean showRatings) {
        this.showRatings = showRatings;
    }

    /**
     * Sends the preview fallback to the Dashboard as message 201 with the position and item, the
     * same message shape downloadContent uses.
     */
    private void sendPreviewMessage(ContentSearchItem item, int position) {
        Message message = new Message();
        message.what = 201;

        message.arg1 = position;
        message.obj = item;

        Dashboard.callback.sendMessage(message);
    }

    public void setContentTitle(String title) {
        this.contentTitle = title;
    }

    /**
     * Turns each literal backslash-n pair in stored text into a real line break, so "Good\nFast"
     * written with a backslash shows on two lines; null gives "-".
     */
    private String formatRatingText(String text){
        String toReturn = "-";
        if(text != null){
            toReturn = text.replaceAll("\\\\n", "\\\n");
        }
        return toReturn;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Empties the thumbnail row before filling it, so repeated replies do not stack thumbnails.
     */
    private void loadRecoThumbs(View view, SearchResponse apiResponse) {
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.recoThumbListLayout);
        linearLayout.removeAllViews();
        populateThumbs(linearLayout, apiResponse);
    }

    /**
     * Builds the thumbnail strip with a fresh ContentLayoutBuilder, using the first result's first
     * title as its label. An empty result list throws and is only logged, leaving the row empty.
     */
    private void populateThumbs(LinearLayout linearLayout, SearchResponse apiResponse) {

        try {
            LinearLayout viewHolder = null;
            countValue = 0;
            LayoutInflater inflater = LayoutInflater.from(context);
            recoAdapter = new ContentLayoutBuilder(context);
            viewHolder = (LinearLayout) recoAdapter.createSearchResultView(contentBundle, linearLayout, apiResponse.getItems(), apiResponse.getItems().get(0).getTitle().get(0));
            if (viewHolder != null) {
                linearLayout.addView(viewHolder);
            }

        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }

    /**
     * Loading shows the message container with the spinner, empty or no-data shows it with the
     * no-data text, and content shows the thumbnail scroll and hides the container. Any other
     * value leaves the views unchanged.
     */
    public void showStateView(int state){
        if(state == STATE_CONTENT){
            showRelatedScroll();
            hideRatingsLayout();

        } else if(state == STATE_NO_DATA || state == STATE_EMPTY){
            hideRelatedScroll();
            showRatingsLayout();
            showNoData();
            hideProgress();
        } else if(state == STATE_LOADING){
            hideRelatedScroll();
            showRatingsLayout();
            hideNoData();
            showProgress();
        }
    }

    /**
     * Callback for the related-content search, replaced each time createRelatedTask runs.
     */
    private ItemClickListener ratingCallback;

    /**
     * Builds a related-content search seeded with the item's technology list as facet values and
     * its trace ids as selected tags. The other constructor arguments are passed as they stand. A
     * SearchResponse with a non-null item list shows the thumbnails; any other result shows the
     * no-data state.
     */
    private ContentSearchTask2 createRelatedTask(final View relatedView) {


        ratingCallback = new ContentConstants.ItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {

                if (item != null && item instanceof SearchResponse && ((SearchResponse) item).getItems() != null) {
                    showStateView(STATE_CONTENT);
                    loadRecoThumbs(relatedView, (SearchResponse) item);
                } else {

                    showStateView(STATE_NO_DATA);
                }

            }
        };


        SearchState searchState = new SearchState();
        searchState.setFacetValues(getContentItem().getCdctechnology());
        searchState.setSelectedTags(getContentItem().getContenttraceid());
        searchState.setActive(true);

        ContentSearchTask2 task = new ContentSearchTask2(searchState,
                context, 6, ratingCallback, null, null,
                0, true,"accesslevelweight", 25l, null);
        return task;
    }

    /**
     * The referrer id gates the per-action tracking calls for share, preview and briefcase, which
     * run only when it is non-empty. It is also passed to the back navigation and the translations
     * dialog.
     */
    public void setReferrer(String sourceId){
        this.sourceId = sourceId;
    }

    /**
     * Category used by every indexed analytics event and passed on to the translations dialog.
     */
    public void setCategory(String analyticsCategory){
        this.analyticsCategory = analyticsCategory;
    }
    
    /**
     * Must be set before the user acts for the bundle-prefixed analytics labels to apply.
     */
    public void setBundle(ContentBundle bundle){
        this.contentBundle = bundle;
    }
}
