/*
 * Checks the intro splash path. Once the database holds at least one Symbol, MainActivity starts
 * IntroSplashActivity during setup. The splash must show a picture and finish itself within three
 * seconds of looper time.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.IntroSplashActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.MainActivity;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.DatabaseHelper;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Symbol;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroSplashTest {

    @Test
    public void mainActivityStartsTheSplashOnceSymbolsExistAndItClosesItself() throws Exception {
        // A blank Symbol is stored through the ORMLite helper so that MainActivity finds symbols
        // present. releaseHelper then balances the getHelper call, since OpenHelperManager counts
        // its users.
        OpenHelperManager.getHelper(AppHost.app(), DatabaseHelper.class).getSymbolDao().create(new Symbol());
        OpenHelperManager.releaseHelper();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroSplashActivity.class.getName(), started.getComponent().getClassName());

        IntroSplashActivity splash = Robolectric.buildActivity(IntroSplashActivity.class, started).setup().get();
        // The content frame's first child is the splash layout, and that layout's first child is
        // the image view.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) root.getChildAt(0)).getDrawable());
        assertFalse(splash.isFinishing());
        // Advances the simulated clock by three seconds, which runs any delayed close the splash
        // has posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }
}
