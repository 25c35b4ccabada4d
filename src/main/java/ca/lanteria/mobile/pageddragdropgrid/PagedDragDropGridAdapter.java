package ca.lanteria.mobile.pageddragdropgrid;

import android.view.View;

/**
 * A class providing data to {@link PagedDragDropGrid}.
 */
public interface PagedDragDropGridAdapter {
	static final int AUTOMATIC = -1;
	static final int TOP = 1;
	static final int BOTTOM = 2;

	/**
	 * The index counts items within the given page, bounded by itemCountInPage(page), not across
	 * the whole grid.
	 */
	View view(int page, int index);
	Object getItemAt(int page, int index);
	void moveItemToNextPage(int page, int index);
	void moveItemToPreviousPage(int page, int index);
	int columnCount();	//cols per page
	int rowCount(); //rows per page
	int pageCount();
	int itemCountInPage(int page);
	void swapItems(int page, int oldIndex, int newIndex);
	int getPageWidth();
	boolean disableZoomAnimationsOnChangePage();
}
