/*
 * Lists stored stories in a three-column DynamicGridView and handles a selection the gallery
 * reports through onGameSelect. The warning shown for short stories is modal and closes only
 * through its Ok button. Settings open in a dialog that is created and sized on first use and
 * reused afterwards.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko.StoryGallery3ActivityUI;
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
 * Activity for arranging story's images game. Selecting a story with fewer than four images
 * shows a warning.
 */
public class StoryGallery3Activity extends Activity implements IStoryGalleryActivity {

  // Application
  private Application application;

  // Story repository
  private StoryRepository storyRepository;

  // Stories
  private List<StoryView> stories;
  private static final Integer NUM_OF_COLUMNS = 3;

  // UI
  private StoryGallery3ActivityUI storyG3 = new StoryGallery3ActivityUI();

  // Settings dialog
  private SettingsDialog settingsDialog;

  public StoryGallery3Activity() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().setFormat(PixelFormat.RGBA_8888);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Requested before setContentView, as the window requires.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(storyG3.bind(this));

    application = (Application) getApplication();
    storyRepository = application.getStoryRepository();

    initializeStoriesArray();

    DynamicGridView gridView = (DynamicGridView) findViewById(R.id.story_gallery3_books_grid);
    // The adapter gets the filtered list built above, in repository order.
    gridView.setAdapter(new StoryAdapter(this, stories, NUM_OF_COLUMNS));
  }

  /**
   * Initialize stories array that are saved in repository. Only stories that contain
   * at least one image are displayed in gallery.
   */
  private void initializeStoriesArray() {
    stories = new ArrayList<StoryView>();

    ResourceLoader resourceLoader = application.getResourceLoader();

    for (Story story : storyRepository.getAllOrderedStories() ) {
      // A story with zero images is skipped. One with one to three images is still listed and
      // triggers the warning when chosen.
      if (story.getStoryImages().size() != 0) {
        stories.add(new StoryView(story, resourceLoader));
      }
    }
  }

  /**
   * Open settings in dialog
   */
  public void onSettingsSelected() {
    // On the first call the dialog is shown and then resized to the smaller of scale(600) and the
    // screen width minus 60, and of scale(650) and the screen height. For example, a
    // 720-pixel-wide screen caps the width at 660. Later calls reload the settings and show it
    // again.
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

    // The threshold is four: a story with 3 images gets the warning, one with 4 does not.
    if (selectedStory.getStoryImages().size() < 4) {
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

      alertDialogBuilder.setTitle(getResources().getString(R.string.warning_remove_odd_title));
      alertDialogBuilder.setMessage(getResources().getString(R.string.warning_remove_odd_text));
      // Not cancelable, so back presses and outside taps leave it open; only the Ok button closes
      // it.
      alertDialogBuilder.setCancelable(false);
      alertDialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          // Cancelling only closes the dialog, and the user stays in the gallery.
          dialog.cancel();
        }
      });

      AlertDialog alertDialog = alertDialogBuilder.create();
      alertDialog.show();
    }
  }

}
