/*
 * Holds one page of slideshow images as an ordered, mutable list that callers reorder by swapping
 * or shrink by index. Indexes outside the list throw IndexOutOfBoundsException from the list.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Story image view page object instantiation
 */
public class StoryImageViewPage {
    private List<StoryImageView> items = new ArrayList<StoryImageView>();

    public List<StoryImageView> getItems() {
        return items;
    }

    /**
     * Replaces the list reference itself, so later additions and swaps change the caller's list.
     */
    public void setItems(List<StoryImageView> items) {
        this.items = items;
    }

    public Object getItem(int itemIndex) {
        return items.get(itemIndex);
    }

    public void addItem(StoryImageView object) {
        items.add(object);
    }

    public void swapItems(int indexOne, int indexTwo) {
        Collections.swap(items, indexOne, indexTwo);
    }

    /**
     * Returns the element that was at itemIndex; the elements after it shift one place left.
     */
    public StoryImageView removeItem(int itemIndex) {
        StoryImageView item = items.get(itemIndex);
        items.remove(itemIndex);
        return item;
    }
}
