/*
 * Stand-in for the analytics service's Command (outside code that isn't served): a command sent
 * along with a hit. The app only names the type in its dispatcher interfaces, so it holds nothing.
 */
package com.google.android.gms.analytics.internal;

public final class Command {
}
