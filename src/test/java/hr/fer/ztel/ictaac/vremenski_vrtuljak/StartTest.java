/*
 * Checks, under Robolectric, what the application object has done by the time it exists: static
 * screen sizes, a scale factor and two fonts set, settings and an 11-entry SVG map built, an empty
 * database, and a splash activity and an import service started.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.LoadingSplashActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.service.AssetImportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationSetsUpAndStartsSplashAndImport() {
        Application app = AppHost.app();

        assertTrue(Application.SCREEN_WIDTH > 0 && Application.SCREEN_HEIGHT > 0);
        assertEquals(Application.SCREEN_HEIGHT / Application.IPAD_HEIGHT, Application.SCREEN_SCALE_FACTOR, 1e-6);
        assertNotNull(Application.FONT_REGULAR);
        assertNotNull(Application.FONT_BOLD);
        assertNotNull(app.getSettings());
        assertEquals(11, app.getSvgMap().size());
        assertTrue(app.isDbEmpty());

        // Robolectric keeps started activities and started services in separate queues, and each
        // getNext call takes the oldest entry, so these two checks see the first activity and the
        // first service the app started.
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingSplashActivity.class.getName(), splash.getComponent().getClassName());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AssetImportService.class.getName(), service.getComponent().getClassName());
    }
}
