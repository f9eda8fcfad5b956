package lanvomex.common.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.e0_2;

import base.BaseActivity;

import com.google.android.material.appbar.AppBarLayout;

import fragments.ReminderListFragment;

import sanatan.hindi.lanvomex.R;

import utils.Utils;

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
        H(mainToolbar);

        if (G() != null) {
            G().n(true);
            G().o();
        }
        Utils.applyTheme(this);

        titleView = (TextView) findViewById(R.id.title);
        reminderButton = (Button) findViewById(R.id.reminder_button);

        titleView.setText(R.string.reminder);
        reminderButton.setVisibility(View.GONE);

        ReminderListFragment reminderListFragment = new ReminderListFragment();
        e0_2 fragmentManager = C();
        androidx.fragment.app.a_2 fragTransaction = new androidx.fragment.app.a_2(fragmentManager);
        fragTransaction.f(R.id.container, reminderListFragment, null);
        fragTransaction.h();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
