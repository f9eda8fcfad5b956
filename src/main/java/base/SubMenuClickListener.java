/*
 * Maps the adhyatma menu's choice to a section list screen through
 * CategoryClickListener.sectionList, which logs the event and forms the feed URL.
 */
package base;

import lanvomex.common.activities.LibDashboardActivity;

import sanatan.hindi.lanvomex.R;

import util.DialogMenu;

/** The adhyatma menu: adhyatma and dharma shikshan, each a list of articles. */
public class SubMenuClickListener implements DialogMenu.MenuSelectedListener {
    private final LibDashboardActivity activity;

    public SubMenuClickListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(int choice) {
        // Only choices 1 and 2 act, and other numbers open nothing. For example, choice 1 loads
        // "adhyatma.json".
        if (choice == 1) {
            activity.startActivity(CategoryClickListener.sectionList(activity, "adhyatma", R.string.adhyatma_details));
        } else if (choice == 2) {
            activity.startActivity(CategoryClickListener.sectionList(activity, "dharmashikshan", R.string.dharma_shikshan));
        }
    }
}
