package ui;

import android.view.View;

import jb.Utils;

import lanvomex.common.activities.SplashScreen;

/** A tap on the splash image: as a touch of the screen, it wakes the splash thread or, once it is gone, opens the main screen. */
public class SplashClickListener implements View.OnClickListener {
    private final SplashScreen activity;

    public SplashClickListener(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Utils.cancelToast();
        SplashThread thread = activity.splashThread;
        if (thread == null) {
            activity.openMainActivity();
            return;
        }
        synchronized (thread) {
            thread.notifyAll();
        }
    }
}
