/*
 * Base for column-cell adapters that holds a DataSetObservable, so views can register and
 * unregister observers; notifyDataSetChanged tells every registered observer that the data
 * changed.
 */
package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class BaseCellAdapter implements
		ColumnAdapterContract {

	private final DataSetObservable observable = new DataSetObservable();

	@Override
	public void registerObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}

}
