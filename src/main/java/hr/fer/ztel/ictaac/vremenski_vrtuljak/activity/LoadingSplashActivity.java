/*
 * Shows a full-screen loading screen and closes itself when the application broadcasts that its
 * import has finished. The receiver is created once in onCreate, registered in onResume and
 * unregistered in onPause, so the broadcast is heard only while the activity is in the foreground.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko.LoadingSplashActivityUI;

public class LoadingSplashActivity extends Activity
{
  private BroadcastReceiver importFinishedReceiver;
  private LoadingSplashActivityUI loadingSplashActivityUI;

  public LoadingSplashActivity(){
    loadingSplashActivityUI = new LoadingSplashActivityUI();
  }

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Title removal has to be requested before setContentView below, or the window rejects the
    // feature.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(loadingSplashActivityUI.bind(this));

    importFinishedReceiver = new BroadcastReceiver()  {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Any intent matching the filter ends the splash; its contents are not read.
        finish();
      }
    };
  }

  @Override
  public void onResume(){
    super.onResume();
    registerReceiver(importFinishedReceiver, new IntentFilter(Application.ACTION_IMPORT_FINISHED));

  }

  @Override
  public void onPause(){
    super.onPause();

    unregisterReceiver(importFinishedReceiver);

  }

}
