/*
 * Callback with one method for success and one for failure, neither carrying data.
 */
package unnamed;

public interface ActionListener {

    void onSuccess();

    void onFailure();
}
