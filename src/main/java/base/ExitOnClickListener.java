package base;

import android.content.DialogInterface;

import lanvomex.common.activities.LibDashboardActivity;

/** "Exit" in the update prompt: closes the app's main screen. */
public class ExitOnClickListener implements DialogInterface.OnClickListener {
    private final LibDashboardActivity activity;

    public ExitOnClickListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first so the dialog's window does not outlive the finished activity.
        dialog.dismiss();
        activity.finish();
    }
}
