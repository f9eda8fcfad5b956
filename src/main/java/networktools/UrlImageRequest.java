package networktools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

import network.ImageRequest;

/** An image request for a URL at its full size (no maximum width or height). */
public class UrlImageRequest extends ImageRequest {
    public UrlImageRequest(String url, Response.Listener<Bitmap> listener, ImageView.ScaleType scaleType,
                           Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, 0, 0, scaleType, decodeConfig, errorListener);
    }
}
