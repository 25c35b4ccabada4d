/*
 * Drives SettingsDialog and its colour pickers from a StoryGallery1Activity opened for "Dani u
 * tjednu" after the default import. The first test seeds stored settings and checks that the
 * dialog shows them. It then flips paired toggles, visits the info page, and confirms that values
 * reach the stored settings only through Save, while cancel discards them. The second test shows
 * each colour picker handing its choice back to the settings dialog, which stores colours only
 * when its own Save is pressed. openSettings and openPicker return the latest shown dialog, so
 * each must be called right after the click that opens it.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.StoryGallery1Activity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.ColorPicker;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.ColorPickerDialog;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.SettingsDialog;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * screen hosts the dialogs and supplies the colours and strings used in the checks.
     */
    private StoryGallery1Activity screen;

    @Before
    public void setUp() {
        AppHost.runStartedImport();
        Intent intent = new Intent(AppHost.app(), StoryGallery1Activity.class)
                .putExtra("STORY_OBJECT_INTENT_PARAM", AppHost.story("Dani u tjednu"));
        screen = Robolectric.buildActivity(StoryGallery1Activity.class, intent).setup().get();
    }

    private SettingsDialog openSettings() {
        screen.findViewById(R.id.story_gallery1_button_settings).performClick();
        return (SettingsDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean checked(SettingsDialog dialog, int id) {
        return ((CompoundButton) dialog.findViewById(id)).isChecked();
    }

    /**
     * One second of looper time lets layout, flipper changes and dismissals finish before the
     * asserts run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void showsStoredSettingsKeepsPairsExclusiveFlipsToInfoAndSavesOnlyOnSave() {
        // Seeds lowercase text, text not below the image, two images, a male voice and the
        // tutorial turned off.
        AppHost.setSetting(Constants.SETTINGS_TEXT_TYPE_UPPER, false);
        AppHost.setSetting(Constants.SETTINGS_TEXT_BELOW_IMAGE, false);
        AppHost.setSetting(Constants.SETTINGS_NUM_OF_IMAGES, 2);
        AppHost.setSetting(Constants.SETTINGS_VOICE_TYPE, "M");
        AppHost.setSetting(Constants.SETTINGS_ARRANGE_STORY_TUTORIAL, false);
        SettingsDialog dialog = openSettings();

        assertFalse(checked(dialog, R.id.settings_btn_toggle_text_type_upper));
        assertTrue(checked(dialog, R.id.settings_btn_toggle_text_type_lower));
        // The below-image and tutorial toggles show checked for a stored false. For story listing,
        // checked also means the flag is off, as the save further down shows.
        assertTrue(checked(dialog, R.id.settings_btn_toggle_text_below_image));
        assertFalse(checked(dialog, R.id.settings_btn_toggle_story_listing));
        assertTrue(checked(dialog, R.id.settings_voice_type_male));
        assertFalse(checked(dialog, R.id.settings_voice_type_female));
        assertTrue(checked(dialog, R.id.info_dialog_btn_toggle_arrange_story_tutorial));
        // The chosen image count is marked by the selected text colour: num_2 has it and all does
        // not.
        int selected = screen.getColor(R.color.text_btn_border_select);
        assertEquals(selected, ((TextView) dialog.findViewById(R.id.settings_text_stories_num_2)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) dialog.findViewById(R.id.settings_text_stories_all)).getCurrentTextColor());

        // Pressing the unchecked half of a pair checks it and unchecks its partner. Pressing the
        // checked half, as with male, moves the choice to the other one.
        dialog.findViewById(R.id.settings_btn_toggle_text_type_upper).performClick();
        assertTrue(checked(dialog, R.id.settings_btn_toggle_text_type_upper));
        assertFalse(checked(dialog, R.id.settings_btn_toggle_text_type_lower));
        dialog.findViewById(R.id.settings_voice_type_male).performClick();
        assertFalse(checked(dialog, R.id.settings_voice_type_male));
        assertTrue(checked(dialog, R.id.settings_voice_type_female));

        // Info takes the header's right-hand slot, clear of the centred title.
        idle();
        View info = dialog.findViewById(R.id.settings_button_info);
        assertTrue(info.getWidth() > 0);
        // The info button's right edge equals its parent's width, so it sits flush at the right
        // end of the header.
        assertEquals(((View) info.getParent()).getWidth(), info.getRight());
        ViewFlipper flipper = dialog.findViewById(R.id.settings_dialog_flipper);
        dialog.findViewById(R.id.settings_button_info).performClick();
        idle();
        // The flipper's second child is the info page, which shows the version text and the
        // bundled info.html.
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("v1.0", ((TextView) dialog.findViewById(R.id.info_dialog_app_version)).getText().toString());
        assertEquals("file:///android_asset/info.html", shadowOf((WebView) dialog.findViewById(R.id.info_dialog_webview)).getLastLoadedUrl());
        // The tutorial toggle sits on the info page but is stored by the main Save. Unchecking it
        // is saved as tutorial enabled.
        dialog.findViewById(R.id.info_dialog_btn_toggle_arrange_story_tutorial).performClick();
        dialog.findViewById(R.id.info_dialog_button_back).performClick();
        idle();
        assertEquals(0, flipper.getDisplayedChild());

        dialog.findViewById(R.id.settings_btn_stories_num_1).performClick();
        // Story listing goes from unchecked to checked, so it is saved as disabled. Text below
        // image is left alone and stays false.
        dialog.findViewById(R.id.settings_btn_toggle_story_listing).performClick();
        dialog.findViewById(R.id.settings_button_save).performClick();
        idle();
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = AppHost.app().getSharedPreferences();
        assertTrue(prefs.getBoolean(Constants.SETTINGS_TEXT_TYPE_UPPER, false));
        assertEquals("F", AppHost.app().getSettings().getVoiceType());
        assertEquals(1, AppHost.app().getSettings().getNumOfImages());
        assertFalse(AppHost.app().getSettings().isStoryListingEnabled());
        assertFalse(AppHost.app().getSettings().isTextBelowImage());
        assertTrue(AppHost.app().getSettings().isArrangeStoryTutorialEnabled());

        dialog = openSettings();
        // Picking all and then cancelling leaves the stored count at 1, so cancel discards the
        // change.
        dialog.findViewById(R.id.settings_btn_stories_all).performClick();
        dialog.cancel();
        idle();
        assertEquals(1, AppHost.app().getSettings().getNumOfImages());
    }

    /**
     * Clicks the given settings button and idles, so the picker is showing before it is fetched.
     */
    private ColorPickerDialog openPicker(SettingsDialog settings, int button) {
        settings.findViewById(button).performClick();
        idle();
        return (ColorPickerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void colourPickersHandTheirColourToSettingsWhichStoresItOnSave() {
        SettingsDialog settings = openSettings();

        ColorPickerDialog background = openPicker(settings, R.id.settings_btn_background_color);
        assertEquals(screen.getString(R.string.settings_btn_background_color),
                ((TextView) background.findViewById(R.id.color_picker_dialog_color_picker_title)).getText().toString());
        // The background picker shows its extra default button. The border picker reuses that
        // button labelled as remove border, and the text picker hides it.
        Button other = background.findViewById(R.id.color_picker_dialog_button_default_bg);
        assertEquals(View.VISIBLE, other.getVisibility());
        background.findViewById(R.id.color_picker_dialog_button_black).performClick();
        background.findViewById(R.id.color_picker_dialog_button_save).performClick();
        assertFalse(background.isShowing());

        ColorPickerDialog border = openPicker(settings, R.id.settings_btn_border_color);
        other = border.findViewById(R.id.color_picker_dialog_button_default_bg);
        assertEquals(screen.getString(R.string.settings_btn_remove_border), other.getText().toString());
        border.findViewById(R.id.color_picker_dialog_button_black).performClick();
        border.findViewById(R.id.color_picker_dialog_button_save).performClick();
        // Reopening the border picker, choosing white and then pressing Close instead of Save
        // leaves black as the border choice.
        border = openPicker(settings, R.id.settings_btn_border_color);
        border.findViewById(R.id.color_picker_dialog_button_white).performClick();
        border.findViewById(R.id.color_picker_dialog_button_close).performClick();

        ColorPickerDialog text = openPicker(settings, R.id.settings_btn_text_color);
        assertEquals(View.GONE, text.findViewById(R.id.color_picker_dialog_button_default_bg).getVisibility());
        ColorPicker wheel = text.findViewById(R.id.color_picker_dialog_color_picker);
        long now = SystemClock.uptimeMillis();
        // Touching the wheel at its right edge, halfway down, selects pure red.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth(), wheel.getHeight() / 2f, 0));
        assertEquals(Color.RED, wheel.getColor());
        text.findViewById(R.id.color_picker_dialog_button_save).performClick();

        // After the picker saves, the stored background is still white, because picker Save hands
        // the colour only to the settings dialog.
        assertEquals(Color.WHITE, AppHost.app().getSettings().getBackgroundColor());
        settings.findViewById(R.id.settings_button_save).performClick();
        idle();
        // Settings Save stores all three picked colours at once.
        assertEquals(Color.BLACK, AppHost.app().getSettings().getBackgroundColor());
        assertEquals(Color.BLACK, AppHost.app().getSettings().getBorderColor());
        assertEquals(Color.RED, AppHost.app().getSettings().getTextColor());

        settings = openSettings();
        // Pressing the default button alone, without the picker's Save, is enough. After the
        // settings Save, the background is the default constant and the border is transparent.
        openPicker(settings, R.id.settings_btn_background_color).findViewById(R.id.color_picker_dialog_button_default_bg).performClick();
        openPicker(settings, R.id.settings_btn_border_color).findViewById(R.id.color_picker_dialog_button_default_bg).performClick();
        settings.findViewById(R.id.settings_button_save).performClick();
        idle();
        assertEquals(Constants.SETTINGS_DEFAULT_BACKGROUND_COLOR, AppHost.app().getSettings().getBackgroundColor());
        assertEquals(Color.TRANSPARENT, AppHost.app().getSettings().getBorderColor());
    }
}
