// Stand-in for the DynamicGrid library (org.askerov.dynamicgrid), which no registry serves:
// a GridView with the edit-mode flag that the app's story adapter reads.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.GridView;

public class DynamicGridView extends GridView {

    private boolean editMode = false;

    public DynamicGridView(Context context) {
        super(context);
    }

    /**
     * In edit mode the items are dragged to reorder them; the app never starts it.
     */
    public boolean isEditMode() {
        return editMode;
    }

    public void startEditMode() {
        editMode = true;
    }
}
