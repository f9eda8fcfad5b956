/*
 * Maps a pick in the emergency menu to the list screen of one section. The menu calls
 * onMenuItemSelected with the number of the picked item, and each branch starts the list that
 * CategoryClickListener.sectionList builds.
 */
package base;

import lanvomex.common.activities.LibDashboardActivity;

import sanatan.hindi.lanvomex.R;

import util.DialogMenu;

/** The aaptkal (emergency) menu: preparedness, first aid, ayurved, medicinal plants, each a list of articles. */
public class AaptkalMenuListener implements DialogMenu.MenuSelectedListener {
    private final LibDashboardActivity activity;

    public AaptkalMenuListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(int choice) {
        // Choices 1 to 4 each open one section. For example, choice 2 loads the feed "upchar.json"
        // under the stored base URL. Any other number opens nothing.
        if (choice == 1) {
            activity.startActivity(CategoryClickListener.sectionList(activity, "purvasidhata", R.string.aaptkal_purvasidhata));
        } else if (choice == 2) {
            activity.startActivity(CategoryClickListener.sectionList(activity, "upchar", R.string.aaptkal_upchar));
        } else if (choice == 3) {
            activity.startActivity(CategoryClickListener.sectionList(activity, "ayurved", R.string.aaptkal_ayurved));
        } else if (choice == 4) {
            activity.startActivity(CategoryClickListener.sectionList(activity, "medicinalplants", R.string.aaptkal_medicinal_plant));
        }
    }
}
