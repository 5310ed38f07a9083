/*
 * Detects which fragments appeared or vanished between calls by parsing the text dump of a
 * FragmentManager. diffFragments dumps the manager, and collectFragments pulls names from lines
 * shaped like "#0: Name" and fills a fresh FragmentDiff by comparing them with the stored set.
 * That result then replaces the stored set. clearFragments empties the stored set, so the next
 * scan reports every fragment as added.
 */
package unnamed;

import android.app.FragmentManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FragmentTracker {
	private Set<String> fragments;

	FragmentTracker() {
		fragments = new HashSet<String>();
	}

	private Set<String> collectFragments(final String[] dump, final FragmentDiff diff) {
		final Set<String> tags = new HashSet<String>();

		for (String line : dump) {
			// Group 2 stops before the first brace; e.g. "  #1: MyFragment{4a2b}" yields
			// "MyFragment".
			Pattern pattern = Pattern.compile("#(\\d+): ([^{]*)");
			Matcher matcher = pattern.matcher(line);

			String tag = null;

			if (matcher.find() && matcher.groupCount() >= 2) {
				tag = matcher.group(2);
			}

			if (tag != null) {
				tags.add(tag);
			}
		}

        // added is the new names minus the stored ones. removed is the stored names minus the new
        // ones. Both are computed before the caller overwrites the stored set.
        diff.added.addAll(tags);
        diff.added.removeAll(fragments);

        diff.removed.addAll(fragments);
        diff.removed.removeAll(tags);

        return tags;
    }

    /**
     * Diffs the fragments of the given manager against the previously collected ones.
     */
    public final FragmentDiff diffFragments(final FragmentManager manager) {
        FragmentDiff diff = new FragmentDiff();

        // A null manager returns an empty diff and leaves the stored set unchanged.
        if (manager != null) {
            StringWriter writer = new StringWriter();
            manager.dump("", null, new PrintWriter(writer), null);

            fragments = collectFragments(writer.getBuffer().toString().split("\n"), diff);
        }

        return diff;
    }

    public final void clearFragments() {
        fragments.clear();
    }
}
