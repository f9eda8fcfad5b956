package network;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

/** Volley's image request, under the name the messaging service declares it with. */
public class ImageRequest extends com.android.volley.toolbox.ImageRequest {
    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
    }
}
