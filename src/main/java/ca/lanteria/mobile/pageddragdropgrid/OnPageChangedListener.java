package ca.lanteria.mobile.pageddragdropgrid;

/**
 * A listener to be notified each time {@link PagedDragDropGrid} changes page.
 */
public interface OnPageChangedListener {
	/**
	 * Called with the number of the page the grid now shows.
	 */
	void onPageChanged(int page);
}
