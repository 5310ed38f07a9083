/*
 * Reads the connection domain and path string resources through the context passed in; each getter
 * call looks the resource up again and stores it in its field before returning it.
 */
package unnamed;

import android.content.Context;

import com.cisco.salesenablement.R;

public class ConnectionConfig {

     Context context;
     public ConnectionConfig(Context context){
   this.context = context;
    }
	private String domain = null;
    private String path = null;

    public String getDomain() {
    	domain = context.getResources().getString(R.string.CONNECTION_DOMAIN);
		return domain;
	}

    public String getPath() {
    	path = context.getResources().getString(R.string.CONNECTION_PATH);
    	return path;
    }
}
