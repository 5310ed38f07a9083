package unnamed;

import java.util.Enumeration;

/**
 * A set of named parameters.
 */
public interface ParameterSource {
    Enumeration<String> getParamNames();

    Object getParam(String param);
}
