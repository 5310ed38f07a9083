/*
 * Recognition output as an ordered list of hypotheses.
 */
package unnamed;

import java.util.List;

public interface RecognitionResult {
   List<Hypothesis> getPhrases();
}
