/*
 * Binds a list of ContentSearchItem records into RecyclerView rows of three kinds: single content,
 * global kit and hub page. The row kind comes from the first display category, and the layout from
 * orientation and settings. bindItem fills the shared fields, then wires click, fling and tap
 * handlers that lead to detail screens, previews, downloads, shares, briefcase adds, kit imports
 * and subscription toggles on the hosting Dashboard. User actions also record access history, post
 * EventBus events and report analytics. A selection mode turns most taps into toggles of each
 * item's delete flag, and many paths cast the context to Dashboard, so the adapter expects that
 * activity as its host.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customui.CustomViewFlipper;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.GAClickThroughBuilder;
import com.cisco.salesenablement.dataset.saleskit.SalesKit;
import com.cisco.salesenablement.events.ShareEvent;
import com.cisco.salesenablement.events.ViewEvent;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.util.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class ContentSearchAdapter extends RecyclerView.Adapter implements ContentConstants {

    /**
     * View-type codes returned by getItemViewType and switched on in inflateViewHolder and
     * bindItem. Click handlers also compare getItemViewType(position) against the literals 0 and
     * 1, so these values must stay as they are.
     */
    private final int typeContent = 0;
    private final int typeGsk     = 1;
    private final int typeHub     = 2;
    /**
     * Static, so one value is shared by every adapter instance. It is set to the row index on a
     * main-layout tap and when a global kit opens through openIfHubOrKit, and stays -1 until then.
     */
    public static int lastClickedPosition = -1;
    /**
     * Written as the source of every CBDocument that confirmImport builds.
     */
    private String sourceName = "edcsnextgen";
    private String gaCategory;
    private List<ContentSearchItem> items = new ArrayList<ContentSearchItem>();
    /**
     * When true, most taps toggle the item's delete flag instead of acting on it, and bindItem
     * dims the rows that are not selected.
     */
    private boolean selectionMode = false;
    private ContentSearchListener actionListener;
    private SalesKit salesKit = null;
    /**
     * Public and also set through setClicksBlocked. It gates openItem, the content download button
     * and the briefcase button for non-kit rows, but not sharing, the rating tap or the detail
     * opens.
     */
    public boolean clicksBlocked = false;
    private SalesEnablementApplication app = null;
    /**
     * Refreshed from the display metrics at the start of each bindItem and used to turn the 10 and
     * 30 dp title indents into pixels.
     */
    private float displayDensity;
    /**
     * Only has an effect when sync is enabled in the application and the screen is in landscape;
     * see inflateViewHolder.
     */
    private boolean useColumnLayout;
    private  String originTag;
    private ContentBundle contentBundle;
    private Context context;
    private Activity activity;
    private boolean recentMode;
    /**
     * Compared with 1 to choose analytics categories and navigation modes for kits and hub pages;
     * the first constructor leaves it at 0.
     */
    private  int searchType;
    private String referrer = "";
    private String referrerDetail = "";
    /**
     * Created in both constructors and recreated on demand before each use.
     */
    private AccessHistoryHandler historyHandler;

    /**
     * Form used for recent-activity lists: no content bundle, no column layout, searchType 0 and
     * empty referrer strings. The activity's application must be a SalesEnablementApplication, or
     * the cast below throws ClassCastException.
     */
    public ContentSearchAdapter(Activity activity,List<ContentSearchItem> items,boolean recentMode) {
        // The list is kept by reference, so the caller must call a notify method after changing
        // it.
        this.items = items;
        this.context = activity;
        this.activity = activity;
        this.recentMode = recentMode;
        // getContext() returns the field assigned just above, so this line must stay after that
        // assignment.
        app = (SalesEnablementApplication) getContext().getApplicationContext();
        this.referrer = "";
        this.referrerDetail = "";
        historyHandler = new AccessHistoryHandler(context);
    }

    /**
     * Form used by search and bundle screens. contentBundle may be null, in which case analytics
     * labels leave out the bundle title. The last argument becomes referrerDetail, which
     * recordView and openItemSimple receive.
     */
    public ContentSearchAdapter(Activity activity,List<ContentSearchItem> items, ContentBundle contentBundle, boolean useColumnLayout, int searchType, String referrer,String referred) {
        this.items = items;
        this.context = activity;
        this.activity = activity;
        this.selectionMode = false;
        this.contentBundle =  contentBundle;
        app = (SalesEnablementApplication) getContext().getApplicationContext();
        this.useColumnLayout = useColumnLayout;
        this.searchType = searchType;
        this.referrer = referrer;
        this.referrerDetail = referred;
        historyHandler = new AccessHistoryHandler(context);
    }

    /**
     * Only the first display category decides the type, compared case-insensitively; for example
     * "global sales kit" gives 1. Empty, null or unmatched categories fall through to the base
     * adapter, which returns 0, so those items bind as content rows.
     */
    @Override
    public int getItemViewType(int position) {
        // The size check only covers an empty list; a position past the end still throws from get.
        if (this.items != null && items.size() > 0) {
            ArrayList<String> categoryType = this.items.get(position).getDisplaycontentcategory();
            if (categoryType != null && categoryType.size() > 0) {
                if (categoryType.get(0).equalsIgnoreCase("Individual Content Asset")) {
                    return typeContent;
                } else if (categoryType.get(0).equalsIgnoreCase("Global Sales Kit")) {
                    return typeGsk;
                } else if (categoryType.get(0).equalsIgnoreCase("Sales Hub Page")) {
                    return typeHub;
                }
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int distinct) {
        // distinct is the value getItemViewType produced, which is always 0, 1 or 2, so
        // inflateViewHolder returns a holder here.
        return inflateViewHolder(viewGroup, distinct);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because inflateViewHolder only creates ItemViewHolder or its subclasses.
        bindItem((ItemViewHolder) viewHolder, position);
    }

    /**
     * Compared with fixed tags such as SC:Content and SC:Recent Activity: to choose analytics
     * calls and detail titles; a null tag skips those branches.
     */
    public void setOriginTag(String originTag) {
        this.originTag = originTag;
    }

    /**
     * Passed to the indexed share, download and preview events and on to the detail screens.
     */
    public void setGaCategory(String gaCategory) {
        this.gaCategory = gaCategory;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show after a notify call.
     */
    public List<ContentSearchItem> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of throwing.
        // getItem and bindItem do not repeat this check.
        return items != null ? items.size() : 0;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only context is replaced; activity, which the subscription calls use, keeps the instance
     * given to the constructor.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Redraws nothing by itself; the caller must notify the adapter so that bindItem re-applies
     * the dimmed or selected styling.
     */
    public void setSelectionMode(boolean active) {
        this.selectionMode = active;
    }

    /**
     * Builds the detector callbacks for one bound row. model, position and holder are captured at
     * bind time, and each rebind installs a fresh listener with current values.
     */
    private GestureDetector.OnGestureListener createGestureListener(final ContentSearchItem model, final int position, final ItemViewHolder holder) {
        return new GestureDetector.OnGestureListener() {
            // A tap opens the item's detail, except a tap inside the description view while page 1
            // or 2 is shown. On page 0 every tap opens. In selection mode a tap only toggles the
            // delete flag.
            public boolean onSingleTapUp(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();

                // Edges are read on every tap because layout can move the description between
                // binds. The order is left, right, top, bottom, which matches the parameters of
                // isInsideBounds.
                int descEdges[] = new int[4];
                descEdges[0] = holder.description.getLeft();
                descEdges[1] = holder.description.getRight();
                descEdges[2] = holder.description.getTop();
                descEdges[3] = holder.description.getBottom();

                if (!selectionMode) {

                    // Tracing the two conditions: page 0 passes both and opens. Page 1 passes the
                    // outer test and opens only when the tap is outside the description. Page 2
                    // passes the inner test and opens only when outside.
                    if ((holder.detailFlipper.getDisplayedChild() != 2)
                            || ((holder.detailFlipper.getDisplayedChild() == 2) && !isInsideBounds(x, y, descEdges[0], descEdges[1], descEdges[2], descEdges[3])) ) {
                        if ((holder.detailFlipper.getDisplayedChild() != 1)
                                || ((holder.detailFlipper.getDisplayedChild() == 1) && !isInsideBounds(x, y, descEdges[0], descEdges[1], descEdges[2], descEdges[3]))) {
                            // openItemDetail then decides among the kit, hub and detail screens.
                            openItemDetail(model, position);
                        }

                    }
                } else {
                    // notifyDataSetChanged rebinds every row, so bindItem redraws the styling from
                    // the new flag.
                    model.setToBeDeleted(!model.isToBeDeleted());
                    notifyDataSetChanged();
                }

                // The touch listener passes this false on as its own result for the tap.
                return false;
            }

            public void onShowPress(MotionEvent e) {}

            // onDown must return true, or the GestureDetector ignores the rest of the gesture and
            // no taps or flings arrive.
            public boolean onDown(MotionEvent e) {  return true;  }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {  return false;  }

            public void onLongPress(MotionEvent e) {}

            // Velocity is in pixels per second. A leftward fling faster than 200 pages forward, a
            // rightward one faster than 200 pages back, and slower motion does nothing. Returning
            // true marks the fling as handled.
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (velocityX < -200) showNextPage(holder);
                if (velocityX > 200) showPreviousPage(holder);

                return true;
            }
        };
    }

    private void showNextPage(ItemViewHolder holder) {
        // showNextPage moves forward until the last page (2), so a forward fling never wraps
        // around to page 0.
        if (holder.detailFlipper.getDisplayedChild() != 2) {
            // Animations are set on every call because bindItem clears them when it resets the
            // page; without them the flip would jump instead of sliding.
            holder.detailFlipper.setInAnimation(context, R.anim.in_from_right);
            holder.detailFlipper.setOutAnimation(context, R.anim.out_to_left);
            holder.detailFlipper.showNext();
            // Reads the page after the flip so the dots show where the flipper landed.
            updatePageIndicator(holder.detailFlipper.getDisplayedChild(), holder);
        }
    }

    /**
     * The bounds are exclusive, so a tap exactly on an edge pixel counts as outside. The callers
     * pass View.getLeft and related values, which are measured relative to the view's parent.
     */
    private boolean isInsideBounds(float x, float y, float left, float right, float top, float bottom) {
        return (x > left && x < right && y > top && y < bottom);
    }

    /**
     * Chooses the detail title. With a salesKit set, global kits get the kit title string, and
     * other items first go through openIfHubOrKit and then get the mail-content title. Without
     * one, hubs and kits open directly and everything else gets the Dashboard's selected category
     * as title.
     */
    private void openItemDetail(ContentSearchItem model, int position) {
        if (salesKit != null) {
            if (salesKit.isGlobal()) {
                ((Dashboard) context).openContentDetail(contentBundle, model, position, false, getContext().getResources().getString(R.string.SC_GSK_Title_Detail), false, originTag, gaCategory);
            }
            else {
                if (!openIfHubOrKit(model, position)) {
                    ((Dashboard) context).openContentDetail(contentBundle, model, position, false, getContext().getResources().getString(R.string.SC_Mail_Content_Title), false, originTag, gaCategory);
                }
            }
        }
        else {
            if (!openIfHubOrKit(model, position)) {
                ((Dashboard) context).openContentDetail(contentBundle, model, position, false, ((Dashboard) context).getSelectedCategory(), false, originTag, gaCategory);
                // The click-through is sent only for the SC:Content origin, compared
                // case-insensitively, after the detail screen has been asked to open.
                if (originTag != null && originTag.equalsIgnoreCase("SC:Content"))
                    sendClickThrough(false, position);
            }
        }
    }

    // Opens hub pages and global sales kits directly; returns true when the item was one of them.
    private boolean openIfHubOrKit(ContentSearchItem model, int position) {
        boolean isHubPage = false;
        boolean isGlobalSalesKit = false;
        ArrayList<String> contentcategory = model.getDisplaycontentcategory();
        // The hub test runs first, so a category matching neither name, or a null or empty list,
        // makes the method return false.
        if (contentcategory != null && contentcategory.size() > 0 && ("Sales Hub Page").equalsIgnoreCase(contentcategory.get(0))) {
            isHubPage = true;
            openHubPage(model, position);
        }
        else if (contentcategory != null && contentcategory.size() > 0 && ("Global Sales Kit").equalsIgnoreCase(contentcategory.get(0))) {
            isGlobalSalesKit = true;
            // Stores the index in the shared static before opening, as a main-layout tap does.
            lastClickedPosition = position;
            openGskPage(model, position);
        }

        // The two flags only feed the return value; both open calls have already run in the
        // branches above.
        if (isHubPage) {
            return true;
        }
        else if (isGlobalSalesKit) {
            return true;
        }

        return false;
    }

    /**
     * Counterpart of showNextPage: it stops at page 0 instead of wrapping and slides the new page
     * in from the left.
     */
    private void showPreviousPage(ItemViewHolder holder) {
        if (holder.detailFlipper.getDisplayedChild() != 0) {
            holder.detailFlipper.setInAnimation(context, R.anim.in_from_left);
            holder.detailFlipper.setOutAnimation(context, R.anim.out_to_right);
            holder.detailFlipper.showPrevious();
            updatePageIndicator(holder.detailFlipper.getDisplayedChild(), holder);
        }
    }

    /**
     * Exactly one of the three dots gets the dark image, the one that matches the page index. An
     * index outside 0 to 2 leaves the dots unchanged.
     */
    private void updatePageIndicator(int position, ItemViewHolder holder) {
        if (position >= 0 && position < 3) {
            switch (position) {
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
     * Counts the click in AppConfig and resets countSinceClick. It then fills the builder with the
     * query text, the action, the first URI and the category, logs it and hands it to
     * AnalyticsHelper. wasView true reports "Preview", false reports "Detail". Any exception is
     * printed and swallowed, so a failed report never stops the open that follows.
     */
    public void sendClickThrough(boolean wasView, int position) {
        try {
            GAClickThroughBuilder builder = new GAClickThroughBuilder();
            // The counters change before the builder is filled, so they count the click even if a
            // later step throws.
            AppConfig.clickThroughCount = AppConfig.clickThroughCount + 1;
            AppConfig.countSinceClick = 0;
            // The query term is added only when the Dashboard's search fragment is a
            // SearchFragment; otherwise the builder is sent without one.
            if(getContext() instanceof Dashboard && ((Dashboard) getContext()).getSearchFragment() instanceof SearchFragment) {
                builder.setQueryTerm(((Dashboard) getContext()).getSearchFragment().getQueryText());
            }
            builder.setEventAction(wasView ? "Preview" : "Detail");
            // An index that no longer exists throws here, and the catch below absorbs it.
            ContentSearchItem item = getItem(position);
            if (item.getUri() != null && item.getUri().size() > 0)
                builder.setDocURL(item.getUri().get(0));
            // The raw index is stored first; the reduced index goes to clickedPositionInPage.
            AppConfig.clickedPosition = position;
            // Maps the index into a page of 25: 37 becomes 12, 50 becomes 0, and anything below 25
            // stays as it is.
            if(position>=25) position = position%25;
            AppConfig.clickedPositionInPage = position;
            builder.setCategory("SC_Click_Through");
            SalesUtils.logMessage("ContentSchListAdapter", "&&&&&&&&&&&&*********" + SalesUtils.buildClickThroughParams(builder));
            AnalyticsHelper.trackClickThrough(getContext(), builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the language dialog through the Dashboard's support fragment manager; the context must
     * be a Dashboard or the cast throws.
     */
    private void showLanguages(ContentSearchItem model, int position,boolean isSearch) {
        ContentDetailDialog contentDetail = new ContentDetailDialog(model, position, isSearch, contentBundle, originTag, gaCategory);
        contentDetail.show(((Dashboard) context).getSupportFragmentManager(), "alanguages");
    }

    /**
     * Takes effect on the next tap; no redraw is needed because only click handlers read the flag.
     */
    public void setClicksBlocked(boolean blocked) {
        clicksBlocked = blocked;
    }

    /**
     * Posts to the static Dashboard.callback handler with what 201, the row index in arg1 and the
     * item in obj, and the handler decides what follows. This is both the download action and the
     * fallback when ContentLauncher cannot open an item.
     */
    private void sendDownloadMessage(ContentSearchItem model, int position) {
        Message message = new Message();
        message.what = 201;
        message.arg1 = position;
        message.obj = model;
        Dashboard.callback.sendMessage(message);
    }

    /**
     * Uses binary megabytes: 5,242,880 bytes gives 5.0. Zero or negative input returns 0.
     */
    private double toMegabytes(double valueInBytes) {
        double megabytes = 0;
        if (valueInBytes > 0) {
            megabytes = valueInBytes / (1024 * 1024);
        }
        return megabytes;
    }

    /**
     * Rebuilds the file-type icons from scratch. The container is cleared first because a recycled
     * holder still carries the previous item's icons. Primary types open the item on tap; other
     * types open the language dialog.
     */
    private void addFileTypeIcons(final Context context, final ContentSearchItem model, LinearLayout container, final int position) {
        if (container != null) {
            container.removeAllViews();
        }
        if (model != null) {
            ArrayList<String> fileTypes = model.getFiletype();
            ArrayList<String> otherFT = model.getOtherfiletypes();
            if (fileTypes != null && fileTypes.size() > 0) {
                for (int i = 0; i < fileTypes.size(); i++) {
                    // fileTypeIcon returns 0 for unknown types, and such entries get no icon.
                    int iconRes = fileTypeIcon(fileTypes.get(i));
                    if (iconRes != 0) {
                        ImageView imageView = new ImageView(context);
                        imageView.setId(i);
                        // 30 dp squares, converted to pixels for the current screen.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SalesUtils.dpToPxRounded(context, 30),
                                SalesUtils.dpToPxRounded(context, 30));
                        // Only the first primary icon has no left margin; later ones get 8 dp of
                        // spacing.
                        if (i > 0) {
                            params.setMargins(SalesUtils.dpToPxRounded(context, 8), 0, 0, 0);
                        }
                        imageView.setLayoutParams(params);
                        imageView.setImageResource(iconRes);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                openItem(model, position);
                            }
                        });
                        container.addView(imageView);
                    }
                }
            }
            if (otherFT != null && otherFT.size() > 0) {
                for (int i = 0; i < otherFT.size(); i++) {
                    int iconRes = fileTypeIcon(otherFT.get(i));
                    if (iconRes != 0) {
                        ImageView imageView = new ImageView(context);
                        imageView.setId(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SalesUtils.dpToPxRounded(context, 30),
                                SalesUtils.dpToPxRounded(context, 30));
                        // Other-type icons always get the 8 dp margin, including when no primary
                        // icons were added.
                        params.setMargins(SalesUtils.dpToPxRounded(context, 8), 0, 0, 0);
                        imageView.setLayoutParams(params);
                        imageView.setImageResource(iconRes);

                        imageView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Passes position 0, not the row index.
                                showLanguages(model, 0, true);
                            }
                        });
                        container.addView(imageView);
                    }
                }
            }
        }
    }

    /**
     * Matches a type name to a drawable, ignoring case. DOC and WORD share one icon, as do XLS and
     * EXCEL. Any other name, such as "ZIP", returns 0, which callers treat as no icon.
     */
    private int fileTypeIcon(String fileType) {
        int iconRes = R.drawable.doc_icon;
        if (fileType.equalsIgnoreCase("HTML")) {
            iconRes = R.drawable.html_icon;
        } else if (fileType.equalsIgnoreCase("PDF")) {
            iconRes = R.drawable.pdf_icon;
        } else if (fileType.equalsIgnoreCase("PPT")) {
            iconRes = R.drawable.ppt_icon;
        } else if (fileType.equalsIgnoreCase("DOC")) {
            iconRes = R.drawable.doc_icon;
        } else if (fileType.equalsIgnoreCase("VIDEO")) {
            iconRes = R.drawable.video_icon;
        } else if (fileType.equalsIgnoreCase("XLS") || fileType.equalsIgnoreCase("EXCEL")) {
            iconRes = R.drawable.xls_icon;
        } else if (fileType.equalsIgnoreCase("FLASH")) {
            iconRes = R.drawable.flash_icon;
        } else if (fileType.equalsIgnoreCase("AUDIO")) {
            iconRes = R.drawable.audio_icon;
        }else if (fileType.equalsIgnoreCase("WORD")) {
			iconRes = R.drawable.doc_icon;
        } else {
            iconRes = 0;
        }
        return iconRes;
    }

    /**
     * Builds a new ContentBundle from a kit row, then asks for confirmation; only the Yes button
     * imports it and refreshes the Dashboard's briefcases. A null model still shows the dialog,
     * with an empty title and an empty bundle.
     */
    public void confirmImport(final ContentSearchItem model) {
        final ContentBundle bundleOject = new ContentBundle();

        if (model != null) {
            String bundleId = "";
            if (model.getUri() != null && model.getUri().size() > 0) {
                String uri = model.getUri().get(0);
                // The id is whatever SalesUtils.substringAfter yields for the first URI and the
                // marker "c="; with no URI it stays empty.
                bundleId = SalesUtils.substringAfter(uri, "c=");
            }
            bundleOject.setSubscribedForNotifcation(model.isSubscribedForNotifcation());
            bundleOject.setId(bundleId);

            ArrayList<CBDocument> docuItems = new ArrayList<CBDocument>();
            // Title and description are copied only when the item has at least one trace id, so a
            // kit with no trace ids imports with an empty title and description.
            if (model.getContenttraceid() != null && model.getContenttraceid().size() >= 1) {
                for (int j = 0; j < model.getContenttraceid().size(); j++) {
                    CBDocument itemOjectCBDocument = new CBDocument();
                    itemOjectCBDocument.setObjectid(model.getContenttraceid().get(j));
                    itemOjectCBDocument.setSource(sourceName);
                    // Every document gets display order "0"; the order of the trace ids is not
                    // kept.
                    itemOjectCBDocument.setDisplayorder("0");

                    // Entries with an empty or null trace id are skipped, so the document list can
                    // be shorter than the trace id list.
                    if (!TextUtils.isEmpty(itemOjectCBDocument.getObjectid())) {
                        docuItems.add(itemOjectCBDocument);
                    }
                }

                bundleOject.setDocuments(docuItems);

                if (model.getTitle() != null && model.getTitle().size() >= 1)
                    bundleOject.setTitle(model.getTitle().get(0));

                if (model.getCdcdescription() != null && model.getCdcdescription().size() >= 1)
                    bundleOject.setDescription(model.getCdcdescription().get(0));
            }
        }

        String bundleTitle = "";
        // With no title, the placeholder in the message is replaced by an empty string.
        if (bundleOject != null && !TextUtils.isEmpty(bundleOject.getTitle())) {
            bundleTitle = bundleOject.getTitle();
        }

        // The placeholder token comes from its own string resource and is replaced literally; a
        // kit titled "Demo Kit" shows that text in its place.
        String Message = getContext().getString(R.string.SC_GSK_Import_Confirmation).replace(getContext().getResources().getString(R.string.placeholder_briefcase_name),bundleTitle);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the import starts. refreshBriefcases needs the
                // context to be a Dashboard.
                dialog.dismiss();
                importKit(bundleOject);
                ((Dashboard) getContext()).refreshBriefcases();
            }
        };
        DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        SalesUtils.showDialogOnActivity(getContext(), "", Message, getContext().getString(R.string.SC_Common_Yes), listener, getContext().getString(R.string.SC_Common_No), listener1,null);
    }

    /**
     * Reports the import under one of two analytics categories, then passes the title and
     * description, as empty strings when missing, with the bundle to BundleImporter.
     */
    private void importKit(ContentBundle bundleOject) {

        BundleImporter importer = new BundleImporter(getContext());
        // searchType 1 reports under the search kit category; any other value uses the plain kit
        // category.
        if (this.searchType == 1){
            AnalyticsHelper.trackEventString(getContext(), "SC_Search_GSK", "Import Kit", bundleOject.getTitle() + ":::" + bundleOject.getId(), null);
        }else{
            AnalyticsHelper.trackEventString(getContext(), "SC_GSK", "Import Kit", bundleOject.getTitle() + ":::" + bundleOject.getId(), null);
        }

        String bundleTitle = "";
        if (bundleOject != null && !TextUtils.isEmpty(bundleOject.getTitle())) {
            bundleTitle = bundleOject.getTitle();
        }

        String bundleDescription = "";
        if (bundleOject != null && !TextUtils.isEmpty(bundleOject.getDescription()))
            bundleDescription = bundleOject.getDescription();

        if(bundleOject != null) importer.importBundle(bundleTitle, bundleDescription, bundleOject, true,false);
    }

    /**
     * Picks a layout for each view type: the column variant only when useColumnLayout is set, sync
     * is enabled and the screen is in landscape, otherwise the standard row. Content rows get a
     * ContentViewHolder, kit rows a plain ItemViewHolder and hub rows a HubViewHolder. Any other
     * type returns null.
     */
    public ItemViewHolder inflateViewHolder(ViewGroup viewGroup, int distinct) {
        ItemViewHolder viewHolder = null;
        View v;

        switch (distinct) {
            case typeContent:
                if (this.useColumnLayout && ((SalesEnablementApplication) context.getApplicationContext()).isSyncEnabled()) {
                    // Orientation is read when the row is inflated, so a holder keeps the layout
                    // it was created with.
                    int orie = context.getResources().getConfiguration().orientation;
                    if (orie == Configuration.ORIENTATION_LANDSCAPE) {
                        // attachToRoot is false because the RecyclerView attaches the row itself.
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_search_list_row_column, viewGroup, false);
                    } else {
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_search_list_row, viewGroup, false);
                    }
                } else {
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_search_list_row, viewGroup, false);
                }

                viewHolder = new ContentViewHolder(v);
                break;
            case typeGsk:
                if (this.useColumnLayout && ((SalesEnablementApplication) context.getApplicationContext()).isSyncEnabled()) {
                    int orie = context.getResources().getConfiguration().orientation;
                    if (orie == Configuration.ORIENTATION_LANDSCAPE) {
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_search_list_gsk_row_column, viewGroup, false);
                    } else {
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_search_list_gsk_row, viewGroup, false);
                    }
                } else {
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_search_list_gsk_row, viewGroup, false);
                }

                viewHolder = new ItemViewHolder(v);
                break;
            case typeHub:
                if (this.useColumnLayout && ((SalesEnablementApplication) context.getApplicationContext()).isSyncEnabled()) {
                    int orie = context.getResources().getConfiguration().orientation;
                    if (orie == Configuration.ORIENTATION_LANDSCAPE) {
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_search_list_hub_row_column, viewGroup, false);
                    } else {
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_search_list_hub_row, viewGroup, false);
                    }
                } else {
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_search_list_hub_row, viewGroup, false);
                }

                viewHolder = new HubViewHolder(v);
                break;
        }

        return viewHolder;
    }

    /**
     * Not null-checked like getItemCount; an index out of range throws IndexOutOfBoundsException.
     */
    public ContentSearchItem getItem(int position) {
        return(this.items.get(position));
    }

    /**
     * Runs for every bind of a recycled holder, so most views it touches are set on every path and
     * none keeps the previous item's state. It fills the shared fields first, then the history
     * indicators, the action listeners and the selection styling. Last comes the section for the
     * holder's view type.
     */
    public void bindItem(ItemViewHolder holder, int position) {
        // Density is refreshed on each bind because the title indents below depend on it.
        displayDensity = context.getResources().getDisplayMetrics().density;
        final ContentSearchItem model = items.get(position);

        // The flipper goes back to page 0 without animation, so a recycled holder keeps neither
        // the page nor the slide of the item it showed before.
        if (holder.detailFlipper != null) {
            holder.detailFlipper.setInAnimation(null);
            holder.detailFlipper.setOutAnimation(null);
            holder.detailFlipper.setDisplayedChild(0);
            updatePageIndicator(holder.detailFlipper.getDisplayedChild(), holder);
        }
        holder.audience.setText(getContext().getResources().getString(R.string.SC_Filter_File_Type_Audience) + ": " + SalesUtils.getAudienceDisplayLabel(context, model));
        // The helpers set the action labels and report whether the item can be viewed and
        // downloaded; these answers decide which history indicators may show.
        boolean isViewable = ContentViewHelper.setViewableLabel(getContext(), holder.viewAction, model);
        boolean isDownloadable = ContentViewHelper.setDownloadableLabel(getContext(), holder.downloadAction, model);
        // The share and briefcase indicators start hidden and are shown again below only when the
        // history allows it.
        holder.shareHistoryIndicator.setVisibility(View.INVISIBLE);
        holder.briefcaseIndicator.setVisibility(View.INVISIBLE);
        if (!isViewable) {
            holder.viewHistoryIndicator.setVisibility(View.INVISIBLE);
        }
        if (!isDownloadable) {
            holder.downloadHistoryIndicator.setVisibility(View.INVISIBLE);
        }

        // Only the first date is shown, formatted by SalesUtils; a missing list or an empty string
        // shows "-".
        if (model.getDate() != null && !model.getDate().isEmpty()) {
            String dateStr = model.getDate().get(0);
            if (dateStr != null && !dateStr.equalsIgnoreCase("")) {
                dateStr = SalesUtils.formatDisplayDate(dateStr);
                model.getAttribut2();
            } else {
                dateStr = "-";
            }
            holder.date.setText(dateStr);
        } else {
            holder.date.setText("-");
        }

        // Only the first description is shown. An empty string becomes "-", and a missing list
        // falls back to the single-dash string resource.
        if (model.getCdcdescription() != null && !model.getCdcdescription().isEmpty()) {
            String description = model.getCdcdescription().get(0);
            if (description != null && description.equalsIgnoreCase("")) {
                description = "-";
            }
            holder.description.setText(description);
        } else {
            holder.description.setText(context.getResources().getString(R.string.p_single_dash));
        }

        String typeSuffix = "";
        // Builds the bracketed type label. Content assets use their first subcategory, translated
        // when a string resource of that name exists. Kits and hubs use a fixed string, and
        // anything else leaves the label empty.
        ArrayList<String> categoryType = model.getDisplaycontentcategory();
        if (categoryType != null && categoryType.size() > 0) {
            if (categoryType.get(0).equalsIgnoreCase("Individual Content Asset") && model.getContentsubcategory() != null && !model.getContentsubcategory().isEmpty()) {
                typeSuffix = model.getContentsubcategory().get(0);
                // The subcategory text is used as a resource name, so a subcategory with no
                // matching resource is shown as it is.
                boolean doesContainCategory = SalesUtils.hasStringResource(context, typeSuffix);
                if (doesContainCategory) {
                    typeSuffix = context.getString(SalesUtils.getStringResourceId(context, typeSuffix));
                }

            } else if (categoryType.get(0).equalsIgnoreCase("Global Sales Kit")) {
                typeSuffix = context.getResources().getString(R.string.SC_GSK_Title_Detail);

            } else if (categoryType.get(0).equalsIgnoreCase("Sales Hub Page")) {
                typeSuffix = context.getResources().getString(R.string.SC_Sales_Hub);

            }
        }


        holder.title.setTypeface(FontHolder.regularFont);
        // Only the first title entry is used. The brackets are bold in the HTML and also fall
        // under the typeface span below.
        String htmlStr = "<b>[ </b>" + typeSuffix + "<b> ]  </b>" + model.getTitle().get(0);
        Spanned htmlSpan = Html.fromHtml(htmlStr);
        SpannableStringBuilder spannable = new SpannableStringBuilder(htmlSpan);
        // The span runs for typeSuffix.length() + 3 characters from the start: six characters with
        // the suffix "PDF", three with an empty suffix.
        spannable.setSpan(new CustomTypefaceSpan("", FontHolder.boldFont), 0, (typeSuffix.length() + 3), 0); //Styling the bracketed type label
        // A relative size of 1 leaves the text size unchanged.
        spannable.setSpan(new RelativeSizeSpan(1f), 0,(typeSuffix.length()+3),0);
        if (model.getTitle() != null && !model.getTitle().isEmpty()) {
            holder.title.setText(spannable);
        } else {
            holder.title.setText("-");
        }
        // An empty listener makes the description clickable, so it handles its own taps.
        holder.description.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // Set by any of the four indicators below; it decides the title colour.
        boolean hasBeenAccessed = false;

        // View History Indicator
        if (holder.viewAction != null && holder.viewHistoryIndicator != null && isViewable) {
            // An indicator shows only when the history record exists, its date is non-empty and
            // the record's own status check accepts that date. The indicator's views must also
            // exist in the layout.
            if (model.getAccessHistoryItemsData() != null && !TextUtils.isEmpty(model.getAccessHistoryItemsData().getLast_viewed_date()) && model.getAccessHistoryItemsData().getIsViewedStatus(model.getAccessHistoryItemsData().getLast_viewed_date())) {
                holder.viewHistoryIndicator.setVisibility(View.VISIBLE);
                hasBeenAccessed = true;
            } else {
                holder.viewHistoryIndicator.setVisibility(View.INVISIBLE);
            }
        }
        // Share History Indicator
        if (holder.shareAction != null && holder.shareHistoryIndicator != null) {
            if (model.getAccessHistoryItemsData() != null && !TextUtils.isEmpty(model.getAccessHistoryItemsData().getLast_shared_date()) && model.getAccessHistoryItemsData().getIsSharedStatus(model.getAccessHistoryItemsData().getLast_shared_date())) {
                holder.shareHistoryIndicator.setVisibility(View.VISIBLE);
                hasBeenAccessed = true;
            } else {
                holder.shareHistoryIndicator.setVisibility(View.INVISIBLE);
            }

        }
        // Download History Indicator
        if (holder.downloadAction != null && holder.downloadHistoryIndicator != null && isDownloadable) {
            if (model.getAccessHistoryItemsData() != null && !TextUtils.isEmpty(model.getAccessHistoryItemsData().getLast_downloaded_date()) && model.getAccessHistoryItemsData().getIsDownloadedStatus(model.getAccessHistoryItemsData().getLast_downloaded_date())) {
                holder.downloadHistoryIndicator.setVisibility(View.VISIBLE);
                hasBeenAccessed = true;
            } else {
                holder.downloadHistoryIndicator.setVisibility(View.INVISIBLE);
            }
        }
        // Briefcase History Indicator
        if (holder.briefcaseAction != null && holder.briefcaseIndicator != null) {
            if (model.getAccessHistoryItemsData() != null && !TextUtils.isEmpty(model.getAccessHistoryItemsData().getIn_mybriefcase()) && model.getAccessHistoryItemsData().isAddedInBriefcase(model.getAccessHistoryItemsData().getIn_mybriefcase())) {
                holder.briefcaseIndicator.setVisibility(View.VISIBLE);
                hasBeenAccessed = true;
            } else {
                holder.briefcaseIndicator.setVisibility(View.INVISIBLE);
            }
        }

        // One colour marks items with any recorded view, share, download or briefcase entry; the
        // other marks items with none.
        if(hasBeenAccessed) {
            holder.title.setTextColor(Color.parseColor("#551A8B"));
        }
        else {
            holder.title.setTextColor(Color.parseColor("#0099cc"));
        }

        // Only the first entry of each counter list is used. The download count is shown only for
        // content rows, in the switch below.
        int downloadActionCount = model.getDownloadscnt().get(0).intValue();
        int viewActionCount = model.getViewscnt().get(0).intValue();
        int shareActionCount = model.getSharescnt().get(0).intValue();
        holder.shareCount.setText("(" + String.valueOf(shareActionCount) + ")");
        holder.viewCount.setText("(" + String.valueOf(viewActionCount) + ")");

        // Outside selection mode, a share reports analytics, opens the share flow and records the
        // share in access history. A ShareEvent is posted only when the history update returns a
        // row other than -1. Any exception is logged and swallowed.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!selectionMode) {
                    try {
                        if (!TextUtils.isEmpty(originTag)) {
                            AnalyticsHelper.trackShare(context, originTag);
                        }

                        if (contentBundle == null) {
                            // Without a bundle the label is title:::traceId. With a bundle it is
                            // bundleTitle:::actionName:::title:::traceId, and only content rows
                            // (type 0) report it.
                            if (!TextUtils.isEmpty(items.get(position).getTitle().get(0))) {
                                String contentTraceID = "";
                                if (items.get(position).getContenttraceid() != null && items.get(position).getContenttraceid().size() > 0)
                                    contentTraceID = SalesUtils.formatTraceId(items.get(position).getContenttraceid().get(0));

                                AnalyticsHelper.trackEventIndexed(context, gaCategory, R.string.ga_sc_act_contentShare, items.get(position).getTitle().get(0) + ":::" + contentTraceID, null);
                            }
                        } else {
                            if (!TextUtils.isEmpty(contentBundle.getTitle()) && !TextUtils.isEmpty(items.get(position).getTitle().get(0))) {
                                String contentTraceID = "";
                                if (items.get(position).getContenttraceid() != null && items.get(position).getContenttraceid().size() > 0)
                                    contentTraceID = SalesUtils.formatTraceId(items.get(position).getContenttraceid().get(0));

                                if (getItemViewType(position) == 0)
                                    AnalyticsHelper.trackEventIndexed(context, gaCategory, R.string.ga_sc_act_contentShare, contentBundle.getTitle() + ":::" + context.getString(R.string.ga_sc_act_contentShare) + ":::" + items.get(position).getTitle().get(0) + ":::" + contentTraceID, null);

                            }
                        }

                        // The share flow runs whether or not an analytics event was sent above.
                        SalesUtils.openItemSimple(context, v, model, false, searchType, referrerDetail);
                        if (historyHandler == null) historyHandler = new AccessHistoryHandler(context);
                        long row = historyHandler.updateDBandContentOnClick(model, "share");
                        if(row!=-1) EventBus.getDefault().post(new ShareEvent(model, true));

                    } catch (NumberFormatException e) {
                        SalesUtils.logExceptionWithTag("ContentSchListAdapter", e);
                    } catch (Exception e) {
                        SalesUtils.logExceptionWithTag("ContentSchListAdapter", e);
                    }
                } else {
                    model.setToBeDeleted(!model.isToBeDeleted());
                    notifyDataSetChanged();
                }
            }
        });

        // Kit rows always go to the import confirmation, whatever clicksBlocked or selectionMode
        // say. Other rows respect both. Outside selection mode they go to actionListener when one
        // is set and sync is enabled, or else to Dashboard.callback as a Message with what 100.
        holder.briefcaseLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getItemViewType(position) == 1) {
                    confirmImport(model);
                } else {
                    if(!clicksBlocked) {
                        if (!selectionMode) {
                            if (!TextUtils.isEmpty(originTag)) {
                                AnalyticsHelper.trackAddToBriefcase(context, originTag);
                            }

                            if ((actionListener != null) && ((SalesEnablementApplication) context.getApplicationContext()).isSyncEnabled()) {
                                actionListener.onItemSelected(model);
                            } else {
                                Message msg = new Message();
                                msg.what = 100;
                                msg.obj = model;
                                Dashboard.callback.sendMessage(msg);
                            }
                        } else {
                            model.setToBeDeleted(!model.isToBeDeleted());
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        holder.date.setTypeface(FontHolder.regularFont);
        holder.audience.setTypeface(FontHolder.regularFont);
        holder.description.setTypeface(FontHolder.regularFont);
        holder.locale.setTypeface(FontHolder.regularFont);
        // Unselected rows are dimmed to 40% opacity. Selected rows get full opacity, the selection
        // tile, a ticked button and a 30 dp title indent. Outside selection mode the delete button
        // is removed from the layout.
        if (selectionMode) {
            holder.mainLayout.setAlpha(.4f);
            if (model.isToBeDeleted()) {
                holder.mainLayout.setAlpha(1f);
                holder.mainLayout.setBackgroundResource(R.drawable.selection_tile);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setImageResource(R.drawable.tick_selected2x);
                // At density 2 the indent is 30 * 2 + 0.5 = 60.5, cast to 60 pixels; the 10 dp
                // indent gives 20.
                holder.title.setPadding((int) ((30 * displayDensity) + 0.5f), 0, 0, 0);
            } else {
                holder.mainLayout.setBackgroundResource(R.drawable.tile_trending);
                holder.deleteButton.setImageResource(R.drawable.tick_normal2x);
                holder.mainLayout.setAlpha(.4f);
                holder.title.setPadding((int) (10 * displayDensity), 0, 0, 0);
            }
        } else {
            holder.mainLayout.setBackgroundResource(R.drawable.tile_trending);
            holder.deleteButton.setVisibility(View.GONE);
            holder.mainLayout.setAlpha(1f);
            holder.title.setPadding((int) (10 * displayDensity), 0, 0, 0);
        }
        // In selection mode this toggles the flag and restyles only this holder, by the same rules
        // as bindItem, instead of rebinding every row. Outside it, hubs and kits open directly and
        // other items open their detail screen.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lastClickedPosition = position;

                if (selectionMode) {
                    if (!model.isToBeDeleted()) {
                        holder.deleteButton.setImageResource(R.drawable.tick_selected2x);
                        holder.mainLayout.setAlpha(1f);
                        holder.mainLayout.setBackgroundResource(R.drawable.selection_tile);
                        holder.title.setPadding((int) ((30 * displayDensity) + 0.5f), 0, 0, 0);
                        model.setToBeDeleted(true);
                    } else {
                        holder.mainLayout.setBackgroundResource(R.drawable.tile_trending);
                        holder.deleteButton.setImageResource(R.drawable.tick_normal2x);
                        holder.title.setPadding((int) (10 * displayDensity), 0, 0, 0);
                        holder.mainLayout.setAlpha(.4f);
                        model.setToBeDeleted(false);
                    }
                } else {
                    holder.title.setPadding((int) (10 * displayDensity), 0, 0, 0);
                    holder.deleteButton.setVisibility(View.GONE);

                    if(!openIfHubOrKit(model, position)) {
                        // On phones, rows from the exact, case-sensitive SC:Recent Activity:
                        // origin open their detail with an empty title. On tablets, and for every
                        // other origin, the search title is used.
                        if(originTag!=null && originTag.equals("SC:Recent Activity:") && !context.getResources().getBoolean(R.bool.isTablet) ) {
                            ((Dashboard) getContext()).openContentDetail(contentBundle, model, position, false, "", false, originTag, gaCategory);
                        } else {
                            // A click-through is sent only when no salesKit is set and the origin
                            // is SC:Content, the same rule openItemDetail follows.
                            if(salesKit == null && originTag!=null && originTag.equalsIgnoreCase("SC:Content")) {
                                sendClickThrough(false, position);
                            }
                            ((Dashboard) getContext()).openContentDetail(contentBundle, model, position, false, getContext().getResources().getString(R.string.SC_Search), false, originTag, gaCategory);
                        }
                    }
                }

            }
        });
        // An empty listener makes the options area clickable, so it handles its own taps.
        holder.optionsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        // RecyclerView chose this holder by the same view type, so the casts below match the class
        // that was inflated.
        switch (holder.getItemViewType()) {
            case typeContent:
                // Content rows show the download counter; kit rows hide it.
                holder.downloadCount.setText("(" + String.valueOf(downloadActionCount) + ")");
                if (holder.detailFlipper != null) {
                    // A new detector is built on each bind so that the captured model and position
                    // belong to the current item.
                    final GestureDetector gesture = new GestureDetector(getContext(), createGestureListener(model, position, holder));
                    holder.detailFlipper.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Both log lines run for every touch event before the detector sees
                            // it.
                            SalesUtils.logMessage("TOUCH EVENT", "" + event.getAction());
                            SalesUtils.logMessage("ViewFlipperChildCount", "" + holder.detailFlipper.getDisplayedChild());
                            return gesture.onTouchEvent(event);
                        }
                    });
                }
                // The view button goes through openItem, which checks clicksBlocked, viewability
                // and selection mode itself.
                holder.viewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(model, position);
                    }
                });
                holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!clicksBlocked) {
                            // A download needs the item to be both downloadable and viewable and
                            // the row not to be a hub; otherwise the tap does nothing, even in
                            // selection mode.
                            if (ContentViewHelper.isDownloadable(model) && ContentViewHelper.isViewable(model) && (typeHub != getItemViewType(position))) {
                                if (!selectionMode) {
                                    if (SalesUtils.isNetworkConnected(context)) {
                                        double contentSize = toMegabytes(model.getSize().get(0).doubleValue());
                                        // Items over 20 MB are skipped without a message on mobile
                                        // data: 31,457,280 bytes is 30.0 MB by toMegabytes and
                                        // returns here.
                                        if (contentSize > 20 && NetworkUtils.isOnMobileData(context)) {
                                            return;
                                        }

                                        if (contentBundle == null) {

                                            // Download labels put double colons before the trace
                                            // id and the file type. In bundle mode the bundle
                                            // title and action name come first, joined by triple
                                            // colons.
                                            if(!TextUtils.isEmpty(items.get(position).getTitle().get(0)) && !TextUtils.isEmpty(items.get(position).getFiletype().get(0))) {
                                                String contentTraceID = "";
                                                if (items.get(position).getContenttraceid() != null && items.get(position).getContenttraceid().size() > 0)
                                                    contentTraceID = SalesUtils.formatTraceId(items.get(position).getContenttraceid().get(0));

                                                AnalyticsHelper.trackEventIndexed(context, gaCategory, R.string.ga_sc_act_contentDownload, items.get(position).getTitle().get(0) + "::" + contentTraceID + "::" + items.get(position).getFiletype().get(0), null);
                                            }

                                        } else {

                                            if(!TextUtils.isEmpty(contentBundle.getTitle()) && !TextUtils.isEmpty(items.get(position).getTitle().get(0)) && !TextUtils.isEmpty(items.get(position).getFiletype().get(0))) {
                                            String contentTraceID = "";
                                            if (items.get(position).getContenttraceid() != null && items.get(position).getContenttraceid().size() > 0)
                                                contentTraceID = SalesUtils.formatTraceId(items.get(position).getContenttraceid().get(0));

                                            AnalyticsHelper.trackEventIndexed(context, gaCategory, R.string.ga_sc_act_contentDownload, contentBundle.getTitle() + ":::" + context.getString(R.string.ga_sc_act_contentDownload) + ":::" + items.get(position).getTitle().get(0) + "::" + contentTraceID + "::" + items.get(position).getFiletype().get(0), null);
                                        }
                                        }
                                        // The download message is sent whether or not an analytics
                                        // event was reported.
                                        sendDownloadMessage(model, position);
                                    } else {
                                        // With no network, a dialog appears only when the context
                                        // is a Dashboard; otherwise the tap is dropped without
                                        // notice.
                                        if (context instanceof Dashboard) {
                                            SalesUtils.showDialogOnActivity(context, "", context.getString(R.string.SC_Error_No_Network_Available), null, null, null, null,null);
                                        }

                                    }
                                } else {
                                    model.setToBeDeleted(!model.isToBeDeleted());
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
                // The cast holds because type 0 rows are created as ContentViewHolder in
                // inflateViewHolder.
                ContentViewHolder cvh = (ContentViewHolder) holder;
                if (model != null) {
                    // Rebuilds the file-type icons for this item; see addFileTypeIcons.
                    addFileTypeIcons(context, model, cvh.filetypeContainer, position);
                }
                String locale = "";
                if (model.getLocale() != null && !model.getLocale().isEmpty()) {
                    // A missing list or an empty first locale shows "-". Otherwise LocaleHelper
                    // maps the code to a label, and "en_US" is used when it returns nothing.
                    String localeStr = model.getLocale().get(0);
                    if (null == localeStr || "".equalsIgnoreCase(localeStr)) {
                        locale = "-";
                    } else {
                        locale = LocaleHelper.getValueFromStringXml(context, model.getLocale().get(0));
                        if (TextUtils.isEmpty(locale)) {
                            locale = "en_US";
                        }

                        // A language count above 1 puts the locale label into the "more languages"
                        // string and uses the link colour. A count of 1 or 0, text that is not a
                        // number, or a missing list keeps it black.
                        if (model.getVtbundlelangcount() != null && model.getVtbundlelangcount().size() > 0) {

                             int size =0;
                            try{
                                 // A count that does not parse leaves size at 0, which counts as a
                                 // single language.
                                 size = Integer.parseInt(model.getVtbundlelangcount().get(0));
                            }catch(NumberFormatException ignored){

                            }


                            if (size > 1) {
                                // The language label replaces the placeholder token inside the
                                // resource text.
                                locale =context.getResources()
                                        .getString(R.string.SC_Content_Localized_Language_More_No_Count)
                                        .replace( context.getResources().getString(R.string.placeholder_lang_name),locale);
                                cvh.locale.setTextColor(Color.parseColor("#0099cc"));

                            }else{
                                cvh.locale.setTextColor(context.getResources().getColor(R.color.black));
                            }
                        }else {
                            cvh.locale.setTextColor(context.getResources().getColor(R.color.black));
                        }

                    }
                } else {
                    locale = "-";
                }
                cvh.locale.setText(locale);

                // Sizes use decimal units. 512,000 bytes shows as 512.0 KB; 2,500,000 gives 2500.0
                // KB here and 2.5 MB below. A missing size list shows "ZERO KB".
                double fileSize = 0.0;
                try {
                    if (model.getSize() != null && !model.getSize().isEmpty()) {
                        fileSize = model.getSize().get(0);
                        if (fileSize > 0) {
                            fileSize = fileSize / 1000;
                            fileSize = SalesUtils.roundTwoDecimals(fileSize);
                        }
                    }
                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag("ContentSchListAdapter", e);
                }

                if (fileSize == 0) {
                    cvh.duration.setText("ZERO KB");
                } else if (fileSize < 1000) {
                    cvh.duration.setText(fileSize + " KB");
                } else {
                    try {
                        fileSize = fileSize / 1000;
                        fileSize = SalesUtils.roundTwoDecimals(fileSize);
                    } catch (Exception e) {
                        SalesUtils.logExceptionWithTag("ContentSchListAdapter", e);
                        fileSize = 0.0;
                    }
                    cvh.duration.setText(fileSize + " MB");
                }

                String duration = "";
                // For a video with a non-blank duration, the size text becomes the current
                // fileSize value, " MB" and the trimmed duration in parentheses, for example "2.5
                // MB (3:20)". Only the first file type is checked, and the file type list must be
                // non-empty here.
                if ("VIDEO".equalsIgnoreCase(model.getFiletype().get(0))) {
                    if (model.getExternallinkfileduration() != null && !model.getExternallinkfileduration().isEmpty()) {
                        if (model.getExternallinkfileduration().get(0) == null) {
                            duration = "";
                        } else {
                            duration = model.getExternallinkfileduration().get(0).trim();
                        }
                    }
                    if (!duration.equalsIgnoreCase("")) {
                        cvh.duration.setText(fileSize + " MB" + " (" + duration + ")");
                    }
                }

                // Taps on the locale open the language dialog only for items with more than one
                // language.
                cvh.locale.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // As in bindItem, a count that is not numeric is ignored, so the tap does
                        // nothing.
                        try {
                            if (model.getVtbundlelangcount() != null && model.getVtbundlelangcount().size() > 0 && Integer.parseInt(model.getVtbundlelangcount().get(0))>1
                                        ) {
                                showLanguages(model, position,true);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                });
                // The two known source names map to translated labels, and any other value is
                // shown as received. With no source, setText is not called, so the view keeps its
                // previous text.
                if (model.getSesource() != null && !model.getSesource().isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    if (model.getSesource().get(0).equalsIgnoreCase("Sales Enablement")) {
                        builder.append(context.getResources().getString(R.string.SC_Filter_Source_Sales_Enablement));
                    } else if (model.getSesource().get(0).equalsIgnoreCase("Other")) {
                        builder.append(context.getResources().getString(R.string.SC_Filter_Source_Other));
                    } else {
                        builder.append(model.getSesource().get(0));
                    }
                    String viewFormat = getContext().getResources().getString(R.string.SC_Content_Source) + ": " + builder.toString();
                    cvh.source.setText(viewFormat);
                }


                // A rating tap opens the detail screen with its fourth argument true, while the
                // row tap passes false. The title is the Dashboard's selected category, and
                // clicksBlocked is not checked.
                cvh.ratingContainer.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!selectionMode) {
                            if(salesKit == null && originTag!=null && originTag.equalsIgnoreCase("SC:Content")) {
                                sendClickThrough(false, position);
                            }
                            ((Dashboard) context).openContentDetail(contentBundle, model, position, true, ((Dashboard) context).getSelectedCategory(), false, originTag, gaCategory);
                        } else {
                            model.setToBeDeleted(!model.isToBeDeleted());
                            notifyDataSetChanged();
                        }
                    }
                });

                double rating;
                try {
                    // All five stars are reset to off first, so a recycled holder never shows the
                    // previous item's stars, even when reading the rating fails.
                    cvh.rating1.setImageResource(R.drawable.star_off_temp);
                    cvh.rating2.setImageResource(R.drawable.star_off_temp);
                    cvh.rating3.setImageResource(R.drawable.star_off_temp);
                    cvh.rating4.setImageResource(R.drawable.star_off_temp);
                    cvh.rating5.setImageResource(R.drawable.star_off_temp);
                    // Only the first average is used; a missing list throws, the error is logged,
                    // and all stars stay off.
                    rating = model.getAvgrating().get(0);
                    ImageView[] ratingViews = {cvh.rating1, cvh.rating2, cvh.rating3,
                            cvh.rating4, cvh.rating5};
                    // The average is passed as text, so 3.5 becomes "3.5", and StarRatingHelper
                    // fills the five views from it.
                    new StarRatingHelper().setRating(getContext(), String.valueOf(rating),
                            ratingViews);
                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag("ContentSchListAdapter", e);
                }
                int ratingCount = 0;
                try {
                    // A missing or failing count is logged, and the row then shows "(0)".
                    ratingCount = model.getNumberofratings().get(0).intValue();
                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag("ContentSchListAdapter", e);
                }
                if (ratingCount == 0) {
                    cvh.ratingCount.setText("(0)");
                } else {
                    cvh.ratingCount.setText("(" + ratingCount + ")");
                }
                cvh.duration.setTypeface(FontHolder.regularFont);
                cvh.source.setTypeface(FontHolder.regularFont);
                break;
            case typeGsk:
                // Kit rows reuse the download button as a subscription toggle. The label reads
                // Unsubscribe or Subscribe from the item's current flag, and toggleSubscription
                // reads that label to choose the action.
                holder.downloadAction.setTextColor(context.getResources().getColor(R.color.blue_label_color));
                holder.downloadCount.setVisibility(View.GONE);
                if (model.isSubscribedForNotifcation()) {
                    holder.downloadAction.setText(context.getString(R.string.SC_Common_Unsubscribe));
                } else {
                    holder.downloadAction.setText(context.getString(R.string.SC_Common_Subscribe));
                }
                // Both the layout and the label start the toggle, so a tap works wherever it
                // lands; neither checks selectionMode or clicksBlocked.
                holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        toggleSubscription(model, holder.downloadAction);
                    }
                });
                holder.downloadAction.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        toggleSubscription(model, holder.downloadAction);
                    }
                });
                holder.viewLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!selectionMode) {
                            // Kit rows ignore clicksBlocked here; only selection mode changes what
                            // the tap does.
                            openGskPage(model, position);
                        } else {
                            model.setToBeDeleted(!model.isToBeDeleted());
                            notifyDataSetChanged();
                        }
                    }
                });
                // Kit rows also set a click listener on the flipper and then attach the gesture
                // detector, so flings change pages and taps go through createGestureListener.
                if (holder.detailFlipper != null) {
                    holder.detailFlipper.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (!selectionMode) {
                                openGskPage(model, position);
                            } else {
                                model.setToBeDeleted(!model.isToBeDeleted());
                                notifyDataSetChanged();
                            }
                        }
                    });

                    // Same detector setup as for content rows, without the touch logging.
                    final GestureDetector gesture = new GestureDetector(getContext(), createGestureListener(model, position, holder));
                    holder.detailFlipper.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return gesture.onTouchEvent(event);
                        }
                    });

                }
                break;
            case typeHub:
                // Hub rows open the hub page from the view button; in selection mode the tap
                // toggles the delete flag instead.
                holder.viewLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!selectionMode) {
                            openHubPage(model, position);
                        } else {
                            model.setToBeDeleted(!model.isToBeDeleted());
                            notifyDataSetChanged();
                        }
                    }
                });
                if (holder.detailFlipper != null) {
                    holder.detailFlipper.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (!selectionMode) {
                                openHubPage(model, position);
                            } else {
                                model.setToBeDeleted(!model.isToBeDeleted());
                                notifyDataSetChanged();
                            }
                        }
                    });

                    final GestureDetector gesture = new GestureDetector(getContext(), createGestureListener(model, position, holder));
                    holder.detailFlipper.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return gesture.onTouchEvent(event);
                        }
                    });
                }
                HubViewHolder hvh = (HubViewHolder) holder;
                String originText = "";

                // The origin path depends on the text of the trace id list. Ids containing "page"
                // show the category, the URI segment right after it, and the title: URI
                // "a/sales/region/intro", category "sales" and title "Intro" give
                // "sales->region->Intro". Ids containing "hub" show only the category and the
                // title. Others leave the text empty.
                if (model.getContenttraceid().toString().toLowerCase().contains("page")) {
                    String uriStr = model.getUri().get(0).toString();
                    String parentCat = model.getParentcategoryid().get(0);
                    // Takes the part after the first "category/" in the URI; if the URI does not
                    // contain that text, index 1 is out of range and this throws.
                    String uripartsStr = uriStr.split(parentCat + "/")[1];
                    String[] uriparts = uripartsStr.split("/");
                    originText = model.getParentcategoryid().get(0) + "->" + uriparts[0] + "->" + model.getTitle().get(0).toString();
                } else if (model.getContenttraceid().toString().toLowerCase().contains("hub")) {
                    originText = model.getParentcategoryid().get(0) + "->" + model.getTitle().get(0).toString();
                }
                // Set on every bind, empty when neither pattern matches, so a recycled holder
                // never keeps an old path.
                hvh.hubOrigin.setText(originText);
                break;
        }

    }

    /**
     * Does nothing when clicks are blocked or the item cannot be viewed. In selection mode it only
     * toggles the delete flag. Otherwise it reports analytics and records the view with the
     * context sender and in access history. It then asks ContentLauncher to open the item and
     * sends the download message when that returns false.
     */
    private void openItem(ContentSearchItem model, int position) {
        if (!clicksBlocked) {
            if (ContentViewHelper.isViewable(model)) {
                if (!selectionMode) {
                    if (!TextUtils.isEmpty(originTag)) {
                        AnalyticsHelper.trackPreview(context, originTag);
                    }
                    // With an empty title or no origin tag, no indexed event is sent, but the view
                    // is still recorded and the item opened.
                    if(TextUtils.isEmpty(model.getTitle().get(0)) || originTag == null || originTag.equals("")) {

                    }else {

                        // The SC:Content origin reports a preview click-through and the
                        // Dashboard's preview analytics. Other origins report an indexed preview
                        // event built the same way as the share label.
                        if(originTag.equals("SC:Content")) {

                            if(originTag!=null && originTag.equalsIgnoreCase("SC:Content")) {
                                sendClickThrough(true, position);
                            }

                            ((Dashboard)getContext()).sendContentPreviewAnalytics(position, model);
                        } else {
                            if (contentBundle == null) {
                                if(!TextUtils.isEmpty(items.get(position).getTitle().get(0))) {
                                    String contentTraceID = "";
                                    if (items.get(position).getContenttraceid() != null && items.get(position).getContenttraceid().size() > 0)
                                        contentTraceID = SalesUtils.formatTraceId(items.get(position).getContenttraceid().get(0));

                                    AnalyticsHelper.trackEventIndexed(context, gaCategory, R.string.ga_sc_act_contentPreview, items.get(position).getTitle().get(0) + ":::" + contentTraceID, null);
                                }

                            } else {
                                if(!TextUtils.isEmpty(contentBundle.getTitle()) && !TextUtils.isEmpty(items.get(position).getTitle().get(0))) {
                                    String contentTraceID = "";
                                    if (items.get(position).getContenttraceid() != null && items.get(position).getContenttraceid().size() > 0)
                                        contentTraceID = SalesUtils.formatTraceId(items.get(position).getContenttraceid().get(0));

                                    AnalyticsHelper.trackEventIndexed(context, gaCategory, R.string.ga_sc_act_contentPreview, contentBundle.getTitle() + ":::" + context.getString(R.string.ga_sc_act_contentPreview) + ":::" + items.get(position).getTitle().get(0) + ":::" + contentTraceID, null);
                                }
                            }
                        }
                    }

                    // recordView is skipped for items without a title, while the history update
                    // below still runs.
                    if(!TextUtils.isEmpty(model.getTitle().get(0))) {
                        app.getContextSender().recordView(model, referrerDetail);
                    }
                    if (historyHandler == null) historyHandler = new AccessHistoryHandler(context);
                    long row = historyHandler.updateDBandContentOnClick(model, "view");
                    // A ViewEvent is posted only when the history update returned a row other than
                    // -1.
                    if(row!=-1) EventBus.getDefault().post(new ViewEvent(model, true));
                    boolean didOpen = new ContentLauncher(context).openItem(model);
                    if (!didOpen) {
                        // The download message is the fallback whenever the launcher reports that
                        // it could not open the item.
                        sendDownloadMessage(model, position);
                    }
                } else {
                    model.setToBeDeleted(!model.isToBeDeleted());
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Wraps the hub item in a CarousalItem: title and URI from the first entries, plus optional
     * id, description and type. It records the hub view and access history, then opens the item on
     * the Dashboard, in mode 1 when searchType is 1 and mode 2 otherwise. Nothing happens unless
     * the context is a Dashboard.
     */
    private void openHubPage(ContentSearchItem model, int position) {
        if (context != null && context instanceof Dashboard) {
            CarousalItem carousalItem = new CarousalItem();
            // The title and URI lists must be non-empty here; unlike the optional fields below,
            // they are not checked.
            carousalItem.setTitle(model.getTitle().get(0));
            carousalItem.setUrl(model.getUri().get(0));
            ArrayList<String> contenttraceid = model.getContenttraceid();
            if (contenttraceid != null && contenttraceid.size() > 0) {
                carousalItem.setId(contenttraceid.get(0));
            }
            ArrayList<String> cdcdescription = model.getCdcdescription();
            if (cdcdescription != null && cdcdescription.size() > 0) {
                carousalItem.setDescription(cdcdescription.get(0));
            }
            ArrayList<String> filetype = model.getFiletype();
            if (filetype != null && filetype.size() > 0) {
                carousalItem.setType(filetype.get(0));
            }
            ((SalesEnablementApplication) context.getApplicationContext()).getContextSender().recordHubView(carousalItem);
            if (historyHandler == null) historyHandler = new AccessHistoryHandler(context);
            long row = historyHandler.updateDBandContentOnClick(model, "view");
            if(row!=-1) EventBus.getDefault().post(new ViewEvent(model, true));
            if (searchType == 1) {
                ((Dashboard) context).openCarousalSearch(carousalItem, 1, model);
            } else {
                ((Dashboard) context).openCarousalSearch(carousalItem, 2, model);
            }
        }
    }

    /**
     * A null bundle from SalesUtils.buildContentBundle, or a context that is not a Dashboard,
     * makes this do nothing. Otherwise the bundle view and access history are recorded. searchType
     * 1 then opens the bundle through openBundleAtPage, and any other value through
     * openBundleSimple.
     */
    private void openGskPage(ContentSearchItem model, int position) {
        ContentBundle bundle = SalesUtils.buildContentBundle(model);
        if (context != null && context instanceof Dashboard && bundle != null) {
            ((SalesEnablementApplication) context.getApplicationContext()).getContextSender().recordBundleView(bundle);
            if (historyHandler == null) historyHandler = new AccessHistoryHandler(context);
            long row = historyHandler.updateDBandContentOnClick(model, "view");
            if(row!=-1) EventBus.getDefault().post(new ViewEvent(model, true));
            if (searchType == 1) {
                ((Dashboard) context).openBundleAtPage(bundle, true, 1, bundle);
            } else {
                ((Dashboard) context).openBundleSimple(bundle, true);
            }
        }
    }

    private void subscribe(ContentBundle bundle, View view, TaskCallbacks listener) {
        // Uses activity, not context, so setContext does not change which activity hosts the
        // subscription work.
        BundleSubscriptionHelper.subscribe(activity, context.getString(R.string.SC_GSK_Subscribing), bundle, view, listener);
    }

    private void unsubscribe(ContentBundle bundle, View view, TaskCallbacks listener) {
        // Counterpart of subscribe for the opposite action, with the same progress text, view and
        // callbacks.
        BundleSubscriptionHelper.unsubscribe(activity, context.getString(R.string.SC_GSK_Subscribing), bundle, view, listener);
    }

    /**
     * Only onPostExecute acts. A non-null String result other than "error" counts as success, and
     * the model's flag is then taken from the label text at that moment: Subscribe marks the item
     * unsubscribed, any other text marks it subscribed. A failed result leaves the flag unchanged.
     */
    private TaskCallbacks createSubscriptionListener(final ContentSearchItem model, final TextView actionView) {
        return new TaskCallbacks() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onProgressUpdate(Object progress) {
            }

            @Override
            public void onPostExecute(Object result) {
                if (result != null && result instanceof String && !result.equals("error")) {
                    if (actionView.getText().toString().equalsIgnoreCase(context.getString(R.string.SC_Common_Subscribe))) {
                        model.setSubscribedForNotifcation(false);
                    } else {
                        model.setSubscribedForNotifcation(true);
                    }
                }
            }
        };
    }

    /**
     * Builds a minimal ContentBundle carrying only the subscription flag and an id, then
     * subscribes or unsubscribes based on the label. The analytics event is sent right after the
     * subscribe or unsubscribe call returns, not from the callback, and any exception from it is
     * ignored.
     */
    private void toggleSubscription(ContentSearchItem model, TextView actionView) {
        ContentBundle bundle = new ContentBundle();
        bundle.setSubscribedForNotifcation(model.isSubscribedForNotifcation());
        if (model.getUri() != null && model.getUri().size() > 0) {
            // The id follows the same rule as in confirmImport; with no URI the bundle gets no id.
            bundle.setId(SalesUtils.substringAfter(model.getUri().get(0), "c="));
        }
        // This compares against the same string resource that the label is set from, so it
        // matches in every locale.
        if (actionView.getText().toString().equalsIgnoreCase(context.getString(R.string.SC_Common_Subscribe))) {
            subscribe(bundle, actionView, createSubscriptionListener(model, actionView));
            try {
                if (searchType == 1) {
                    // The label uses the title list's string form, not its first entry. A missing
                    // trace id throws, and the event is skipped.
                    AnalyticsHelper.trackEventString(getContext(), getContext().getResources().getString(R.string.GA_category_GSK), "GSK has been successfully subscribed", model.getTitle() + ":::" + SalesUtils.formatTraceId(model.getContenttraceid().get(0)), null);
                } else {
                    AnalyticsHelper.trackEventString(getContext(), "SC_GSK", "GSK has been successfully subscribed", model.getTitle() + ":::" + SalesUtils.formatTraceId(model.getContenttraceid().get(0)), null);
                }
            } catch (Exception ignored) {
            }
        } else {
            unsubscribe(bundle, actionView, createSubscriptionListener(model, actionView));
            try {
                if (searchType == 1) {
                    AnalyticsHelper.trackEventString(getContext(), getContext().getResources().getString(R.string.GA_category_GSK), "GSK has been successfully unsubscribed", model.getTitle() + ":::" + SalesUtils.formatTraceId(model.getContenttraceid().get(0)), null);
                } else {
                    AnalyticsHelper.trackEventString(getContext(), "SC_GSK", "GSK has been successfully unsubscribed", model.getTitle() + ":::" + SalesUtils.formatTraceId(model.getContenttraceid().get(0)), null);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Holds the views shared by all three row layouts. findViewById returns null for ids a layout
     * lacks, which is why bindItem checks the flipper and action views before using them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        protected TextView title, date, audience, description, viewCount, shareCount, shareAction, downloadCount, downloadAction, briefcaseAction;
        protected LinearLayout viewLayout, shareLayout, briefcaseLayout, downloadLayout;
        protected ImageView viewIndicator1, viewIndicator2, viewIndicator3, briefcaseIndicator, viewHistoryIndicator, shareHistoryIndicator, downloadHistoryIndicator;
        protected CustomViewFlipper detailFlipper;
        protected TextView locale, viewAction;
        protected ImageButton deleteButton;
        protected RelativeLayout mainLayout;
        protected LinearLayout optionsLayout;

        /**
         * Looks up each shared view by id in the inflated row; a missing id leaves its field null.
         */
        public ItemViewHolder(View v) {
            super(v);

            title = (TextView) v.findViewById(R.id.contentTitle);
            date = (TextView) v.findViewById(R.id.date);
            audience = (TextView) v.findViewById(R.id.audience);
            description = (TextView) v.findViewById(R.id.contentdesc);
            viewCount = (TextView) v.findViewById(R.id.viewActionCount);
            shareCount = (TextView) v.findViewById(R.id.shareActionCount);
            shareAction = (TextView) v.findViewById(R.id.shareAction);
            downloadCount = (TextView) v.findViewById(R.id.downloadActionCount);
            downloadAction = (TextView) v.findViewById(R.id.downloadAction);
            viewLayout = (LinearLayout) v.findViewById(R.id.viewLayout);
            shareLayout = (LinearLayout) v.findViewById(R.id.shareLayout);
            briefcaseLayout = (LinearLayout) v.findViewById(R.id.briefcaseLayout);
            briefcaseAction = (TextView) v.findViewById(R.id.briefcaseAction);
            downloadLayout = (LinearLayout) v.findViewById(R.id.downloadLayout);

            viewIndicator1 = (ImageView) v.findViewById(R.id.viewIndicator1);
            viewIndicator2 = (ImageView) v.findViewById(R.id.viewIndicator2);
            viewIndicator3 = (ImageView) v.findViewById(R.id.viewIndicator3);

            viewAction = (TextView) v.findViewById(R.id.viewAction);

            briefcaseIndicator = (ImageView) v.findViewById(R.id.historyIndicatorBriefcase);
            viewHistoryIndicator = (ImageView) v.findViewById(R.id.historyIndicatorView);
            shareHistoryIndicator = (ImageView) v.findViewById(R.id.historyIndicatorShare);
            downloadHistoryIndicator = (ImageView) v.findViewById(R.id.historyIndicatorDownload);

            detailFlipper = (CustomViewFlipper) v.findViewById(R.id.view_flipper_content_item_detail);
            locale = (TextView) v.findViewById(R.id.locale);
            deleteButton = (ImageButton) v.findViewById(R.id.delete_ImageButton);

            mainLayout = (RelativeLayout) v.findViewById(R.id.main_grid_ll);
            optionsLayout = (LinearLayout) v.findViewById(R.id.options);

        }
    }

    /**
     * Adds the size, file-type icon, source and rating views that content rows need; bindItem
     * casts to this class only for rows of type 0.
     */
    public class ContentViewHolder extends ItemViewHolder {
        protected TextView duration;
        protected LinearLayout filetypeContainer;
        protected TextView source;
        protected ImageView rating1, rating2, rating3, rating4, rating5;
        protected TextView ratingCount;
        protected LinearLayout ratingContainer;

        /**
         * Also assigns several inherited fields by the same ids the superclass used.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            duration = (TextView) itemView.findViewById(R.id.duration);
            filetypeContainer = (LinearLayout) itemView.findViewById(R.id.linFiltetypeImageContainer);
            source = (TextView) itemView.findViewById(R.id.source);
            description = (TextView) itemView.findViewById(R.id.contentdesc);
            detailFlipper = (CustomViewFlipper) itemView.findViewById(R.id.view_flipper_content_item_detail);
            viewIndicator1 = (ImageView) itemView.findViewById(R.id.viewIndicator1);
            viewIndicator2 = (ImageView) itemView.findViewById(R.id.viewIndicator2);
            viewIndicator3 = (ImageView) itemView.findViewById(R.id.viewIndicator3);

            viewCount = (TextView) itemView.findViewById(R.id.viewActionCount);
            shareCount = (TextView) itemView.findViewById(R.id.shareActionCount);
            downloadCount = (TextView) itemView.findViewById(R.id.downloadActionCount);

            downloadAction = (TextView) itemView.findViewById(R.id.downloadAction);
            viewLayout = (LinearLayout) itemView.findViewById(R.id.viewLayout);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.shareLayout);
            downloadLayout = (LinearLayout) itemView.findViewById(R.id.downloadLayout);
            briefcaseAction = (TextView) itemView.findViewById(R.id.briefcaseAction);

            briefcaseIndicator = (ImageView) itemView.findViewById(R.id.historyIndicatorBriefcase);
            viewHistoryIndicator = (ImageView) itemView.findViewById(R.id.historyIndicatorView);
            shareHistoryIndicator = (ImageView) itemView.findViewById(R.id.historyIndicatorShare);
            downloadHistoryIndicator = (ImageView) itemView.findViewById(R.id.historyIndicatorDownload);


            rating1 = (ImageView) itemView.findViewById(R.id.rating1);
            rating2 = (ImageView) itemView.findViewById(R.id.rating2);
            rating3 = (ImageView) itemView.findViewById(R.id.rating3);
            rating4 = (ImageView) itemView.findViewById(R.id.rating4);
            rating5 = (ImageView) itemView.findViewById(R.id.rating5);

            ratingCount = (TextView) itemView.findViewById(R.id.ratingCount);
            ratingContainer = (LinearLayout) itemView.findViewById(R.id.contentratingparent);

        }
    }

    /**
     * Adds the origin label for hub rows, which bindItem fills with the category path.
     */
    public class HubViewHolder extends ItemViewHolder {
        protected TextView hubOrigin;

        public HubViewHolder(View itemView) {
            super(itemView);
            // Must match an id in the hub layout, or the field stays null.
            hubOrigin = (TextView) itemView.findViewById(R.id.saleshub_Origin);
        }

    }
}
