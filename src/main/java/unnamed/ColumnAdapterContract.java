package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row-based grid grouped into sections, each section starting on its own row.
 */
public interface ColumnAdapterContract
{
    /**
     * Get total grid row count.
     */
    int getCount();
    
    /**
     * Get column count in one row. Accounting for the fact that the
     * last row in the grid may contain few columns.
     */
    int getColumnCount();
    
    /**
     * Get section (dimension group) count.
     */
    int getSectionCount();
    
    /**
     * Get section (dimension group) item count.
     */
    int getItemCountInSection(int section);
    
    /**
     * Get section (dimension group) index based on the requested row.  
     * Accounts for heading views of each group view.
     */
    int getSectionOf(int row);
    
    /**
     * Compute adapter position based on section and section index.
     */
    int getPosition(int section, int index);
    
    /**
     * Get row view.
     * @param row Adapter view row number
     * @param section Section (dimension group)
     * @param itemView The view to be populated
     * @param parent The parent view group
     * @return View populated with cell data (and other information)
     */
    View getRowView(int row, int section, View itemView, ViewGroup parent);

    /**
     * Observers are notified when the data set changes.
     */
    void registerObserver(DataSetObserver observer);
    void unregisterObserver(DataSetObserver observer);
}
