package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.AdConstants;

import lanvomex.common.activities.LanvomexInfoActivity;

import sanatan.hindi.lanvomex.R;

/**
 * One page of the Dindarshika pager: the month at the page's position in the app's date window
 * (AdConstants.startDate, ddMMyyyy, onwards) as a grid of days. A day tap opens that day's panchang; a tap
 * elsewhere on the page goes to the activity's click listener (low-profile toggle).
 */
public class DindarshikaMonthFragment extends Fragment {

  public static DindarshikaMonthFragment newInstance(int position) {
    DindarshikaMonthFragment fragment = new DindarshikaMonthFragment();
    Bundle args = new Bundle();
    args.putInt("position", position);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View page = inflater.inflate(R.layout.dindarshika_month, container, false);
    Calendar month = Calendar.getInstance();
    // Cleared so no time of day or day of month carries over; day 1 is set before months are
    // added, so adding never clamps a 31st.
    month.clear();
    // startDate is ddMMyyyy: characters 4-8 are the year, 2-4 the month.
    month.set(Integer.parseInt(AdConstants.startDate.substring(4, 8)),
        Integer.parseInt(AdConstants.startDate.substring(2, 4)) - 1, 1);
    month.add(Calendar.MONTH, requireArguments().getInt("position"));
    final int year = month.get(Calendar.YEAR);
    final int monthOfYear = month.get(Calendar.MONTH) + 1;

    // Weekday names, then blank cells up to the first day's weekday, then the days of the month.
    List<String> cells = new ArrayList<>();
    // The array is indexed by the Calendar weekday constants, hence the SUNDAY..SATURDAY loop.
    String[] weekdays = new DateFormatSymbols(new Locale(AdConstants.languageCode)).getShortWeekdays();
    for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
      cells.add(weekdays[day]);
    }
    // Seven name cells plus one blank per weekday before the first. A month starting on Wednesday
    // (4) gives 7 + 3 = 10, so day 1 is cell 10.
    final int firstDayCell = 7 + month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    while (cells.size() < firstDayCell) {
      cells.add("");
    }
    for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
      cells.add(String.valueOf(day));
    }

    GridView grid = page.findViewById(R.id.month_grid);
    grid.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.dindarshika_day, cells));
    grid.setOnItemClickListener((parent, view, position, id) -> {
      // Taps on weekday names and blank cells are ignored.
      if (position >= firstDayCell) {
        Intent intent = new Intent(requireContext(), LanvomexInfoActivity.class);
        // Cell 10 with firstDayCell 10 gives day 1; the month goes as 1-12.
        intent.putExtra("selected_date", position - firstDayCell + 1);
        intent.putExtra("selected_month", monthOfYear);
        intent.putExtra("selected_year", year);
        startActivity(intent);
      }
    });
    // The hosting activity must implement View.OnClickListener or this cast throws.
    page.setOnClickListener((View.OnClickListener) requireActivity());
    return page;
  }
}
