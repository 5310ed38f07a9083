/*
 * Constants for landscape, portrait and undefined screen orientation.
 */
package unnamed;

public enum ScreenOrientation
{
    LANDSCAPE, PORTRAIT, UNDEFINED
}
