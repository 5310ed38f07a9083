/*
 * Receives the start and result notifications of a dashboard request.
 */
package unnamed;

import com.cisco.salesenablement.dataset.dashboardOrder.DashboardResponse;

public interface DashboardCallback {

	void onStart();
	
	void onResult(DashboardResponse result);
}
