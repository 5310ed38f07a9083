/*
 * States of a study, set by ComponentHolder.setState and checked by its callbacks and listeners.
 */
package unnamed;

public enum CoordinatorState
{
    STARTING, INNER_BROWSER, APP_TRACKING, NOTIFICATION, END;
}
