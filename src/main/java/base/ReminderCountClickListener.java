package base;

import android.content.Intent;
import android.view.View;

import lanvomex.common.activities.LanvomexInfo2Activity;
import lanvomex.common.activities.RemindersActivity;

/** A tap on the reminder badge opens the reminders of the selected day. */
public class ReminderCountClickListener implements View.OnClickListener {
    private final LanvomexInfo2Activity activity;

    public ReminderCountClickListener(LanvomexInfo2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // No day is put in the intent; only the activity class is named.
        activity.startActivity(new Intent(activity, RemindersActivity.class));
    }
}
