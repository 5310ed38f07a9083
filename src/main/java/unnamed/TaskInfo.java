/*
 * Common type of the filters that FiltersModule.collectFilters packs into its list.
 */
package unnamed;

public interface TaskInfo {
    boolean isCompleted();
    String getTitle();
    boolean isVisible();
    void dismiss();
    String getUrl();
}
