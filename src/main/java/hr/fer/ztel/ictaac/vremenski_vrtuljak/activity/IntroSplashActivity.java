/*
 * Shows the splash layout full screen with no title bar, then finishes itself two seconds after
 * creation through a delayed task on the main thread.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko.IntroSplashActivityUI;

/**
 * Shows the logo full screen for a moment, then closes itself.
 */
public class IntroSplashActivity extends Activity {

  private static final long SPLASH_DURATION = 2000L;

  private IntroSplashActivityUI introSplashActivityUI = new IntroSplashActivityUI();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The title feature has to be requested before setContentView, or the window throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(introSplashActivityUI.bind(this));

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        finish();
      }
    }, SPLASH_DURATION);
  }
}
