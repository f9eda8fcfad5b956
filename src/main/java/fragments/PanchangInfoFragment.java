/*
 * Builds the panchang view of one day from the date, month and year arguments that newInstance
 * stores. onCreateView inflates the layout, then loadLanvomex fills info and the location fields,
 * then updateViews writes them into three TextViews. updateViews depends on rootView and on those
 * fields, so it must run after loadLanvomex.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import jb.Prefs;
import lanvomex.common.data.LanvomexDatabase;
import lanvomex.common.models.LanvomexInfo;
import sanatan.hindi.lanvomex.R;

/** The panchang of one day (month 1-12), read from the panchang database, with the stored location. */
public class PanchangInfoFragment extends Fragment {
    public View rootView;
    private LanvomexInfo info;
    /**
     * Prefs.getString gives "" when no location was stored, so the location line then shows empty
     * values.
     */
    private String latitude, longitude;

    public static PanchangInfoFragment newInstance(int date, int month, int year) {
        Bundle args = new Bundle();
        args.putInt("date", date);
        args.putInt("month", month);
        args.putInt("year", year);
        PanchangInfoFragment fragment = new PanchangInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_panchang_info, container, false);
        loadLanvomex();
        updateViews();
        return rootView;
    }

    /** Reads the day's row and the stored latitude/longitude. */
    public void loadLanvomex() {
        Bundle args = requireArguments();
        // getByDay formats the three ints as ddMMyyyy, so 12, 1, 2025 becomes "12012025". A day
        // with no matching row leaves info null.
        info = LanvomexDatabase.getInstance(requireContext()).lanvomexDao()
                .getByDay(args.getInt("date"), args.getInt("month"), args.getInt("year"));
        latitude = Prefs.getString(requireContext(), "latitude");
        longitude = Prefs.getString(requireContext(), "longitude");
    }

    public void updateViews() {
        Bundle args = requireArguments();
        ((TextView) rootView.findViewById(R.id.panchang_date)).setText(String.format(Locale.US, "%02d-%02d-%04d",
                args.getInt("date"), args.getInt("month"), args.getInt("year")));
        // This text stays when the day has no row in the database.
        String details = getString(R.string.panchang_no_data);
        if (info != null) {
            // These fifteen values fill the format arguments of panchang_day_text in this order.
            // Reordering them changes which field lands in which placeholder.
            Object[] columns = {info.amonth, info.paksh, info.tithi, info.tithiTime, info.nakshtraName, info.nakshtraTime,
                    info.yogaName, info.yogaTime, info.karanName, info.karanTime, info.moonsign, info.vikramSamvata,
                    info.shakaSamvata, info.rutu, info.dinvishesh};
            for (int i = 0; i < columns.length; i++) {
                if (columns[i] == null) columns[i] = ""; // an empty column shows as nothing, not "null"
            }
            details = getString(R.string.panchang_day_text, columns);
        }
        ((TextView) rootView.findViewById(R.id.panchang_details)).setText(details);
        ((TextView) rootView.findViewById(R.id.panchang_location)).setText(getString(R.string.panchang_location, latitude, longitude));
    }
}
