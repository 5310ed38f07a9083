/*
 * Small helpers for text and RelativeLayout placement. truncateWithEllipsis shortens labels.
 * createLayoutParams turns a table of rule rows and optional margins into
 * RelativeLayout.LayoutParams, and addViewWithRules adds a view with those params in one call.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

public class ViewUtils {

	/**
	 * Shared default length. truncateWithEllipsis takes its own limit as a parameter, which hides
	 * this field inside that method.
	 */
	public static int maxLength=18;

	/**
	 * Cuts the string to maxLength characters and appends ".." when it is longer.
	 */
	public static String truncateWithEllipsis(String inputString, int maxLength) {
		String output;
		// "Presentation deck" with limit 5 gives "Prese..". Null, and strings no longer than the
		// limit, come back unchanged.
		if (inputString != null && inputString.length() > maxLength) {
			output = inputString.substring(0, maxLength) + "..";
		} else {
			output = inputString;
		}
		return output;
	}

	/**
	 * Each row of ruleMapping holds a verb, or a verb and an anchor id.
	 * A margin of -1 is left unset.
	 */
	public static RelativeLayout.LayoutParams createLayoutParams(int width, int height,
	                                                             int[][] ruleMapping,
	                                                             int marginLeft,
	                                                             int marginTop) {
		RelativeLayout.LayoutParams rparams = new RelativeLayout
				.LayoutParams(width,
				height);
		if (ruleMapping != null) {
			for (int i = 0; i < ruleMapping.length; i++) {
				if (ruleMapping[i] != null) {
					// Null rows and rows of any other length are skipped. For example,
					// {{RelativeLayout.CENTER_HORIZONTAL}, {RelativeLayout.BELOW, id}} adds one
					// verb rule and one anchored rule.
					if (ruleMapping[i].length == 1) {
						rparams.addRule(ruleMapping[i][0]);
					}
					if (ruleMapping[i].length == 2) {
						rparams.addRule(ruleMapping[i][0], ruleMapping[i][1]);
					}
				}
			}
		}
		if (marginTop != -1) {
			rparams.topMargin = marginTop;
		}
		if (marginLeft != -1) {
			rparams.leftMargin = marginLeft;
		}
		return rparams;
	}

	public static void addViewWithRules(RelativeLayout relativeLayout, View view, int width, int
			height, int[][]
			ruleMapping, int marginLeft, int marginTop) {
		relativeLayout.addView(view, createLayoutParams(width, height, ruleMapping, marginLeft,
				marginTop));
	}
}
