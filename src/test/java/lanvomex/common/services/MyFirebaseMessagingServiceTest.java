/*
 * Tests how the messaging service handles data messages. receive fills the payload keys, passes
 * the message to onMessageReceived and polls until a notification is posted, then checks the
 * title, the text and the tap intent that carries the HTML content to NotificationsActivity. A
 * local server serves an 8-pixel-wide icon and a 40-pixel-wide picture, so the widths show which
 * image went where. A picture that is not served gives a plain notification, and an empty message
 * or a new token posts nothing and is only logged.
 */
package lanvomex.common.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import lanvomex.common.activities.NotificationsActivity;
import lanvomex.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private LocalServer server;
    private MyFirebaseMessagingService service;
    private ShadowNotificationManager posted;

    @Before
    public void setUp() throws IOException {
        // put returns the server, so both images are added in one chain.
        server = new LocalServer().put("/icon.png", png(8)).put("/picture.png", png(40));
        // setupService creates the service and runs its onCreate.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        posted = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static byte[] png(int width) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the width varies between images; the height is fixed at 6 pixels.
        ImageIO.write(new BufferedImage(width, 6, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Sends a data message with the given picture URL and waits for its notification (Volley answers on the main looper). */
    private Notification receive(String pictureUrl) throws InterruptedException {
        Bundle data = new Bundle();
        data.putString("notification_title", "Ekadashi");
        data.putString("notification_message", "Vrat today");
        data.putString("big_picture_url", pictureUrl);
        data.putString("app_icon_url", server.url("/icon.png"));
        data.putString("content", "<p>Katha</p>");
        service.onMessageReceived(new RemoteMessage(data));
        // Up to 400 rounds of 25 ms, about ten seconds, each idling the main looper. The loop
        // stops as soon as one notification exists.
        for (int i = 0; i < 400 && posted.size() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, posted.size());
        Notification notification = posted.getAllNotifications().get(0);
        assertEquals("Ekadashi", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Vrat today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), opens.getComponent().getClassName());
        // The content extra carries the HTML exactly as it was sent.
        assertEquals("<p>Katha</p>", opens.getStringExtra("content"));
        return notification;
    }

    @Test
    public void dataMessagePostsBigPictureNotificationWithIcon() throws Exception {
        Notification notification = receive(server.url("/picture.png"));
        // The big-picture template holds the 40-wide picture, and the 8-wide icon becomes the
        // large icon.
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(40, ((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertEquals(8, notification.getLargeIcon().getBitmap().getWidth());
    }

    @Test
    public void pictureThatFailsPostsFallbackWithoutPicture() throws Exception {
        Notification notification = receive(server.url("/missing.png"));
        // The picture path is not served, so no template is set. The icon is left out as well,
        // even though its URL is served.
        assertNull(notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNull(notification.getLargeIcon());
    }

    @Test
    public void emptyMessageAndNewTokenAreOnlyLogged() {
        // An empty bundle gives an empty data map, which is logged as {}.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        service.onNewToken("token-1");
        // Idling first lets anything the two calls posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, posted.size());
        String log = ShadowLog.getLogsForTag("MyFirebaseMessagingService").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
        assertTrue(log, log.contains("Message data payload: {}") && log.contains("Refreshed token token-1"));
    }
}
