package ab;

import android.view.View;

import com.google.android.gms.internal.ads.y9_2;

import lanvomex.common.activities.ListViewActivity;

/** A tap on the list's no-connection view: check the connection again and load the feed. */
public class ListRetryClickListener implements View.OnClickListener {
    private final ListViewActivity activity;

    public ListRetryClickListener(ListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.isOnline = y9_2.g(activity.context);
        activity.loadFeed();
    }
}
