/*
 * Holds no state; its constructor ignores the TaskBarCoordinator it receives.
 */
package unnamed;

public class CoordinatorModule
{

    CoordinatorModule(TaskBarCoordinator sdkIClass)
    {
    }
}
