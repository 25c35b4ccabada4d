/*
 * Checks the default-content import from start to finish. The loading splash stays open until the
 * import the application started has run, then it closes. After that the database holds three
 * stories with 7, 12 and 4 images. Starting the import service again must give the same result, so
 * assertStories runs both times, and a raw count of image rows shows that nothing was added twice.
 * assertStories also opens every image and sound path through the ResourceLoader, so the stored
 * paths must resolve.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.LoadingSplashActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.service.AssetImportService;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ResourceLoader;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AssetImportTest {

    @Test
    public void importStoresTheThreeStoriesReplacesThemOnRerunAndClosesTheSplash() throws Exception {
        Application app = AppHost.app();
        // The splash is built from the intent the application itself started, so it gets the same
        // extras as at a real launch. Before the import runs, it must not be finishing.
        ActivityController<LoadingSplashActivity> splash = Robolectric.buildActivity(
                LoadingSplashActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertFalse(splash.get().isFinishing());

        AppHost.runStartedImport();

        assertTrue(splash.get().isFinishing());
        assertStories(app);

        // A second service instance is created and the looper drained, so its import runs against
        // a database that already holds the stories.
        Robolectric.buildService(AssetImportService.class).create();
        AppHost.idle();

        assertStories(app);
        // 23 is 7 + 12 + 4. If the second run had appended rows instead of replacing them, the
        // count would be 46.
        assertEquals(23, app.getStoryRepository().getStoryDao().queryRaw("select id from story_image").getResults().size());
    }

    private static void assertStories(Application app) throws Exception {
        List<Story> stories = app.getStoryRepository().getAllOrderedStories();
        assertEquals(3, stories.size());
        String[] names = {"Dani u tjednu", "Mjeseci u godini", "Godišnja doba"};
        int[] counts = {7, 12, 4};
        ResourceLoader loader = app.getResourceLoader();
        // Stories must come back in the order of names, and each image's current index must equal
        // its position, 0 up to count minus 1.
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], stories.get(i).getName());
            List<StoryImage> images = app.getStoryImageRepository().getAllOrderedStoryImagesForStory(stories.get(i));
            assertEquals(counts[i], images.size());
            for (int index = 0; index < images.size(); index++) {
                StoryImage image = images.get(index);
                assertEquals(Integer.valueOf(index), image.getCurrentIndex());
                assertNotNull(image.getName());
                // Each stream or descriptor is opened only to show that its path resolves, and is
                // closed at once.
                loader.getImageAsInputStream(image.getImagePath()).close();
                loader.getSoundDescriptor(image.getSoundPath()).close();
                loader.getSoundDescriptor(image.getSoundPath2()).close();
            }
        }
        // The first image of the first story fixes the path layout: the picture under
        // bez_pozadine, the first sound under zenski and the second sound under muski.
        StoryImage monday = app.getStoryImageRepository().getAllOrderedStoryImagesForStory(stories.get(0)).get(0);
        assertEquals("Ponedjeljak", monday.getName());
        assertEquals("asset:///defaults/dani/bez_pozadine/dani_u_tjednu_0.png", monday.getImagePath());
        assertEquals("asset:///defaults/dani/zenski/dani_u_tjednu_0.mp3", monday.getSoundPath());
        assertEquals("asset:///defaults/dani/muski/dani_u_tjednu_0.mp3", monday.getSoundPath2());
        // The shared sounds for right and wrong answers must resolve as well.
        loader.getSoundDescriptor(Constants.CORRECT_SOUND_PATH).close();
        loader.getSoundDescriptor(Constants.WRONG_SOUND_PATH).close();
    }
}
