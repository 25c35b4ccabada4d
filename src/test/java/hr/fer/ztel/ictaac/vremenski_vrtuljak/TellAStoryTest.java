/*
 * Opens TellAStoryActivity on named stories and drives it with taps, synthetic swipes, settings
 * changes and looper time. The activity shows either a paged grid or, at one picture per view, a
 * horizontal strip whose position is mirrored by pagination dots laid over the content. The
 * helpers collect labels, dots and the selected dot for the checks. Voice playback is judged from
 * the newest recorded media player, and changed settings show once the settings dialog closes,
 * whether it is saved or dismissed.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.TellAStoryActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.CustomHorizontalScrollView;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TellAStoryTest {

    private List<MediaPlayer> players;

    @Before
    public void setUp() {
        AppHost.runStartedImport();
        // The tests always read the last player in this list as the one the latest tap started.
        players = AppHost.recordPlayers();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist before the
     * test looks them up.
     */
    private TellAStoryActivity open(String story) {
        Intent intent = new Intent(AppHost.app(), TellAStoryActivity.class)
                .putExtra("STORY_OBJECT_INTENT_PARAM", AppHost.story(story));
        return Robolectric.buildActivity(TellAStoryActivity.class, intent).setup().get();
    }

    /**
     * The texts keep the order in which AppHost.findAll returns the label views, and the tests
     * compare them by position.
     */
    private static List<String> labels(View root) {
        List<String> texts = new ArrayList<String>();
        for (View label : AppHost.findAll(root, R.id.label)) {
            texts.add(((TextView) label).getText().toString());
        }
        return texts;
    }

    @Test
    public void allImagesShowInThePagedGridAndATapPlaysTheChosenVoice() throws Exception {
        TellAStoryActivity tell = open("Dani u tjednu");
        LinearLayout main = tell.findViewById(R.id.tell_a_story_act_main_container);
        PagedDragDropGrid grid = (PagedDragDropGrid) main.getChildAt(0);
        assertEquals(10, grid.getAdapter().itemCountInPage(0));
        assertEquals(5, grid.getAdapter().columnCount());

        List<String> texts = labels(grid);
        assertEquals(10, texts.size());
        assertEquals("PONEDJELJAK", texts.get(0));
        assertEquals("SUBOTA", texts.get(6));
        assertEquals("NEDJELJA", texts.get(8));

        List<View> images = AppHost.findAll(grid, R.id.image);
        // The first tap plays a file from the zenski folder. After the voice type becomes "M", the
        // next tap plays one from the muski folder with no rebuild, so the setting is read at each
        // tap.
        images.get(0).performClick();
        assertTrue(AppHost.plays(players.get(players.size() - 1), "asset:///defaults/dani/zenski/dani_u_tjednu_0.mp3"));
        assertTrue(players.get(players.size() - 1).isPlaying());

        AppHost.setSetting(Constants.SETTINGS_VOICE_TYPE, "M");
        images.get(1).performClick();
        assertTrue(AppHost.plays(players.get(players.size() - 1), "asset:///defaults/dani/muski/dani_u_tjednu_1.mp3"));
    }

    /**
     * Sends a down at fromX, ten evenly spaced moves 10 ms apart and an up at toX, all at y 100,
     * then runs the looper for a second so the scroll finishes. From 600 to 100, step 1 lands at
     * 600 + (-500 * 1) / 10 = 550 and step 10 at 100.
     */
    private static void swipe(View view, int fromX, int toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int step = 1; step <= 10; step++) {
            int x = fromX + (toX - fromX) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }


    /**
     * The dots sit in a LinearLayout that is the last child of the window's content frame, drawn
     * over the activity's own layout, and each of its children counts as one dot.
     */
    private static List<ImageView> dots(TellAStoryActivity tell) {
        android.widget.FrameLayout content = tell.getWindow().getDecorView().findViewById(android.R.id.content);
        LinearLayout holder = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        List<ImageView> dots = new ArrayList<ImageView>();
        for (int i = 0; i < holder.getChildCount(); i++) {
            dots.add((ImageView) holder.getChildAt(i));
        }
        return dots;
    }

    /**
     * Gives -1 when no dot is drawn from pagination_dot_selected, and that value fails any page
     * check.
     */
    private static int selected(List<ImageView> dots) {
        for (int i = 0; i < dots.size(); i++) {
            if (shadowOf(dots.get(i).getDrawable()).getCreatedFromResId() == R.drawable.pagination_dot_selected) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void oneAtATimePagesBySwipeLocksListsOnAfterTheVoiceAndRebuildsAfterSettings() throws Exception {
        // At one picture per view, the first child of the main container holds the strip instead
        // of the grid. This story shows 4 dots, starting on the first.
        AppHost.setSetting(Constants.SETTINGS_NUM_OF_IMAGES, 1);
        TellAStoryActivity tell = open("Godišnja doba");
        LinearLayout main = tell.findViewById(R.id.tell_a_story_act_main_container);
        CustomHorizontalScrollView strip = (CustomHorizontalScrollView) ((LinearLayout) main.getChildAt(0)).getChildAt(0);
        assertEquals(4, dots(tell).size());
        assertEquals(0, selected(dots(tell)));

        swipe(strip, 600, 100);
        assertEquals(1, selected(dots(tell)));
        swipe(strip, 100, 600);
        assertEquals(0, selected(dots(tell)));

        // While the locked icon shows, a swipe leaves the selected dot in place; after unlocking,
        // swiping pages again.
        tell.findViewById(R.id.tell_a_story_act_button_lock).performClick();
        ImageView lock = tell.findViewById(R.id.tell_a_story_act_button_lock_icon);
        assertEquals(R.drawable.ic_action_locked, shadowOf(lock.getDrawable()).getCreatedFromResId());
        swipe(strip, 600, 100);
        assertEquals(0, selected(dots(tell)));
        tell.findViewById(R.id.tell_a_story_act_button_lock).performClick();
        assertEquals(R.drawable.ic_action_unlocked, shadowOf(lock.getDrawable()).getCreatedFromResId());
        swipe(strip, 600, 100);
        assertEquals(1, selected(dots(tell)));

        // With story listing on, the strip moves to the next picture once the voice has ended.
        int scrolled = strip.getScrollX();
        AppHost.findAll(strip, R.id.image).get(1).performClick();
        assertTrue(AppHost.plays(players.get(players.size() - 1), "asset:///defaults/godisnja_doba/zenski/godisnja_doba_1.mp3"));
        assertEquals(1, selected(dots(tell)));
        // The dot is still 1 right after the tap and reaches 2 only after the looper runs, so the
        // strip waits for the voice to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, selected(dots(tell)));
        assertTrue(strip.getScrollX() > scrolled);

        tell.findViewById(R.id.tell_a_story_act_button_settings).performClick();
        SettingsDialog settings = (SettingsDialog) ShadowDialog.getLatestDialog();
        // Choosing settings_btn_stories_num_2 and saving closes the dialog once the looper runs
        // and rebuilds the strip: the dots drop from 4 to 3 and the selection goes back to the
        // first.
        settings.findViewById(R.id.settings_btn_stories_num_2).performClick();
        settings.findViewById(R.id.settings_button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isShowing());
        assertEquals(3, dots(tell).size());
        assertEquals(0, selected(dots(tell)));
    }

    @Test
    public void labelsFollowTheTextSettingsAndTheStripDropsTheGridPaddingAndListsOnWithoutSound() {
        AppHost.setSetting(Constants.SETTINGS_TEXT_TYPE_UPPER, false);
        TellAStoryActivity tell = open("Dani u tjednu");
        assertEquals("Ponedjeljak", labels(tell.findViewById(R.id.tell_a_story_act_main_container)).get(0));

        AppHost.setSetting(Constants.SETTINGS_TEXT_BELOW_IMAGE, false);
        AppHost.setSetting(Constants.SETTINGS_NUM_OF_IMAGES, 1);
        // Opening the dialog and dismissing it without saving is enough to rebuild the view with
        // the settings written above.
        tell.findViewById(R.id.tell_a_story_act_button_settings).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout main = tell.findViewById(R.id.tell_a_story_act_main_container);
        CustomHorizontalScrollView strip = (CustomHorizontalScrollView) ((LinearLayout) main.getChildAt(0)).getChildAt(0);
        // The strip has 7 labels where this story's grid had 10, and with text below the image off
        // the labels are empty.
        List<String> texts = labels(strip);
        assertEquals(7, texts.size());
        assertEquals("", texts.get(0));
        assertEquals(7, dots(tell).size());

        // No source gets media info, so the tapped picture has no sound, yet the strip still moves
        // on to picture 1 after a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        AppHost.findAll(strip, R.id.image).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, selected(dots(tell)));
        assertTrue(strip.getScrollX() > 0);
    }

    @Test
    public void aStoryOfTenPicturesKeepsThemAllInOrderAndAStoryWithoutPicturesOpens() throws Exception {
        // The new story gets copies of the first 10 pictures of "Mjeseci u godini", which checks
        // that 10 pictures keep their order in both the grid and the strip.
        Story ten = new Story("Deset", 4);
        AppHost.app().getStoryRepository().create(ten);
        List<StoryImage> months = AppHost.app().getStoryImageRepository().getAllOrderedStoryImagesForStory(AppHost.story("Mjeseci u godini"));
        List<String> names = new ArrayList<String>();
        for (StoryImage month : months.subList(0, 10)) {
            AppHost.app().getStoryImageRepository().create(new StoryImage(month.getName(), month.getCurrentIndex(),
                    month.getImagePath(), month.getSoundPath(), month.getSoundPath2(), ten));
            names.add(month.getName().toUpperCase());
        }
        // No text setting is changed here and the labels come out upper case, so the expected
        // names are upper-cased too.
        TellAStoryActivity tell = open("Deset");
        assertEquals(names, labels(tell.findViewById(R.id.tell_a_story_act_main_container)));

        AppHost.setSetting(Constants.SETTINGS_NUM_OF_IMAGES, 1);
        tell.findViewById(R.id.tell_a_story_act_button_settings).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(names, labels(tell.findViewById(R.id.tell_a_story_act_main_container)));
        assertEquals(10, dots(tell).size());

        // At 0 the activity shows the paged grid again, and a story with no pictures still opens,
        // with an empty page.
        AppHost.setSetting(Constants.SETTINGS_NUM_OF_IMAGES, 0);
        AppHost.app().getStoryRepository().create(new Story("Prazna", 5));
        LinearLayout main = open("Prazna").findViewById(R.id.tell_a_story_act_main_container);
        assertEquals(0, ((PagedDragDropGrid) main.getChildAt(0)).getAdapter().itemCountInPage(0));
    }
}
