/*
 * Opens one of two shop pages in the browser from the granth sampada menu. It logs the choice
 * first and tags the URL with the app's tracking parameters.
 */
package base;

import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

import lanvomex.common.activities.LibDashboardActivity;

import sanatan.hindi.lanvomex.R;

import util.DialogMenu;
import za.LanvomexApp;

/** The granth sampada menu: the shop's books (1) and e-books (2) in the browser, with the app's utm parameters. */
public class GranthSampadaMenuListener implements DialogMenu.MenuSelectedListener {
    private final LibDashboardActivity activity;

    public GranthSampadaMenuListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(int choice) {
        int urlRes;
        if (choice == 1) {
            urlRes = R.string.sanatan_shop_url;
        } else if (choice == 2) {
            urlRes = R.string.sanatan_shop_ebook_url;
        } else {
            // Any other choice returns before logging or opening anything.
            return;
        }
        LanvomexApp.logEvent(choice == 1 ? "Dashboard-Granth Sampada" : "Dashboard-eBook");
        // The query is appended with '?', so the resource URL must carry none of its own. With an
        // empty suffix the tail reads
        // "?utm_source=androidapp&utm_medium=dashboard.menu&utm_campaign=hi.lanvomex".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(urlRes)
                + "?utm_source=androidapp" + activity.utmSourceSuffix
                + "&utm_medium=dashboard.menu&utm_campaign=hi.lanvomex"));
        // The package name as application id lets the browser reuse one window for this app's
        // links.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());
        activity.startActivity(intent);
    }
}
