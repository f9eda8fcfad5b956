/*
 * Swipeable month-by-month calendar. onCreate stores the "choice" extra globally and shows a help
 * dialog on first use, or a centered toast on later launches. It then adds the shared banner view
 * and builds a pager of DindarshikaMonthFragment pages with a title strip. The page count is the
 * length of the primary or secondary ad array, picked by the choice value. The pager opens on the
 * current month unless a "pos" extra names another page, and a click handler toggles the system
 * bars' low profile mode.
 */
package lanvomex.common.activities;

import base.BaseActivity;
import ab.DialogOkListener;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.internal.ads.pl;
import com.viewpagerindicator.TitlePageIndicator;

import fragments.DindarshikaMonthFragment;

import gb.AdProvider;

import jb.DateUtils;
import jb.Prefs;
import jb.Utils;

import app.AdConstants;
import za.LanvomexApp;

import sanatan.hindi.lanvomex.R;

public class DindarshikaActivity extends FragmentActivity implements View.OnClickListener {

  /**
   * Copied from AdConstants in onCreate; only their lengths are used, as page counts.
   */
  public pl[] firstAds;
  public pl[] secondAds;

  /**
   * Static, so every instance shares it; onCreate rebinds it and onDestroy sets it to null.
   */
  public static LinearLayout adContainer;

  public DindarshikaPagerAdapter pagerAdapter;
  public ViewPager viewPager;
  public TitlePageIndicator indicator;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dindarshika);
    // Requires a "choice" extra; a missing extras bundle throws here. The value is stored globally
    // on LanvomexApp, not per activity.
    LanvomexApp.choice = getIntent().getExtras().getInt("choice");

    if (!Prefs.getBoolean(this, "SHOWHELPSCREEN")) {
      String helpTitle = getResources().getString(R.string.helpTitle);
      String helpText = getResources().getString(R.string.helpText);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setIcon(R.drawable.ic_action_info);
      builder.setTitle(helpTitle);
      builder.setMessage(helpText);
      builder.setCancelable(false);
      DialogOkListener dialogListener = new DialogOkListener();
      builder.setPositiveButton(R.string.ok, dialogListener);
      AlertDialog alert = builder.create();
      alert.show();

      // The flag is saved as soon as the dialog is shown, not when OK is pressed, so a later
      // launch skips the dialog even if this screen was left without tapping OK.
      Prefs.putBoolean(this, "SHOWHELPSCREEN", true);
    } else {
      Toast toast = Toast.makeText(DindarshikaActivity.this, R.string.helpText, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }

    adContainer = (LinearLayout) findViewById(R.id.dindarshika_linearlayout);
    // Ads loaded at this stage..show ads
    BaseActivity.openCount++;
    BaseActivity.adOpenCount++;
    // The banner goes into dindarshika_linearlayout; adContainer is then rebound to
    // ad_placeholder, and that is the reference onDestroy clears.
    adContainer.addView(((AdProvider) AdConstants.adProvider).getAdView());

    adContainer = (LinearLayout) findViewById(R.id.ad_placeholder);

    viewPager = findViewById(R.id.pager);

    int height;
    DisplayMetrics displaymetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

    // Takes the longer screen side whatever the orientation, then halves it: a 1080x2400 display
    // gives 2400, then 1200.
    height = displaymetrics.heightPixels < displaymetrics.widthPixels ? displaymetrics.widthPixels : displaymetrics.heightPixels;

    height = height / 2;

    // Now add the ads in the collection...
    firstAds = AdConstants.primaryAds;
    secondAds = AdConstants.secondaryAds;

    // Choice 0 sizes the pager from primaryAds and choice 5 from secondaryAds; any other value
    // leaves pagerAdapter null, so the pager gets no adapter.
    if (LanvomexApp.choice == 0) {
      pagerAdapter = new DindarshikaPagerAdapter(getSupportFragmentManager(), firstAds.length);
    } else if (LanvomexApp.choice == 5) {
      pagerAdapter = new DindarshikaPagerAdapter(getSupportFragmentManager(), secondAds.length);
    }

    // Keep the next and previous page ready always
    viewPager.setOffscreenPageLimit(1);
    viewPager.setAdapter(pagerAdapter);

    indicator = (TitlePageIndicator) findViewById(R.id.indicator);
    indicator.setViewPager(viewPager);
    indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);

    // The current month index is selected first; a "pos" extra then moves both the pager and the
    // indicator to that page instead.
    indicator.setCurrentItem(DateUtils.getCurrentMonthIndex());
    if (getIntent().getExtras().containsKey("pos")) {
      int position = getIntent().getExtras().getInt("pos");
      viewPager.setCurrentItem(position);
      indicator.setCurrentItem(position);
    }
    if (LanvomexApp.choice == 0) {
      Utils.showHint(findViewById(R.id.dindarshika_linearlayout), getString(R.string.clickforLanvomex),
          LanvomexApp.getInstance().getResources());
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // Adds a fixed entry so the saved bundle is not empty when the superclass writes its own
    // state.
    outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    super.onSaveInstanceState(outState);
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    adContainer = null;
  }

  public final class DindarshikaPagerAdapter extends FragmentStatePagerAdapter {

    public final int pageCount;
    public final String[] titles;

    /**
     * Constructor of <code>DindarshikaPagerAdapter</code>.
     * 
     * @param fm
     *          the fragment manager
     * @param pageCount
     *          number of pages
     */
    public DindarshikaPagerAdapter(FragmentManager fm, int pageCount) {
      super(fm);
      this.pageCount = pageCount;
      // getPageTitle indexes this array directly, so pageCount must not exceed pageTitles.length.
      this.titles = AdConstants.pageTitles;
    }

    @Override
    public int getCount() {
      return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
      // Returns a new fragment on each call; the state adapter may destroy off-screen pages and
      // rebuild them through this method.
      return DindarshikaMonthFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position];
    }
  }

  @Override
  public void onClick(View view) {
    // If the low profile bit is set the bars return to visible, otherwise they are dimmed, so each
    // click flips the state.
    int uiOptions = viewPager.getSystemUiVisibility();
    // Toggle low profile mode
    if ((uiOptions & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
      viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    } else {
      viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
  }
}
