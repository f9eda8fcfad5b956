/*
 * Shows the welcome image full screen without a title bar and hands the image view to
 * SplashImageLoader.
 */
package lanvomex.common.activities;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import base.BaseActivity;

import loaders.SplashImageLoader;

import sanatan.hindi.lanvomex.R;

public class SplashActivity extends BaseActivity {
    public ImageView splashImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This must come after the requestWindowFeature call; requesting a window feature once
        // content is set throws an AndroidRuntimeException.
        setContentView(R.layout.splash_screen);

        splashImage = (ImageView) findViewById(R.id.splash_image);
        splashImage.setImageDrawable(getResources().getDrawable(R.drawable.welcome_screen));

        // Hands the splash view to the image loader
        new SplashImageLoader(splashImage);
    }
}
