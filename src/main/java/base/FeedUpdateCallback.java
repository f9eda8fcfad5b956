/*
 * Compares a section feed's remote update time with the local copy's time. When the remote one is
 * newer, it puts that section's highlight icon into the shared static icon array and redraws the
 * button.
 */
package base;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

import java.util.Calendar;

import lanvomex.common.activities.LibDashboardActivity;

/** A section feed's storage metadata: newer than the local file, the section's button gets its "new" icon. */
public class FeedUpdateCallback implements OnSuccessListener<StorageMetadata> {
    private final LibDashboardActivity activity;
    private final Calendar lastModDate;
    private final int position;

    public FeedUpdateCallback(LibDashboardActivity activity, Calendar lastModDate, int position) {
        this.activity = activity;
        this.lastModDate = lastModDate;
        this.position = position;
    }

    @Override
    public void onSuccess(StorageMetadata metadata) {
        // The test is strict, so equal times leave the icon alone. For example, remote 1000 ms
        // against local 900 ms flags the section.
        if (metadata.getUpdatedTimeMillis() > lastModDate.getTimeInMillis()) {
            LibDashboardActivity.buttonIcons[position] = activity.newButtonIcons[position];
            if (activity.categoryAdapter != null) {
                activity.categoryAdapter.notifyItemChanged(position);
            }
            // For the last section, the options menu is also rebuilt, because that icon is drawn
            // in the toolbar rather than the grid.
            if (position == activity.sectionKeys.length - 1) {
                activity.invalidateOptionsMenu();
            }
        }
    }
}
