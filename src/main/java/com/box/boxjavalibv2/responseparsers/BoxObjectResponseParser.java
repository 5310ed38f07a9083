package com.box.boxjavalibv2.responseparsers;

import com.box.boxjavalibv2.interfaces.IBoxJSONParser;

import unnamed.AbstractBoxResponseParser;

/**
 * Only forwards the target class and JSON parser to AbstractBoxResponseParser; adds no behaviour
 * of its own.
 */
public class BoxObjectResponseParser extends AbstractBoxResponseParser {

    /**
     * Constructor.
     *
     * @param target        the target class to be parsed.
     * @param jsonParser the json parser.
     */
    public BoxObjectResponseParser(Class target, IBoxJSONParser jsonParser) {
        super(target, jsonParser);
    }
}
