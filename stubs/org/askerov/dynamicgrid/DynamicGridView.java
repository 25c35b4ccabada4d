// Stand-in for the DynamicGrid library (org.askerov.dynamicgrid), which no registry serves:
// a GridView with the edit-mode flag that the app's story adapter reads.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.GridView;

public class DynamicGridView extends GridView {

    public DynamicGridView(Context context) {
        super(context);
    }

    /**
     * In edit mode the items are dragged to reorder them; nothing in the app starts it, so the
     * grid never leaves its normal mode.
     */
    public boolean isEditMode() {
        return false;
    }
}
