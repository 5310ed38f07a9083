package com.box.boxjavalibv2.interfaces;

/**
 * Stand-in for the Box SDK's JSON parser type under the package the app imports; the served Box
 * jar keeps it in another package, which this extends.
 */
public interface IBoxJSONParser extends com.box.boxjavalibv2.jsonparsing.IBoxJSONParser {
}
