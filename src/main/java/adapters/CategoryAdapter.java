package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The dashboard's grid of section buttons, one per icon of the given array (read at each bind, so icon swaps show
 * after notifyItemChanged), except the last icon, which is the toolbar's notification action.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    /** Receives the position of a tapped button. */
    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(ImageView icon) {
            super(icon);
            this.icon = icon;
        }
    }

    private final Context context;
    private final Integer[] icons;
    public OnCategoryClickListener clickListener;

    public CategoryAdapter(Context context, Integer[] icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(context);
        // 96dp in pixels, e.g. 192 at density 2.0, which gives a padding of 16.
        int height = (int) (96 * context.getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int pad = height / 12;
        icon.setPadding(pad, pad, pad, pad);
        final Holder holder = new Holder(icon);
        icon.setOnClickListener(v -> {
            // Read at tap time, not bind time, so a moved item reports its current position.
            // NO_POSITION taps are dropped.
            int position = holder.getAdapterPosition();
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener.onCategoryClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The array is read at each bind, and positions are its indices.
        holder.icon.setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        // The last icon belongs to the toolbar, so the array needs at least one entry. Four icons
        // give three buttons.
        return icons.length - 1;
    }
}
