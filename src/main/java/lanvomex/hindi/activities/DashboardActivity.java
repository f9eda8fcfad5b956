/*
 * Builds the dashboard's two dialog menus and routes drawer selections to list screens, detail
 * screens or external links. setupDashboard creates the muhurt and video menus with IDs 1 and 2,
 * and onCreateDialog returns the matching menu's dialog for those same IDs, so it depends on
 * setupDashboard having run. Drawer taps are matched by title against the shared drawerCategories
 * map, either as a main category or as one of its sub-categories. Several targets build feed URLs
 * by appending a resource path to the base_feed_URL preference.
 */
package lanvomex.hindi.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import app.AdConstants;
import lanvomex.hindi.PanchangApp;

import java.util.Set;

import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListDetailsDirectActivity;
import lanvomex.common.activities.ListViewActivity;

import sanatan.hindi.lanvomex.R;

import util.DialogMenu;
import jb.Prefs;

public class DashboardActivity extends LibDashboardActivity {

	// Menus shown as dialogs for the muhurt and video sections. Initialized in
	// <code>setupDashboard</code> method
	public DialogMenu muhurtSection = null;
	public DialogMenu videoSection = null;
	
	@Override
	public final void setupDashboard() {
		// The second argument 1 is the same ID onCreateDialog switches on to return this menu's
		// dialog. The items carry choices 1 to 6, which the listener below maps to screens.
		this.muhurtSection = new DialogMenu(this, 1);
		this.muhurtSection.addItem(getResources(), R.string.shubh_days, R.drawable.ic_swastik, 1);
		this.muhurtSection.addItem(getResources(), R.string.bhadra, R.drawable.ic_swastik, 2);
		this.muhurtSection.addItem(getResources(), R.string.choghadiya, R.drawable.ic_swastik, 3);
		this.muhurtSection.addItem(getResources(), R.string.sankashti, R.drawable.ic_swastik, 4);
		this.muhurtSection.addItem(getResources(), R.string.vivah_days, R.drawable.ic_swastik, 5);
		this.muhurtSection.addItem(getResources(), R.string.anya_muhurt, R.drawable.ic_swastik, 6);
		this.muhurtSection.listener = new DialogMenu.MenuSelectedListener() {
			@Override
			public final void onMenuItemSelected(int choice) {
				Context context = DashboardActivity.this;
				Intent intent;
				// Choice 6 is the only muhurt item that opens the list screen, and it alone gets a
				// url extra, formed as the stored base_feed_URL preference followed by the
				// resource path.
				if(choice == 6) {
					PanchangApp.logEvent("Anya Muhurt");
					intent = new Intent(context, ListViewActivity.class);
					intent.putExtra("section", "anyamuhurt");
					intent.putExtra("title_id", "2131755082");
					intent.putExtra("url", Prefs.getString(PanchangApp.getAppContext(), "base_feed_URL") +  context.getString(R.string.anya_muhurt_url));
				} else {
					// Choices 1 to 5 all open the direct-details screen with a section key and a
					// title_id. Case order in the switch does not matter, and an unknown choice
					// returns before anything is started.
					intent = new Intent(context, ListDetailsDirectActivity.class);
					switch (choice) {
						case 1:
							PanchangApp.logEvent("Shubh Muhurt");
							intent.putExtra("section", "shubhdin");
							intent.putExtra("title_id", "2131755413");
							break;
						case 2:
							PanchangApp.logEvent("Bhadra");
							intent.putExtra("section", "bhadra");
							intent.putExtra("title_id", "2131755094");
							break;
						case 4:
							PanchangApp.logEvent("Sankashta Chaturthi");
							intent.putExtra("section", "sankashtichaturthi");
							intent.putExtra("title_id", "2131755395");
							break;
						case 5:
							PanchangApp.logEvent("Vivah Muhurt");
							intent.putExtra("section", "vivahdin");
							intent.putExtra("title_id", "2131755474");
							break;
						case 3:
							PanchangApp.logEvent("Choghadiya");
							intent.putExtra("section", "choghadiya");
							intent.putExtra("title_id", "2131755103");
							break;
						default:
							return;
					}
				}
				context.startActivity(intent);
			}
		};

		// ID 2 ties this menu to the second case in onCreateDialog. It has seven items, one more
		// than the muhurt menu.
		this.videoSection = new DialogMenu(this, 2);
		this.videoSection.addItem(getResources(), R.string.v_naamsatsang, R.drawable.ic_swastik, 1);
		this.videoSection.addItem(getResources(), R.string.v_bhavsatsang, R.drawable.ic_swastik, 2);
		this.videoSection.addItem(getResources(), R.string.v_dharmsamvad, R.drawable.ic_swastik, 3);
		this.videoSection.addItem(getResources(), R.string.v_balsanskar_varg, R.drawable.ic_swastik, 4);
		this.videoSection.addItem(getResources(), R.string.v_festivals, R.drawable.ic_swastik, 5);
		this.videoSection.addItem(getResources(), R.string.v_others, R.drawable.ic_swastik, 6);
		this.videoSection.addItem(getResources(), R.string.v_all, R.drawable.ic_swastik, 7);
		this.videoSection.listener = new DialogMenu.MenuSelectedListener() {
			@Override
			public final void onMenuItemSelected(int choice) {
				Intent videoIntent = null;
				String videoURL = null;
				Intent listIntent;
				// Choices 1 to 4 and 7 only pick a link and leave the launch to the shared block
				// after the switch, while 5 and 6 start the in-app list screen themselves and
				// return early. For example, choice 5 sends base_feed_URL followed by the
				// festivals path as the url extra.
				switch (choice) {				
					case 1:
						PanchangApp.logEvent("Naam Satsang Videos");
						videoURL = getResources().getString(R.string.v_naamsatsang_lnk);
						videoIntent = new Intent(Intent.ACTION_VIEW);
						break;
					case 2:
						PanchangApp.logEvent("Bhav Satsang Videos");
						videoURL = getResources().getString(R.string.v_bhavsatsang_lnk);
						videoIntent = new Intent(Intent.ACTION_VIEW);
						break;
					case 3:
						PanchangApp.logEvent("Dharma Sanvad Videos");
						videoURL = getResources().getString(R.string.v_dharmsamvad_lnk);
						videoIntent = new Intent(Intent.ACTION_VIEW);
						break;
					case 4:
						PanchangApp.logEvent("Bal sanskar Videos");
						videoURL = getResources().getString(R.string.v_balsanskar_varg_lnk);
						videoIntent = new Intent(Intent.ACTION_VIEW);
						break;
					case 5:
						PanchangApp.logEvent("Festivals Videos");
						listIntent = new Intent(DashboardActivity.this, ListViewActivity.class);
						listIntent.putExtra("section", "videofestivals");
						listIntent.putExtra("title_id", "2131755465");
						listIntent.putExtra("url", 
								Prefs.getString(getApplicationContext(),
										"base_feed_URL")
								+ DashboardActivity.this.getString(R.string.v_festivals_url));
						DashboardActivity.this.startActivity(listIntent);
						return;
					case 6:
						PanchangApp.logEvent("Other Videos");
						listIntent = new Intent(DashboardActivity.this, ListViewActivity.class);
						listIntent.putExtra("section", "videoother");
						listIntent.putExtra("title_id", "2131755470");
						listIntent.putExtra("url",
								Prefs.getString(getApplicationContext(),
										"base_feed_URL")
								+ DashboardActivity.this.getString(R.string.v_other_url));							
						DashboardActivity.this.startActivity(listIntent);
						return;
					case 7:
						PanchangApp.logEvent("All Videos");
						videoURL = getResources().getString(R.string.videos_url);
						videoIntent = new Intent(Intent.ACTION_VIEW);
						break;
				}
				// A choice outside 1 to 7 leaves videoIntent null, so the tap starts nothing.
				if (videoIntent != null) {
					videoIntent.setData(Uri.parse(videoURL));
					DashboardActivity.this.startActivity(videoIntent);
				}
				
			}
		};
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		// Resolves the tapped title against drawerCategories, whose keys are main categories and
		// whose values map sub-category names to URLs. All matching ignores case.
		Set<String> keys = LibDashboardActivity.drawerCategories.keySet();
		// This list-screen intent is the default target. If no key or sub-category matches, name
		// stays empty and this intent is started with no extras.
		Intent intent = new Intent(this, ListViewActivity.class);
		Bundle args = new Bundle();
		String name = "";
		for (String key: keys) {
			if (!key.equalsIgnoreCase(item.getTitle().toString())) {
				// in case user chose sub category then we take key of main category only
				// but remember the sub category also for putting into args
				Set<String> category4Values = LibDashboardActivity.drawerCategories.get(key).keySet();
				// A sub-category match sets name to its main key and attaches the extras at once.
				// It breaks only this inner loop, and the outer loop keeps scanning, so a later
				// key equal to the title would still add to args and replace name.
				for (String cat4: category4Values) {
					if (cat4.equalsIgnoreCase(item.getTitle().toString())) {
						args.putString("section", "leftdrawermenu");
						args.putString("main_category_id", key);
						args.putString("main_category_url", "");
						args.putString("sub_category_id", cat4);
						args.putString("url", LibDashboardActivity.drawerCategories.get(key).get(cat4).toString());
						args.putString("user_choice", cat4.trim());
						intent.putExtras(args);
						name = key.trim();
						break;
					}
				}
				continue;
			}
			// An exact main-category match records the key and uses the first URL of its sub-map
			// as the default url. That sub-map needs at least one entry, or toArray()[0] throws.
			args.putString("main_category_id", key);
			args.putString("url", ((LibDashboardActivity.drawerCategories.get(key).values().toArray()[0]).toString()));
			args.putString("user_choice", key.trim());
			name = key.trim();
			// Names are compared with localized menu strings, except donate, which is compared to
			// a literal ignoring case. Holidays, bhadra and choghadiya replace the default url
			// with base_feed_URL plus their own path, while shubhdin, vivahdin and
			// sankashtichaturthi keep the first sub-category URL.
			if(getString(R.string.menu_shubhdin).equals(name)) {
				PanchangApp.logEvent("Nav Menu-ShubhDin");
				args.putString("section", "shubhdin");
				args.putString("title_id", "2131755413");
				intent = new Intent(this, ListDetailsDirectActivity.class);
			} else if(getString(R.string.menu_vivahdin).equals(name)) {
				PanchangApp.logEvent("Nav Menu-VivahDin");
				args.putString("section", "vivahdin");
				args.putString("title_id", "2131755474");
				intent = new Intent(this, ListDetailsDirectActivity.class);
			} else if(getString(R.string.menu_sankashtichaturthi).equals(name)){
				PanchangApp.logEvent("Nav Menu-Sankasht Chaturthi");
				args.putString("section", "sankashtichaturthi");
				args.putString("title_id", "2131755395");
				intent = new Intent(this, ListDetailsDirectActivity.class);
			} else if(getString(R.string.menu_holidays).equals(name)){
				PanchangApp.logEvent("Nav Menu-Holidays");
				args.putString("section", "holidays");
				args.putString("title_id", "2131755189");
				args.putString("url", Prefs.getString(this.getApplicationContext(), "base_feed_URL") + getString(R.string.holidays_url));
				intent = new Intent(this, ListViewActivity.class);
			} else if(getString(R.string.menu_archives).equals(name)){
				PanchangApp.logEvent("Nav Menu-Archive Page");
				// The archive, shop, ebook and donate entries replace the intent with an external
				// view, but the args filled above are still attached at the end of this pass.
				String websiteURL = getResources().getString(R.string.lanvomex_archives_url);
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(websiteURL));
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplicationContext().getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if(getString(R.string.menu_lanvomex).equals(name)){
				PanchangApp.logEvent("Nav Menu-Lanvomex Muhurt");
				// make new activity and remove previous activities
				intent = new Intent(this.getApplicationContext(), DindarshikaActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("choice", 5);
			} else if(getString(R.string.menu_granthsampada).equals(name)){
				PanchangApp.logEvent("Nav Menu-Granth Sampada");
				// Tracking parameters are appended to the shop URL, with the inherited
				// utmSourceSuffix placed right after the utm_source value. The ebook, donate and
				// website links use the same pattern.
				String websiteURL = getResources().getString(R.string.sanatan_shop_url)
						+ "?utm_source=androidapp" + utmSourceSuffix
						+ "&utm_medium=drawer.menu&utm_campaign=hi.lanvomex";
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(websiteURL));
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplicationContext().getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if(getString(R.string.menu_ebook).equals(name)){
				PanchangApp.logEvent("Nav Menu-eBook");
				String websiteURL = getResources().getString(R.string.sanatan_shop_ebook_url)
						+ "?utm_source=androidapp" + utmSourceSuffix
						+ "&utm_medium=drawer.menu&utm_campaign=hi.lanvomex";
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(websiteURL));
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplicationContext().getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if("donate".equalsIgnoreCase(name)){
				PanchangApp.logEvent("Nav Menu-Donate");
				String websiteURL = getResources().getString(R.string.donate_url)
						+ "?utm_source=androidapp" + utmSourceSuffix
						+ "&utm_medium=drawer.menu&utm_campaign=hi.lanvomex";
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(websiteURL));
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplicationContext().getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if(getString(R.string.menu_bhadra).equals(name)){
				PanchangApp.logEvent("Nav Menu-Bhadra");
				args.putString("section", "bhadra");
				args.putString("title_id", "2131755094");
				args.putString("url", Prefs.getString(this.getApplicationContext(), "base_feed_URL") + getString(R.string.bhadra_muhurt_url));
				intent = new Intent(this, ListDetailsDirectActivity.class);
			} else if(getString(R.string.menu_choghadiya).equals(name)){
				PanchangApp.logEvent("Nav Menu-Choughadiya");
				args.putString("section", "choghadiya");
				args.putString("title_id", "2131755103");
				args.putString("url", Prefs.getString(this.getApplicationContext(), "base_feed_URL") + getString(R.string.choghadiya_muhurt_url));
				intent = new Intent(this, ListDetailsDirectActivity.class);
			}
			intent.putExtras(args);
			// Only the first exact main-category match is handled, and the loop stops here.
			break;
		}
		// Social and website entries are checked after the loop using whatever name was set, and
		// they replace any intent built above. args is also replaced, so only user_choice is sent.
		if ("Twitter".equalsIgnoreCase(name) || "Facebook".equalsIgnoreCase(name) || "Youtube".equalsIgnoreCase(name)
				|| "Visit Website".equalsIgnoreCase(name)  || "buy print copy".equalsIgnoreCase(name)) {
			intent = new Intent(Intent.ACTION_VIEW);
			String websiteURL = "";
			args = new Bundle();
			// Switching on the lowercased name works because the condition above matched ignoring
			// case and every case label is lowercase.
			switch (name.toLowerCase()) {
				case "twitter":
					PanchangApp.logEvent("Nav Menu-Twitter");
					websiteURL = getString(R.string.sanatan_twitter_url);
					intent.setData(Uri.parse(websiteURL));
					args.putString("user_choice", name.trim());
					break;
				case "facebook":
					PanchangApp.logEvent("Nav Menu-Facebook");
					websiteURL = getString(R.string.sanatan_facebook_url);
					intent.setData(Uri.parse(websiteURL));
					args.putString("user_choice", name.trim());
					break;
				case "youtube":
					PanchangApp.logEvent("Nav Menu-Youtube");
					websiteURL = getString(R.string.sanatan_youtube_url);
					intent.setData(Uri.parse(websiteURL));
					args.putString("user_choice", name.trim());
					break;
				case "buy print copy":
					PanchangApp.logEvent("Nav Menu-BuyCopy");
					websiteURL = AdConstants.buyCopyUrl;
					intent.setData(Uri.parse(websiteURL));
					args.putString("user_choice", name.trim());
					break;
				case "visit website":
					PanchangApp.logEvent("Nav Menu-Website");
					websiteURL = getResources().getString(R.string.website_url)
							+ "?utm_source=androidapp" + utmSourceSuffix
							+ "&utm_medium=drawer.menu&utm_campaign=hi.lanvomex";
					intent.setData(Uri.parse(websiteURL));
					args.putString("user_choice", name.trim());
					break;
			}
			intent.putExtras(args);
		}
		// The drawer is closed after the launch, and returning true reports the item as handled.
		this.startActivity(intent);
		((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
		return true;
	}
	
	@Override
	public final Dialog onCreateDialog(int id) {
		// IDs 1 and 2 are the ones given to the menus in setupDashboard. Both fields stay null
		// until that method runs, so requesting either dialog earlier would throw.
		switch (id) {
		case 1:			
			return this.muhurtSection.createDialog(this.getString(R.string.muhurt));
		case 2:			
			return this.videoSection.createDialog(this.getString(R.string.v_section_title));
		default:
			return super.onCreateDialog(id);
		}
	}	
}
