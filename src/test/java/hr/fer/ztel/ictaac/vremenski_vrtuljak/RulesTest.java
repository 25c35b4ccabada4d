/*
 * Checks ApplicationSettings.setBackgroundColor. A stored value of -1 paints the view with
 * #F6EFE3, and any other stored colour is painted as it is.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void aStoredMinusOneGivesTheDefaultBackgroundAndAnyOtherColourIsApplied() {
        ApplicationSettings settings = AppHost.app().getSettings();
        View view = new View(AppHost.app());
        // -1 is 0xFFFFFFFF, the same int as Color.WHITE, yet here it is read as the default marker
        // rather than as white.
        AppHost.setSetting(Constants.SETTINGS_BACKGROUND_COLOR, -1);
        ApplicationSettings.setBackgroundColor(settings, view);
        assertEquals(Color.parseColor("#F6EFE3"), ((ColorDrawable) view.getBackground()).getColor());
        AppHost.setSetting(Constants.SETTINGS_BACKGROUND_COLOR, Color.BLUE);
        ApplicationSettings.setBackgroundColor(settings, view);
        assertEquals(Color.BLUE, ((ColorDrawable) view.getBackground()).getColor());
    }
}
