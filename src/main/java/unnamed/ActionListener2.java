/*
 * Callback interface whose one method, onAction(), takes no arguments and returns nothing.
 */
package unnamed;

public interface ActionListener2 {

    void onAction();
}
