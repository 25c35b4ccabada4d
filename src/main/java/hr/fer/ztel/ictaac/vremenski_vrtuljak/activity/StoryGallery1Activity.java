/*
 * Shows two tiles for one story, one to tell it and one to arrange its pictures, and starts the
 * matching activity with the story as an extra. The story from the intent is swapped for the
 * repository's instance with the same name before initView builds both tiles from the story_view
 * layout. Both tiles share one touch listener that nudges a tile down on press and fires its click
 * 100 ms after release. The outside field carries state between touch events.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko.StoryGallery1ActivityUI;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.StoryView;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils;

import java.util.List;

/**
 * Activity for choosing between telling and arranging a story, after you have
 * selected a story.
 */
public class StoryGallery1Activity extends Activity {

  private Application application;
  private Story story;
  private LinearLayout llStories;
  private StoryGallery1ActivityUI storyG1 = new StoryGallery1ActivityUI();

  private SettingsDialog settingsDialog;

  public static final String STORY_IMAGE_INTENT_PARAM = "STORY_IMAGE_INTENT_PARAM";
  /**
   * Set by an ACTION_OUTSIDE event, so that the next ACTION_UP only resets the tile instead of
   * clicking it. Both tiles share this flag.
   */
  private boolean outside = false;

  public StoryGallery1Activity() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().setFormat(PixelFormat.RGBA_8888);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(storyG1.bind(this));

    application = (Application) getApplication();

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      story = (Story) extras.get("STORY_OBJECT_INTENT_PARAM");
    }

    List<Story> stories = application.getStoryRepository().getAllOrderedStories();

    // Replaces the extra with the first repository story whose name matches. If none matches, the
    // extra itself is kept.
    for (Story storyTemp : stories) {
      if (storyTemp.getName().equals(story.getName())) {
        story = storyTemp;
        break;
      }
    }

    this.initView();
  }

  public void initView() {
    llStories = (LinearLayout) findViewById(R.id.story_gallery1_ll_stories);

    StoryView storyView = new StoryView(story, application.getResourceLoader());

    // Tile height is half the screen, and width is a third of the screen capped at that height, so
    // tiles are never wider than tall. For example, 1920x1080 gives height 540 and width min(640,
    // 540) = 540.
    int imageHeight = application.getScreenHeight() / 2;
    int imageWidth = Math.min(application.getScreenWidth() / 3, imageHeight);

    LinearLayout.LayoutParams lparamsFront = new LinearLayout.LayoutParams(imageWidth, imageHeight);
    // Both tiles share this params object, so each gets 50-pixel side margins.
    lparamsFront.setMargins(50, 0, 50, 0);

    RelativeLayout rlTell = (RelativeLayout) getLayoutInflater().inflate(R.layout.story_view, null);
    rlTell.setLayoutParams(lparamsFront);
    // Depends on the story_view layout: its first child is a RelativeLayout whose child at index 1
    // is the image. Changing that layout breaks these casts.
    ImageView ivTell = (ImageView) ((RelativeLayout) rlTell.getChildAt(0)).getChildAt(1);
    ivTell.setImageDrawable(storyView.getImageDrawable());

    RelativeLayout rlArrange = (RelativeLayout) getLayoutInflater().inflate(R.layout.story_view, null);
    rlArrange.setLayoutParams(lparamsFront);
    RelativeLayout rlSubArrange = (RelativeLayout) rlArrange.getChildAt(0);
    ImageView ivArrange = (ImageView) rlSubArrange.getChildAt(1);
    ivArrange.setImageDrawable(getResources().getDrawable(R.drawable.slazemo));

    // Index 3 of the same inner layout is a label, made visible only on the arrange tile.
    TextView tvArrange = (TextView) rlSubArrange.getChildAt(3);
    tvArrange.setVisibility(View.VISIBLE);

    rlTell.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openTellAStory();
      }
    });
    rlArrange.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openArrangeAStory();
      }
    });

    rlTell.setOnTouchListener(storyOnTouchListener);
    rlArrange.setOnTouchListener(storyOnTouchListener);

    llStories.addView(rlTell);
    llStories.addView(rlArrange);
  }

  private View.OnTouchListener storyOnTouchListener = new View.OnTouchListener() {

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
      boolean processed = false;
      int iAction = event.getAction();

      if (iAction == MotionEvent.ACTION_DOWN) {
        // On press, the tile slides 10 pixels down over 100 ms and stays there.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 10);
        animation.setDuration(100);
        animation.setFillAfter(true);
        view.startAnimation(animation);

      } else if (iAction == MotionEvent.ACTION_UP) {
        // After an outside event, the release only slides the tile back and clears the flag, with
        // no click.
        if (outside) {
          TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
          animation.setDuration(100);
          animation.setFillAfter(false);
          view.startAnimation(animation);

          outside = false;
        } else {
          // On a normal release, after 100 ms (the length of the press animation) the tile's
          // offset is reset and its click listener runs, opening tell or arrange.
          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
            public void run() {
              outside = false;
              TranslateAnimation animation = new TranslateAnimation(0, 0, 10, 10);
              animation.setDuration(0);
              animation.setFillAfter(false);
              view.startAnimation(animation);

              view.callOnClick();
            }
          }, 100);
        }
        // Consuming ACTION_UP keeps the view's own click handling from firing, so the click comes
        // only from callOnClick.
        processed = true;
      } else if (iAction == MotionEvent.ACTION_CANCEL) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
        animation.setDuration(100);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        processed = true;
      } else if (iAction == MotionEvent.ACTION_OUTSIDE) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
        animation.setDuration(100);
        animation.setFillAfter(true);
        view.startAnimation(animation);

        outside = true;
        processed = true;
      }

      // ACTION_DOWN and any other unlisted action, such as a move, return false and reach the view
      // as usual.
      return processed;
    }
  };

  public void onSettingsSelected() {
    // The first call creates, shows and sizes the dialog. Later calls reload its settings and show
    // the same instance again.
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

  public void openTellAStory() {
    Intent intent = new Intent(this, TellAStoryActivity.class);
    intent.putExtra("STORY_OBJECT_INTENT_PARAM", story);
    startActivity(intent);
  }

  public void openArrangeAStory() {
    Intent intent = new Intent(this, ArrangeStoryActivity.class);
    intent.putExtra("STORY_OBJECT_INTENT_PARAM", story);
    startActivity(intent);
  }
}
