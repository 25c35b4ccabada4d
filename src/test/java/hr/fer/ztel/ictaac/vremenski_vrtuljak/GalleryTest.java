/*
 * Exercises two story galleries over the imported default stories, which setUp loads before each
 * test. The arrange gallery must list all three stories, open ArrangeStoryActivity with the
 * pressed Story in its intent, and show the settings dialog from its settings button. The
 * odd-one-out gallery gets two extra stories. It must list four stories in all and warn only when
 * the pressed story has fewer than four images. title reads the label of the StoryView that the
 * adapter holds at a grid position.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.ArrangeStoryActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.StoryGallery2Activity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.StoryGallery3Activity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.StoryView;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.SettingsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() {
        AppHost.runStartedImport();
    }

    /**
     * The adapter's items are cast to StoryView, so this helper assumes every position below
     * getCount holds one.
     */
    private static String title(GridView grid, int position) {
        return ((StoryView) grid.getAdapter().getItem(position)).getTitle();
    }

    @Test
    public void arrangeGalleryListsEveryStoryAndOpensTheGameForTheOnePressed() {
        StoryGallery2Activity gallery = Robolectric.buildActivity(StoryGallery2Activity.class).setup().get();
        // Drains the main looper so any work posted during setup has run before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = gallery.findViewById(R.id.story_gallery2_books_grid);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Mjeseci u godini", title(grid, 1));

        // Grid child 1 is the second story, "Mjeseci u godini", which matches the title checked
        // just above.
        StoryGallery1Test.pressAndRelease(grid.getChildAt(1));
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ArrangeStoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Mjeseci u godini", ((Story) opened.getSerializableExtra("STORY_OBJECT_INTENT_PARAM")).getName());

        gallery.findViewById(R.id.story_gallery2_button_settings).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingsDialog);
    }

    @Test
    public void oddOneOutGalleryWarnsOnlyForAStoryWithFewerThanFourImages() throws Exception {
        // "Dani vikenda" gets three images, one short of the four this gallery needs, while
        // "Prazna" gets none.
        Story weekend = new Story("Dani vikenda", 3);
        AppHost.app().getStoryRepository().create(weekend);
        AppHost.app().getStoryRepository().create(new Story("Prazna", 4));
        for (int i = 0; i < 3; i++) {
            // i + 4 reuses the assets for days 4 to 6, so each new image points at a real picture.
            // Their indexes run from 0 to 2.
            String path = "asset:///defaults/dani/bez_pozadine/dani_u_tjednu_" + (i + 4) + ".png";
            AppHost.app().getStoryImageRepository().create(new StoryImage("Dan " + i, i, path, "", "", weekend));
        }

        StoryGallery3Activity gallery = Robolectric.buildActivity(StoryGallery3Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = gallery.findViewById(R.id.story_gallery3_books_grid);
        // Five stories now exist but only four are listed, and the three-image story sits last, at
        // position 3.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Dani vikenda", title(grid, 3));

        // Position 2 is "Godišnja doba" with exactly four images, so pressing it raises no alert.
        StoryGallery1Test.pressAndRelease(grid.getChildAt(2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        StoryGallery1Test.pressAndRelease(grid.getChildAt(3));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals(gallery.getString(R.string.warning_remove_odd_text), shadowOf(warning).getMessage().toString());
        // The negative button dismisses the warning, and the looper is drained so the dismissal
        // takes effect.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!warning.isShowing());
    }
}
