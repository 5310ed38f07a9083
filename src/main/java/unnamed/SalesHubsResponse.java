/*
 * Gson model of the sales-hubs reply: an error code and the list of hub categories.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SalesHubsResponse {

    /**
     * An Integer, so it is null when the reply has no "error_code" key.
     */
    @SerializedName("error_code")
    @Expose
    private Integer errorCode;

    @SerializedName("saleshubs")
    @Expose
    private ArrayList<SalesHubCategory> salesHubs = new ArrayList<SalesHubCategory>();

    public ArrayList<SalesHubCategory> getSalesHubs() {
        return salesHubs;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
