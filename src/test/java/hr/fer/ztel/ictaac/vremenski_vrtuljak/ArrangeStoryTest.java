/*
 * Robolectric tests of the story-arranging screen, run against the data the app's asset import
 * stores. Each test runs the import, records the players the app creates, opens the screen with a
 * stored story, and taps cards in the bottom row. Between steps it moves the main looper's clock
 * forward, so sounds, borders and moves have time to finish.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.ArrangeStoryActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.CongratsDialog;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.TutorialDialog;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ArrangeStoryTest {

    /**
     * Filled in creation order, so the newest players sit at the end.
     */
    private List<MediaPlayer> players;

    @Before
    public void setUp() {
        AppHost.runStartedImport();
        players = AppHost.recordPlayers();
    }

    private static ActivityController<ArrangeStoryActivity> open(String story) {
        // The story is passed as a Serializable Story under the key the activity reads.
        Intent intent = new Intent(AppHost.app(), ArrangeStoryActivity.class)
                .putExtra("STORY_OBJECT_INTENT_PARAM", AppHost.story(story));
        // setup runs create, start and resume, so the layout and any first dialog exist when it
        // returns.
        return Robolectric.buildActivity(ArrangeStoryActivity.class, intent).setup();
    }

    private static void idle(long millis) {
        // Runs every main-looper task that falls due within the given time; idle(0) runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> labels(LinearLayout row) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        return texts;
    }

    private static View bottomCard(Activity arrange, String name) {
        LinearLayout bottom = arrange.findViewById(R.id.arrange_story_bottom_linearlayout);
        // Cards show names in upper case, so the name is upper-cased to find its card; an unknown
        // name gives index -1, and getChildAt then returns null.
        return bottom.getChildAt(labels(bottom).indexOf(name.toUpperCase()));
    }

    private List<String> names(String story, int from, int to) {
        List<String> names = new ArrayList<String>();
        for (StoryImage image : AppHost.app().getStoryImageRepository()
                .getAllOrderedStoryImagesForStory(AppHost.story(story)).subList(from, to)) {
            names.add(image.getName());
        }
        return names;
    }

    /** Taps the cards of the given names in turn, each after the last one has landed. */
    private static void place(Activity arrange, List<String> names) {
        for (String name : names) {
            bottomCard(arrange, name).findViewById(R.id.image).performClick();
            // Five seconds of clock time lets each card land before the next tap.
            idle(5000);
        }
    }

    @Test
    public void seasonsTutorialWrongAndRightCardsAndCongrats() throws Exception {
        ArrangeStoryActivity arrange = open("Godišnja doba").get();
        TutorialDialog tutorial = (TutorialDialog) ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tutorial.findViewById(R.id.tutorial_dialog_btn_ok).performClick();
        idle(0);
        assertFalse(AppHost.app().getSettings().isArrangeStoryTutorialEnabled());

        List<String> order = names("Godišnja doba", 0, 4);
        LinearLayout top = arrange.findViewById(R.id.arrange_story_top_linearlayout);
        LinearLayout bottom = arrange.findViewById(R.id.arrange_story_bottom_linearlayout);
        assertEquals(4, bottom.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(order.get(i).toUpperCase(), labels(top).get(i));
            // The top slots start in story order with the right labels but hidden; the bottom row
            // holds the same cards.
            assertEquals(View.INVISIBLE, top.getChildAt(i).getVisibility());
            assertTrue(labels(bottom).contains(order.get(i).toUpperCase()));
        }

        View wrong = bottomCard(arrange, order.get(2));
        wrong.findViewById(R.id.image).performClick();
        // A tap creates two players, the effect sound first and the voice last.
        MediaPlayer voice = players.get(players.size() - 1);
        MediaPlayer sound = players.get(players.size() - 2);
        assertTrue(AppHost.plays(voice, "asset:///defaults/godisnja_doba/zenski/godisnja_doba_2.mp3"));
        assertTrue(AppHost.plays(sound, Constants.WRONG_SOUND_PATH));
        // At 600 ms the wrong sound plays and the card has the wrong border; a second later the
        // border is gone and the card stays.
        idle(600);
        assertTrue(shadowOf(sound).isReallyPlaying());
        assertEquals(R.drawable.wrong_border, shadowOf(wrong.getBackground()).getCreatedFromResId());
        idle(1000);
        assertNull(wrong.getBackground());
        assertEquals(4, bottom.getChildCount());

        View right = bottomCard(arrange, order.get(0));
        right.findViewById(R.id.image).performClick();
        assertTrue(AppHost.plays(players.get(players.size() - 2), Constants.CORRECT_SOUND_PATH));
        idle(600);
        assertEquals(R.drawable.correct_border, shadowOf(right.getBackground()).getCreatedFromResId());
        // Within 1.5 more seconds the right card leaves the bottom row and its top slot shows.
        idle(1500);
        assertEquals(3, bottom.getChildCount());
        assertEquals(View.VISIBLE, top.getChildAt(0).getVisibility());

        place(arrange, order.subList(1, 4));
        CongratsDialog congrats = (CongratsDialog) ShadowDialog.getLatestDialog();
        assertTrue(congrats.isShowing());
        congrats.findViewById(R.id.congrats_dialog_back_to_stories).performClick();
        assertTrue(arrange.isFinishing());
    }

    @Test
    public void monthsArePlayedInTwoRoundsOfSixThenPlayAgainStartsOver() {
        // Set before opening, so no tutorial appears and getLatestDialog stays null until the
        // congratulations dialog.
        AppHost.setSetting(Constants.SETTINGS_ARRANGE_STORY_TUTORIAL, false);
        ActivityController<ArrangeStoryActivity> controller = open("Mjeseci u godini");
        ArrangeStoryActivity first = controller.get();
        LinearLayout bottom = first.findViewById(R.id.arrange_story_bottom_linearlayout);
        assertEquals(6, bottom.getChildCount());

        place(first, names("Mjeseci u godini", 0, 6));
        idle(1000);
        // After the first six cards, the controller holds a new activity instance, with no dialog
        // in between.
        ArrangeStoryActivity second = controller.get();
        assertNotEquals(first, second);
        assertNull(ShadowDialog.getLatestDialog());
        LinearLayout top = second.findViewById(R.id.arrange_story_top_linearlayout);
        // The new instance shows stored images six to eleven, so its first slot carries that
        // round's first label.
        assertEquals("SRPANJ", labels(top).get(0));
        assertEquals(6, ((LinearLayout) second.findViewById(R.id.arrange_story_bottom_linearlayout)).getChildCount());

        place(second, names("Mjeseci u godini", 6, 12));
        CongratsDialog congrats = (CongratsDialog) ShadowDialog.getLatestDialog();
        assertNotNull(congrats);
        // Play again after the last round starts over from the first six images in yet another
        // instance.
        congrats.findViewById(R.id.congrats_dialog_play_again).performClick();
        idle(1000);
        ArrangeStoryActivity third = controller.get();
        assertEquals("SIJEČANJ", labels((LinearLayout) third.findViewById(R.id.arrange_story_top_linearlayout)).get(0));
    }

    @Test
    public void aRightCardWhoseVoiceCannotBeLoadedStillFliesToItsSlot() {
        AppHost.setSetting(Constants.SETTINGS_ARRANGE_STORY_TUTORIAL, false);
        ArrangeStoryActivity arrange = open("Godišnja doba").get();
        // From here on the shadow player finds no media info, so no sound can be loaded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        place(arrange, names("Godišnja doba", 0, 1));
        // The card still leaves the bottom row and its top slot shows.
        assertEquals(3, ((LinearLayout) arrange.findViewById(R.id.arrange_story_bottom_linearlayout)).getChildCount());
        assertEquals(View.VISIBLE, ((LinearLayout) arrange.findViewById(R.id.arrange_story_top_linearlayout)).getChildAt(0).getVisibility());
    }
}
