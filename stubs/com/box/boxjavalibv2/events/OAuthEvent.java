package com.box.boxjavalibv2.events;

import com.box.boxjavalibv2.interfaces.IAuthEvent;

/**
 * Stand-in for the Box SDK's OAuth events. The served Box jar holds a class of this name, but it
 * implements the jar's own IAuthEvent, which the app's listener can't compare with; this one,
 * compiled into the app, takes its place.
 */
public enum OAuthEvent implements IAuthEvent {
    /** The sign-in handed back OAuth data. */
    OAUTH_CREATED
}
