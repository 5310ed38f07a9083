package com.box.boxjavalibv2.interfaces;

/**
 * Stand-in for the Box SDK's auth flow message type under the package the app imports; the served
 * Box jar keeps it in another package, which this extends (getKey, getData).
 */
public interface IAuthFlowMessage extends com.box.boxjavalibv2.authorization.IAuthFlowMessage {
}
