/*
 * Holds one process-wide download state: a ten-thread executor for download work, the list of
 * items shown in a download popup, a pending list and a weakly keyed item cache. showPopup builds
 * a new PopupWindow on every call and binds a DownloadListAdapter to the same list that getItems
 * returns. Callers change that list in place and then call notifyAdapterChanged, refreshPopupList
 * or refreshAdapterView to redraw it. Download work reports per-item percentages, which
 * updateItemProgress writes straight into the visible row. Dismissing the popup clears the showing
 * flag and the window and list references, so later row updates do nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class DownloadPopup {

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    static DownloadPopup instance;
    private LinkedBlockingQueue<Runnable> downloadQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * Core and maximum size are both 10 and the queue has no bound, so at most ten tasks run at
     * once. Further tasks wait in downloadQueue instead of being rejected.
     */
    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(10, 10, 60, TimeUnit.MINUTES, downloadQueue);
    /**
     * This is the list object handed to the adapter in showPopup, so changing it changes what the
     * popup shows after the next notify call.
     */
    private ArrayList<ContentSearchItem> items = new ArrayList<ContentSearchItem>();
    private ArrayList<ContentSearchItem> pendingItems = new ArrayList<ContentSearchItem>();
    /**
     * Keys are held weakly, so an entry can vanish once its String key is no longer referenced
     * elsewhere. Lookups may therefore miss items that were added earlier.
     */
    private WeakHashMap<String, ContentSearchItem> itemCache = new WeakHashMap<>();
    private PopupWindow popupWindow;
    private DownloadListAdapter adapter;
    private ListView listView;
    private TextView emptyView;
    /**
     * Set true in showPopup and set false in the dismiss listener.
     */
    private boolean popupShowing;
    /**
     * Holds width then height in pixels, filled by updatePopupSize. A value of -1 in either slot
     * means match parent.
     */
    private int[] popupSize = new int[2];
    /**
     * Read by DownloadTask's IOException handlers: while it is true, the next failure sends no
     * message and resets the flag to false.
     */
    private boolean connectionError;
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
    public boolean getConnectionError(){
    	return connectionError;
    }
    public void setConnectionError(boolean error){
    	this.connectionError = error;
    }
    public WeakHashMap<String, ContentSearchItem> getItemCache() {
        return itemCache;
    }

    public boolean isPopupShowing() {
        return popupShowing;
    }

    public void setPopupShowing(boolean popupShowing) {
        this.popupShowing = popupShowing;
    }

    public static DownloadPopup getInstance() {
        if (instance == null) {
            instance = new DownloadPopup();
        }

        return instance;
    }

    private DownloadPopup() {

    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public ArrayList<ContentSearchItem> getItems() {
        return items;
    }

    /**
     * Does nothing until showPopup has created an adapter. refreshPopupList and refreshAdapterView
     * have the same effect.
     */
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On tablets the context must be an Activity, because updatePopupSize then calls
     * isTabletSized, which casts it. Each call discards the previous window and adapter references
     * and makes new ones.
     */
    public void showPopup(Context context, View anchor) {
        updatePopupSize(context);
        Log.e("Show Popup Window", "Show Popup Window");
        SalesEnablementApplication application = (SalesEnablementApplication) context.getApplicationContext();
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.download_list_popup, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        // An empty background drawable gives the window a background, so touches outside it can
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Focusable lets the window take key events such as back, which dismisses it.
        popupWindow.setFocusable(true);			
        // Tablets use the pixel size computed by updatePopupSize; phones fill the screen.
        if (SalesUtils.isTablet(context)) {
            popupWindow.setWidth(popupSize[0]);
            popupWindow.setHeight(popupSize[1]);
        } else {
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        }
        // The adapter wraps the live items list, not a copy.
        adapter = new DownloadListAdapter(context, -1, -1, getItems());
        listView = (ListView) popupView.findViewById(R.id.list);
        emptyView = (TextView)popupView.findViewById(R.id.download_no_content_avlbl);
        // The no-content message starts hidden; only showEmptyMessage reveals it.
        emptyView.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        popupWindow.setOutsideTouchable(true);
        getInstance().setPopupShowing(true);
        if (application.isSyncEnabled()) {
            if (anchor != null) {
                // With sync on, the x offset moves the popup left by its own width and then right
                // by 25 dp, so its right edge sits 25 dp past the anchor's left edge. Example:
                // width 440 px at density 2 gives x = -440 + 50 = -390 and y = -20. On phones the
                // width is -1, so x becomes 1 + 25 dp.
                popupWindow.showAsDropDown(anchor, (-popupWindow.getWidth())
                        + SalesUtils.dpToPx(context, 25),
                        -SalesUtils.dpToPx(context, 10));
            }
        } else {
            int xRelativeToAnchor = SalesUtils.dpToPx(context, 10);
            int yRelativeToAnchor = SalesUtils.dpToPx(context, 10);
            if (anchor != null) {
                // Without sync, the popup opens directly below the anchor's bottom-left corner,
                // with no offset.
                popupWindow.showAsDropDown(anchor);
            }

        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SalesUtils.logMessage("PopWindow Dismiss :::",
                        "Dismiss >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                getInstance().setPopupShowing(false);
                // Clearing these makes updateItemProgress return early after the popup is
                // dismissed. The adapter and emptyView stay set.
                listView = null;
                popupWindow = null;
            }
        });

    }

    public void updateItemProgress(ContentSearchItem item) {
        // All four checks must pass; a dismissed or hidden popup or a null item skips the update.
        if (popupWindow != null&&popupWindow.isShowing()&&listView!=null&& item!=null) {
        	
            // getChildAt counts only the row views currently attached to the list, and the item's
            // stored position is used as that index. A null child means no attached row, and
            // nothing is updated.
            View target = listView.getChildAt(item.getiListPosition());
            if (target != null) {
                ProgressBar progress = (ProgressBar) target
                        .findViewById(R.id.download_progressBar);
                TextView text = ((TextView) target
                        .findViewById(R.id.percentage_textview));
                // The percentage is written both as text, such as "42%", and as the bar value.
                text.setText(item.getiDownloadProgress() + "%");
                progress.setProgress(item.getiDownloadProgress());
            }
        }
    }

    /**
     * Sizes are written in pixels from the display; -1 is MATCH_PARENT.
     */
    private void updatePopupSize(Context context) {
        // Reads the default display's current pixel size, so orientation picks the branch. If
        // config is null, popupSize keeps the values from the previous call.
        Configuration config = context.getApplicationContext().getResources()
                .getConfiguration();
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        if (config != null) {
            if (SalesUtils.isTablet(context)) {
                // Screens with a 6.5 to 7.5 inch diagonal get narrower popups. A 1280x800
                // landscape display gives 640 - 200 = 440 wide and full height.
                if (isTabletSized(context)) {

                    // 7" tablet
                    if (display.getWidth() > display.getHeight()) {
                        // Landscape
                        popupSize[0] = (display.getWidth() / 2) - 200;
                        // -1 is MATCH_PARENT.
                        popupSize[1] = -1;
                    } else {
                        // Portrait
                        popupSize[0] = (display.getWidth() / 2);
                        // Portrait uses half of each side: an 800x1280 display gives a 400x640
                        // popup.
                        popupSize[1] = (display.getHeight() / 2);

                    }

                } else {
                    // Other tablet sizes
                    if (display.getWidth() > display.getHeight()) {
                        // Landscape
                        popupSize[0] = (display.getWidth() / 2) - 150;
                        // Larger tablets in landscape: a 2560x1600 display gives 1280 - 150 = 1130
                        // wide and 1600 - 200 = 1400 tall.
                        popupSize[1] = (display.getHeight()) - 200;
                    } else {
                        // Portrait
                        popupSize[0] = (display.getWidth() / 2);
                        // Same half-of-each-side rule as the smaller tablets in portrait.
                        popupSize[1] = (display.getHeight() / 2);

                    }
                }

            } else {
                // Phone
                popupSize[0] = -1; // ViewGroup.LayoutParams.MATCH_PARENT;
                popupSize[1] = -1; // ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

    }

    /**
     * Estimates the physical diagonal in inches from pixel counts and per-axis dpi. Example:
     * 1280x800 px at 216 dpi gives about 5.93 by 3.70 inches, a diagonal of about 6.99, which
     * returns true.
     */
    private boolean isTabletSized(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // An int divided by the float dpi uses float division, so the fraction is kept before the
        // value widens to double.
        double x = (double) (dm.widthPixels / dm.xdpi);

        double y = (double) (dm.heightPixels / dm.ydpi);

        double screenInches = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

        // Both bounds are inclusive.
        if (screenInches >= 6.5 && screenInches <= 7.5) {
            return true;
        }

        return false;
    }

    public void refreshPopupList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Both views come from the popup layout, so showPopup must have run before this is called.
     */
    public void showEmptyMessage(){
    	listView.setVisibility(View.GONE);
    	emptyView.setVisibility(View.VISIBLE);
    }
    public void refreshAdapterView(){
    	if (adapter != null){
    		adapter.notifyDataSetChanged();
    	}
    }
    /**
     * Returns the live list, which callers change in place; a new list is made only if the field
     * is null.
     */
    public ArrayList<ContentSearchItem> getPendingItems() {
    	if(pendingItems==null)
    		pendingItems = new ArrayList<ContentSearchItem>();
        return pendingItems;
    }
}
