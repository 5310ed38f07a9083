/*
 * A recognition hypothesis: a list that the parsers fill with Word objects, plus its full text.
 */
package unnamed;

import java.util.List;

public interface Hypothesis extends List<Object> {
   String getText();
}
