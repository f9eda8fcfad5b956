/*
 * Binds a list of FeedItem rows into the article_row layout and turns a tap on a row into an
 * Intent for a details screen. The list, section and titleId given to the constructor are kept for
 * the adapter's whole life. getItemCount reads the list's size, so a caller that changes the list
 * must notify the adapter itself. Each bind fills the four views through show and Glide, then sets
 * a listener that calls open with that row's item.
 */
package bb;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import hb.FeedItem;
import lanvomex.common.activities.ListDetailsActivity;
import lanvomex.common.activities.NotificationDetailsActivity;
import sanatan.hindi.lanvomex.R;

/**
 * The rows of a section's list: image, title, summary and date. A tap opens the item: a notification-history
 * item in NotificationDetailsActivity, any other in ListDetailsActivity.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.RowHolder> {
    /**
     * The list is read by position on each bind and is not copied.
     */
    private final ArrayList<FeedItem> items;
    private final String section;
    private final String titleId;
    private final Context context;

    public ArticleAdapter(ArrayList<FeedItem> items, String section, String titleId, Context context) {
        this.items = items;
        this.section = section;
        this.titleId = titleId;
        this.context = context;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        FeedItem item = items.get(position);
        holder.title.setText(item.title);
        show(holder.summary, item.summary);
        show(holder.date, item.dateSent);
        // Both branches set visibility because holders are reused. A row without an image must
        // hide the view that an earlier row made visible, and the reverse.
        if (item.imageUrl == null || item.imageUrl.isEmpty()) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.imageUrl).into(holder.image);
        }
        // The lambda captures the item bound at this position, so a tap opens that item.
        holder.itemView.setOnClickListener(view -> open(item));
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        // The text is set even when the view is hidden, so a null or empty value also clears what
        // a reused row showed before.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void open(FeedItem item) {
        Intent intent;
        // Because the constant comes first, a null section raises no error and falls to the else
        // branch.
        if ("notification_history".equalsIgnoreCase(section)) {
            intent = new Intent(context, NotificationDetailsActivity.class);
            intent.putExtra("share_link", item.link);
            intent.putExtra("share_text", item.extra);
        } else {
            intent = new Intent(context, ListDetailsActivity.class);
            intent.putExtra("user_choice", section);
            intent.putExtra("date", item.dateSent);
            intent.putExtra("url", item.link);
            intent.putExtra("image_url", item.imageUrl);
        }
        intent.putExtra("title", item.title);
        intent.putExtra("content", item.content);
        // a list opened without a title sends none on (0 is no string)
        if (!"0".equals(titleId)) {
            intent.putExtra("title_id", titleId);
        }
        // This flag is needed when context is not an Activity, since starting an activity from
        // such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView summary;
        final TextView date;

        RowHolder(View view) {
            super(view);
            image = view.findViewById(R.id.article_image);
            title = view.findViewById(R.id.article_title);
            summary = view.findViewById(R.id.article_summary);
            date = view.findViewById(R.id.article_date);
        }
    }
}
