package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;

/**
 * StoryGallery2Activity and StoryGallery3Activity implement this, and each decides what a
 * selection leads to.
 */
public interface IStoryGalleryActivity {

  /**
   * To be implemented by activities that work as a story gallery.
   *
   * Handles the story selected from the gallery.
   *
   * @param selectedStory selected story from gallery
   */
  public void onGameSelect(Story selectedStory);
}
