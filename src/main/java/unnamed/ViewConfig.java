/*
 * Holds settings for a view. These include text fields, an enabled flag, a loading flag, a
 * position, list data, four typefaces and a set of callbacks declared as nested interfaces.
 * Building one runs loadDeviceInfo at once, which refreshes DeviceInfo's static fields. That
 * refresh includes settings, connectivity and location queries. Most fields are plain get/set
 * pairs with no checks. Title, loading, dataSource, label, summary, footer and marker have setters
 * here but no getters.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;

public class ViewConfig {

    /**
     * Callback with no arguments; its field has a getter here but no setter.
     */
    public interface OnLoadedListener{
        public void onLoaded();
    }

    public interface OnCompleteListener{
        public void onComplete();
    }

    /**
     * Empty tag interface: any implementing object can be stored through setMarker.
     */
    public static interface Marker {
    }


    private boolean enabled;

    private String title;
    private String subtitle;
    private String caption;
    private String description;
    private String hint;

    private OnStateChangeListener stateListener;
    private OnCheckedListener checkedListener;
    private OnToggleListener toggleListener;
    private OnErrorListener errorListener;
    private OnCompleteListener completeListener;

    private Marker marker;

    private int position;

    /*
    * Data
    * */
    Context context;
    /**
     * Stored by reference, so getItems returns the same list the caller passed in, and changes
     * made through either reference are shared.
     */
    private ArrayList<ListItem> items;

    private boolean loading;
    private DataSource dataSource;
    private OnCancelListener cancelListener;

    private OnLoadedListener onLoadedListener;
    private String label;
    private String summary;
    private String note;
    private String footer;

    /**
     * Untyped payload list, also stored and returned by reference.
     */
    private ArrayList<Object> objects;
    private OnRefreshListener onRefreshListener;

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public static interface OnRefreshListener{
        public void onRefresh();
    }

    public static interface OnErrorListener {
        public void onError();
    }

    public static interface OnCheckedListener {
        /**
         * Receives the new checked state as a boolean.
         */
        public void onChecked(boolean checked);
    }

    public static interface OnToggleListener{
        public void onToggled(boolean on);
    }

    public static interface OnStateChangeListener{
        public void onStateChanged(boolean on);
    }

    public static interface OnRetryListener{
        public void onRetry();
    }

    public static interface OnCancelListener{
        public void onCancel();
    }

    public static interface OnPageSelectedListener{
        /**
         * Receives an int position from whoever fires it; it is separate from the position field.
         */
        public void onPageSelected(int position);
    }


    private OnRetryListener retryListener;

    public OnRetryListener getRetryListener() {
        return retryListener;
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }


    public OnErrorListener getErrorListener() {
        return errorListener;
    }

    public void setErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Stored as a UserProfile and only passed through get and set.
     */
    private UserProfile navigator;

    /*
    * Fonts
    * */
    private Typeface typefaceRegular=null;
    /**
     * All typefaces start null and nothing here loads them; callers must set each one before
     * reading it.
     */
    private Typeface typefaceBold=null;
    private Typeface typefaceItalic=null;
    private Typeface typefaceLight=null;

    public UserProfile getNavigator() {
        return navigator;
    }

    public void setNavigator(UserProfile navigator) {
        this.navigator = navigator;
    }


    public OnCheckedListener getCheckedListener() {
        return checkedListener;
    }

    public void setCheckedListener(OnCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public OnToggleListener getToggleListener() {
        return toggleListener;
    }

    public void setToggleListener(OnToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public OnStateChangeListener getStateListener() {
        return stateListener;
    }

    public void setStateListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * The context must be usable for system services, because loadDeviceInfo runs before the
     * constructor returns.
     */
    public ViewConfig(Context context) {
        this.context=context;
        loadDeviceInfo();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ArrayList<ListItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ListItem> items) {
        this.items = items;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public OnCompleteListener getCompleteListener() {
        return completeListener;
    }

    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void loadDeviceInfo(){
        // The constructor first fills the package name and app label. Application info, the
        // Android ID, the device type, the network name and the location then follow in this
        // order. Each step catches its own failures, so one failing step does not stop the later
        // ones.
        DeviceInfo deviceInfo=new DeviceInfo(context);
        deviceInfo.loadApplicationInfo();
        deviceInfo.loadDeviceId();
        deviceInfo.loadDeviceTypeId();
        // The returned string is discarded; the call matters only because it sets
        // DeviceInfo.networkName.
        deviceInfo.getActiveNetworkName();
        deviceInfo.loadDeviceLocation();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }


    public void setLabel(String label) {
        this.label = label;
    }



    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setObjects(ArrayList<Object> objects) {
        this.objects = objects;
    }

    public ArrayList<Object> getObjects() {
        return objects;
    }

    /**
     * Stays null until a listener is set, so callers must check before firing it.
     */
    private OnPageSelectedListener pageSelectedListener=null;

    public void setPageSelectedListener(OnPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    public OnPageSelectedListener getPageSelectedListener() {
        return pageSelectedListener;
    }

    /**
     * Stored as given, with no range check against items or objects.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public Typeface getTypefaceRegular() {
        return typefaceRegular;
    }

    public void setTypefaceRegular(Typeface typefaceRegular) {
        this.typefaceRegular = typefaceRegular;
    }

    public Typeface getTypefaceBold() {
        return typefaceBold;
    }

    public void setTypefaceBold(Typeface typefaceBold) {
        this.typefaceBold = typefaceBold;
    }

    public Typeface getTypefaceItalic() {
        return typefaceItalic;
    }

    public void setTypefaceItalic(Typeface typefaceItalic) {
        this.typefaceItalic = typefaceItalic;
    }

    public Typeface getTypefaceLight() {
        return typefaceLight;
    }

    public void setTypefaceLight(Typeface typefaceLight) {
        this.typefaceLight = typefaceLight;
    }

    public OnLoadedListener getOnLoadedListener() {
        return onLoadedListener;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public OnCancelListener getOnCancelListener() {
        return cancelListener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    public OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }
}
