package util;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu shown as a dialog (the dashboard's onCreateDialog id): a list of icon and label rows; a tap closes the
 * dialog and hands the row's choice to the listener.
 */
public class DialogMenu {
    /** Receives the choice of the tapped row. */
    public interface MenuSelectedListener {
        void onMenuItemSelected(int choice);
    }

    private static final class Item {
        final String label;
        final Drawable icon;
        final int choice;

        Item(String label, Drawable icon, int choice) {
            this.label = label;
            this.icon = icon;
            this.choice = choice;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public MenuSelectedListener listener;
    private final Activity activity;
    /** The id the activity's onCreateDialog gives this menu. */
    public final int dialogId;
    private final List<Item> items = new ArrayList<>();

    public DialogMenu(Activity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    public void addItem(Resources resources, int stringRes, int drawableRes, int choice) {
        items.add(new Item(resources.getString(stringRes), resources.getDrawable(drawableRes, null), choice));
    }

    public Dialog createDialog(String title) {
        ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(activity, android.R.layout.select_dialog_item,
                android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Drawable icon = getItem(position).icon;
                int size = (int) (32 * activity.getResources().getDisplayMetrics().density);
                icon.setBounds(0, 0, size, size);
                row.setCompoundDrawablesRelative(icon, null, null, null);
                row.setCompoundDrawablePadding(size / 2);
                return row;
            }
        };
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(adapter, (dialog, which) -> {
                    if (listener != null) {
                        listener.onMenuItemSelected(items.get(which).choice);
                    }
                })
                .create();
    }
}
