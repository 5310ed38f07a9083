/*
 * An abstract link with start and stop, both supplied by subclasses.
 */
package unnamed;

public abstract class BluetoothAudioLink {

    public abstract void start();

    public abstract void stop();
}
