/*
 * Receives the end of a study; BaseCoordinator.endStudy calls onStudyEnd.
 */
package unnamed;

public interface ViewListener
{

    void onStudyEndWithResult(boolean result);

    void onStudyEnd();

}
