package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.service.AssetImportService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Does the host's part for the tests: Robolectric has already run Application.onCreate from the
 * manifest; this creates the service that it started, as Android would, and lets it finish.
 */
public final class AppHost {

    private AppHost() {
    }

    public static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    /** Creates the import service from the intent that Application started it with. */
    public static void runStartedImport() {
        // The import's background work runs at once, on this thread; its result is posted to the
        // main looper as on a device.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent started = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(AssetImportService.class, started).create();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Story story(String name) {
        for (Story story : app().getStoryRepository().getAllOrderedStories()) {
            if (story.getName().equals(name)) {
                return story;
            }
        }
        throw new AssertionError("No story " + name);
    }
}
