/*
 * Headless fragment that, once created, runs a background task to pick the sales-hub carousel out
 * of the carousel data already held in AppState, and hands it to a callback. configure must store
 * the request and callback before onCreate runs, because onCreate starts the task at once and the
 * task reads both fields. onLoadStarted fires before the work and onCarousalLoaded after it, both
 * on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cisco.salesenablement.database.ProgramRequest;
import com.cisco.salesenablement.dataset.cbundle.Carousal;

public class CarousalLoaderFragment extends Fragment {
    
    private ProgramRequest request;
    private CarousalCallback callback;
    
    public void configure(ProgramRequest request, CarousalCallback callback) {
        this.request = request;
        this.callback = callback;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment, and with it the running task's callback,
        // across activity recreation.
        setRetainInstance(true);
        CarousalLoadTask task = new CarousalLoadTask();
        task.execute();
    }
    
     /**
      * Returns the first carousel whose type is "saleshubs" ignoring case, or null when the data
      * set or its list is missing or empty; an exception from one carousel is logged and that
      * carousel skipped.
      */
     private Carousal findSalesHubCarousal(){
         Carousal carousalRet = null;
        
        if(null != AppState.getCarousalDataSet() && 
                null != AppState.getCarousalDataSet().getCarousels() && 
                AppState.getCarousalDataSet().getCarousels().size() > 0){
            
            for (Carousal c : AppState.getCarousalDataSet().getCarousels()){
                try {
                    if (null != c.getType() && c.getType().length() > 0) {
                        if (c.getType().equalsIgnoreCase("saleshubs") && null == carousalRet)
                            carousalRet = c;
                    }
                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag("Error Preparing Carousal Item", e);
                    e.printStackTrace();
                }
            }
        }
        
        return carousalRet;
    }
    
    class CarousalLoadTask extends AsyncTask<Void, Void, Carousal> {
        

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onLoadStarted();
            }
        }

        @Override
        protected Carousal doInBackground(Void... params) {
            return loadCarousal(params);
        }

        @Override
        protected void onPostExecute(Carousal result) {
            deliverResult(result);
        }
        
        protected Carousal loadCarousal(Void... params){
         // The held sales-hub carousel has every item already, so a later page has none.
         if (request != null && !"1".equals(request.getPage())) return null;
         // A null request skips the page test and also reaches the lookup.
         return findSalesHubCarousal();
        }
        
        /**
         * With no callback the result is dropped.
         */
        protected void deliverResult(Carousal carousal){
            super.onPostExecute(carousal);
            if (callback != null) {
                callback.onCarousalLoaded(carousal);
            }
        }        
    }
}
