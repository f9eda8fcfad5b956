package base;

import androidx.recyclerview.widget.GridLayoutManager;

/** The dashboard grid (two columns): the first button, Dindarshika, takes a whole row, the others one cell each. */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public int getSpanSize(int position) {
        // 2 must match the GridLayoutManager's span count.
        return position == 0 ? 2 : 1;
    }
}
