/*
 * Shows one carousel item as a fragment. newInstance stores the Serializable item and its position
 * in the arguments, onCreate reads them back, and onAttach keeps the host Activity that
 * onCreateView uses for drawables and the application object. onCreateView inflates the cell,
 * picks a background image and title, and installs a click handler. A click records the view
 * through the application's context sender and AccessHistoryHandler, logs an analytics event, and
 * branches on the item's source. "kits" loads a content bundle through loadKits, and every other
 * source opens the item on the host. getActivity() is cast to Dashboard, so this fragment only
 * works when a Dashboard hosts it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBGetRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;

public final class CarouselFragment2 extends Fragment {

    /**
     * Assigned in onCreateView from the host's application and read later by the click handler.
     */
    private SalesEnablementApplication application;
    /**
     * Static, so every instance shares the application context from the latest newInstance() call.
     */
    private static Context appContext;
    /**
     * Defaults to "???". It is restored from saved state in onCreate and written back in
     * onSaveInstanceState under the same key.
     */
    private String savedContent = "???";
    /**
     * Set in onAttach, which the framework runs before onCreate and onCreateView, so it is
     * non-null by the time the view is built.
     */
    private Activity parentActivity;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given carousel item and position.
     */
    public static CarouselFragment2 newInstance(String content, CarousalItem carItem, int i, Context context) {
        CarouselFragment2 fragment = new CarouselFragment2();
        // A null context leaves appContext null. Otherwise the application context is stored
        // rather than the caller's context.
        appContext = context != null ? context.getApplicationContext() : null;
        Bundle args = new Bundle();
        // The "content" key holds the carousel item, not the content string passed in.
        args.putSerializable("content", carItem);
        args.putInt("position", i);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled from the arguments in onCreate, so the values return when the framework re-creates
     * the fragment.
     */
    CarousalItem carousalItem;
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the item is null and the position is 0.
        carousalItem = (CarousalItem) (getArguments() != null ? getArguments().getSerializable("content") : null);
        position = getArguments() != null ? getArguments().getInt("position") : 0;

        // The key is checked first because getString returns null for a missing key, which would
        // replace the default.
        if (savedInstanceState != null && savedInstanceState.containsKey("TestFragment:Content")) {
            savedContent = savedInstanceState.getString("TestFragment:Content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SalesUtils.logMessage("--------In Class TestFragment--------", "of fuction onCreateView");
        // attachToRoot is false because the ViewPager or container adds the returned view itself.
        View rootView = inflater.inflate(R.layout.carousel_cell, container, false);
        TextView title = (TextView) rootView.findViewById(R.id.txtCarouselTitle);
        ImageView carousalHolder = (ImageView) rootView.findViewById(R.id.carousalHolder);
        // Only Resources.NotFoundException is caught. When the chosen resource id does not exist,
        // the holder simply keeps no background.
        try {
            // An image position of -1 means the item has no fixed featured image. In that case the
            // image is chosen from the carousel position and the item instead.
            if (carousalItem.getImagePosition() != -1) {
                carousalHolder.setBackgroundDrawable(parentActivity.getResources().getDrawable(
                        SalesUtils.getFeaturedImageResIdAt(parentActivity, carousalItem.getImagePosition())));
            } else {
                carousalHolder.setBackgroundDrawable(parentActivity.getResources().getDrawable(
                        SalesUtils.getFeaturedImageResIdForCarousal(position, parentActivity, carousalItem)));
            }
        } catch (Resources.NotFoundException ignored) {

        }

        // A null or empty title sets blank text. Otherwise HTML entities in the title are
        // unescaped before display.
        if (carousalItem != null && carousalItem.getTitle() != null && carousalItem.getTitle().length() > 0) {
            title.setText(SalesUtils.unescapeHtml(carousalItem.getTitle()));

        } else {
            title.setText("");
        }
        application = (SalesEnablementApplication) parentActivity.getApplication();
        rootView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Items with no source do nothing on click: nothing is recorded, tracked or
                // opened.
                if (carousalItem.getSource() != null && carousalItem.getSource().length() > 0) {
                    SalesUtils.logInfo("--------Test Fragment : Crousel Clicked--------Crousel Item ID----------Crousel Source" + carousalItem.getId() + ":" + carousalItem.getSource());
                    // The view is recorded, and the access history is then updated with the "view"
                    // action before any navigation starts.
                    application.getContextSender().recordCarousalView(carousalItem, "Featured Carousel");
                    AccessHistoryHandler accessHistoryHandler = new AccessHistoryHandler(parentActivity);
                    accessHistoryHandler.updateDBandContentOnClick(carousalItem, "view");

                    // The source match ignores case, so "Kits" and "KITS" also take this branch.
                    if (carousalItem.getSource().equalsIgnoreCase("kits")) {
                        AnalyticsHelper.trackEvent(((Dashboard) getActivity()), R.string.ga_crousel_category,
                                R.string.ga_sc_act_gsk_clicked, carousalItem.getSource() + ":::" + carousalItem.getId(), null);
                        // Kits are not opened directly. The bundle is fetched first, and Dashboard
                        // opens it once loadKits' callback gets a result.
                        loadKits(carousalItem.getId());
                    } else if (carousalItem.getSource().equalsIgnoreCase("saleshubs")) {
                        ((Dashboard) getActivity()).openCarousalItemMode(carousalItem, 2);
                        // In this branch the item is opened first and the event is tracked
                        // afterwards; the other branches track before opening.
                        AnalyticsHelper.trackEvent(((Dashboard) getActivity()), R.string.ga_crousel_category,
                                R.string.ga_sc_act_saleshub_clicked, carousalItem.getSource() + ":::" + carousalItem.getId(), null);
                    } else if (carousalItem.getSource().equalsIgnoreCase("urlspace")) {
                        // urlspace items use openCarousalItem without a mode argument. All
                        // remaining sources use openCarousalItemMode with mode 2.
                        AnalyticsHelper.trackEvent(((Dashboard) getActivity()), R.string.ga_crousel_category,
                                R.string.ga_sc_act_content_clicked, carousalItem.getSource() + ":::" + carousalItem.getId(), null);
                        ((Dashboard) getActivity()).openCarousalItem(carousalItem);
                    } else if (carousalItem.getSource().equalsIgnoreCase("edcsnextgen")) {
                        // edcsnextgen behaves the same as the default branch below it.
                        AnalyticsHelper.trackEvent(((Dashboard) getActivity()), R.string.ga_crousel_category,
                                R.string.ga_sc_act_content_clicked, carousalItem.getSource() + ":::" + carousalItem.getId(), null);
                        ((Dashboard) getActivity()).openCarousalItemMode(carousalItem, 2);
                    } else {
                        // Any other source is tracked as a content click and opened in mode 2.
                        AnalyticsHelper.trackEvent(((Dashboard) getActivity()), R.string.ga_crousel_category,
                                R.string.ga_sc_act_content_clicked, carousalItem.getSource() + ":::" + carousalItem.getId(), null);
                        ((Dashboard) getActivity()).openCarousalItemMode(carousalItem, 2);
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves savedContent under the same key that onCreate reads back.
        outState.putString("TestFragment:Content", savedContent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This uses the deprecated Activity overload of onAttach, which is where parentActivity
        // gets its value.
        parentActivity = activity;
    }

    /**
     * Asks for the single content bundle with this id. Results are handed to Dashboard through
     * getActivity().
     */
    public void loadKits(String id) {
        // Builds the request through CBRequestHandler using the cached user id. Only the
        // activity-type list gets a value, "GLOBAL_SALES_KIT"; the targeted-to, region and geo
        // lists stay empty.
        CBRequestHandler requesthandler = CBRequestHandler.init();
        String UserId = SalesUtils.getCachedUserId();
        ArrayList<String> targetedToArr = new ArrayList<>();
        ArrayList<String> actTos = new ArrayList<>();
        actTos.add("GLOBAL_SALES_KIT");
        ArrayList<String> regions = new ArrayList<>();
        ArrayList<String> geos = new ArrayList<>();

        // The bundle id goes in as the last argument. The string literals are positional
        // parameters defined by getRequestForGetCB.
        CBGetRequest getCbRequest = requesthandler.getRequestForGetCB(UserId, targetedToArr,
                "PRIVATE,SHARED", actTos, regions, geos, "", "1", "1",
                "10", "1", "50", id);
        // Users who are not employees, including any user whose type cannot be read, get a
        // visibility filter of "EXT".
        if (isNotEmployee()) {
            //Filter for external user
            ArrayList<String> visibility = new ArrayList<>();
            visibility.add("EXT");
            getCbRequest.setVisibility(visibility);
        }

        // onLoadStarted shows a loading dialog on Dashboard. onBundlesLoaded closes the popover
        // and then opens the first bundle or reports an error.
        ContentBundleCallback cbCallback = new ContentBundleCallback() {
            @Override
            public void onLoadStarted() {
                ((Dashboard) CarouselFragment2.this.getActivity()).showLoadingDialog(getActivity().getString(R.string.SC_GSK_Loading_Kits));
            }

            @Override
            public void onBundlesLoaded(ContentBundleDataset dataSet) {

                // If the fragment has already been detached, the result is dropped and no UI is
                // touched.
                if (getActivity() != null) {
                    // Any failure in dismissPopover is swallowed, so the result is still handled
                    // afterwards.
                    try {
                        ((Dashboard) getActivity()).dismissPopover();
                    } catch (Exception e) {
                    }
                    ;
                    // Only the first bundle is opened. A null dataset, a null list or an empty
                    // list shows the error dialog instead.
                    if (dataSet != null && dataSet.getCbundles() != null && dataSet.getCbundles().size() > 0) {
                        ((Dashboard) getActivity()).openBundleSimple(dataSet.getCbundles().get(0), true);
                    } else {
                        showLoadError();
                    }

                }


            }
        };
        ((Dashboard) getActivity()).startRecommendationTask(119, cbCallback, getCbRequest);
    }

    /**
     * Starts from "Guest", so any exception while reading the current user's type, such as a null
     * user, counts as not an employee. The comparison is exact after trimming: " Employee " gives
     * false, while "employee" gives true.
     */
    private boolean isNotEmployee() {
        String userType = "Guest";
        try {
            userType = AppConfig.currentUser.getUserType().trim();
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
        return (!userType.equals("Employee"));


    }

    /**
     * Show a Dialog with error message.
     */
    public void showLoadError() {
        // Uses this fragment's activity as the dialog host and shows the load-error string.
        SalesUtils.showSimpleMessageDialog(getString(R.string.SC_Error_Unable_to_load_Information), this.getActivity());
    }
}
