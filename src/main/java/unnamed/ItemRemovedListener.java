/*
 * Callback interface whose single method receives the int index of a removed item.
 */
package unnamed;

public interface ItemRemovedListener {
	void onRemove(int index);
}
