/*
 * Collects SurveyOptions entries, one added by each enqueue job, until they are drained.
 */
package unnamed;

import java.util.ArrayList;

public final class SnapshotBuffer {
    ArrayList items = new ArrayList();

    public final VideoResult enqueue(String key) {
        return VideoResult.create(new EnqueueTask(this, key)).subscribeOn(IoScheduler.getInstance());
    }

    public final ArrayList drain() {
        // Copies before clearing, so the caller keeps the entries and later additions go to an
        // empty list.
        ArrayList arrayList = new ArrayList(this.items);
        this.items.clear();
        return arrayList;
    }

    public final boolean hasCount(int count) {
        return this.items.size() == count;
    }
}
