package ab;

import android.view.View;

import jb.Utils;

import lanvomex.common.activities.ListDetailsDirectActivity;

/** A tap on the article's no-connection view: check the connection again and load the feed. */
public class RetryClickListener implements View.OnClickListener {
    private final ListDetailsDirectActivity activity;

    public RetryClickListener(ListDetailsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Updated before loadFeed, so the load uses the connection state of this tap.
        activity.isOnline = Utils.isOnline(activity.context);
        activity.loadFeed();
    }
}
