package ab;

import android.view.View;

import jb.Utils;

import lanvomex.common.activities.ListViewActivity;

/** A tap on the list's no-connection view: check the connection again and load the feed. */
public class ListRetryClickListener implements View.OnClickListener {
    private final ListViewActivity activity;

    public ListRetryClickListener(ListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Checked first, so loadFeed sees the connection state at this tap, not the state from
        // when the screen opened.
        activity.isOnline = Utils.isOnline(activity.context);
        activity.loadFeed();
    }
}
