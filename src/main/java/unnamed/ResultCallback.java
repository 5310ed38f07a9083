/*
 * Callback with one method for success and one that receives the failure's exception.
 */
package unnamed;

public interface ResultCallback
{
    void onSuccess();

    void onError(Exception reason);
}
