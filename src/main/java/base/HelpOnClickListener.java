/*
 * Dismisses the first-run notice when OK is tapped. The constructor accepts the dashboard but
 * keeps no reference to it.
 */
package base;

import android.content.DialogInterface;

import lanvomex.common.activities.LibDashboardActivity;

/** OK on the first-run notice: closes it. */
public class HelpOnClickListener implements DialogInterface.OnClickListener {
    public HelpOnClickListener(LibDashboardActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
