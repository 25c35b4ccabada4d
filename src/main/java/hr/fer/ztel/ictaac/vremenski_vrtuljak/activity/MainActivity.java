/*
 * Home screen that opens one of three named stories or the settings dialog. On creation it may
 * launch an intro splash, then caches every stored story by name. Each open method refills the
 * cache if it is empty, looks a story up by a fixed name and passes it to StoryGallery1Activity as
 * an intent extra.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageButton;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko.MainActivityUI;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.repository.StoryRepository;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
  private ImageButton btDani;
  private ImageButton btMjeseci;
  private ImageButton btGodisnjaDoba;
  private MainActivityUI mainActivityUI;
  private StoryRepository storyRepository;
  /**
   * Stories keyed by name; a later story with the same name replaces an earlier one.
   */
  private Map<String, Story> stories;
  private Application application;

  public MainActivity() {
    mainActivityUI = new MainActivityUI();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(mainActivityUI.bind(this));
    ScreenUtils.overrideFonts(MainActivity.this, findViewById(android.R.id.content));

    application = (Application) getApplication();

    // The splash is skipped when the database is empty. Setting the application-wide flag
    // afterwards keeps later onCreate calls in the same application from starting it again.
    if (!application.isDbEmpty() && !application.isSplashShown() ) {
      Intent intent = new Intent(getApplicationContext(), IntroSplashActivity.class);
      startActivity(intent);

      application.setSplashShown(true);
    }

    storyRepository = application.getStoryRepository();
    initializeStoriesMap();

    btDani = (ImageButton) findViewById(R.id.main_btn_dani);
    btMjeseci = (ImageButton) findViewById(R.id.main_btn_mjeseci);
    btGodisnjaDoba = (ImageButton) findViewById(R.id.main_btn_godisnja_doba);
  }

  private void initializeStoriesMap() {
    stories = new HashMap<String, Story>();
    for (Story story : storyRepository.getAllOrderedStories()) {
      stories.put(story.getName(), story);
    }
  }

  public void openDaniStory() {
    // The map is rebuilt only when it is empty, for example when the repository returned nothing
    // during onCreate. A non-empty map is never refreshed.
    if (stories.size() == 0) {
      for (Story story : storyRepository.getAllOrderedStories()) {
        stories.put(story.getName(), story);
      }
    }

    Intent intent = new Intent(this, StoryGallery1Activity.class);

    // The key has to match the stored story name exactly, including case and diacritics.
    intent.putExtra("STORY_OBJECT_INTENT_PARAM", stories.get("Dani u tjednu"));
    startActivity(intent);
  }

  public void openMjeseciStory() {
    if (stories.size() == 0) {
      for (Story story : storyRepository.getAllOrderedStories()) {
        stories.put(story.getName(), story);
      }
    }

    Intent intent = new Intent(this, StoryGallery1Activity.class);

    intent.putExtra("STORY_OBJECT_INTENT_PARAM", stories.get("Mjeseci u godini"));
    startActivity(intent);
  }

  public void openGodisnjaDobaStory() {
    if (stories.size() == 0) {
      for (Story story : storyRepository.getAllOrderedStories()) {
        stories.put(story.getName(), story);
      }
    }

    Intent intent = new Intent(this, StoryGallery1Activity.class);

    intent.putExtra("STORY_OBJECT_INTENT_PARAM", stories.get("Godišnja doba"));
    startActivity(intent);
  }

  protected void onResume() {
    super.onResume();
  }

  public void openSettings() {
    SettingsDialog settingsDialog = new SettingsDialog(this);
    settingsDialog.setCanceledOnTouchOutside(true);
    settingsDialog.show();

    WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
    wlp.copyFrom(settingsDialog.getWindow().getAttributes());
    // The dialog is shown first and then resized, copying its current attributes so only width and
    // height change. Width is the smaller of scale(600) and the screen width minus 60, height the
    // smaller of scale(650) and the screen height. For example, if scale(600) gives 900 on an
    // 800-wide screen, width becomes 740.
    wlp.width = Math.min(ScreenUtils.scale(600), Application.SCREEN_WIDTH - 60);
    wlp.height = Math.min(ScreenUtils.scale(650), Application.SCREEN_HEIGHT);
    settingsDialog.getWindow().setAttributes(wlp);
  }

}
