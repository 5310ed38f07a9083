/*
 * Holds the fragment names that FragmentTracker found newly present, and no longer present, since
 * its previous scan.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class FragmentDiff {
    public Set<String> added;
    public Set<String> removed;

    FragmentDiff() {
        added = new HashSet<String>();
        removed = new HashSet<String>();
    }
}
