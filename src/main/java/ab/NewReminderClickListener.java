package ab;

import android.view.View;

import base.AddAlarmClickListener;
import fragments.ReminderListFragment;
import lanvomex.common.activities.AllRemindersActivity;
import sanatan.hindi.lanvomex.R;

/** "Set new reminder" on the all-reminders screen: the day is chosen too; the list is refreshed after. */
public class NewReminderClickListener implements View.OnClickListener {
    private final AllRemindersActivity activity;

    public NewReminderClickListener(AllRemindersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null day makes the dialog show a date picker. The refresh assumes R.id.container holds
        // a ReminderListFragment when OK is pressed.
        AddAlarmClickListener.showReminderDialog(activity, null, () ->
                ((ReminderListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).refresh());
    }
}
