/*
 * Builds and launches email shares for search results, sales kits and hub pages, recording
 * analytics and share events along the way. shareSearchItem looks at the item's first display
 * category and picks the hub, kit or plain content path, first recording the share through the
 * application's context sender. Each path assembles an HTML body from string resources with
 * placeholders replaced, converts it with Html.fromHtml, and starts an ACTION_SEND intent typed
 * message/rfc822. The only shared state is the Context given to the constructor, which supplies
 * resources, the application object and activity starts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class ShareHelper {

    // Log tag
    private static final String TAG = ShareHelper.class.getSimpleName();

    /**
     * Must be able to start activities, and its application context must be a
     * SalesEnablementApplication for shareSearchItem's cast to succeed.
     */
    Context context;

    /**
     * Class Constructor
     * 
     * @param mContext
     *            - Context
     */
    public ShareHelper(Context mContext) {
        context = mContext;
    }

    /**
     * Shares a search result as a hub page, a sales kit or a content item.
     * 
     * @param mContentNode ContentSearchItem
     * @param viewMode int
     * @param categoryTitle String
     * @param categoryId String
     */
    public void shareSearchItem(ContentSearchItem mContentNode, int viewMode, String categoryTitle,
            String categoryId) {
        SalesUtils.logMessage("Share Document", "shareLink");
        SalesEnablementApplication applicationContext = (SalesEnablementApplication) context
                .getApplicationContext();
        ContentBundle contentBundle = null;
        // A null item shares nothing and records nothing.
        if (mContentNode != null) {
            ArrayList<String> displaycontentcategory = mContentNode.getDisplaycontentcategory();
            // Only the first category entry decides the route, compared ignoring case; a null or
            // empty category list goes to the plain content path.
            if (displaycontentcategory != null && displaycontentcategory.size() > 0 &&
                    "Sales Hub Page"
                            .equalsIgnoreCase(displaycontentcategory.get(0))) {

                CarousalItem carousalItem = new CarousalItem();

                // Title and URI lists are read at index 0 without checks, so an item in this
                // category needs at least one entry in each.
                carousalItem.setTitle(mContentNode.getTitle().get(0));

                carousalItem.setUrl(mContentNode.getUri().get(0));

                // An explicit category id wins; only when it is null or empty does the first
                // content trace id become the id, and if that list is also empty the id stays
                // unset.
                if (TextUtils.isEmpty(categoryId)) {
                    ArrayList<String> contenttraceid = mContentNode.getContenttraceid();
                    if (contenttraceid != null && contenttraceid.size() > 0) {
                        carousalItem.setId(contenttraceid.get(0));
                    }
                } else {
                    carousalItem.setId(categoryId);
                }

                ArrayList<String> description = mContentNode.getCdcdescription();
                if (description != null && description.size() > 0) {
                    carousalItem.setDescription(description.get(0));
                }

                ArrayList<String> filetype = mContentNode.getFiletype();
                if (filetype != null && filetype.size() > 0) {
                    carousalItem.setType(filetype.get(0));
                }

                // The hub share is recorded before the email is attempted, so it is logged
                // whatever happens in the email step.
                applicationContext.getContextSender().recordHubShare(carousalItem);

                shareHubItem(mContentNode, viewMode);

            } else if (displaycontentcategory != null && displaycontentcategory.size() > 0 &&
                    "Global Sales Kit"
                            .equalsIgnoreCase(displaycontentcategory.get(0))) {
                // The search item is converted into a ContentBundle so the kit path can reuse
                // shareBundle.
                contentBundle = SalesUtils.buildContentBundle(mContentNode);
                applicationContext.getContextSender().recordBundleShare(contentBundle);
                shareBundle(contentBundle, viewMode);
            } else {
                applicationContext.getContextSender().recordShare(mContentNode, categoryTitle);
                // Plain content shares are recorded with the caller's category title before the
                // email chooser opens.
                shareContentItem(mContentNode);
            }
        }
    }

    /**
     * Share Bundle
     * 
     * @param contentBundle
     *            ContentBundle
     * @param viewMode
     *            int
     */
    public void shareBundle(ContentBundle contentBundle, int viewMode) {
        // The screen view is tracked before the null and title checks, so it is counted even when
        // no email is sent.
        AnalyticsHelper.trackScreen(context, context.getString(R.string.ga_sc_screen_gsk_share_Email));
        if (contentBundle != null && !TextUtils.isEmpty(contentBundle.getTitle())) {
            // View mode 1 sends one string event with title and id joined by :::, while other
            // modes send two resource-keyed events around the email; the email itself is the same
            // either way.
            if (viewMode == 1) {
                AnalyticsHelper.trackEventString(context, "SC_Search_GSK", "GSK Share",
                        contentBundle.getTitle() + ":::" + contentBundle.getId(), null);
                sendGskEmail(contentBundle);
            } else {
                AnalyticsHelper.trackEvent(context, R.string.ga_sc_cat_gsk,
                        R.string.ga_sc_act_shareKit, contentBundle.getTitle(), null);
                sendGskEmail(contentBundle);
                // For a kit titled Routers this label reads Kit::Routers:::Share::NA:::Via::Email.
                String shareeLabel = "Kit::" + contentBundle.getTitle()
                        + ":::Share::NA:::Via::Email";
                AnalyticsHelper.trackEvent(context, R.string.ga_sc_events_SC_Gsk,
                        R.string.ga_sc_events_Share_kit, shareeLabel, null);
            }
        }
    }

    /**
     * Shares a sales hub page by email and tracks the share.
     * 
     * @param searchhubpage ContentSearchItem
     * @param viewMode int
     */
    public void shareHubItem(ContentSearchItem searchhubpage, int viewMode) {
        AnalyticsHelper.trackScreen(context, context.getString(R.string.ga_sc_screen_hub_share_Email));
        // A null page skips the email step.
        if (searchhubpage != null) {
            sendHubEmail(searchhubpage);
        }
        if (viewMode == 1) {
            // The label concatenates the title list as printed by its toString, then :::, then the
            // parent hub id.
            AnalyticsHelper.trackEventString(
                    context,
                    context.getResources().getString(R.string.GA_category_saleshub), "SalesHub Share",
                    searchhubpage.getTitle() + ":::" + searchhubpage.getParenthubid(), null);
        }
    }

    /**
     * Sends an email sharing the given sales kit.
     * 
     * @param contentBundle
     *            ContentBundle
     */
    private void sendGskEmail(ContentBundle contentBundle) {
        // Any exception while building or starting the intent, including no installed activity
        // able to handle it, is only logged and the share silently ends.
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            // NEW_TASK lets startActivity work when the context is not an Activity.
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            String subjectTitle;
            String subjectDescription = "";
            String shareGsk = "";
            if (contentBundle != null && !TextUtils.isEmpty(contentBundle.getDescription())) {
                subjectDescription = contentBundle.getDescription();
            }

            // Without an id both the link href and its visible text are --.
            String kitUrl = "--";
            String kitDeeplinkUrl = "";
            if (contentBundle.getId() != null) {
                kitDeeplinkUrl = "salesconnect://gsk/" + contentBundle.getId();
                kitUrl = "https://sales-portal.example/open.html?g=" + contentBundle.getId();
            }

            // The body is HTML: the kit title replaces the placeholder in the intro line, followed
            // by the view-files line and the web link.
            shareGsk = shareGsk
                    + context.getString(
                            R.string.SC_Mail_Share_GSK_Content).replace(
                            context.getString(R.string.placeholder_gsk),
                            contentBundle.getTitle());
            shareGsk = shareGsk + "<br><br>"
                    + context.getString(R.string.SC_Mail_View_Files_In_GSK);
            // The same URL is used as both href and link text.
            shareGsk = shareGsk + "<br><br><a href=\"" + kitUrl + "\">" + kitUrl + "</a>";
            shareGsk = shareGsk + "<br></br><br></br>";

            context.getString(R.string.dnt_have_sales_connect);
            String istorelink = context.getString(R.string.URL_PROD_ISTORE);
            String googleplaylink = context.getString(R.string.URL_PROD_GOOGLE_PLAY);

            // Desktop and mobile lines substitute the app name into their placeholders; the whole
            // result is one HTML string that Html.fromHtml turns into styled text for EXTRA_TEXT.
            String desktopAppUrl = shareGsk + "<br>"
                    + context.getString(R.string.SC_Common_Desktop)
                            .replace(context.getString(R.string.placeholder_app_name),
                                     context.getString(R.string.app_name))
                    + ": <a href=\"http://sales-portal.example\">http://sales-portal.example</a>";

            String shareEmailContent = desktopAppUrl
                    + "</small></p><br></br>"
                    + context.getString(R.string.SC_Common_Mobile).replace(
                            context.getString(R.string.placeholder_app_name),
                            context.getString(R.string.app_name)) + ": " + "<a href=\""
                    + istorelink
                    + "\">" + " iOS" + "</a>" + "|" + "<a href=\"" + googleplaylink + "\">"
                    + "Android" + "</a>";

            if (contentBundle != null && !TextUtils.isEmpty(contentBundle.getTitle())) {
                subjectTitle = contentBundle.getTitle();
            } else {
                subjectTitle = "";
            }
            // A kit without a title has its subject placeholder replaced by an empty string.
            String shareEmailSubject = context.getString(R.string.SC_Content_Take_Look_GSK).replace(
                    context.getString(R.string.placeholder_gsk), subjectTitle);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareEmailSubject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                 Html.fromHtml(shareEmailContent));
            // Started directly, without a chooser, unlike the hub and content emails.
            context.startActivity(emailIntent);
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }

    /**
     * Sends an email sharing the given hub or hub page.
     * 
     * @param searchhubpage
     *            ContentSearchItem
     */
    private void sendHubEmail(ContentSearchItem searchhubpage) {
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            String hubDeeplinkUrl = "";
            String hubPageLinkUrl = "";
            String shareHub = "";
            String hubTitle = null;
            String mBodyContent = "";
            // A null or empty trace id list makes the next line throw, which the catch below logs,
            // so no email opens in that case.
            ArrayList<String> hubTraceId = searchhubpage.getContenttraceid();

            hubDeeplinkUrl = hubTraceId.get(0);
            if (searchhubpage.getTitle() != null && searchhubpage.getTitle().size() > 0) {
                hubTitle = searchhubpage.getTitle().get(0);
            }
            // Two events go to the same category and action: one labelled with the bare title, one
            // with a composite label such as Kit::Routers:::Sharee::NA:::Via::Email.
            AnalyticsHelper.trackEvent(context, R.string.ga_sc_cat_hub,
                    R.string.ga_sc_act_shareHub, hubTitle, null);
            String shareeLabel = "Kit::" + hubTitle + ":::Sharee::NA:::Via::Email";
            AnalyticsHelper.trackEvent(context, R.string.ga_sc_cat_hub,
                    R.string.ga_sc_act_shareHub, shareeLabel, null);
            // The whole trace id list is printed and lowercased, so an entry containing hub picks
            // the hub texts even if it also contains page; if neither word appears, the body
            // starts empty and no subject is set.
            if (searchhubpage.getContenttraceid().toString().toLowerCase().contains("hub")) {
                mBodyContent = context.getString(R.string.SC_Hub_Share_Email_Body).replace(
                        context.getString(R.string.placeholder_hub), hubTitle);
                String shareTitle = context.getString(R.string.SC_Hub_Share_Subject).replace(
                        context.getString(R.string.placeholder_hub_content), hubTitle);
                shareHub = mBodyContent;
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);

            } else if (searchhubpage.getContenttraceid().toString().toLowerCase().contains("page")) {
                // replace static content for Hub Page
                String shareTitle = context.getString(R.string.SC_Hub_Page_Share_Subject).replace(
                        context.getString(R.string.placeholder_hub),
                        SalesUtils.getCategoryIdFromUri(searchhubpage)).replace(
                        context.getString(R.string.placeholder_hub_content), hubTitle);
                // Hub page texts fill two placeholders: the category id derived from the item's
                // URI and the page title, in both subject and body.
                shareHub = shareHub
                        + context.getString(R.string.SC_Hub_Page_Share_Email_Body).replace(
                                context.getString(R.string.placeholder_hub_content), hubTitle)
                                .replace(context.getString(R.string.placeholder_hub),
                                         SalesUtils.getCategoryIdFromUri(searchhubpage));
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
            }
            // The web link uses the first trace id; when that id is empty the anchor keeps an
            // empty href and empty text.
            if (!TextUtils.isEmpty(searchhubpage.getContenttraceid().get(0))) {
                hubPageLinkUrl = "https://sales-portal.example/open.html?h="
                        + searchhubpage.getContenttraceid().get(0);
            }
            mBodyContent = shareHub;
            mBodyContent = mBodyContent + "<br><br><a href=\"" + hubPageLinkUrl + "\">"
                    + hubPageLinkUrl + "</a>";
            mBodyContent = mBodyContent + "<br></br><br></br>";
            String istorelink = context.getString(R.string.URL_PROD_ISTORE);
            String googleplaylink = context.getString(R.string.URL_PROD_GOOGLE_PLAY);
            String desktopAppUrl = mBodyContent + "<br>"
                    + context.getString(R.string.SC_Common_Desktop).replace(
                            context.getString(R.string.placeholder_app_name),
                            context.getString(R.string.app_name))
                    + ": <a href=\"http://sales-portal.example\">http://sales-portal.example</a>";
            mBodyContent = desktopAppUrl
                    + "</small></p><br></br>"
                    + context.getString(R.string.SC_Common_Mobile).replace(
                            context.getString(R.string.placeholder_app_name),
                            context.getString(R.string.app_name)) + ": " + "<a href=\""
                    + istorelink
                    + "\">" + " iOS" + "</a>" + "|" + "<a href=\"" + googleplaylink + "\">"
                    + "Android" + "</a>";
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(mBodyContent));
            // Wrapped in a chooser so the user picks which email client handles the share.
            context.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
    }

    /**
     * Method shareContentItem
     * 
     * @param content
     *            ContentSearchItem
     */
    public void shareContentItem(ContentSearchItem content) {
        SalesUtils.logMessage(TAG, "" + content);

        // Share header
        String shareContentHeader = context.getString(R.string.SC_Content_Share_Email);
        // Mail body
        String mailBody = "";

        String istorelink = context.getString(R.string.URL_PROD_ISTORE);
        String googleplaylink = context.getString(R.string.URL_PROD_GOOGLE_PLAY);
        String openatsc = context.getString(R.string.web_url);

        // Title and file type fall back to -- only when the first entry is null; the lists
        // themselves must exist and be non-empty.
        String title = "--";
        if (content.getTitle().get(0) != null) {
            title = content.getTitle().get(0);
        }

        // Size is divided by 1000 and labelled KB, then rounded to one decimal through
        // DecimalFormat with a forced dot separator so Double.valueOf can parse it in any locale;
        // for example 1536 gives 1.536, formatted as 1.5.
        double size = 0;
        double doubleSize = (double) content.getSize().get(0);
        size = (doubleSize / 1000);
        try {
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator('.');
            DecimalFormat decf = new DecimalFormat("#.#", otherSymbols);
            String newSize = decf.format(size);
            size = Double.valueOf(newSize);
        } catch (NumberFormatException e) {
            SalesUtils.logExceptionWithTag(TAG, e);
            size = 0.0;
        }
        String fileType = "--";
        if (content.getFiletype().get(0) != null) {
            fileType = content.getFiletype().get(0);
        }
        String tab = " - ";
        if (content.getUri().get(0) == null) {
        }

        String kitUrl = "--";
        String kitDeeplinkUrl = "--";
        // The link is built from the first trace id; otherwise the body shows -- as both href and
        // text.
        if (!TextUtils.isEmpty(content.getContenttraceid().get(0))) {
            kitDeeplinkUrl = "salesconnect://search/" + content.getContenttraceid().get(0);
            kitUrl = "https://sales-portal.example/open.html?c="
                    + content.getContenttraceid().get(0);
        }

        Uri.encode(kitDeeplinkUrl);
        Uri.encode(kitUrl);

        StringBuffer sb = new StringBuffer();
        // This default is shown whenever the access level list is null, empty or fails the
        // condition below.
        String accessLevel = "Employee";
        if (content.getAccesslevel() != null && !content.getAccesslevel().isEmpty() && !content.getAccesslevel().contains("")) {

            // Each access level is replaced by its localized name when the app cache maps it to a
            // string resource id, then joined with commas; for example A and B build A, B, plus a
            // trailing comma and space, and the last two characters are cut to leave A, B.
            for (String s : content.getAccesslevel()) {
                String tabName = s;
                if (SalesUtils.containsAppCacheKey(context, s)) {
                    Integer id = SalesUtils.getAppCacheValue(context, s);
                    tabName = context.getString(id);
                }
                sb.append(tabName).append(", ");
            }
            sb.replace(sb.length() - 2, sb.length(), "");
            accessLevel = sb.toString();
        }

        // Building mail body
        mailBody = mailBody
                + shareContentHeader
                + "<br></br><p><b>"
                + title
                + "</b><br></br>"
                + fileType
                + tab
                + size
                + " KB"
                + "<br></br>"
                + context.getString(R.string.SC_Filter_File_Type_Audience)
                + ": "
                + accessLevel
                + "<br></br>"
                + "<a href=\""
                + kitUrl
                + "\">"
                + kitUrl
                + "</a></p><br>"
                + context.getResources().getString(R.string.SC_Common_Desktop)
                        .replace(context.getString(R.string.placeholder_app_name),
                                 context.getString(R.string.app_name))
                + ": "
                + "<a "
                + "href=\"http://sales-portal.example\">"
                + "http://sales-portal.example</a>"
                + "<br></br>"
                + context.getString(R.string.SC_Common_Mobile).replace(
                        context.getString(R.string.placeholder_app_name),
                        context.getString(R.string.app_name))
                + ": "
                + "<a "
                + "href=\""
                + istorelink
                + "\">iOS</a>"
                + "|"
                + "<a href=\""
                + googleplaylink + "\">Android</a>";

        SalesUtils.logMessage("Mail Body", mailBody);

        // The subject is a fixed string resource, not tied to the item's title.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        context.getString(R.string.SC_Content_Take_Look_Content));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(mailBody));

        intent.setType("message/rfc822");
        // Opens a chooser so the user picks the email client.
        context.startActivity(Intent.createChooser(intent, "Choose an Email client :"));
        SalesUtils.logMessage(TAG, "");
    }
}
