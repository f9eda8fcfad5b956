package ui;

import lanvomex.common.activities.SplashScreen;

/** Waits the splash delay (or until a touch wakes it), then opens the main screen; an interrupt ends it quietly. */
public class SplashThread extends Thread {
    private final SplashScreen activity;

    public SplashThread(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                wait(activity.splashDelayMillis);
            }
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(activity::openMainActivity);
    }
}
