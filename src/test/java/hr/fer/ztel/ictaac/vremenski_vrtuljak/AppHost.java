package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.service.AssetImportService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * Lets every sound load and play for half a second, as the host's media player; returns the
     * players that the app creates, in order.
     */
    public static List<MediaPlayer> recordPlayers() {
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** True when the player was given the sound at this "asset:///" path. */
    public static boolean plays(MediaPlayer player, String soundPath) throws IOException {
        AssetFileDescriptor descriptor = app().getResourceLoader().getSoundDescriptor(soundPath);
        DataSource expected = DataSource.toDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
        descriptor.close();
        return expected.equals(shadowOf(player).getDataSource());
    }

    public static void setSetting(String key, Object value) {
        android.content.SharedPreferences.Editor editor = app().getSharedPreferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    /** Every view under root with the given id, in layout order. */
    public static <T extends View> List<T> findAll(View root, int id) {
        List<T> found = new ArrayList<T>();
        collect(root, id, found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View view, int id, List<T> found) {
        if (view.getId() == id) {
            found.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
