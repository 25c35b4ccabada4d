package hr.fer.ztel.ictaac.vremenski_vrtuljak.components;

/**
 * Class which keeps the information's of an items position
 */
public class ItemPosition {

	/**
	 * These fields are public and mutable, and hashCode() changes with them. An instance must not
	 * change while it is held in a hash-based collection.
	 */
	public int pageIndex;
	public int itemIndex;

	public ItemPosition(int pageIndex, int itemIndex) {
		this.pageIndex = pageIndex;
		this.itemIndex = itemIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getItemIndex() {
		return itemIndex;
	}

	/*
	 * Calculates position index on our grid which has the size of 2 rows x 3 columns
	 */
	public void increaseIndex() {
		// Index 5 is the last of six cells, so (0, 5) becomes (1, 0).
		if (itemIndex == 5) {
			pageIndex++;
			itemIndex = 0;
		} else {
			itemIndex++;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ItemPosition that = (ItemPosition) o;

		if (itemIndex != that.itemIndex) return false;
		return pageIndex == that.pageIndex;
	}

	@Override
	public int hashCode() {
		int result = pageIndex;
		result = 31 * result + itemIndex;
		return result;
	}
}
