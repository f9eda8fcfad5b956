/*
 * Shows a full-screen splash image, starts a SplashThread handed this activity, and shows a
 * custom-view skip toast through the shared Utils.toast. A touch-down anywhere cancels that toast.
 * It then either wakes whatever waits on the splashThread monitor or, once onPause has interrupted
 * and cleared the thread, opens the main activity itself. Pausing always finishes the activity, so
 * it never resumes.
 */
package lanvomex.common.activities;

import base.BaseActivity;
import ui.SplashClickListener;
import ui.SplashThread;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import jb.Utils;

import sanatan.hindi.lanvomex.R;

import app.AdConstants;

public class SplashScreen extends BaseActivity implements View.OnTouchListener {

  /*
     * Simple Splash Screen Implementation
     */
  public final int splashDelayMillis = 3000;
  public static final int IDLE_STATE = 0;

  public ImageView splashImage;
  public SplashThread splashThread;


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.splash_screen);
    splashThread = new SplashThread(this);
    splashThread.start();
    //Image View
    splashImage = findViewById(R.id.splash_image);
    splashImage = findViewById(R.id.splash_image);
    splashImage.setImageDrawable(getDrawable(R.drawable.welcome_screen));
    splashImage.setOnClickListener(new SplashClickListener(this));
    splashImage.setOnTouchListener(this);

    // Utils.toast is shared static state, so any toast still held there is cancelled before it is
    // replaced.
    Utils.cancelToast();
    Utils.toast = Toast.makeText(this, R.string.toast_skip, Toast.LENGTH_SHORT);

    View view_ = getLayoutInflater().inflate(R.layout.toast_custom_view, null);
    Utils.toast.setView(view_);
    //Finially Toast Show Code
    Utils.toast.show();

  }

  public final void openMainActivity() {
    Intent mainIntent = new Intent(SplashScreen.this, AdConstants.mainActivity);
    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    // Zero for both animation resources, together with FLAG_ACTIVITY_NO_ANIMATION, switches to the
    // main activity without a transition.
    overridePendingTransition(0, 0);
    startActivity(mainIntent);
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Interrupting and nulling the thread lets the touch handlers see null and open the main
    // activity directly; finish() then removes the splash from the back stack.
    if ((splashThread != null) && (splashThread.isAlive())) {
      splashThread.interrupt();
      splashThread = null;
    }
    finish();
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    Log.d("SplashScreen", "T1");
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      Log.d("SplashScreen", "T2");
      Utils.cancelToast();
      if (splashThread == null) {
        openMainActivity();
        return true;
      }
      // notifyAll must hold the thread object's monitor, otherwise it throws
      // IllegalMonitorStateException.
      synchronized (splashThread) {
        splashThread.notifyAll();
      }
    }
    Log.d("SplashScreen", "T3");
    return true;
  }


  /**
   * Same handling as onTouch, for touches that reach the activity without any view consuming them.
   */
  @Override
  public final boolean onTouchEvent(MotionEvent motionEvent) {
    Log.d("SplashScreen", "T1");
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      Log.d("SplashScreen", "T2");
      Utils.cancelToast();
      if (splashThread == null) {
        openMainActivity();
        return true;
      }
      synchronized (splashThread) {
        splashThread.notifyAll();
      }
    }
    Log.d("SplashScreen", "T3");
    return true;
  }
}
