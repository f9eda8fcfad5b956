package loaders;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jb.Prefs;
import jb.Utils;

/**
 * Loads the current welcome image ("welcome_screen.png" under the stored images URL) into the splash view when
 * online; the bundled welcome image already in the view stays while it loads and when it cannot be had.
 */
public class SplashImageLoader {
    public SplashImageLoader(ImageView view) {
        String imagesUrl = Prefs.getString(view.getContext(), "images_URL");
        if (imagesUrl.isEmpty() || !Utils.isOnline(view.getContext())) {
            return;
        }
        Drawable bundled = view.getDrawable();
        Glide.with(view).load(imagesUrl + "welcome_screen.png").placeholder(bundled).error(bundled).into(view);
    }
}
