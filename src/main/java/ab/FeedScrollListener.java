package ab;

import androidx.recyclerview.widget.RecyclerView;

/** The list's scroll listener; the list reacts to no scroll event. */
public class FeedScrollListener extends RecyclerView.OnScrollListener {
}
