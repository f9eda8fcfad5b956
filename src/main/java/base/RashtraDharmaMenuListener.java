/*
 * Maps the dharma rakshan menu's choice to a section list screen via
 * CategoryClickListener.sectionList, which also logs the event and builds the feed URL.
 */
package base;

import lanvomex.common.activities.LibDashboardActivity;

import sanatan.hindi.lanvomex.R;

import util.DialogMenu;

/** The dharma rakshan menu: rashtra dharma abhiyaan and hindu rashtra, each a list of articles. */
public class RashtraDharmaMenuListener implements DialogMenu.MenuSelectedListener {
    private final LibDashboardActivity activity;

    public RashtraDharmaMenuListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(int choice) {
        // Only choices 1 and 2 act, and any other number does nothing. For example, choice 2 opens
        // the "hindurashtra.json" feed.
        if (choice == 1) {
            activity.startActivity(CategoryClickListener.sectionList(activity, "rashtradharma", R.string.rashtra_dharma_abhiyaan));
        } else if (choice == 2) {
            activity.startActivity(CategoryClickListener.sectionList(activity, "hindurashtra", R.string.hindu_rashtra));
        }
    }
}
