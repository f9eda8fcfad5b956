package sanatan.hindi.lanvomex.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.AdConstants;

import database.DbHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import lanvomex.common.models.LanvomexInfo;

import sanatan.hindi.lanvomex.R;

/** The home-screen widget: today's date and tithi; a tap opens the main screen, which opens Dindarshika. */
public class DateTithiWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Calendar today = Calendar.getInstance();
        LanvomexInfo info = new DbHelper(context).getDay(today);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_tithi);
        views.setTextViewText(R.id.widget_date,
                new SimpleDateFormat("d MMMM yyyy, EEEE", new Locale(AdConstants.languageCode)).format(today.getTime()));
        views.setTextViewText(R.id.widget_tithi, info == null ? "" : info.paksh + " " + info.tithi);
        Intent intent = new Intent(context, AdConstants.mainActivity);
        intent.putExtra("request_from", "tithiwidget");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
