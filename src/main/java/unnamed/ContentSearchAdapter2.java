/*
 * Fills each row of a list or grid of content search results from a ContentSearchItem and connects
 * the row's taps to viewing, downloading, sharing, rating and briefcase actions. getView inflates
 * or reuses a row and caches its child views in a ViewHolder stored as the row's tag. It then
 * binds text, stars and counts, and attaches click listeners that capture the item and its
 * position. While editable is true, nearly every tap instead flips the item's to-be-deleted mark
 * and redraws the list. In grid rows a GestureDetector on the ViewFlipper turns horizontal flings
 * into page flips and taps on the description into a popup, while SearchFilter narrows the shown
 * items by copying matches from a snapshot into the adapter's backing list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.ui.MyOfflineContentActivity;

import java.util.ArrayList;
import java.util.List;

public class ContentSearchAdapter2 extends ArrayAdapter<ContentSearchItem> implements Filterable, ContentListener {
    public static final String TAG = ContentSearchAdapter2.class.getSimpleName();
    /**
     * Created anew on each non-editable briefcase tap and kept only so that getSalesKitManager can
     * return the most recent one.
     */
    private BriefcaseManager salesKitManager;
    /**
     * Assigned from the context's application object each time a row is inflated. The viewer click
     * listener reads it, so it is set once any row has been created.
     */
    private SalesEnablementApplication application;
    private SearchFilter filter;
    private Context context;
    private ArrayList<PutRatingRequestDataSet> ratingRequests = new ArrayList<PutRatingRequestDataSet>();
    private String screenName;
    private String eventCategoryName;
    private boolean singleColumn = true;
    /**
     * When true, taps on the title, description, rating area, viewer, download, share, briefcase
     * and grid area toggle the item's to-be-deleted mark and call notifyDataSetChanged instead of
     * performing their action.
     */
    private boolean editable = false;
    private float selectedRating = 0;
    /**
     * Scratch value reused for the download, share and view counts in getView; after a bind it
     * holds that row's view count.
     */
    private int currentCount = 0;
    private boolean alertDialogVisible;
    /**
     * Fixed at construction. When true, no rating click listener is attached and the viewer opens
     * items in offline mode.
     */
    private boolean hideActions = false;
    /**
     * Shared by all rows but assigned only when a row is inflated, so a recycled row is bound with
     * the layout kind of the most recent inflation.
     */
    private boolean gridView = false;

    public String getEventCategoryName() {
        return eventCategoryName;
    }


    public void setEventCategoryName(String eventCategoryName) {
        this.eventCategoryName = eventCategoryName;
    }


    public boolean isEditable() {
        return editable;
    }


    public void setSingleColumn(boolean singleColumn) {
        this.singleColumn = singleColumn;
    }

    /**
     * Holds the rating dialog built for the offline content screen. On the Dashboard the activity
     * shows its own dialog and this field is left unchanged.
     */
    private PutRatingDialog putRatingDialog;

    /**
     * @param editable the editable to set
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * @return the alertDialogVisible
     */
    public boolean isAlertDialogVisible() {
        return alertDialogVisible;
    }

    /**
     * @param alertDialogVisible the alertDialogVisible to set
     */
    public void setAlertDialogVisible(boolean alertDialogVisible) {
        this.alertDialogVisible = alertDialogVisible;
    }

    /**
     * Through the constructor this is the same list object as the ArrayAdapter's backing list, so
     * the filter's clear and addAll change it too. Click handlers index into it by position at
     * click time.
     */
    private List<ContentSearchItem> contentSearchItemList;

    @Override
    public Context getContext() {
        return context;
    }


    /**
     * Replaces the context used for inflation, resources, dialogs and analytics. Because
     * getContext is overridden to return this field, the context passed to super is no longer what
     * callers see.
     */
    public void setContext(Context context) {
        this.context = context;
    }


    public List<ContentSearchItem> getContentSearchItemList() {
        return contentSearchItemList;
    }


    /**
     * Replaces only the list that click handlers read. The ArrayAdapter keeps the list given to
     * the constructor, and an existing filter keeps its earlier snapshot.
     */
    public void setContentSearchItemList(List<ContentSearchItem> contentSearchItemList) {
        this.contentSearchItemList = contentSearchItemList;
    }


    public BriefcaseManager getSalesKitManager() {
        return salesKitManager;
    }

    /**
     * objects is both the ArrayAdapter's backing list and contentSearchItemList. The click
     * handlers read contentSearchItemList by position. hideActions is fixed here:
     * it removes the rating click and puts the content launcher into offline mode.
     */
    public ContentSearchAdapter2(Context context, int resource, int textViewResourceId,
                                 List<ContentSearchItem> objects, boolean singleColumn, boolean hideActions) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        contentSearchItemList = objects;
        this.singleColumn = singleColumn;
        this.hideActions = hideActions;

    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request, and its field initializer copies
        // contentSearchItemList at that moment. Later calls reuse that copy as the unfiltered
        // source.
        if (filter == null) {
            filter = new SearchFilter();
        }
        return filter;
    }

    /**
     * @return the putRatingDialog
     */
    public PutRatingDialog getPutRatingDialogObj() {
        return putRatingDialog;
    }

    /**
     * @param putRatingDialog the putRatingDialog obj to set
     */
    public void setPutRatingDialogObj(PutRatingDialog putRatingDialog) {
        this.putRatingDialog = putRatingDialog;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        final ViewHolder finalHolder;

        // A recycled row already carries its ViewHolder as the tag, so only new rows pay for
        // inflation and the findViewById lookups below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            SalesEnablementApplication sEnablementApplication = (SalesEnablementApplication) context
                    .getApplicationContext();

            // With sync enabled, portrait uses the grid-view layout and landscape the plain one.
            // With sync off, the grid-view layout is used in every orientation.
            if (sEnablementApplication.isSyncEnabled()) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    convertView = vi.inflate(R.layout.content_search_grid_item_grid_view, null);
                    gridView = true;
                } else {
                    convertView = vi.inflate(R.layout.content_search_grid_item, null);
                    gridView = false;
                }
            } else {
                convertView = vi.inflate(R.layout.content_search_grid_item_grid_view, null);
                gridView = true;
            }

            holder = new ViewHolder();

            holder.viewer = (LinearLayout) convertView.findViewById(R.id.viewerLayout);
            holder.share = (LinearLayout) convertView.findViewById(R.id.shareLayout);
            holder.download = (LinearLayout) convertView.findViewById(R.id.downloadLayout);
            holder.briefcase = (LinearLayout) convertView.findViewById(R.id.briefcaseLayout);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.badge_icon_iv);
            holder.downloadCount = (TextViewRobo) convertView.findViewById(R.id.downloadCount);
            holder.shareCount = (TextViewRobo) convertView.findViewById(R.id.shareCount);
            holder.viewCount = (TextViewRobo) convertView.findViewById(R.id.viewerCount);
            holder.duration = (TextView) convertView.findViewById(R.id.contentDuration);
            holder.contentSource = (TextViewRobo) convertView.findViewById(R.id.contentSource);
            application = (SalesEnablementApplication) context.getApplicationContext();
            // Only the grid-view layout is searched for the flipper, detail layout and indicators;
            // in plain rows these holder fields stay null.
            if (gridView) {
                holder.viewFlipper = (ViewFlipper) convertView.findViewById(R.id.view_flipper_content_item_detail);
                holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.contentDetailLayout);
                holder.viewIndicator1 = (ImageView) convertView.findViewById(R.id.viewIndicator1);
                holder.viewIndicator2 = (ImageView) convertView.findViewById(R.id.viewIndicator2);
                holder.viewIndicator3 = (ImageView) convertView.findViewById(R.id.viewIndicator3);
            }

            holder.rating1 = (ImageView) convertView.findViewById(R.id.rating1);
            holder.rating2 = (ImageView) convertView.findViewById(R.id.rating2);
            holder.rating3 = (ImageView) convertView.findViewById(R.id.rating3);
            holder.rating4 = (ImageView) convertView.findViewById(R.id.rating4);
            holder.rating5 = (ImageView) convertView.findViewById(R.id.rating5);
            holder.ratingCount = (TextView) convertView.findViewById(R.id.ratingCount);
            holder.ratingLayout = (LinearLayout) convertView.findViewById(R.id.contentratingparent);
            holder.contentTitle = (TextView) convertView.findViewById(R.id.contentTitle);
            holder.contentDate = (TextView) convertView.findViewById(R.id.contentDate);
            holder.contentType = (TextView) convertView.findViewById(R.id.contentTitle);
            holder.description = (TextView) convertView.findViewById(R.id.contentDesc);
            holder.language = (TextViewRobo) convertView.findViewById(R.id.contentLanguage);
            holder.audience = (TextViewRobo) convertView.findViewById(R.id.ContentAudience);
            // Storing the holder as the tag is what lets the recycled-row branch above find it
            // again.
            convertView.setTag(holder);
        }


        // item and position are captured by every listener created below, so each bind replaces a
        // recycled row's listeners with ones for the new item.
        final ContentSearchItem item = getItem(position);
        finalHolder = holder;

        LinearLayout.LayoutParams params = null;

        if (!item.isOnlyOnCloud()) {
            final float scale = this.getContext().getResources().getDisplayMetrics().density;
            int dpWidthInPx = (int) (20 * scale);
            int dpHeightInPx = (int) (20 * scale);
            params = new LinearLayout.LayoutParams(dpWidthInPx, dpHeightInPx);
        }
        // Adapters built with hideActions get no listener here, so their rating area does nothing
        // when tapped.
        if (!hideActions) {
            holder.ratingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editable) {
                        item.setToBeDeleted(!item.isToBeDeleted() ? true : false);
                        notifyDataSetChanged();
                    } else {


                        // Check for network connection before showing rating dialog
                        if (SalesUtils.isNetworkConnected((Context) context)) {
                            // With a network connection, the Dashboard shows its own rating dialog
                            // for this item and position. The offline content screen builds a
                            // PutRatingDialog here with 0 in place of the position. Any other
                            // context, or a missing connection, shows nothing.
                            if (context instanceof Dashboard) {

                                ((Dashboard) context).showPutRatingDialog(item, position);

                            } else if (context instanceof MyOfflineContentActivity) {
                                putRatingDialog = new PutRatingDialog(item, 0, context);
                                putRatingDialog.createDialog(item, 0).show();
                            }
                        }
                    }
                }
            });
        }

        // The first title entry is shown, so the item needs at least one title.
        holder.contentTitle.setText(item.getTitle().get(0));
        if (item.getSesource() != null && !item.getSesource().isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder(context.getResources().getString(R.string.SC_Content_Source));
            stringBuilder.append(": ");
            // The two known source values are matched case-insensitively and replaced by localized
            // strings; any other source is appended as received. If the source list is null or
            // empty, the source view keeps the text from its previous binding.
            if (item.getSesource().get(0).equalsIgnoreCase("Sales Enablement")) {
                stringBuilder.append(context.getResources().getString(R.string.SC_Filter_Source_Sales_Enablement));
            } else if (item.getSesource().get(0).equalsIgnoreCase("Other")) {
                stringBuilder.append(context.getResources().getString(R.string.SC_Filter_Source_Other));
            } else
                stringBuilder.append(item.getSesource().get(0));
            holder.contentSource.setText(stringBuilder.toString());
        }

        holder.contentTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) {

                    showDescriptionPopup(item, v, finalHolder.contentTitle.getText().toString(), position);
                } else {
                    item.setToBeDeleted(!item.isToBeDeleted());
                    notifyDataSetChanged();
                }
            }
        });

        // All five stars are reset to the off image first because the row may be recycled. If
        // reading or applying the average rating throws, the exception is swallowed and stars not
        // yet updated stay off.
        try {
            holder.rating1.setImageResource(R.drawable.star_off_temp);
            holder.rating2.setImageResource(R.drawable.star_off_temp);
            holder.rating3.setImageResource(R.drawable.star_off_temp);
            holder.rating4.setImageResource(R.drawable.star_off_temp);
            holder.rating5.setImageResource(R.drawable.star_off_temp);
            double rating = item.getAvgrating().get(0);
            ImageView[] starImageViews = new ImageView[]{holder.rating1, holder.rating2, holder.rating3, holder.rating4, holder.rating5};
            new StarRatingHelper().setRating(getContext(), String.valueOf(rating), starImageViews);


        } catch (Exception e) {
        }

        // The number of ratings is cast to int for display, so 3.0 shows as "(3)" and zero shows
        // as "(0)".
        double totalRating = item.getNumberofratings().get(0);
        if (totalRating == 0) {

            holder.ratingCount.setText("(0)");
        } else {
            holder.ratingCount.setText("(" + ((int) totalRating) + ")");
        }

        String categoryTag = "";
        // The first subcategory becomes the type text. If the app cache has a key equal to it, the
        // cached value is used as a string resource id to localize it. With no subcategory, a
        // double-dash resource is shown.
        if (item.getContentsubcategory() != null && !item.getContentsubcategory().isEmpty()) {
            categoryTag = item.getContentsubcategory().get(0);
            if (SalesUtils.containsAppCacheKey(context, categoryTag)) {
                categoryTag = context.getString(SalesUtils.getAppCacheValue(context, categoryTag));
            }
            holder.contentType.setText(categoryTag);
        } else {
            holder.contentType.setText(context.getResources().getString(R.string.p_double_dash));
        }

        String date = item.getDate().get(0);
        String displayDateText = "-";
        String label = null;
        //This is added to show content added and revised date as per the attributetwo attribute
        if (date != null && !date.equalsIgnoreCase("")) {

            String displayDate = SalesUtils.formatDisplayDate(date);

            String attributetwo = item.getAttribut2();

            // An attribute of "2", compared case-insensitively, picks the revised label and
            // anything else the added label. The text becomes label, ": " and the formatted date,
            // while a null or empty date leaves "-".
            if (!TextUtils.isEmpty(attributetwo) && attributetwo.equalsIgnoreCase("2")) {
                label = context.getString(R.string.SC_Content_Revised);
            } else {
                label = context.getString(R.string.SC_Content_Added);
            }

            displayDateText = label + ": " + displayDate;

        }
        holder.contentDate.setText(displayDateText);

        String contentAuthor = item.getAuthor().get(0);
        if (contentAuthor != null && contentAuthor.equalsIgnoreCase("")) {
        }

        // An empty first description becomes "-", while a null or empty description list shows the
        // single-dash string resource.
        if (item.getCdcdescription() != null && !item.getCdcdescription().isEmpty()) {
            String description = item.getCdcdescription().get(0);
            if (description != null && description.equalsIgnoreCase("")) {
                description = "-";
            }
            holder.description.setText(description);
        } else {
            holder.description.setText(context.getResources().getString(R.string.p_single_dash));
        }

        double size = 0;
        try {
            // Size arrives in bytes and becomes KB by dividing by 1000 and rounding. A missing
            // size list leaves 0, and any exception is swallowed with size holding whatever it had
            // reached.
            if (item.getSize() != null && !item.getSize().isEmpty()) {
                size = item.getSize().get(0);
                if (size > 0) {
                    // Dividing this value by 1000 to convert from bytes to KB
                    size = (size / 1000);
                    size = SalesUtils.roundTwoDecimals(size);
                }
            } else {
                size = 0;
            }
        } catch (Exception e) {
        }

        String fileType = "";
        // The file type is localized through LocaleHelper and gets a " - " suffix, so it reads as
        // a prefix of the size text. A null entry or a missing list gives no prefix.
        if (item.getFiletype() != null && !item.getFiletype().isEmpty()) {
            if (item.getFiletype().get(0) == null) {
                fileType = "";
            } else {

                fileType = LocaleHelper.getDocTypeFromStringXml(context, item.getFiletype().get(0));
                fileType = fileType + " - ";
            }
        }

        //KB
        if (size == 0) {
            holder.duration.setText(fileType + "ZERO KB");
        } else if (size < 1000) {
            holder.duration.setText(fileType + size + " KB");
        } else {
            //MB
            // Dividing this value by 1000 to convert from KB to MB
            size = (size / 1000);
            size = SalesUtils.roundTwoDecimals(size);
            holder.duration.setText(fileType + size + " MB");
        }

        // For videos whose trimmed duration is not empty, the size text is replaced by one ending
        // in " MB (" plus the duration plus ")". A missing, null or blank duration keeps the size
        // text set above.
        if ("VIDEO".equalsIgnoreCase(item.getFiletype().get(0))) {
            String duration = "";

            if (item.getExternallinkfileduration() != null && !item.getExternallinkfileduration().isEmpty()) {
                if (item.getExternallinkfileduration().get(0) == null) {
                    duration = "";
                } else {
                    duration = item.getExternallinkfileduration().get(0).trim();

                }
            }

            if (!duration.equalsIgnoreCase(""))
                holder.duration.setText(fileType + size + " MB (" + duration + ")");
        }

        String language;
        // The first locale is mapped to a display language through LocaleHelper; a null or empty
        // locale list shows "-".
        if (item.getLocale() != null && !item.getLocale().isEmpty()) {
            if (item.getLocale().get(0) == null && !"".equalsIgnoreCase(item.getLocale().get(0))) {
                language = "-";
            } else {
                language = LocaleHelper.getValueFromStringXml(context, item.getLocale().get(0));
            }
        } else {
            language = "-";
        }

        holder.language.setText(language);

        holder.audience.setText(SalesUtils.getAudienceDisplayLabel(context, item));

        // Each count goes through Double.valueOf and is truncated to an int, so a count of 12.7
        // shows as "(12)".
        currentCount = (Double.valueOf(item.getDownloadscnt().get(0))).intValue();
        holder.downloadCount.setText("(" + String.valueOf(currentCount) + ")");

        currentCount = (Double.valueOf(item.getSharescnt().get(0))).intValue();
        holder.shareCount.setText("(" + String.valueOf(currentCount) + ")");

        currentCount = (Double.valueOf(item.getViewscnt().get(0))).intValue();
        holder.viewCount.setText("(" + String.valueOf(currentCount) + ")");

        if (editable) {
            if (item.isToBeDeleted()) {
            }
        }

        // Swipe between the detail pages in grid view
        if (gridView && finalHolder.viewFlipper != null) {
            // Gesture detection
            final GestureDetector gdt = new GestureDetector(getContext(), createGestureListener(item, position, holder));
            // The listener logs the action and the flipper's shown child, then returns the
            // detector's result. That result decides whether the flipper keeps receiving the rest
            // of the gesture, which is why onDown below returns true.
            finalHolder.viewFlipper.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    String eventMessage = "";
                    eventMessage = eventMessage + event.getAction();
                    SalesUtils.logMessage("TOUCH EVENT", eventMessage);
                    eventMessage = "";
                    eventMessage = eventMessage + finalHolder.viewFlipper.getDisplayedChild();
                    SalesUtils.logMessage("ViewFlipperChildCount", eventMessage);
                    return gdt.onTouchEvent(event);
                }
            });
        } else {
            //Else set the simple onClickListener on textView instead of flipper
            finalHolder.description.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the title: in normal mode the description text opens in a popup
                    // under the tapped view.
                    if (!editable) {

                        showDescriptionPopup(item, v, finalHolder.description.getText().toString(), position);
                    } else {
                        item.setToBeDeleted(!item.isToBeDeleted());
                        notifyDataSetChanged();
                    }
                }

            });
        }

        holder.viewer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    item.setToBeDeleted(!item.isToBeDeleted());
                    notifyDataSetChanged();
                } else {
                    // The view is recorded through the application's context sender before
                    // analytics and launch. The preview event label is the title, ":::" and the
                    // trace id, or just the title and ":::" when there is no trace id.
                    application.getContextSender().recordView(item, "0");

                    if (!TextUtils.isEmpty(screenName)) {
                        Analytics2.trackScreenView(context, screenName);
                    }
                    if (!TextUtils.isEmpty((contentSearchItemList.get(position).getTitle().get(0)))) {
                        String traceId = "";
                        if (contentSearchItemList.get(position).getContenttraceid() != null && contentSearchItemList.get(position).getContenttraceid().size() > 0) {
                            traceId = SalesUtils.nullToEmpty(contentSearchItemList.get(position).getContenttraceid().get(0));
                        }
                        Analytics2.trackEventIndexed(context, eventCategoryName, R.string.ga_sc_act_contentPreview, contentSearchItemList.get(position).getTitle().get(0) + ":::" + traceId, null);
                    }
                    ContentLauncher launcher = new ContentLauncher(context);
                    // Offline mode follows hideActions, the same flag that removes the rating
                    // listener.
                    launcher.setOfflineMode(hideActions);
                    launcher.openItem(item);
                }
            }
        });
        holder.download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    item.setToBeDeleted(!item.isToBeDeleted());
                    notifyDataSetChanged();

                } else {
                    // Only items held only in the cloud react to a download tap. For local items
                    // the tap does nothing outside edit mode.
                    if (item.isOnlyOnCloud()) {
                        if (!TextUtils.isEmpty((contentSearchItemList.get(position).getTitle().get(0))) && !TextUtils.isEmpty(contentSearchItemList.get(position).getFiletype().get(0))) {
                            String traceId = "";
                            if (contentSearchItemList.get(position).getContenttraceid() != null && contentSearchItemList.get(position).getContenttraceid().size() > 0) {
                                traceId = SalesUtils.nullToEmpty(contentSearchItemList.get(position).getContenttraceid().get(0));
                            }
                            // The download event label joins title, file type and trace id with
                            // "::", unlike the ":::" used for previews.
                            Analytics2.trackEventIndexed(context, eventCategoryName, R.string.ga_sc_act_contentDownload, contentSearchItemList.get(position).getTitle().get(0) + "::" + contentSearchItemList.get(position).getFiletype().get(0) + "::" + traceId, null);
                        }
                        if (SalesUtils.isNetworkConnected(context)) {
                            // toMegabytes divides by 1024 * 1024, so a 26,214,400-byte item is 25
                            // MB. Because that is above 20, nothing is posted while on mobile
                            // data; on other connections, or at 20 MB or less, the request goes to
                            // the Dashboard.
                            if (toMegabytes(item.getSize().get(0)) > 20 && NetworkUtils.isOnMobileData(context)) {
                                //avoid downloading with unstable network connection
                            } else {
                                postToDashboard(item, position);
                            }
                        } else {
                            //Alert user
                            if ((Activity) context instanceof Dashboard) {
                                SalesUtils.showDialogOnActivity(context, "", context.getString(R.string.SC_Error_No_Network_Available), null, null, null, null, null);
                            }
                        }
                    }
                }
            }
        });
        // The share listener is attached by a separate method that reads the item from
        // contentSearchItemList when the tap happens.
        setShareListener(holder.share, position);

        holder.briefcase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    // In edit mode a briefcase tap also records a screen view before toggling the
                    // mark.
                    if (!TextUtils.isEmpty(screenName)) {
                        Analytics2.trackScreen(context, screenName);
                    }
                    item.setToBeDeleted(!item.isToBeDeleted());
                    notifyDataSetChanged();
                } else {
                    if (!TextUtils.isEmpty(item.getTitle().get(0))) {
                        SalesUtils.logMessage("Position :" + item.getTitle().get(0), position + "");
                    }
                    // The manager is given the activity's root content FrameLayout, so the context
                    // must be an Activity here.
                    salesKitManager = new BriefcaseManager(context, (FrameLayout) (((Activity) context).findViewById(android.R.id.content)));

                    SalesEnablementApplication applicationContext = (SalesEnablementApplication) context
                            .getApplicationContext();

                    // The Dashboard opens its item dialog with the current sync setting; other
                    // screens only show an offline error toast.
                    if (context instanceof Dashboard) {
                        ((Dashboard) context).showContentItemDialog(item, applicationContext.isSyncEnabled());
                    } else {

                        String message = context.getResources().getString(R.string.SC_Offline_Add_To_Briefcase_Error);
                        SalesUtils.showToast(context, message);
                    }
                }
            }
        });


        return convertView;
    }

    /**
     * Any exception thrown inside the click handler is caught and dropped, so a failing share
     * gives no feedback. Outside edit mode the tap records a fixed offline-content screen and
     * share event, then opens the item with the share layout passed along.
     */
    private void setShareListener(final View shareLayout, final int position) {
        SalesUtils.logMessage("setOnShareListener", position + "");
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (editable) {
                        contentSearchItemList.get(position).setToBeDeleted(!contentSearchItemList.get(position).isToBeDeleted());
                        notifyDataSetChanged();
                    } else {
                        Analytics2.trackScreen(context, "SC:My Offline Content:Share");
                        if (!TextUtils.isEmpty(((contentSearchItemList.get(position).getTitle()).get(0)))) {
                            String traceId = "";
                            if (contentSearchItemList.get(position).getContenttraceid() != null && contentSearchItemList.get(position).getContenttraceid().size() > 0) {
                                traceId = SalesUtils.nullToEmpty(contentSearchItemList.get(position).getContenttraceid().get(0));
                            }
                            Analytics2.trackEvent(context, R.string.ga_cat_content_offline, R.string.ga_action_share, contentSearchItemList.get(position).getTitle().get(0) + ":::" + traceId, null);
                        }
                        SalesUtils.logMessage("Position", v.getTag() + "");
                        SalesUtils.logMessage("HOLDER SHARE", "ONCLICK");
                        SalesUtils.openItemWithType(context, shareLayout, contentSearchItemList.get(position), false, "0");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void postToDashboard(ContentSearchItem item, int position) {
        // The download request is handed to Dashboard's static callback handler as a Message, with
        // 201 in what, the position in arg1 and the item in obj. It is processed by that handler
        // rather than here.
        Message msg = new Message();
        msg.what = 201;
        msg.arg1 = position;
        msg.obj = item;
        Dashboard.callback.sendMessage(msg);
    }

    private double toMegabytes(double bytes) {
        double mbytes = 0;
        // Uses binary megabytes, so 1,048,576 bytes give 1.0, and zero or negative sizes give 0.
        if (bytes > 0) {
            mbytes = bytes / (1024 * 1024);
        }
        return mbytes;
    }

    /**
     * Caches one row's child views. The flipper, detail layout and indicator fields are filled
     * only for grid-view layouts and stay null otherwise, which the null check before attaching
     * the gesture listener relies on.
     */
    class ViewHolder {
        LinearLayout viewer;
        LinearLayout share;
        LinearLayout download;
        public ViewFlipper viewFlipper;
        LinearLayout briefcase;
        TextViewRobo downloadCount;
        TextViewRobo shareCount;
        TextViewRobo viewCount;
        TextViewRobo contentSource;
        TextView duration;
        ImageView rating1;
        ImageView rating2;
        ImageView rating3;
        ImageView rating4;
        ImageView rating5;
        TextView ratingCount;
        ImageView badgeIcon;
        TextView contentTitle;
        TextView contentDate;
        TextView contentType;
        TextView description;
        TextViewRobo language;
        TextViewRobo audience;
        LinearLayout detailLayout;
        ImageView viewIndicator1;
        ImageView viewIndicator2;
        ImageView viewIndicator3;
        LinearLayout ratingLayout;

        private ViewHolder() {
        }

    }

    private void showDescriptionPopup(ContentSearchItem item,
                                      View v,
                                      String desc,
                                      int position) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The popup shows desc under the anchor view v. A null desc shows nothing, and the
        // inflated view is discarded.
        View popupView = layoutInflater.inflate(R.layout.desc_pop_up_window_layout, null);
        TextView descTextView = (TextView) popupView.findViewById(R.id.desc_text_id);

        final PopupWindow popup = new PopupWindow(getContext());
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(popupView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (desc != null) {
            descTextView.setText(desc);

            // The popup is shown before its touch settings are changed; update() at the end
            // applies those settings to the window already on screen.
            popup.showAsDropDown(v);
            popup.setSplitTouchEnabled(false);
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Dismiss on any touch other than an outside one
                    if (MotionEvent.ACTION_OUTSIDE != event.getAction()) {
                        popup.dismiss();
                        return true;
                    }
                    // Returning false leaves outside touches to PopupWindow's own handling, which
                    // with outside-touchable set dismisses the popup.
                    return false;
                }
            });
            popup.update();
        }
    }

    private boolean isPointInRect(float clickX, float clickY, float left, float right, float top, float bottom) {
        // Bounds are strict: with left 10 and right 110, a tap at x = 10 is outside and one at x =
        // 50 is inside, given y is also in range.
        if (clickX > left && clickX < right && clickY > top && clickY < bottom)
            return true;
        else
            return false;
    }

    private GestureDetector.OnGestureListener createGestureListener(final ContentSearchItem item,
                                                                    final int position,
                                                                    final ViewHolder holder) {
        return new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tap coordinates come from the flipper's touch event, while the bounds are the
                // description's position inside its parent. Outside edit mode, the popup opens
                // only when the flipper shows child 1 or 2 and the tap falls strictly inside those
                // bounds.
                float clickX = (float) e.getX();
                float clickY = (float) e.getY();
                int labelLeft = holder.description.getLeft();
                int labelRight = holder.description.getRight();
                int labelTop = holder.description.getTop();
                int labelBottom = holder.description.getBottom();
                if (!editable) {
                    if (holder.viewFlipper.getDisplayedChild() == 2 && isPointInRect(clickX, clickY, labelLeft, labelRight, labelTop, labelBottom))

                    {
                        showDescriptionPopup(item, holder.description, holder.description.getText().toString(), position);
                    } else if (holder.viewFlipper.getDisplayedChild() == 1 && isPointInRect(clickX, clickY, labelLeft, labelRight, labelTop, labelBottom)) {
                        showDescriptionPopup(item, holder.description, holder.description.getText().toString(), position);
                    }
                } else {
                    item.setToBeDeleted(!item.isToBeDeleted());
                    notifyDataSetChanged();
                }
                // The tap is reported as not consumed, whatever branch ran.
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                // Velocity is in pixels per second. A leftward fling faster than 500 (velocityX
                // below -500) shows the next page, and a rightward one faster than 500 shows the
                // previous page; slower flings change nothing but are still consumed.
                int SWIPE_THRESHOLD_VELOCITY = 500;
                if (velocityX < (-SWIPE_THRESHOLD_VELOCITY)) {
                    // Next
                    flipToNext(holder);
                }

                if (velocityX > SWIPE_THRESHOLD_VELOCITY) {
                    //Previous
                    flipToPrevious(holder);
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector's onTouchEvent report the down as
                // handled, so the flipper's touch listener keeps receiving the moves and the up
                // that make a fling or tap.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                // Scrolls are not consumed, so they are reported as unhandled.
                return false;
            }
        };

    }

    /**
     * Flip to the next view
     */
    private void flipToNext(ViewHolder holder) {
        // Flipping forward stops when the last child (2) is shown. The indicators are updated
        // after the flip so that they match the child now shown.
        if (holder.viewFlipper.getDisplayedChild() != 2) {

            // Animations are set before showNext, so the move slides the new page in from the
            // right.
            holder.viewFlipper.setInAnimation(context, R.anim.in_from_right);
            holder.viewFlipper.setOutAnimation(context, R.anim.out_to_left);
            holder.viewFlipper.showNext();
            updateIndicators(holder.viewFlipper.getDisplayedChild(), holder);
        }

    }

    /**
     * update the indicators according to the index
     *
     * @param startIndex
     */
    private void updateIndicators(int startIndex, ViewHolder holder) {

        // Indices outside 0 to 2 are ignored. Index 1, for example, darkens the second indicator
        // and lightens the other two.
        if (startIndex < 0 || startIndex >= 3) {
            return;
        } else {
            switch (startIndex) {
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
            }
        }
    }

    /**
     * Flip to previous view
     */
    private void flipToPrevious(ViewHolder holder) {
        // Mirrors flipToNext: flipping back stops at child 0, uses left-to-right slides and
        // refreshes the indicators after the move.
        if (holder.viewFlipper.getDisplayedChild() != 0) {
            holder.viewFlipper.setInAnimation(context, R.anim.in_from_left);
            holder.viewFlipper.setOutAnimation(context, R.anim.out_to_right);
            holder.viewFlipper.showPrevious();
            updateIndicators(holder.viewFlipper.getDisplayedChild(), holder);
        }
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * A non-empty name is tracked on viewer taps and on edit-mode briefcase taps; null or empty
     * skips that tracking.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    class SearchFilter extends Filter {
        /**
         * The snapshot is taken when the filter is first built and is the source for every
         * filtering pass. Because it is a copy, the clear and addAll in publishResults do not
         * affect it.
         */
        private final List<ContentSearchItem> originalItems = new ArrayList<ContentSearchItem>(getContentSearchItemList());

        private SearchFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // A null or whitespace-only constraint returns every original item, restoring the full
            // list.
            if (constraint != null && !"".equalsIgnoreCase(constraint.toString().trim()) && constraint.length() != 0) {
                try {
                    List<ContentSearchItem> filteredList = new ArrayList<ContentSearchItem>();

                    for (ContentSearchItem item : originalItems) {

                        // Matching is a case-insensitive substring test on the trimmed first
                        // title, description, tag and subcategory; for example, " deck " matches a
                        // title of "Sales Deck". Because of short-circuit ||, an item is skipped
                        // by the catch only when a missing field throws before any match.
                        try {

                            // Match on name, description, keywords or topic
                            if ((item.getTitle()).get(0).toLowerCase().toLowerCase().trim().contains(constraint.toString().toLowerCase().trim())
                                    || (item.getCdcdescription()).get(0).toLowerCase().toLowerCase().trim().contains(constraint.toString().toLowerCase().trim())
                                    || (item.getSetags()).get(0).toLowerCase().toLowerCase().trim().contains(constraint.toString().toLowerCase().trim())
                                    || (item.getContentsubcategory()).get(0).toLowerCase().toLowerCase().trim().contains(constraint.toString().toLowerCase().trim())) {
                                filteredList.add(item);
                            }
                        } catch (Exception e) {
                        }
                    }

                    results.values = filteredList;
                    results.count = filteredList.size();

                } catch (Exception e) {
                    // If the outer block throws, results keeps its default values, so
                    // publishResults treats the pass as having no matches.
                    SalesUtils.logExceptionWithTag(TAG, e);
                }

            } else {
                results.values = originalItems;
                results.count = originalItems.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With zero matches the adapter is invalidated without clearing, so the previously
            // shown items stay in the backing list.
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                try {
                    // clear and addAll act on the backing list, which is contentSearchItemList,
                    // and the redraw after them shows the matches.
                    clear();
                    addAll((List<ContentSearchItem>) results.values);
                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag(TAG, e);
                }
                notifyDataSetChanged();
            }
        }
    }
}
