/*
 * Shows every stored story as a tile in a three-column DynamicGridView and starts
 * ArrangeStoryActivity with the story the gallery reports through onGameSelect. Stories are
 * wrapped in StoryView objects, in repository order, before the adapter is set, so the grid
 * reflects the repository as it was at creation. Settings open in a dialog that is built and sized
 * on first use and reused afterwards.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko.StoryGallery2ActivityUI;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.StoryAdapter;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.StoryView;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.repository.StoryRepository;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ResourceLoader;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;

/**
 * Activity for arranging story's images game
 */
public class StoryGallery2Activity extends Activity implements IStoryGalleryActivity {

  // Application
  private Application application;

  // Story repository
  private StoryRepository storyRepository;

  // Stories
  private List<StoryView> stories;
  /**
   * Column count handed to StoryAdapter together with the story list.
   */
  private static final Integer NUM_OF_COLUMNS = 3;

  // UI
  private StoryGallery2ActivityUI storyG2 = new StoryGallery2ActivityUI();

  // Settings dialog
  private SettingsDialog settingsDialog;

  public StoryGallery2Activity() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().setFormat(PixelFormat.RGBA_8888);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Title removal is requested before the content is set, as the window requires.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(storyG2.bind(this));

    application = (Application) getApplication();
    storyRepository = application.getStoryRepository();

    // Has to run after application is assigned, since it reads the repository and the resource
    // loader through it.
    initializeStoriesArray();

    DynamicGridView gridView = (DynamicGridView) findViewById(R.id.story_gallery2_books_grid);
    gridView.setAdapter(new StoryAdapter(this, stories, NUM_OF_COLUMNS));
  }

  private void initializeStoriesArray() {
    stories = new ArrayList<StoryView>();

    ResourceLoader resourceLoader = application.getResourceLoader();

    // Every story is included, even one without images, unlike the list in StoryGallery3Activity.
    for (Story story : storyRepository.getAllOrderedStories() ) {
      stories.add(new StoryView(story, resourceLoader));
    }
  }

  /**
   * Open settings in dialog
   */
  public void onSettingsSelected() {
    // The first call shows the dialog, then sizes it to min(scale(600), screen width - 60) by
    // min(scale(650), screen height). Later calls re-read the settings into the existing dialog
    // and show it again.
    if (settingsDialog == null) {
      settingsDialog = new SettingsDialog(this);
      settingsDialog.setCanceledOnTouchOutside(true);
      settingsDialog.show();

      WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
      wlp.copyFrom(settingsDialog.getWindow().getAttributes());
      wlp.width = Math.min(ScreenUtils.scale(600), Application.SCREEN_WIDTH - 60);
      wlp.height = Math.min(ScreenUtils.scale(650), Application.SCREEN_HEIGHT);
      settingsDialog.getWindow().setAttributes(wlp);
    } else {
      settingsDialog.readSettings();
      settingsDialog.show();
    }
  }

  @Override
  public void onGameSelect(Story selectedStory) {
    // The story is passed under the same extra key that the other galleries use.
    Intent intent = new Intent(this, ArrangeStoryActivity.class);
    intent.putExtra("STORY_OBJECT_INTENT_PARAM", selectedStory);
    startActivity(intent);
  }

}
