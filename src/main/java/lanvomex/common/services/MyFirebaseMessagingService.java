/*
 * Handles incoming push messages: it reads the notification fields from the data payload,
 * downloads the icon image directly, and then queues a second image request for the large picture.
 * The icon bitmap and a per-message ID go to both the success and the fallback callback of that
 * request, so the outcome of the big-picture request decides which callback receives the message.
 * Token refreshes are only logged.
 */
package lanvomex.common.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import network.ImageRequest;
import network.RequestQueue;
import network.RetryPolicy;

import networktools.RequestQueueProvider;
import networktools.UrlImageRequest;

import notifications.NotificationFallbackCallback;
import notifications.NotificationImageCallback;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d("MyFirebaseMessagingService", "Message data payload: " + remoteMessage.getData());

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Bitmap bitmap = null;
			String title = (String) remoteMessage.getData().getOrDefault("notification_title", null);
			String message = (String) remoteMessage.getData().getOrDefault("notification_message", null);
			String bigImageUrl = (String) remoteMessage.getData().getOrDefault("big_picture_url", null);
			String iconUrl = (String) remoteMessage.getData().getOrDefault("app_icon_url", null);
			String url = (String) remoteMessage.getData().getOrDefault("content", null);
			// The current time in milliseconds, narrowed to int, keeps only its low 32 bits and
			// serves as the ID, so two messages in the same millisecond get the same ID.
			int notificationID = (int) System.currentTimeMillis();
			// The icon is fetched synchronously before anything is queued. If app_icon_url is
			// absent, new URL(null) throws, the catch prints it, and bitmap stays null, which is
			// then passed on unchanged.
			try {
				URL url1 = new URL(iconUrl);
				HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url1.openConnection());
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			RequestQueue mFetchFromNetwork = RequestQueueProvider.get(this);
			// Both callbacks get the same URL, ID, title and message, and only the success
			// callback also receives the icon bitmap.
			final ImageRequest showBigPictureRequest = new UrlImageRequest(
					bigImageUrl,
					new NotificationImageCallback(this, this, url, notificationID, title, message, bitmap),
					ImageView.ScaleType.CENTER_CROP,
					Bitmap.Config.RGB_565,
					new NotificationFallbackCallback(this, this, url, notificationID, title, message)
			);
			showBigPictureRequest.setRetryPolicy(new RetryPolicy(2f, 5000, 5));
			mFetchFromNetwork.add(showBigPictureRequest);
		}
	}

	@Override
	public final void onNewToken(String s) {
		Log.d("MyFirebaseMessagingService", "Refreshed token " + s);
	}
}
