/*
 * Opens StoryGallery1Activity for one story and checks its two cards, where a press on each card
 * leads, and what the settings and back buttons do. pressAndRelease drives the cards through real
 * touch events and then runs the main looper, so anything the touch handling posts has run before
 * the test reads the started intents.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.ArrangeStoryActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.StoryGallery1Activity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.TellAStoryActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.SettingsDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoryGallery1Test {

    /**
     * Sends a down and then an up 50 ms later by event time, both at (10, 10). Unlike
     * performClick, dispatching touch events goes through any touch listener the card has. Running
     * the main looper for 200 ms lets posted work finish.
     */
    static void pressAndRelease(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void cardsOpenTheGamesBackClosesAndSettingsOpensTheDialog() {
        AppHost.runStartedImport();
        // The story travels under the key STORY_OBJECT_INTENT_PARAM, the same key read back below
        // from the intent that the gallery starts.
        Intent intent = new Intent(AppHost.app(), StoryGallery1Activity.class)
                .putExtra("STORY_OBJECT_INTENT_PARAM", AppHost.story("Godišnja doba"));
        StoryGallery1Activity gallery = Robolectric.buildActivity(StoryGallery1Activity.class, intent).setup().get();

        LinearLayout cards = gallery.findViewById(R.id.story_gallery1_ll_stories);
        assertEquals(2, cards.getChildCount());
        // Each card is a RelativeLayout whose first child holds the content: child 1 is the
        // picture and child 3 the title, which is hidden on the first card and shows
        // title_arrange_story on the second.
        RelativeLayout tell = (RelativeLayout) ((RelativeLayout) cards.getChildAt(0)).getChildAt(0);
        RelativeLayout arrange = (RelativeLayout) ((RelativeLayout) cards.getChildAt(1)).getChildAt(0);
        assertNotNull(((ImageView) tell.getChildAt(1)).getDrawable());
        assertEquals(View.GONE, tell.getChildAt(3).getVisibility());
        assertNotNull(((ImageView) arrange.getChildAt(1)).getDrawable());
        assertEquals(View.VISIBLE, arrange.getChildAt(3).getVisibility());
        assertEquals(gallery.getString(R.string.title_arrange_story), ((TextView) arrange.getChildAt(3)).getText().toString());

        // The first card starts TellAStoryActivity with the same story, compared by name after the
        // extra has been serialized.
        pressAndRelease(cards.getChildAt(0));
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(TellAStoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Godišnja doba", ((Story) opened.getSerializableExtra("STORY_OBJECT_INTENT_PARAM")).getName());

        pressAndRelease(cards.getChildAt(1));
        opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ArrangeStoryActivity.class.getName(), opened.getComponent().getClassName());

        gallery.findViewById(R.id.story_gallery1_button_settings).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Back starts nothing new and only finishes the gallery.
        gallery.findViewById(R.id.story_gallery1_button_back).performClick();
        assertTrue(gallery.isFinishing());
    }
}
