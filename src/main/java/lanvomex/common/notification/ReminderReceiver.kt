/*
 * Turns a reminder broadcast into a notification, then removes that reminder from the local
 * database. onReceive reads the reminder id and title from the intent, builds a tap intent that
 * opens LanvomexInfo2Activity on today's date, creates the "Reminders" channel on API 26 and
 * later, posts the notification, and then updates and deletes the reminder row by id.
 */
package lanvomex.common.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import lanvomex.common.activities.LanvomexInfo2Activity
import lanvomex.common.database.ReminderDatabase
import sanatan.hindi.lanvomex.R
import java.util.Calendar
import java.util.Date

class  ReminderReceiver : BroadcastReceiver() {
    /**
     * Filled on the first receive with a non-null context and reused for later calls on this
     * instance.
     */
    var database: ReminderDatabase? = null
    val appName = "Lanvomex"


    @SuppressLint("WrongConstant")
    override fun onReceive(context: Context?, intent: Intent?) {
        var title: String = ""
        var description: String = ""
        var id: Long = -1

        if (context != null && database == null) {
            database = ReminderDatabase.getInstance(context)
        }
        val notificationManager =
            context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val isShow: Int = intent?.getIntExtra("isShow", 0) ?: 0
        id = intent?.getLongExtra("id", -1) ?: -1
        title = intent?.getStringExtra("title") ?: ""
        description = intent?.getStringExtra("date") ?: ""

        val color: Int = ContextCompat.getColor(context!!, R.color.widget_month)

        val notifyIntent = Intent(context, LanvomexInfo2Activity::class.java)
        val strDate=Calendar.getInstance()
        notifyIntent.putExtra("EVENT_KEY", "DATE_CLICK")
        // Calendar.MONTH counts from zero, so March gives 2 + 1 = 3.
        notifyIntent.putExtra("selected_date", strDate.get(Calendar.DATE))
        notifyIntent.putExtra("selected_month", strDate.get(Calendar.MONTH) + 1)
        notifyIntent.putExtra("selected_year", strDate.get(Calendar.YEAR))
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The fixed request code 444 makes every reminder share one PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces its extras with the latest date.
        val notifyPendingIntent =
            PendingIntent.getActivity(context, 444, notifyIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // On these versions the channel's importance, not the builder priority, decides how the
        // notification shows.
        if (Build.VERSION.SDK_INT >= 26) {
            val channelId = "Reminders"
            val name = "Reminders"
            val importance = NotificationManager.IMPORTANCE_MAX
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = name
            channel.enableLights(true)
            channel.lightColor = color
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)
        }

        // This channel id must match the one created above.
        val builder = NotificationCompat.Builder(
            context,
            "Reminders"
        )
        builder.apply {
            setSmallIcon(R.drawable.ic_alarm)
            setContentTitle(title)
            // priority: 1 = high, then raised to 2 = max
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setColor(color)

            setSubText(appName)
            setAutoCancel(true)
            setPriority(NotificationCompat.PRIORITY_MAX)
            setContentIntent(notifyPendingIntent)

        }
        // The posting id counts seconds, so two reminders fired in the same second replace each
        // other.
        val notification = builder.build()
        // notification id derived from the current time in seconds
        notificationManager.notify(((Date().time / 1000) % Integer.MAX_VALUE).toInt(), notification)

        // When the id extra is missing, both calls get -1; if no database was obtained, neither
        // runs.
        database?.reminderDao()?.updateReminder(id)
        database?.reminderDao()?.deleteReminder(id)
    }
}
