/*
 * Screen that lists all reminders. It installs the toolbar as the action bar with an up arrow and
 * no built-in title, applies the theme, sets the heading and button labels, and places a
 * RemindersFragment in the container. Tapping the button hands control to a
 * NewReminderClickListener that is given this activity.
 */
package lanvomex.common.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import base.BaseActivity;
import ab.NewReminderClickListener;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;

import fb.RemindersFragment;

import jb.Utils;

import sanatan.hindi.lanvomex.R;

public class AllRemindersActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public TextView titleView;
    public Button reminderButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);

        // The toolbar must be installed as the action bar before getSupportActionBar() can return it for the
        // home-button setup below.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because the layout's own title TextView shows the
            // heading set below.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        Utils.applyTheme(this);

        titleView = (TextView) findViewById(R.id.title);

        this.reminderButton = (Button) findViewById(R.id.reminder_button);
        titleView.setText(R.string.all_reminders);
        reminderButton.setText(R.string.set_new_reminder);

        RemindersFragment reminderFragment = new RemindersFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container before adding the new one; after
        // commit the transaction runs asynchronously, not at once.
        ft.replace(R.id.container, reminderFragment, null);
        ft.commit();

        reminderButton = (Button) findViewById(R.id.reminder_button);

        reminderButton.setOnClickListener(new NewReminderClickListener(this));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow arrives as android.R.id.home and is handled like the back
            // key, so it closes this screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Any other item goes to the superclass, which reports whether it was handled.
        return super.onOptionsItemSelected(item);
    }

}
