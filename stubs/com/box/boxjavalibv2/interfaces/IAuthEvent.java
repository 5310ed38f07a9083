package com.box.boxjavalibv2.interfaces;

/**
 * Stand-in for the Box SDK's auth event type under the package the app imports; the served Box jar
 * keeps it in another package, which this extends.
 */
public interface IAuthEvent extends com.box.boxjavalibv2.authorization.IAuthEvent {
}
