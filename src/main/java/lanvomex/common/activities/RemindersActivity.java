/*
 * Hosts a ReminderListFragment in R.id.container below a toolbar that shows the reminder title and
 * has its reminder button hidden. The up arrow and the back key both close the screen.
 */
package lanvomex.common.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;

import com.google.android.material.appbar.AppBarLayout;

import fragments.ReminderListFragment;

import sanatan.hindi.lanvomex.R;

import jb.Utils;

public class RemindersActivity extends BaseActivity {
    public TextView titleView;
    public Button reminderButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        // activity_reminder screen layout
        AppBarLayout container = (AppBarLayout) findViewById(R.id.appbar);

        Toolbar mainToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mainToolbar);

        // The up arrow and hidden default title are set only when setSupportActionBar produced an
        // action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        Utils.applyTheme(this);

        titleView = (TextView) findViewById(R.id.title);
        reminderButton = (Button) findViewById(R.id.reminder_button);

        titleView.setText(R.string.reminder);
        // GONE hides the layout's reminder button and also frees the space it would take.
        reminderButton.setVisibility(View.GONE);

        ReminderListFragment reminderListFragment = new ReminderListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        // No tag is given, so findFragmentByTag cannot locate this fragment; only the container id
        // identifies it.
        fragTransaction.replace(R.id.container, reminderListFragment, null);
        fragTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back and returns true, so the item is not handled further.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
