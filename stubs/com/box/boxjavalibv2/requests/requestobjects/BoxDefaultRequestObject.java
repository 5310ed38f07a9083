package com.box.boxjavalibv2.requests.requestobjects;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Box SDK's request options: the query parameters a request adds to its URL. The
 * Box stand-in (standin.box.BoxAccount) answers every request the same way whatever they hold.
 */
public class BoxDefaultRequestObject {
    private final Map<String, String> queryParams = new LinkedHashMap<String, String>();

    public BoxDefaultRequestObject addQueryParam(String name, String value) {
        queryParams.put(name, value);
        return this;
    }
}
