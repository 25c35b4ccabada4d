/*
 * Runs a picture-ordering game. The top row holds the story's images in order as hidden slots, and
 * the bottom row holds the same images shuffled. Tapping the image that comes next speaks its
 * name, marks it, flies it up into its slot and reveals that slot. The image count picks the mode:
 * 4 or 7 images are one round, while 12 are played as two rounds of six, with the round flag kept
 * in ArrangeAStoryDataManager so it outlives recreate(). A tap sets topView and bottomView and
 * locks input; handleAnimation consumes them, unlocks input and decides whether the round or the
 * game is over.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko.ArrangeStoryActivityUI;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.animation.AnimationFactory;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.StoryImageView;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.CongratsDialog;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.TutorialDialog;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.helper.ArrangeAStoryDataManager;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.helper.StoryType;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.BitmapUtils;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.MediaUtils;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class ArrangeStoryActivity extends Activity {

    /**
     * Story passed in the intent and reloaded by refreshDAO. It must be present, since its image
     * list is read without a null check.
     */
    private Story story;
    /**
     * Assigned in initTopScrollView. The styling helpers and the tap handler read it, so the top
     * row must be built before the bottom row.
     */
    private ApplicationSettings settings;
    private Application application;

    /**
     * imageHeight is computed once in initTopScrollView and reused by the bottom row. imageWidth
     * is recomputed for each card as a quarter of the screen width minus 60.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Scratch slot reused for each card's picture while the rows are built.
     */
    private Bitmap bitmap;
    /**
     * Position in topStoryImages of the image the player must pick next, which is also the count
     * of correct picks so far. A fresh instance after recreate() starts again at 0.
     */
    private int correctStoryIndex = 0;
    /**
     * False while a correct card is speaking and flying. The bottom images' tap handler ignores
     * taps until it is true again.
     */
    private boolean isClickable = true;
    private MediaPlayer voiceMediaPlayer;
    private MediaPlayer clickMediaPlayer;
    /**
     * getCurrentIndex value of the final image of the current round: 3 or 6 for one-round stories,
     * 5 for the first half of twelve and 11 for the second half.
     */
    private int lastStoryIndex;
    /**
     * Set when the correct pick matches lastStoryIndex. handleAnimation checks it after the flight
     * to end the round.
     */
    private boolean isLastItemClicked = false;

    /**
     * Top slot to reveal and bottom card being flown. The tap handler sets them and
     * handleAnimation reads them.
     */
    private View topView;
    private View bottomView;
    /**
     * Taken from application.getSettings() like settings. It is refreshed and used only for the
     * background color.
     */
    private ApplicationSettings currentSettings;

    @BindView(R.id.arrange_story_top_scrollview)
    HorizontalScrollView topScrollView;

    @BindView(R.id.arrange_story_bottom_scrollview)
    HorizontalScrollView bottomScrollView;

    @BindView(R.id.arrange_story_root_linearLayout)
    LinearLayout rootLinearLayout;

    @BindView(R.id.arrange_story_top_linearlayout)
    LinearLayout topLinearLayout;

    @BindView(R.id.arrange_story_bottom_linearlayout)
    LinearLayout bottomLinearLayout;

    /**
     * Each holds either the whole story or one six-image half. The bottom list is the shuffled
     * one.
     */
    private List<StoryImage> topStoryImages, bottomStoryImages;

    /**
     * Builds the layout in code; its bind result is passed to setContentView.
     */
    private ArrangeStoryActivityUI arrangeStory = new ArrangeStoryActivityUI();

    /**
     * Runs when the tutorial closes and writes false under the tutorial preference key. commit()
     * writes synchronously before returning.
     */
    private DialogInterface.OnDismissListener tutorialDialogOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            SharedPreferences.Editor editor = application.getSharedPreferences().edit();
            editor.putBoolean("SETTINGS_ARRANGE_STORY_TUTORIAL", false);
            editor.commit();
        }
    };
    /**
     * The two six-image halves of a twelve-image story. They are filled only in that case and
     * copied into the top and bottom lists according to the round.
     */
    private List<StoryImage> topStoryImagesFirstHalf;
    private List<StoryImage> topStoryImagesSecondHalf;
    private List<StoryImage> bottomStoryImagesFirstHalf;
    private List<StoryImage> bottomStoryImagesSecondHalf;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window feature requests have to happen before setContentView, so the window flags are
        // set first.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenUtils.overrideFonts(this, findViewById(android.R.id.content));
        setContentView(arrangeStory.bind(this));
        // Fills the @BindView fields, so it must follow setContentView and come before any use of
        // the scroll views or layouts.
        ButterKnife.bind(this);

        application = (Application) getApplication();
        currentSettings = application.getSettings();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without this extra, story stays null and refreshDAO fails when it reads the image
            // list.
            story = (Story) extras.get("STORY_OBJECT_INTENT_PARAM");
        }

        // Fills the image lists and lastStoryIndex, which initViews needs.
        refreshDAO();

        initViews();

        if (application.getSettings().isArrangeStoryTutorialEnabled()) {
            openTutorial();
        }
    }

    /**
     * Reloads the story from its DAO, then splits its images by count into the ordered top list
     * and the shuffled bottom list. A SQLException is only logged, and the story keeps the data it
     * already held. Only 4, 7 and 12 images are handled; any other count leaves the lists null,
     * and building the views then fails.
     */
    private void refreshDAO() {
        try {
            application.getStoryRepository().getStoryDao().refresh(story);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(getLocalClassName(), e.getMessage());
        }

        int numOfStoryImages = story.getStoryImagesAsList().size();

        switch (numOfStoryImages){

            // Seasons are one round of four, so lastStoryIndex is 3.
            case 4:
                ArrangeAStoryDataManager.setStoryType(StoryType.SEASONS);

                this.topStoryImages = story.getStoryImagesAsList();
                this.bottomStoryImages = story.getStoryImagesAsList();
                Collections.shuffle(this.bottomStoryImages);
                this.lastStoryIndex = story.getStoryImagesAsList().size() - 1;
                break;
            // Days of the week are one round of seven, so lastStoryIndex is 6.
            case 7:
                ArrangeAStoryDataManager.setStoryType(StoryType.DAYS_OF_WEEK);

                this.topStoryImages = story.getStoryImagesAsList();
                this.bottomStoryImages = story.getStoryImagesAsList();
                this.lastStoryIndex = story.getStoryImagesAsList().size() - 1;
                Collections.shuffle(this.bottomStoryImages);
                break;
            // Months are split with subList into items 0-5 and 6-11. Each bottom half is shuffled
            // on its own, so a card never leaves its half.
            case 12:
                ArrangeAStoryDataManager.setStoryType(StoryType.MONTHS_IN_A_YEAR);

                this.topStoryImagesFirstHalf = story.getStoryImagesAsList().subList(0,6);
                this.topStoryImagesSecondHalf = story.getStoryImagesAsList().subList(6,12);
                this.bottomStoryImagesFirstHalf = story.getStoryImagesAsList().subList(0,6);
                this.bottomStoryImagesSecondHalf = story.getStoryImagesAsList().subList(6,12);

                Collections.shuffle(bottomStoryImagesFirstHalf);
                Collections.shuffle(bottomStoryImagesSecondHalf);

                // The first round uses items 0-5 and ends at index 12 / 2 - 1 = 5. The second
                // round uses items 6-11 and ends at 11.
                if (ArrangeAStoryDataManager.isGameInFirstHalf()){
                    this.topStoryImages = topStoryImagesFirstHalf;
                    this.bottomStoryImages = bottomStoryImagesFirstHalf;
                    this.lastStoryIndex = (story.getStoryImagesAsList().size() / 2) - 1;
                }else{
                    this.topStoryImages = topStoryImagesSecondHalf;
                    this.bottomStoryImages = bottomStoryImagesSecondHalf;
                    this.lastStoryIndex = story.getStoryImagesAsList().size() - 1;
                }
                break;

        }

    }

    /**
     * Shows the arrange-story tutorial text. Its dismiss listener stores the tutorial preference.
     */
    private void openTutorial() {
        TutorialDialog tutorialDialog = new TutorialDialog(this, getResources().getString(R.string.tutorial_arrange), tutorialDialogOnDismissListener);
        tutorialDialog.show();
    }

    /**
     * Shows the end-of-game dialog, which cannot be cancelled, so the player must pick replay or
     * back. Both choices reset the round flag to the first half, so the next twelve-image game
     * starts with items 0-5.
     */
    public void openCongratsDialog() {
        CongratsDialog congratsDialog = new CongratsDialog(this);
        congratsDialog.setCancelable(false);
        congratsDialog.setOnDialogActionListener(new CongratsDialog.OnDialogActionListener() {
            @Override
            public void onClose(CongratsDialog.OnAction action) {
                if (CongratsDialog.OnAction.REPLAY == action) {

                    ArrangeAStoryDataManager.setIsGameInFirstHalf(true);

                    // Replay reloads and reshuffles the lists, then restarts the activity after a
                    // fade.
                    refreshDAO();
                    recreateViews();

                } else if (CongratsDialog.OnAction.BACK == action) {
                    ArrangeAStoryDataManager.setIsGameInFirstHalf(true);
                    finish();
                }
            }
        });
        congratsDialog.show();
        // After show(), the dialog window is sized to the scaled design size but capped by the
        // screen: its width is at most SCREEN_WIDTH - 60 and its height at most SCREEN_HEIGHT.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(congratsDialog.getWindow().getAttributes());
        wlp.width = Math.min(ScreenUtils.scale(783), Application.SCREEN_WIDTH - 60);
        wlp.height = Math.min(ScreenUtils.scale(656), Application.SCREEN_HEIGHT);
        congratsDialog.getWindow().setAttributes(wlp);
    }

    /**
     * Fades the whole screen out over 600 ms and only then calls recreate(), which builds a new
     * instance. Fields such as correctStoryIndex start over, while the round flag in
     * ArrangeAStoryDataManager carries across.
     */
    private void recreateViews() {
        Animation animation = AnimationFactory.fadeOutAnimation(600L, 0L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recreate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootLinearLayout.startAnimation(animation);
    }

    /**
     * Sets the header to the title plus the story name. The top row is built before the bottom
     * row, which needs imageHeight and settings from it, and then the background is applied.
     */
    private void initViews() {
        TextView headerTitle = (TextView) findViewById(R.id.arrange_story_header_title);
        headerTitle.setText(getResources().getString(R.string.title_arrange_story) + ": " + story.getName());

        initTopScrollView();
        initBottomScrollView();

        try {
            buildInterface();
        } catch (IOException e) {
            // An IOException from the settings refresh is only printed, and the background color
            // is then not applied.
            e.printStackTrace();
        }
    }

    private void buildInterface() throws IOException {
        currentSettings.refresh();

        ApplicationSettings.setBackgroundColor(currentSettings, rootLinearLayout);
    }

    /**
     * Builds the ordered answer row with one hidden card per image in topStoryImages.
     * handleAnimation reveals the cards one by one.
     */
    private void initTopScrollView() {
        settings = application.getSettings();
        int headerHeight = ScreenUtils.scale(50);

        // Both rows share the height left after the header (50), three gaps of 10 and two label
        // strips of 40, and each image then loses another 10. If scale returned its input, an
        // 800-pixel screen would give (800 - 50 - 30 - 40 - 40) / 2 = 320, minus 10 = 310.
        imageHeight = (application
                .getScreenHeight() - headerHeight - ScreenUtils.scale(10) * 3 - ScreenUtils.scale(40) - ScreenUtils.scale(40)) / 2;
        imageHeight = imageHeight - ScreenUtils.scale(10);
        imageWidth = imageHeight;

        for (StoryImage topStoryImage : this.topStoryImages) {

            StoryImageView siv = new StoryImageView(this, topStoryImage, application.getResourceLoader());

            bitmap = siv.getBitmap();

            // A 1280-pixel-wide screen gives 1280 / 4 - 60 = 260. Top cards are scale(15) wider
            // than bottom cards.
            imageWidth = application.getScreenWidth()/4 - 60;

            final RelativeLayout container = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.arrange_story_image_view, null);
            // The height adds scale(40) for the label strip under the image.
            LinearLayout.LayoutParams linParams =
                    new LinearLayout.LayoutParams(imageWidth+ ScreenUtils.scale(15), imageHeight + ScreenUtils.scale(40));

            linParams.setMargins(ScreenUtils.scale(10), ScreenUtils.scale(3),
                    ScreenUtils.scale(10), ScreenUtils.scale(3));

            // With exactly two items, the right margin doubles to scale(20).
            if (2 == topStoryImages.size()) {
                linParams.setMargins(ScreenUtils.scale(10), ScreenUtils.scale(3),
                        ScreenUtils.scale(20), ScreenUtils.scale(3));
            }

            container.setLayoutParams(linParams);

            FrameLayout imageFrame = (FrameLayout) container.findViewById(R.id.image_frame);
            imageFrame.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight));


            final ImageView imageOverlayIcon = (ImageView) container.findViewById(R.id.image_overlay_icon);

            ImageView image = (ImageView) container.findViewById(R.id.image);
            image.setImageBitmap(bitmap);

            // story item styles
            LinearLayout storyImageWrapper = (LinearLayout) container.findViewById(R.id.story_image_wrapper);
            TextView label = (TextView) container.findViewById(R.id.label);
            styleStoryItem(topStoryImage, imageOverlayIcon, image, storyImageWrapper, label);

            // Hidden until the matching card lands here. An invisible view still takes its space,
            // so the row keeps its final width from the start.
            container.setVisibility(View.INVISIBLE);
            topLinearLayout.addView(container);
        }

        // In the second round of twelve, the top row is scrolled to its first child with a 1 ms
        // animation.
        if (!ArrangeAStoryDataManager.isGameInFirstHalf()){
            topView = topLinearLayout.getChildAt(0);
            ObjectAnimator xScrollAnimaton = ObjectAnimator.ofInt(topScrollView, "scrollX", topView.getLeft());
            xScrollAnimaton.setDuration(1);
            xScrollAnimaton.setInterpolator(new AccelerateDecelerateInterpolator());
            xScrollAnimaton.start();
        }
    }

    /**
     * Applies the shared look to one card. Both rows call it, so a change here alters both.
     */
    private void styleStoryItem(StoryImage storyImage, ImageView overlayIcon, ImageView image,
                                LinearLayout wrapper, TextView label) {
        styleImageOverlayIcon(overlayIcon);
        styleImage(image);
        styleStoryImageWrapper(wrapper);
        styleImageLabel(label, storyImage);
    }

    /**
     * Fixes the correct/wrong icon at 60 scaled pixels, centered over the image.
     */
    private void styleImageOverlayIcon(ImageView imageOverlayIcon) {
        FrameLayout.LayoutParams imageOverlayIconLp =
                new FrameLayout.LayoutParams(ScreenUtils.scale(60), ScreenUtils.scale(60));
        imageOverlayIconLp.gravity = Gravity.CENTER;
        imageOverlayIcon.setLayoutParams(imageOverlayIconLp);
    }

    /**
     * Stretches the bitmap to fill the frame. The background becomes a white rounded box with a
     * 2-pixel stroke in the border color from settings.
     */
    private void styleImage(ImageView image) {
        image.setBackgroundColor(getResources().getColor(R.color.black));
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(this, R.color.white));
        gd.setCornerRadius(5);

        gd.setStroke(2, settings.getBorderColor());

        image.setBackground(gd);
    }

    /**
     * Fills the card and pads 10 on three sides. There is no bottom padding, so the label sits
     * right under the image.
     */
    private void styleStoryImageWrapper(LinearLayout storyImageWrapper) {
        RelativeLayout.LayoutParams storyImageLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        storyImageLp.setMargins(0, 0, 0, 0);
        storyImageWrapper.setLayoutParams(storyImageLp);
        storyImageWrapper.setPadding(ScreenUtils.scale(10), ScreenUtils.scale(10),
                ScreenUtils.scale(10), 0);
    }

    /**
     * The label is one line, cut with an ellipsis, and sized in raw pixels from scale(17). Text
     * appears only when the text-below-image setting is on, upper-cased if that setting is on.
     * Otherwise the label is empty but keeps its 40-pixel strip, so card heights stay the same
     * either way.
     */
    private void styleImageLabel(TextView label, StoryImage storyImage) {
        label.setSingleLine(true);
        label.setHorizontallyScrolling(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setPadding(0, ScreenUtils.scale(3), 0, 0);

        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17));
        if (settings.isTextBelowImage()) {
            if (settings.isTextTypeUpper()) {
                label.setText(storyImage.getName().toUpperCase());
            } else {
                label.setText(storyImage.getName());
            }
            label.setTextColor(settings.getTextColor());
        } else {
            label.setText("");
        }
        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scale(40)));
    }

    /**
     * Builds the shuffled pick row and attaches the tap logic to each image.
     */
    private void initBottomScrollView() {
        for (final StoryImage bottomStoryImage : this.bottomStoryImages) {

            String imageName = bottomStoryImage.getImagePath();

            try {
                bitmap = BitmapUtils.getThumbnail(imageName.substring("asset:///".length()), getAssets());
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }

            imageWidth = application.getScreenWidth()/4 - 60;

            final RelativeLayout container = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.arrange_story_image_view, null);
            LinearLayout.LayoutParams linParams =
                    new LinearLayout.LayoutParams(imageWidth, imageHeight + ScreenUtils.scale(40));

            linParams.setMargins(ScreenUtils.scale(10), ScreenUtils.scale(3),
                    ScreenUtils.scale(10), ScreenUtils.scale(3));

            // With a one-item list, the right margin doubles to scale(20).
            if (1 == bottomStoryImages.size()) {
                linParams.setMargins(ScreenUtils.scale(10), ScreenUtils.scale(3),
                        ScreenUtils.scale(20), ScreenUtils.scale(3));
            }

            container.setLayoutParams(linParams);

            FrameLayout imageFrame = (FrameLayout) container.findViewById(R.id.image_frame);
            imageFrame.setLayoutParams(
                    new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight));


            // The overlay and icon are final so the tap callbacks can color them.
            final View imageOverlay = container.findViewById(R.id.image_overlay);
            final ImageView imageOverlayIcon = (ImageView) container.findViewById(R.id.image_overlay_icon);
            final ImageView image = (ImageView) container.findViewById(R.id.image);
            image.setImageBitmap(bitmap);

            // story item styles
            LinearLayout storyImageWrapper = (LinearLayout) container.findViewById(R.id.story_image_wrapper);
            TextView label = (TextView) container.findViewById(R.id.label);
            styleStoryItem(bottomStoryImage, imageOverlayIcon, image, storyImageWrapper, label);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are dropped while a correct card is in flight. Any sound still playing
                    // from an earlier tap is stopped first.
                    if (isClickable) {
                        stopVoiceMediaPlayer();
                        stopClickMediaPlayer();

                        // Index of this image in the whole story. It is compared with
                        // lastStoryIndex and turned into a child position in the top row.
                        int clickedStoryIndex = bottomStoryImage.getCurrentIndex();

                        // isCorrectItemClicked also advances correctStoryIndex on a match, so it
                        // must be called only once per tap.
                        if (isCorrectItemClicked(bottomStoryImage)) {

                            if (clickedStoryIndex == lastStoryIndex) {
                                isLastItemClicked = true;
                            }

                            int viewIndex;

                            // Second-round items carry indices 6-11, while the top row holds only
                            // six children, so 6 is subtracted: index 8 lands in child 2.
                            if (ArrangeAStoryDataManager.isGameInFirstHalf()){
                                viewIndex = clickedStoryIndex;
                            }else{
                                viewIndex = clickedStoryIndex - 6;
                            }

                            topView = topLinearLayout.getChildAt(viewIndex);
                            // Locks both rows and clears isClickable before any sound starts, so a
                            // second tap cannot start another flight.
                            disableTopScrollView();
                            disableBottomScrollView();

                            String soundPath = bottomStoryImage.getSoundPath();

                            // Voice type M selects the second recording; any other value keeps the
                            // first.
                            if (settings.getVoiceType().equals("M"))
                                soundPath = bottomStoryImage.getSoundPath2();

                            clickMediaPlayer =
                                    MediaUtils.createAutoreleaseMediaPlayer(application.getResourceLoader(), Constants.CORRECT_SOUND_PATH, null);
                            voiceMediaPlayer =
                                    MediaUtils.createAutoreleaseMediaPlayer(application.getResourceLoader(), soundPath, null);

                            // The name is spoken first. The correct-mark, the chime and the flight
                            // to the top row only start once that voice has finished, or at once
                            // when the voice cannot be loaded.
                            MediaPlayer.OnCompletionListener onVoiceEnd = new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    container.setBackgroundResource(R.drawable.correct_border);
                                    imageOverlay.setBackgroundResource(R.drawable.correct_background);
                                    imageOverlayIcon.setImageDrawable(ContextCompat.getDrawable(ArrangeStoryActivity.this, R.drawable.ic_correct));

                                    // bottomView is set here, just before handleAnimation reads
                                    // it.
                                    bottomView = container;

                                    if (clickMediaPlayer != null)
                                        clickMediaPlayer.start();

                                    handleAnimation();
                                }
                            };
                            if (voiceMediaPlayer != null) {
                                voiceMediaPlayer.start();
                                voiceMediaPlayer.setOnCompletionListener(onVoiceEnd);
                            } else {
                                onVoiceEnd.onCompletion(null);
                            }
                        } else {
                            // A wrong pick does not lock input or advance correctStoryIndex. The
                            // voice plays first, then the wrong chime and red marks, which are
                            // cleared after 1000 ms. If the voice player cannot be created,
                            // nothing is played or shown.
                            bottomView = container;

                            String soundPath = bottomStoryImage.getSoundPath();

                            if (settings.getVoiceType().equals("M"))
                                soundPath = bottomStoryImage.getSoundPath2();

                            clickMediaPlayer =
                                    MediaUtils.createAutoreleaseMediaPlayer(application.getResourceLoader(), Constants.WRONG_SOUND_PATH, null);
                            voiceMediaPlayer =
                                    MediaUtils.createAutoreleaseMediaPlayer(application.getResourceLoader(), soundPath, null);

                            if (voiceMediaPlayer != null) {

                                voiceMediaPlayer.start();
                                voiceMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {

                                        if (clickMediaPlayer != null)
                                            clickMediaPlayer.start();

                                        container.setBackgroundResource(R.drawable.wrong_border);
                                        imageOverlay.setBackgroundResource(R.drawable.wrong_background);
                                        imageOverlayIcon.setImageDrawable(ContextCompat.getDrawable(ArrangeStoryActivity.this, R.drawable.ic_wrong));
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                container.setBackgroundResource(0);
                                                imageOverlay.setBackgroundResource(0);
                                                imageOverlayIcon.setImageDrawable(ContextCompat.getDrawable(ArrangeStoryActivity.this, android.R.color.transparent));

                                            }
                                        }, 1000);

                                    }
                                });

                            }


                        }

                    }

                }
            });

            bottomLinearLayout.addView(container);
        }
    }

    /**
     * Compares the tapped image with the next expected one in the top list using equals, and
     * advances the pointer on a match. For example, after two correct picks in a four-image story
     * the pointer is 2, so only topStoryImages.get(2) counts.
     */
    private boolean isCorrectItemClicked(StoryImage clickedStoryImage) {

        if (clickedStoryImage.equals(this.topStoryImages.get(correctStoryIndex))) {
            correctStoryIndex++;
            return true;
        }

        return false;
    }

    /**
     * Flies bottomView onto topView, using the difference of their on-screen positions as the
     * translation over 1000 ms. When the flight ends, the card leaves the bottom row and the top
     * slot becomes visible. Both views must be set by the tap before this runs.
     */
    public void handleAnimation() {

        final int[] topViewLocation = new int[2];
        topView.getLocationOnScreen(topViewLocation);
        final int topX = topViewLocation[0];
        final int topY = topViewLocation[1];

        final int[] bottomViewLocation = new int[2];
        bottomView.getLocationOnScreen(bottomViewLocation);
        final int bottomX = bottomViewLocation[0];
        final int bottomY = bottomViewLocation[1];


        int xMove = topX - bottomX;
        int yMove= topY - bottomY;

        bottomView.animate().translationX(xMove).translationY(yMove).setDuration(1000).withEndAction(new Runnable() {

            @Override
            public void run() {

                bottomLinearLayout.removeView(bottomView);
                topView.setVisibility(View.VISIBLE);

                // The top row scrolls the new slot to its left edge only when at least three slots
                // remain, the list has five or more items, and this was not the first pick. For
                // seven days, picks 2 to 4 scroll (7 - 2 = 5 down to 7 - 4 = 3), while pick 5
                // leaves 2 and does not. Four seasons never scroll.
                if ((topStoryImages.size() - correctStoryIndex >= 3) && (topStoryImages.size() >= 5) && correctStoryIndex != 1){
                    ObjectAnimator xScrollAnimaton = ObjectAnimator.ofInt(topScrollView, "scrollX", topView.getLeft());
                    xScrollAnimaton.setDuration(2500);
                    xScrollAnimaton.setInterpolator(new AccelerateDecelerateInterpolator());
                    xScrollAnimaton.start();
                    // Input is unlocked only when the 2500 ms scroll ends.
                    xScrollAnimaton.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            enableBottomScrollView();
                            enableTopScrollView();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                }else{

                    // The last pick always leaves fewer than three slots, so round completion is
                    // checked only on this branch.
                    enableBottomScrollView();
                    enableTopScrollView();

                    if (isLastItemClicked){

                        // The first round of twelve loads the second half and restarts. The second
                        // round, like every other story, ends with the dialog.
                        if (ArrangeAStoryDataManager.getStoryType() == StoryType.MONTHS_IN_A_YEAR){

                            if (ArrangeAStoryDataManager.isGameInFirstHalf()){
                                ArrangeAStoryDataManager.setIsGameInFirstHalf(false);

                                refreshDAO();
                                recreateViews();
                            }else{
                                openCongratsDialog();
                            }

                        }else{
                            openCongratsDialog();
                        }

                    }
                }

            }
        });
    }

    /**
     * Consumes every touch on the bottom scroll view so it cannot scroll. It also clears
     * isClickable, which is what blocks the image taps.
     */
    public void disableBottomScrollView() {
        isClickable = false;
        bottomScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Returning false hands touches back to the scroll view's normal handling, and taps are
     * accepted again.
     */
    private void enableBottomScrollView() {
        isClickable = true;
        bottomScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Consumes every touch on the top scroll view so it cannot scroll. It does not touch
     * isClickable, since the top row has no tap handlers.
     */
    public void disableTopScrollView() {
        topScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Returns touches on the top row to normal scrolling.
     */
    private void enableTopScrollView() {
        topScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

     /**
      * Stops the chime player if it is playing, then resets, releases and nulls it, so later null
      * checks see no player.
      */
     public void stopClickMediaPlayer() {
        if (clickMediaPlayer != null) {
            try {
                if (clickMediaPlayer.isPlaying()) {
                    clickMediaPlayer.stop();
                }
                clickMediaPlayer.reset();
                clickMediaPlayer.release();
                clickMediaPlayer = null;
            } catch (Exception e) {
                // Failures while stopping the player are ignored
            }
        }
    }

    /**
     * Same release sequence for the voice player. The tap handler calls it at the start of each
     * tap.
     */
    public void stopVoiceMediaPlayer() {
        if (voiceMediaPlayer != null) {
            try {
                if (voiceMediaPlayer.isPlaying()) {
                    voiceMediaPlayer.stop();
                }
                voiceMediaPlayer.reset();
                voiceMediaPlayer.release();
                voiceMediaPlayer = null;
            } catch (Exception e) {
                // Failures while stopping the player are ignored
            }
        }
    }

}
