/*
 * Exit screen that shows an advert image and opens a target URL when the image is tapped. The URL
 * is read from a cached text file in the app storage folder, named after the click URL, or else
 * from a string resource; "EMPTY" means there is none. The image is the cached file if present,
 * otherwise a bundled default. The toast shown at the end depends on that URL, and onPause
 * finishes the activity so it does not stay behind another screen.
 */
package lanvomex.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import base.BaseActivity;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;

import jb.Prefs;
import jb.Utils;

import sanatan.hindi.lanvomex.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import app.AdConstants;
import za.LanvomexApp;

public class ExitActivity extends BaseActivity {

  public static final int DEFAULT_VALUE = 0;

  public View.OnClickListener clickListener;
  /**
   * Holds the target URL, the "EMPTY" sentinel, or null when reading the cached file failed.
   */
  public String redirectUrl;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exit);
    // Get the advt URL, image and text of advt and load the advt
    String imageUrl = AdConstants.exitAdImageUrl;
    String onClickUrlFileName = AdConstants.exitAdClickUrl;

    ImageView image = (ImageView) findViewById(R.id.exit_image);

    File mediaStorageDir = Utils.getStorageDir(context);

    if (!mediaStorageDir.exists()) {
      mediaStorageDir.mkdirs();
    }

    // The text file's name is derived from the click URL, so each click URL maps to its own cache
    // file.
    String fileName = Utils.getFileNameFromUrl(onClickUrlFileName);
    File onClickURLAdvertFile = new File(mediaStorageDir, fileName);

    if (onClickURLAdvertFile.exists()) {
      Log.d("ExitActivity", "Exit Ad onClickURL File exists !!");

      // If I am in this block..text file exists..read text from it...
      try {
        BufferedReader br = new BufferedReader(
            new FileReader(onClickURLAdvertFile));
        String line;
        StringBuilder sb = new StringBuilder();
        // A separator is appended after every line, the last one included, so a one-line file "x"
        // becomes "x" plus a separator before the final character is removed.
        String ls = System.getProperty("line.separator");
        while ((line = br.readLine()) != null) {
          sb.append(line);
          sb.append(ls);
        }
        String texts = sb.toString();
        // A blank file gives an empty string and falls through to the EMPTY sentinel.
        if (texts != null && !"".equalsIgnoreCase(texts)
            && !"EMPTY".equalsIgnoreCase(texts)) {
          // remove the last line separator char
          sb.deleteCharAt(sb.length() - 1);
          br.close();
          redirectUrl = sb.toString();
        } else {
          redirectUrl = "EMPTY";
        }
        Log.d("ExitActivity",
            "Exit Advt onClickURL from text file is " + redirectUrl);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      Log.d("ExitActivity", "Exit Ad onClickURL File does NOT exists !!");
      String advtUrl = getString(R.string.advt_redirect_url);
      Log.d("ExitActivity", "advt url is " + advtUrl);
      // An empty or "EMPTY" string resource means there is no URL.
      if (advtUrl != null && !"".equalsIgnoreCase(advtUrl)
          && !"EMPTY".equalsIgnoreCase(advtUrl)) {
        redirectUrl = advtUrl;
      } else {
        redirectUrl = "EMPTY";
      }
    }

    String fileNameFromURL = Utils.getFileNameFromUrl(imageUrl);
    File imageFile = new File(mediaStorageDir, fileNameFromURL);
    // The cached image is drawn 1000 px wide at its original height when present; otherwise the
    // bundled default is shown at the same size.
    if (imageFile.exists()) {
      Uri imageURI = Uri.fromFile(imageFile);
      Glide.with(this)
          .load(imageURI)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .skipMemoryCache(true)
          .override(1000, Target.SIZE_ORIGINAL).into(image);
    } else {
      Glide.with(this)
          .load(R.drawable.exit_default_ad)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .skipMemoryCache(true)
          .override(1000, Target.SIZE_ORIGINAL)
          .into(image);
      // Also update the Prefs file with the MD5 checksum value
      Prefs.putString(context, "md5_" + fileNameFromURL, "000000");
      // This is null only after a failed file read; the resource is then used as it is, without
      // the EMPTY check applied above.
      if (redirectUrl == null) {
        redirectUrl = getString(R.string.advt_redirect_url);
      }
    }

    Log.d("ExitActivity", "Exit Advt onClickURL is " + redirectUrl);

    clickListener = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        LanvomexApp.logEvent("ExitPage Advt Click");
        Utils.playClickEffect(view);

        final int id = DEFAULT_VALUE;
        Log.d("ExitActivity", "Exit page advt clicked !!!");
        final String url = redirectUrl;
        boolean result = true;
        try {
          // Any exception during parsing, such as a missing scheme in a text like EMPTY, marks the
          // URL invalid, and a toast is shown instead of starting a viewer.
          new URL(url).toURI();

          result = true;

        } catch (Exception e) {
          result = false;
        }
        if (result == true) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));
          ExitActivity.this.startActivity(intent);
        } else {
          Utils.showToast(context, "INVALID URL");
        }
      }
    };
    String url = redirectUrl;
    // The listener is attached only for a non-empty URL that is not EMPTY in any letter case; an
    // exact "EMPTY" shows the exit text, and null or empty shows no toast at all.
    if (url != null && !url.isEmpty() && !"EMPTY".equalsIgnoreCase(redirectUrl)) {
      image.setOnClickListener(clickListener);
      Utils.showToast(this, R.string.exitImageClickText);
    } else if ("EMPTY".equals(redirectUrl)) {
      // Click URL not available..show exit text
      Utils.showToast(this, R.string.exitText);
    }
  }

  @Override
  public final void onBackPressed() {
    super.onBackPressed();
    // Cancels the toast shown in onCreate so it does not stay over the next screen.
    Utils.cancelToast();
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Finishing on pause means that leaving this screen in any way ends it.
    finish();
  }
}
