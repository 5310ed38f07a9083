/*
 * Supplies a single parameter, Calllog_Disable, through the ParameterSource name and lookup
 * methods. Its value is the bytes of "TRUE" or "FALSE", chosen by the constructor flag.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class CallLogSettings implements ParameterSource {

    private Hashtable<String, Object> params = new Hashtable<>();
    public CallLogSettings(boolean disableStoreCallLog){
        if (disableStoreCallLog)
        {
            // The value is stored as a byte array, not as a String.
            params.put("Calllog_Disable","TRUE".getBytes());
        }
        else
        {
            params.put("Calllog_Disable","FALSE".getBytes());
        }
    }
    @Override
    public Enumeration<String> getParamNames() {
        return params.keys();
    }

    @Override
    public Object getParam(String param) {
        return params.get(param);
    }
}
