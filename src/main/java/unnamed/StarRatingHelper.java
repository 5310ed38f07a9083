/*
 * Paints a row of star images from a rating string: full stars for the whole part, one partial
 * star for the fraction, and empty stars for the rest. setRating parses the string, splitting
 * decimals at the dot, and sets each ImageView's drawable. setPartialStar maps the fractional
 * digits to a quarter, half, three-quarter or full star. A rating that is null, empty, "null", not
 * numeric or not above zero turns every star off.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.cisco.salesenablement.R;

public class StarRatingHelper {

  
    /**
     * Reset on every setRating call; only that call reads it.
     */
    private boolean hasDecimal=false;
    private boolean containsDecimal(String value) {        
        if(value.contains(".")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The whole part of the rating must not exceed array.length, since that many stars are lit by
     * index.
     */
    public void setRating(Context context, String ratings, ImageView[] array) {

        if (ratings != null && !ratings.equals("") 
                && !ratings.equalsIgnoreCase("null")) {
            hasDecimal = containsDecimal(ratings);
            int gold = 0;
            if (hasDecimal) {
                // Zero or negative values such as "0.0" turn all stars off.
                if (Double.parseDouble(ratings) > 0) {
                    String split[] = ratings.split("\\.");
                    if (split != null && split.length > 0) {

                        String first = split[0];
                        // A missing whole part, as in ".5", which splits into "" and "5", turns
                        // all stars off.
                        if (isInteger(first)) {
                            int origRating = Integer.parseInt(first);
                            for (int i = 0; i < origRating; i++) {
                                array[i]
                                        .setImageDrawable(context
                                                .getResources()
                                                .getDrawable(
                                                        R.drawable.star_on));
                            }

                            int dim = array.length;
                            int dimvalue = dim - origRating;
                            if (dimvalue > 0) {

                                // Painting resumes at the first star after the lit ones.
                                dimvalue = origRating;
                                boolean flag = false;
                                for (int j = dimvalue; j < array.length; j++) {

                                    // Example with five stars and "3.5": stars 0 to 2 are lit,
                                    // star 3 gets the fraction 0.5 and so the half star, and flag
                                    // then sends star 4 to the off branch.
                                    if (split.length == 2 && !flag) {
                                        if (isNumber(split[1])) {
                                            flag = true;
                                            setPartialStar(context, array[j],
                                                    split[1]);
                                        }

                                    }

                                    else {
                                        // Reached for every star after the partial one, and for
                                        // all remaining stars when there is no fraction part, e.g.
                                        // "3." splits into just "3".
                                        array[j].setImageDrawable(context
                                                .getResources()
                                                .getDrawable(
                                                        R.drawable.star_off));
                                    }
                                }
                            }

                        } else {
                            for (int i = 0; i < array.length; i++) {
                                array[i].setImageDrawable(context
                                        .getResources()
                                        .getDrawable(R.drawable.star_off));
                            }
                        }
                    } else {
                        for (int i = 0; i < array.length; i++) {
                            array[i].setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.star_off));
                        }
                    }
                } else {
                    for (int i = 0; i < array.length; i++) {
                        array[i].setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.star_off));
                    }
                }
            } else {
                // A whole string that is not numeric, such as "abc", turns all stars off.
                if (isInteger(ratings)) {
                    int origRating = Integer.parseInt(ratings);
                    gold = 0;
                    if (origRating > 0) {
                        for (int i = 0; i < origRating; i++) {
                            array[i]
                                    .setImageDrawable(context.getResources()
                                            .getDrawable(R.drawable.star_on));
                            // gold ends at origRating - 1, so gold + 1 below is the first unlit
                            // index; e.g. "4" with five stars lights stars 0 to 3 and clears star
                            // 4.
                            gold = i;
                        }

                        int dim = array.length;
                        int dimvalue = dim - origRating;

                        if (dimvalue > 0) {
                            dimvalue = gold + 1;
                            for (int j = dimvalue; j < array.length; j++) {
                                array[j].setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.star_off));
                            }
                        }
                    } else {
                        for (int i = 0; i < array.length; i++) {
                            array[i].setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.star_off));
                        }
                    }
                } else {
                    for (int i = 0; i < array.length; i++) {
                        array[i].setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.star_off));
                    }
                }
            }
        } else {
            // Null, empty and the literal text "null" all show no rating.
            for (int i = 0; i < array.length; i++) {
                array[i].setImageDrawable(context.getResources().getDrawable(
                        R.drawable.star_off));
            }
        }

    }

    private void setPartialStar(Context context, ImageView image, String value) {        
        // The fraction digits are read back as a decimal: "25" gives 0.25 and a quarter star, "3"
        // gives 0.3 and a half star, "8" gives 0.8 and a full star, and "0" gives an empty star.
        double origRating = Double.parseDouble("."+value);
        if ( origRating > 0 && origRating <= 0.25) {
            image.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.star_25_per));
        }

        else if ( origRating > 0.25 && origRating <= 0.50) {
            image.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.star_50_per));
        }

        else if ( origRating > 0.50 && origRating <= 0.75) {
            image.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.star_75_per));
        }

        else if ( origRating > 0.75) {
            image.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.star_on));
        }
        else {
            image.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.star_off));
        }

    }

  
    /**
     * Any parse failure, including a null input, yields false.
     */
    private static boolean isInteger(String input) {
        boolean result = false;
        try {
            Integer.parseInt(input);
            result = true;
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * True for anything Double.parseDouble accepts, so forms such as "5e2" also pass.
     */
    private static boolean isNumber(String input) {
        boolean result = false;
        try {
            Double.parseDouble(input);
            result = true;
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return result;
    }
}
