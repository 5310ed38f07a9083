package com.box.boxandroidlibv2.jsonparsing;

import com.box.boxjavalibv2.interfaces.IBoxJSONParser;
import com.box.boxjavalibv2.jsonparsing.BoxJSONParser;

/**
 * Stand-in part of the Box Android SDK: the served Box jar's JSON parser (Jackson) under the parser
 * type the app imports, reading folders, files and OAuth data into the Android classes.
 */
public class AndroidBoxJSONParser extends BoxJSONParser implements IBoxJSONParser {

    public AndroidBoxJSONParser() {
        super(new AndroidBoxResourceHub());
    }
}
