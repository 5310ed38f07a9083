/*
 * Padding and margin sizes, each passed through the carousel Singleton's toPixels once when the
 * class is first loaded, plus one fixed RGB accent color shared by carousel views.
 */
package unnamed;

import android.graphics.Color;

import com.cisco.salesenablement.lib.carousel3d.Singleton;

public class CarouselStyle {
	public static Singleton singleton = Singleton.getInstance();
	public static final int smallPadding = singleton.toPixels(12);
	public static final int mediumPadding = singleton.toPixels(20);
	public static final int largePadding = singleton.toPixels(25);
	public static final int tinyPadding = singleton.toPixels(4);
	public static final int extraLargePadding = singleton.toPixels(30);
	public static final int mediumMargin = singleton.toPixels(20);
	public static final int accentColor = Color.rgb(120,60,95);
}
