/*
 * Checks the main menu. Each of the three story buttons opens StoryGallery1Activity with the Story
 * of the matching name, even though the activity was built before the import finished. The
 * settings button, the last child of the menu layout, is a LongPressButton. It shows
 * SettingsDialog only after being held for its full duration. press sends one touch event at point
 * (10, 10) of a view.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.MainActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.StoryGallery1Activity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.LongPressButton;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.SettingsDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void eachStoryButtonOpensTheChooserWithItsStoryEvenWhenImportEndedLater() {
        // The menu is set up first and the import run afterwards, so the buttons must use stories
        // stored after the activity was created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.runStartedImport();

        // buttons and names are paired by index, so each button must hand over the story named at
        // its position.
        int[] buttons = {R.id.main_btn_dani, R.id.main_btn_mjeseci, R.id.main_btn_godisnja_doba};
        String[] names = {"Dani u tjednu", "Mjeseci u godini", "Godišnja doba"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(StoryGallery1Activity.class.getName(), opened.getComponent().getClassName());
            assertEquals(names[i], ((Story) opened.getSerializableExtra("STORY_OBJECT_INTENT_PARAM")).getName());
        }
    }

    private static void press(View button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void theSettingsButtonOpensTheSettingsOnlyWhenHeldForItsDuration() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup menu = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        View button = menu.getChildAt(menu.getChildCount() - 1);
        assertTrue(button instanceof LongPressButton);

        // Held for 900 ms and then released, the press falls short of the one-second hold. Two
        // more seconds pass to show that no dialog follows late.
        press(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        press(button, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());

        // Held for 1000 ms without a release, the hold completes and the settings dialog is
        // showing.
        press(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
