/*
 * Loads one kind of recent activity (views, shares, downloads or ratings) for the current user and
 * passes it to the Dashboard. onPreExecute shows a type-specific wait message, builds the JSON
 * request body and records an analytics screen. performLoad, on the background thread, asks
 * AdminUserLoader to fill the shared response only when nothing is buffered yet for that type.
 * onLoadFinished then gives the response to the Dashboard and dismisses its popover. The type
 * string chosen at construction selects the message, the screen name and the buffer entry.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.ui.Dashboard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class RecommendationTask extends AsyncTask<Void, Integer, Void> implements ContentConstants{
    private RecommendationDatasetResponse response	= null;
    private Context					context		= null;
    private String requestBody;
    private String type;
    private Dashboard dashboard      		           = null;
    /**
     * The context must be a Dashboard, since it is cast here and used for all later UI calls.
     */
    public RecommendationTask(final Context context, final String type, final RecommendationDatasetResponse response) {
        this.context = context;
        this.type = type;
        this.response = response;
        dashboard = (Dashboard) context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showLoadingMessage();

        // Any other type leaves requestBody null and records no screen.
        if ("views".equalsIgnoreCase(type)) {
            requestBody = buildRequestJson();
            AnalyticsHelper.trackScreen(context, context.getString(R.string.ga_sc_screen_recent_views));
        } else if ("share".equalsIgnoreCase(type)) {
            requestBody = buildRequestJson();
            AnalyticsHelper.trackScreen(context, context.getString(R.string.ga_sc_screen_recent_shares));
        } else if ("download".equalsIgnoreCase(type)) {
            requestBody = buildRequestJson();
            AnalyticsHelper.trackScreen(context, context.getString(R.string.ga_sc_screen_recent_downloads));
        } else if ("ratings".equalsIgnoreCase(type)) {
            requestBody = buildRequestJson();
            AnalyticsHelper.trackScreen(context, context.getString(R.string.ga_sc_screen_recent_ratings));
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return performLoad(params);
    }
    
    @Override
    protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }

    protected void onLoadFinished(Void result) {
        super.onPostExecute(result);
        
        // Runs even if the load failed, using whatever the response already holds.
        dashboard.updateRecentActivity(type, response);
        notifyDashboard();
    }
    
    protected Void performLoad(Void... params) {
        try{
          	AdminUserLoader loader = new AdminUserLoader();
	    	
            // A buffered entry for this type is reused without a request; any exception is
            // swallowed so the post step still runs.
            if(response.getRecentcontentSearchItemListBuffer().get(type)==null){
                loader.loadRecentActivity(context, type, requestBody, response);
            }           
        }catch(Exception e){}
        
        return null;
    }

    private String buildRequestJson(){
    	String requestJson = null;
    	Calendar cal = Calendar.getInstance();
		
		// the range ends two days ahead and starts two months before that
    	cal.add(Calendar.DATE, 2);
		// If today is the 10th, the end is the 12th and the start is the 12th two months earlier,
		// both formatted in UTC.
		String endDate=formatDate(cal);
		cal.add(Calendar.MONTH, -2);
		String startDate=formatDate(cal);
		
		
		JSONObject json = null;
	    try{
	    	json = new JSONObject();
	    	json.put("userid", AppConfig.currentUser.getCcoid());
	    	json.put("end_date", endDate);
	    	json.put("start_date", startDate);
	        json.put("apptoken", ServiceEndpoints.searchApiKey);
	        json.put("appid", "semobile");
	        // Asks for a single page of up to 100 entries.
	        json.put("page_size", 100);
	        json.put("page_num", 1);
	    }catch(Exception e){}
	    catch(Throwable e){}
	    // Returns null only if no field could be added.
	    if(json != null && json.length() > 0){
	    	requestJson = json.toString();
	    }
        return requestJson;
    }
    
    private String formatDate(Calendar cal){
		Date d=cal.getTime();
		//yyyy-MM-ddhh:mm:ss
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-ddhh:mm:ss");
		// Formatting in UTC matches the "Z" suffix appended below.
		df.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		String date=df.format(d);
		// The first 10 characters are the date; a "T" goes between date and time and a "Z" at the
		// end, giving yyyy-MM-ddThh:mm:ssZ.
		date=date.substring(0, 10)+"T"+date.substring(10,date.length())+"Z";
		return date;
	}
    
    public void showLoadingMessage() {
        // Falls back to a generic wait message for unknown types.
        String progressMessage = context.getString(R.string.SC_Common_Please_wait);
        
        if ("views".equalsIgnoreCase(type)) {
            progressMessage = context.getResources().getString(R.string.SC_Recent_Activity_Loading_Viewed_Content);
        } else if ("share".equalsIgnoreCase(type)) {
            progressMessage = context.getResources().getString(R.string.SC_Recent_Activity_Loading_Shared_Content);
        } else if ("download".equalsIgnoreCase(type)) {
            progressMessage = context.getResources().getString(R.string.SC_Offline_Loading_Downloaded_Content);
        } else if ("ratings".equalsIgnoreCase(type)) {
            progressMessage = context.getResources().getString(R.string.SC_Recent_Activity_Loading_Rated_Content);
        }
        dashboard.showLoadingDialog(progressMessage);
    }
    
    public void notifyDashboard() {
        dashboard.dismissPopover();
    }
}
