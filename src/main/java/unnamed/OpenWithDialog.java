/*
 * Shows a popover that offers installed apps for sharing, viewing or sending one content item.
 * show runs a fixed sequence: it reads the item's first URI to detect a video link, inflates a
 * fresh view and popover, builds the excluded-label list, queries the package manager for mail,
 * view and send handlers, binds them to two horizontal lists, attaches click handlers, and then
 * shows the popover anchored on the tapped view. Each step reads fields set by the one before, so
 * the order matters. A tap builds an explicit intent for the chosen activity: mail handlers get an
 * HTML summary of the item, and other handlers get the local file or the video link.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customui.HorizontalListView;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class OpenWithDialog implements PopoverView.PopoverListener, ContentListener {

    private static final String TAG = OpenWithDialog.class.getSimpleName();

    private Context context = null;
    /**
     * Refreshed from the application's sync setting on each show.
     */
    private boolean appFlag = false;
    private ContentSearchItem item = null;
    /**
     * These feed only the bundle mail. A null bundle leaves the description and subject title
     * empty and the link as --, and null items add no item blocks.
     */
    private ArrayList<ContentSearchItem> bundleItems;
    private int position = 0;
    private PopoverView popover = null;
    private ContentBundle bundle;
    private FrameLayout rootLayout = null;

    private View dialogView = null;
    private LinearLayout mainLayout = null;
    private HorizontalListView emailList = null;
    private HorizontalListView appList = null;
    /**
     * Labels hidden from all three queries; the list is rebuilt on every setup.
     */
    private ArrayList<String> excludedApps = null;

    /**
     * All four sets are TreeSets ordered by label, so two handlers with equal labels count as one
     * and only the first one added is kept.
     */
    private Set<AppInfo2> emailTargets = null;
    private Set<AppInfo2> sendTargets = null;
    private Set<AppInfo2> viewTargets = null;
    private Set<AppInfo2> otherTargets = null;

    /**
     * Set from the file name's extension during setup, and reused when a file is sent.
     */
    String mimeType = "";
    String uri = "";

    private AppListAdapter emailAdapter = null;
    private AppListAdapter appAdapter = null;

    /**
     * True when the first URI contains either video host. In that case view and send work on that
     * URI instead of on a local file and its type.
     */
    private boolean isYoutube = false;
    /**
     * Hides the app list, shrinks the popover and makes a tapped mail client share the bundle
     * instead of the item; show resets it to false.
     */
    private boolean emailOnly;
    private int spare = 0;
    private int spareCount = 0;


    /**
     * Leaves context null. show does nothing without a context, and only the other constructor
     * sets one.
     */
    public OpenWithDialog() {
    }

    public OpenWithDialog(Context context) {
        this.context = context;
    }

    public void setItem(ContentSearchItem item) {
        this.item = item;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRootLayout(FrameLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    /**
     * The view, context and item must all be non-null, or the call is ignored. When no root layout
     * was set, the activity's content frame is used, so the context must then be an Activity.
     */
    public void show(View v) {
        this.emailOnly = false;
        if (v != null && this.context != null && this.item != null) {
            appFlag = ((SalesEnablementApplication) this.context.getApplicationContext()).isSyncEnabled();
            if (rootLayout == null) {
                rootLayout = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
            }
            loadUri();
            inflateDialog();
            setupDialog();
            showPopover(v);
        }
    }

    /**
     * Builds a new view and popover on every call. Email-only mode hides the app list and uses a
     * 300 by 120 dp popover; otherwise the popover is 400 by 240 dp.
     */
    private void inflateDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.dialog_open_with_client, null);
        mainLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_owc_main_layout);
        emailList = (HorizontalListView) dialogView.findViewById(R.id.dialog_owc_email_hl);
        appList = (HorizontalListView) dialogView.findViewById(R.id.dialog_owc_apps_hl);
        if (emailOnly) {
            appList.setVisibility(View.GONE);
        } else {
            appList.setVisibility(View.VISIBLE);
        }
        popover = new PopoverView(context, dialogView);
        if (emailOnly) {
            popover.setContentSizeForViewInPopover(new Point(SalesUtils.dpToPx(this.context, 300), SalesUtils.dpToPx(this.context, 120)));
        } else {
            popover.setContentSizeForViewInPopover(new Point(SalesUtils.dpToPx(this.context, 400), SalesUtils.dpToPx(this.context, 240)));
        }
        popover.setDelegate(this);
        emailAdapter = null;
        appAdapter = null;
    }

    private void setupDialog() {
        // The exclusions must exist before the queries read them, and the sets must exist before
        // binding and listener setup.
        initExcludedApps();
        buildTargetSets();
        bindAdapters();
        setListeners();
    }

    private void loadUri() {
        // Reads index 0 without a check, so the item needs at least one URI. A null URI counts as
        // a file, not a video link.
        uri = (String) this.item.getUri().get(0);
        if (uri != null) {
            if (uri.contains("www.youtube.com") || uri.contains("youtu.be")) {
                isYoutube = true;
            } else {
                isYoutube = false;
            }
        } else {
            isYoutube = false;
        }
    }

    private void showPopover(View v) {
        if (popover != null) {
            dismiss();
            // Errors while showing are logged rather than thrown, so the caller gets no error if
            // the popover fails to appear.
            try {
                popover.showPopover(rootLayout, PopoverView.getFrameForView(v), 15, true);
            } catch (Exception e) {
                SalesUtils.logExceptionWithTag(TAG, e);
            }
        }
    }

    /**
     * Acts only when a popover exists and is currently shown.
     */
    public void dismiss() {
        if (isShowing()) {
            popover.dismissPopover(true);
        }
    }

    public boolean isShowing() {
        if (popover != null) {
            return popover.isShown();
        } else {
            return false;
        }
    }

    /**
     * A handler whose label equals one of these is skipped by every query.
     */
    private void initExcludedApps() {
        excludedApps = new ArrayList<String>();
        excludedApps.add("Bluetooth");
        excludedApps.add("SuperBeam");
        excludedApps.add("Add to Evernote");
    }

    /**
     * Email targets are queried first so they can be subtracted from the rest, and the MIME type
     * is resolved before the view and send queries use it. Merging uses the label comparator. A
     * handler found by both the view and send queries, say labelled Docs, stays once as its view
     * entry with order 0, because the later send entry compares equal and is not added.
     */
    private void buildTargetSets() {
        emailTargets = new TreeSet<AppInfo2>(new LabelComparator());
        queryEmailTargets();

        otherTargets = new TreeSet<AppInfo2>(new LabelComparator());

        if (!emailOnly) {
            resolveMimeType(item.getFileName());

            viewTargets = new TreeSet<AppInfo2>(new LabelComparator());
            queryViewTargets();

            sendTargets = new TreeSet<AppInfo2>(new LabelComparator());
            querySendTargets();

            otherTargets.addAll(viewTargets);
            otherTargets.addAll(sendTargets);

            // mail clients are already offered in the email list
            otherTargets.removeAll(emailTargets);
        }
    }

    private void queryEmailTargets() {
        Intent query = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the matches to mail clients.
        query.setType("message/rfc822");

        List<ResolveInfo> matches = context.getApplicationContext().getPackageManager().queryIntentActivities(query, 0);
        AppInfo2 app2 = null;
        for (ResolveInfo info : matches) {
            app2 = new AppInfo2();
            String label = info.loadLabel(context.getApplicationContext().getPackageManager()).toString();
            // Labels containing Drive are skipped along with the excluded labels.
            if (label.contains("Drive") || excludedApps.contains(label)) continue;
            app2.setResolveInfo(info);
            // The package-name field stores an action tag rather than a package; the app list
            // later sorts on it.
            app2.setPackageName("ACTION_EMAIL");
            app2.setOrder(1);
            app2.setLabel(label);
            emailTargets.add(app2);
        }
    }

    private void queryViewTargets() {
        Intent query = new Intent(android.content.Intent.ACTION_VIEW);
        // A video link is queried by its URI, and a file only by its MIME type.
        if (isYoutube) {
            query.setData(Uri.parse(uri));
        } else {
            query.setType(mimeType);
        }
        List<ResolveInfo> matches = context.getApplicationContext().getPackageManager().queryIntentActivities(query, 0);
        AppInfo2 app2 = null;
        for (ResolveInfo info : matches) {
            app2 = new AppInfo2();
            String label = info.loadLabel(context.getApplicationContext().getPackageManager()).toString();
            if (excludedApps.contains(label)) continue;
            app2.setResolveInfo(info);
            app2.setPackageName("ACTION_VIEW");
            // Order 0 marks a view handler; the app-list click handler dispatches on it.
            app2.setOrder(0);
            app2.setLabel(label);
            viewTargets.add(app2);
        }
    }

    private void querySendTargets() {
        Intent query = new Intent(android.content.Intent.ACTION_SEND);
        if (isYoutube) {
            query.setData(Uri.parse(uri));
        } else {
            // For MP4 files, resolved as video/mpeg, the send query asks for the Word document
            // type instead; every other file uses its own type.
            if ("video/mpeg".equalsIgnoreCase(mimeType)) {
                query.setType("application/msword");
            } else {
                query.setType(mimeType);
            }
        }
        List<ResolveInfo> matches = context.getApplicationContext().getPackageManager().queryIntentActivities(query, 0);
        AppInfo2 app2 = null;
        for (ResolveInfo info : matches) {
            app2 = new AppInfo2();
            String label = info.loadLabel(context.getApplicationContext().getPackageManager()).toString();
            if (excludedApps.contains(label)) continue;
            app2.setResolveInfo(info);
            app2.setPackageName("ACTION_SEND");
            // Order 2 marks a send handler for the click dispatch.
            app2.setOrder(2);
            app2.setLabel(label);
            sendTargets.add(app2);
        }
    }

    /**
     * An adapter holds a copy of the set. inflateDialog clears the adapters, so each show creates
     * new ones from the newly built sets for the new list views.
     */
    private void bindAdapters() {
        try {
            // An empty set hides its list instead of binding an empty adapter.
            if (emailTargets.isEmpty()) {
                emailList.setVisibility(View.GONE);
            } else {
                if (emailAdapter == null) {
                    emailAdapter = new AppListAdapter(context, android.R.layout.simple_list_item_1, android.R.id.text1, new ArrayList<AppInfo2>(emailTargets));
                    if (emailList != null) {
                        emailList.setAdapter(emailAdapter);
                    }
                } else {
                    emailAdapter.notifyDataSetChanged();
                }
            }

            if (otherTargets.isEmpty() || emailOnly) {
                appList.setVisibility(View.GONE);
            } else {
                if (appAdapter == null) {
                    ArrayList<AppInfo2> list = new ArrayList<AppInfo2>(otherTargets);

                    // Sorts by the action tag in the package-name field. Because the sort is
                    // stable, the label order from the set holds inside each group, and
                    // ACTION_SEND sorts before ACTION_VIEW. For example, view Alpha, send Beta,
                    // view Delta and send Gamma become Beta, Gamma, Alpha, Delta.
                    Collections.sort(list, new KeyComparator());

                    appAdapter = new AppListAdapter(context, android.R.layout.simple_list_item_1, android.R.id.text1, list);
                    if (appList != null) {
                        appList.setAdapter(appAdapter);
                    }
                } else {
                    appAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG, e);
        }
    }

    private void setListeners() {
        // Listeners go only on lists that have entries.
        if (emailTargets != null && !emailTargets.isEmpty()) {
            emailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                    ResolveInfo info = ((AppInfo2) l.getItemAtPosition(position)).getResolveInfo();
                    String packageName = info.activityInfo.packageName;
                    String className = info.activityInfo.name;

                    // In email-only mode, the bundle summary is sent with a mail intent that names
                    // no component. Otherwise, the item summary goes to the tapped activity.
                    if (emailOnly) {
                        shareBundleByEmail();
                    } else {
                        shareItemToApp(packageName, className);
                    }
                }
            });
        }

        if (otherTargets != null && !otherTargets.isEmpty()) {
            appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                    ResolveInfo info = ((AppInfo2) l.getItemAtPosition(position)).getResolveInfo();
                    String packageName = info.activityInfo.packageName;
                    String className = info.activityInfo.name;

                    // Dispatches on the order set by the query: 0 views and 2 sends. Order 1
                    // belongs only to mail entries, which this list is never built from, so the
                    // default branch does nothing.
                    switch (((AppInfo2) l.getItemAtPosition(position)).getOrder()) {
                        case 0:
                            viewWithApp(packageName, className);
                            break;
                        case 2:
                            sendWithApp(packageName, className);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds an HTML mail with the bundle's description and link, followed by one block per bundle
     * item. The intent is started without naming a component, so the system picks the mail app.
     * Any exception, such as an item missing a first title, size or URI, is caught and logged, and
     * no mail is sent.
     */
    protected void shareBundleByEmail() {

        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            String emailBody;

            emailBody = "";
            String resId = (bundle != null && !TextUtils.isEmpty(bundle.getDescription()) ? bundle.getDescription() : "");
            emailBody += resId;
            // A missing bundle id gives the placeholder -- instead of a link.
            String gskResId = (bundle != null && bundle.getId() != null ? "salesconnect://gsk/" + bundle.getId() : "--");
            emailBody += "<p><b>GSK Mobile url</b><br></br><small>" + gskResId + "</small></p>";
            if (bundleItems != null && bundleItems.size() > 0) {

                for (ContentSearchItem item : bundleItems) {

                    String itemTitle = null;
                    String itemTypeSize = null;
                    String itemUrl = null;
                    String itemAccessLevel = null;
                    String itemResId = null;
                    itemTitle = (String) item.getTitle().get(0);
                    itemTitle = itemTitle == null ? "--" : itemTitle;

                    // The size is divided by 1000 and rounded to one decimal with US symbols, so
                    // the dot separator parses back with Double.valueOf. For example, 123456
                    // becomes 123.456, then 123.5, and is shown as 123.5 KB. A null size makes the
                    // unboxing throw.
                    double size = (Double) item.getSize().get(0);
                    size = size / 1000;
                    double dFormatedSize = 0.0;
                    try {
                        java.text.DecimalFormat decimalFormater = new java.text.DecimalFormat("#.#", new java.text.DecimalFormatSymbols(java.util.Locale.US));
                        dFormatedSize = Double.valueOf(decimalFormater.format(size));
                    } catch (NumberFormatException e) {
                        SalesUtils.logExceptionWithTag(TAG, e);
                    }
                    StringBuffer contentLevel = new StringBuffer();
                    // A list that is null, empty, or holds an empty-string entry gives the default
                    // level Employee.
                    if (item.getAccesslevel() == null || item.getAccesslevel().isEmpty()
                            || item.getAccesslevel().contains("")) {
                        itemAccessLevel = "Employee";
                    } else {

                        for (String accessLevel : item.getAccesslevel()) {

                            contentLevel.append(accessLevel);
                            contentLevel.append(", ");
                        }
                        // drop the trailing separator
                        int len = contentLevel.length();
                        // For levels A and B, the buffer holds "A, B, " and ends as "A, B".
                        contentLevel.replace(len - 2, len, "");
                        itemAccessLevel = contentLevel.toString();
                    }
                    String fileType = (String) item.getFiletype().get(0);
                    fileType = fileType == null ? "--" : fileType;
                    itemTypeSize = fileType + " - " + dFormatedSize + " KB";

                    itemUrl = (String) item.getUri().get(0);
                    itemUrl = itemUrl == null ? "--" : itemUrl;
                    // A null first trace id gives -- instead of an in-app link.
                    if (item.getContenttraceid().get(0) != null) {
                        itemResId = "salesconnect://search/" + (String) item.getContenttraceid().get(0);
                    } else {
                        itemResId = "--";
                    }
                    emailBody += "<br></br>" +
                            "<p><b>Title</b><br></br><small>" + itemTitle + "</small></p>" +
                            "<p><b>File Type and Size</b><br></br><small>" + itemTypeSize + "</small></p>" +
                            "<p><b>View in Web Browser</b><br></br><small><a href=\"" + itemUrl + "\">" + itemUrl + "</a></small></p>" +
                            "<p><b>View in SalesConnect app</b><br></br><small><a href=\"" + itemResId + "\">" + itemResId + "</a></small></p>" +
                            "-------------------------------------------------" +
                            "<br></br><p><b>Content can be viewed by</b><br></br><small>" + itemAccessLevel + "</small></p>";
                }
            }
            String subject = "Check the Global Sales Kit: " + (bundle != null && !TextUtils.isEmpty(bundle.getTitle()) ? bundle.getTitle() : "");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            // Html.fromHtml turns the markup into styled text for the mail body.
            i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(emailBody));

            context.startActivity(i);
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }


    /**
     * Sends the single item's summary to the tapped activity with a fixed subject. Unlike the
     * bundle mail, this method has no try block, so an item without a first title, size, file type
     * or URI throws into the click handler.
     */
    protected void shareItemToApp(String packageName, String className) {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.setClassName(packageName, className);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        String contentmsg = "";
        String emailBody;

        contentmsg = context.getString(R.string.SC_Content_Share_Email);

        String itemTitle = null;
        String itemTypeSize = null;
        String itemUrl = null;
        String itemAccessLevel = null;
        itemTitle = (String) item.getTitle().get(0);
        itemTitle = itemTitle == null ? "--" : itemTitle;

        double size = (Double) item.getSize().get(0);
        size = size / 1000;
        double dFormatedSize = 0.0;
        try {
            java.text.DecimalFormat decimalFormater = new java.text.DecimalFormat("#.#", new java.text.DecimalFormatSymbols(java.util.Locale.US));
            dFormatedSize = Double.valueOf(decimalFormater.format(size));
        } catch (NumberFormatException e) {
            SalesUtils.logExceptionWithTag(TAG, e);
        }
        StringBuffer contentLevel = new StringBuffer();
        if (item.getAccesslevel() == null || item.getAccesslevel().isEmpty()
                || item.getAccesslevel().contains("")) {
            itemAccessLevel = "Employee";
        } else {

            for (String accessLevel : item.getAccesslevel()) {
                // Access-level codes with an entry in the app cache are shown as the mapped string
                // resource; unknown codes are shown as they are.
                if (SalesUtils.containsAppCacheKey(context, accessLevel)) {
                    accessLevel = context.getString(SalesUtils.getAppCacheValue(context, accessLevel));
                }
                contentLevel.append(accessLevel);
                contentLevel.append(", ");
            }
            // drop the trailing separator
            int len = contentLevel.length();
            contentLevel.replace(len - 2, len, "");
            itemAccessLevel = contentLevel.toString();
        }
        String fileType = (String) item.getFiletype().get(0);
        fileType = fileType == null ? "--" : fileType;
        itemTypeSize = fileType + " - " + dFormatedSize + " KB";

        itemUrl = (String) item.getUri().get(0);
        itemUrl = itemUrl == null ? "--" : itemUrl;

        emailBody = "<big>Hello,<p>" + contentmsg + "</p></big>" +
                "<br></br><p><b>Title</b><br></br><small>" + itemTitle + "</small></p>" +
                "<p><b>Type</b><br></br><small>" + itemTypeSize + "</small></p>" +
                "<p><b>Link</b><br></br><small>" + itemUrl + "</small></p>" +
                "<p><b>Content can be viewed by</b><br></br><small>" + itemAccessLevel + "</small></p>";

        String subject = "Acme SalesConnect Content";
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(emailBody));

        context.startActivity(i);
    }

    protected void viewWithApp(String packageName, String className) {
        Uri fileUri = null;
        // A video link is opened by its URI. A file must already be on the device; if it is
        // missing, a message dialog is shown instead of starting the app.
        if (isYoutube) {
            fileUri = Uri.parse((String) item.getUri().get(0));
        } else {
            fileUri = resolveFileUri(item.getFileName());
        }
        if (fileUri != null) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setClassName(packageName, className);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setData(fileUri);
            context.startActivity(intent);
        } else {
            SalesUtils.createConfirmDialog(context, "", context.getString(R.string.msg_download_file), context.getString(R.string.SC_Common_Ok), "", null, null);
        }

    }

    protected void sendWithApp(String packageName, String className) {
        Uri fileUri = null;
        if (isYoutube) {
            fileUri = Uri.parse((String) item.getUri().get(0));
        } else {
            fileUri = resolveFileUri(item.getFileName());
        }
        if (fileUri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Only files carry a MIME type; a video link is sent as a stream extra with no type
            // set.
            if (!isYoutube) {
                intent.setType(mimeType);
            }
            intent.setClassName(packageName, className);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            context.startActivity(intent);
        } else {
            SalesUtils.createConfirmDialog(context, "", context.getString(R.string.msg_upload_file), context.getString(R.string.SC_Common_Ok), "", null, null);
        }


    }

    private void resolveMimeType(String filename) {
        try {
            String ext = FileUtils.getFileExtension(filename);

            if (ext.contains("doc")) {
                mimeType = "application/msword";
            } else if (ext.contains("pdf")) {
                mimeType = "application/pdf";
            } else if (ext.contains("ppt")) {
                mimeType = "application/vnd.ms-powerpoint";
            } else if (ext.contains("xls")) {
                mimeType = "application/vnd.ms-excel";
            } else if (ext.contains("mp4")) {
                mimeType = "video/mpeg";
            } else {
                mimeType = "application/*";
            }
        } catch (Exception e) {
            // If the extension lookup throws, the wildcard type is used.
            SalesUtils.logExceptionWithTag(TAG, e);
            mimeType = "application/*";
        }

    }

    /**
     * Looks for the file in four places, in this order: internal download, internal cache,
     * external cache, external download. A copy in either internal directory is first moved to the
     * external download directory, and the URI points at its new path; if the move returns an
     * empty path, the result is null. The result is also null when the file is in none of the four
     * places.
     */
    private Uri resolveFileUri(String fileName) {
        String sCache = null;
        String sDownload = null;
        String sExternalCache = null;
        String sExternalDownload = null;

        StoragePaths sp = StoragePaths.getInstance(context);
        Uri fileUri = null;
        sCache = sp.getCachePath(fileName);
        sDownload = sp.getDownloadPath(fileName);
        sExternalCache = sp.getExternalCachePath(fileName);
        sExternalDownload = sp.getExternalDownloadPath(fileName);

        File fCache = new File(sCache);
        File fDownload = new File(sDownload);
        File fExternalCache = new File(sExternalCache);
        File fExternalDownload = new File(sExternalDownload);
        String path = null;

        if (fDownload.exists()) {
            // file is in download, move it to the external download dir
            path = SalesUtils.moveFile(sp.getDownloadDir(), sp.getExternalDownloadDir(), fileName, context);
            if (TextUtils.isEmpty(path)) {
                fileUri = null;
            } else {
                fileUri = Uri.fromFile(new File(path));
            }
        } else if (fCache.exists()) {
            // file in cache, move it to the external download dir
            path = SalesUtils.moveFile(sp.getCacheDir(), sp.getExternalDownloadDir(), fileName, context);

            if (TextUtils.isEmpty(path)) {
                fileUri = null;
            } else {
                fileUri = Uri.fromFile(new File(path));
            }

        } else if (fExternalCache.exists()) {

            // file in sd card cache so use that
            fileUri = Uri.fromFile(fExternalCache);

        } else if (fExternalDownload.exists()) {

            fileUri = Uri.fromFile(fExternalDownload);

        } else {
            fileUri = null;
        }
        return fileUri;
    }

    /**
     * The listener callbacks are required by PopoverView.PopoverListener and do nothing here.
     */
    @Override
    public void onPopoverWillShow(PopoverView arg0) {
    }

    @Override
    public void onPopoverDidShow(PopoverView arg0) {
    }

    @Override
    public void onPopoverWillDismiss(PopoverView arg0) {
    }

    @Override
    public void onPopoverDidDismiss(PopoverView arg0) {
    }

    /**
     * Orders by the package-name field, which these entries fill with an action tag; this groups
     * the app list by action.
     */
    public class KeyComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            return compareByKey((AppInfo2) a, (AppInfo2) b);
        }

        public int compareByKey(AppInfo2 lhs, AppInfo2 rhs) {
            return lhs.getPackageName().compareTo(rhs.getPackageName());
        }
    }

    /**
     * Orders by label. The TreeSets rely on it, so equal labels mean the same element for adding,
     * membership and removal.
     */
    public class LabelComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            return compareByLabel((AppInfo2) a, (AppInfo2) b);
        }

        public int compareByLabel(AppInfo2 lhs, AppInfo2 rhs) {
            return lhs.getLabel().compareTo(rhs.getLabel());
        }
    }


}
