package ab;

import android.view.View;

import com.google.android.gms.internal.ads.y9_2;

import lanvomex.common.activities.ListDetailsDirectActivity;

/** A tap on the article's no-connection view: check the connection again and load the feed. */
public class RetryClickListener implements View.OnClickListener {
    private final ListDetailsDirectActivity activity;

    public RetryClickListener(ListDetailsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.isOnline = y9_2.g(activity.context);
        activity.loadFeed();
    }
}
