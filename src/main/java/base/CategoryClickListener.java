package base;

import android.content.Intent;

import adapters.CategoryAdapter;

import jb.Prefs;

import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListDetailsDirectActivity;
import lanvomex.common.activities.ListViewActivity;

import sanatan.hindi.lanvomex.R;

import za.LanvomexApp;

/**
 * A tap on a dashboard button. The four buttons without a feed of their own (sectionKeys "EMPTY") open Dindarshika
 * and the muhurt, video and granth sampada menus; the others open their section: Sankashti chaturthi, festivals,
 * and the adhyatma, aaptkal (ayurved) and rashtra dharma menus.
 */
public class CategoryClickListener implements CategoryAdapter.OnCategoryClickListener {
    private final LibDashboardActivity activity;

    public CategoryClickListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCategoryClick(int position) {
        Intent intent;
        // Positions follow the adapter's icon order and also index sectionKeys. The showDialog ids
        // are the activity's own and do not match positions: 3 opens 6, 6 opens 4.
        switch (position) {
            case 0:
                LanvomexApp.logEvent("Dashboard-Dindarshika");
                intent = new Intent(activity, DindarshikaActivity.class);
                // Choice 0 is the same first tab the tithi header opens.
                intent.putExtra("choice", 0);
                activity.startActivity(intent);
                break;
            case 1:
                activity.showDialog(1);
                break;
            case 2:
                activity.showDialog(2);
                break;
            case 3:
                activity.showDialog(6);
                break;
            case 4:
                LanvomexApp.logEvent("Dashboard-sankashtichaturthi");
                intent = new Intent(activity, ListDetailsDirectActivity.class);
                intent.putExtra("section", activity.sectionKeys[position]);
                // title_id carries the string resource id as text, not the title itself.
                intent.putExtra("title_id", String.valueOf(R.string.sankashti));
                activity.startActivity(intent);
                break;
            case 5:
                activity.startActivity(sectionList(activity, activity.sectionKeys[position], R.string.festivals));
                break;
            case 6:
                activity.showDialog(4);
                break;
            case 7:
                activity.showDialog(3);
                break;
            case 8:
                activity.showDialog(5);
                break;
            default:
                break;
        }
    }

    /** The list screen of a section: its feed is "<section>.json" under the stored feed base URL. */
    public static Intent sectionList(LibDashboardActivity activity, String section, int titleRes) {
        // Logged here, so building the intent counts as a visit even when it is never started.
        LanvomexApp.logEvent("Dashboard-" + section);
        Intent intent = new Intent(activity, ListViewActivity.class);
        intent.putExtra("section", section);
        intent.putExtra("title_id", String.valueOf(titleRes));
        // The stored base must end in its separator: a base ending in "Feeds/" and section
        // "upchar" give "Feeds/upchar.json".
        intent.putExtra("url", Prefs.getString(activity, "base_feed_URL") + section + ".json");
        return intent;
    }
}
