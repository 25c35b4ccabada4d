package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.MediaUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void settingsHaveTheirDefaultsAndMinusOneMeansTheDefaultBackground() {
        ApplicationSettings settings = AppHost.app().getSettings();
        assertTrue(settings.isTextTypeUpper() && settings.isTextBelowImage() && settings.isStoryListingEnabled());
        assertTrue(settings.isArrangeStoryTutorialEnabled());
        assertEquals(0, settings.getNumOfImages());
        assertEquals(Color.TRANSPARENT, settings.getBorderColor());
        assertEquals(Color.BLACK, settings.getTextColor());
        assertEquals("F", settings.getVoiceType());

        View view = new View(AppHost.app());
        ApplicationSettings.setBackgroundColor(settings, view);
        assertEquals(Color.parseColor("#F6EFE3"), ((ColorDrawable) view.getBackground()).getColor());
        AppHost.setSetting(Constants.SETTINGS_BACKGROUND_COLOR, Color.BLUE);
        ApplicationSettings.setBackgroundColor(settings, view);
        assertEquals(Color.BLUE, ((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void storyImagesComeInIndexOrderAsNewListsAndEqualOnlyTheSameStoredRow() throws Exception {
        AppHost.runStartedImport();
        Story seasons = AppHost.story("Godišnja doba");
        List<StoryImage> first = seasons.getStoryImagesAsList();
        List<StoryImage> second = seasons.getStoryImagesAsList();
        assertNotSame(first, second);
        for (int i = 0; i < first.size(); i++) {
            assertEquals(Integer.valueOf(i), first.get(i).getCurrentIndex());
            assertEquals(first.get(i), second.get(i));
        }
        assertFalse(first.get(0).equals(second.get(1)));
        assertFalse(new StoryImage("", 0, "", "", "", new Story()).equals(first.get(0)));
        assertTrue(new Story("Nova", 9).getStoryImagesAsList().isEmpty());
    }

    @Test
    public void aSoundThatCannotLoadGivesNoPlayerAndAPlayedOneReleasesItselfThenCallsBack() {
        AppHost.recordPlayers();
        assertNull(MediaUtils.createAutoreleaseMediaPlayer(AppHost.app().getResourceLoader(), "asset:///defaults/nema.mp3", null));

        final boolean[] completed = {false};
        MediaPlayer player = MediaUtils.createAutoreleaseMediaPlayer(AppHost.app().getResourceLoader(),
                Constants.CORRECT_SOUND_PATH, mediaPlayer -> completed[0] = true);
        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(completed[0]);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
