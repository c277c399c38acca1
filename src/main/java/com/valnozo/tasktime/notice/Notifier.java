/*
 * Posts a custom-layout status bar notification that opens MainActivity when tapped, and the
 * services call it after each scheduled action. One shared instance keeps the context from its
 * first getInstance call, and show uses that stored context for the layout package, the pending
 * intent and the notification manager.
 */
package com.valnozo.tasktime.notice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.valnozo.tasktime.R;
import com.valnozo.tasktime.activity.MainActivity;

public class Notifier {   
    
    private static Notifier _instance; 
      
    private Context _context;  
       
    private Notifier(Context context)   
    {   
        _context = context;   
    }   
       
    /**
     * This is a lazy, unsynchronized singleton, so later calls return the first instance and
     * ignore their context argument.
     */
    public static Notifier getInstance(Context context)   
    {   
        if (_instance == null){   
            _instance = new Notifier(context);   
        }   
        return _instance;   
    }   
       
    public NotificationManager getNotificationManager(Context context)   
    {   
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);   
    }   
    
    
    public void show(Context context,int resIcon,String title,String notificationtext,int PendingIcon){

        Notification n = new Notification(resIcon, title, System.currentTimeMillis());
        RemoteViews contentView = new RemoteViews(_context.getPackageName(), R.layout.notifier_app2sd);
        contentView.setTextViewText(R.id.notification_title_tv, title);
        contentView.setTextViewText(R.id.notification_subtitle_tv, notificationtext);
        contentView.setImageViewResource(R.id.icon_iv2,PendingIcon);
        n.contentView = contentView;
        // Auto-cancel removes the notification once the user taps it.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        n.contentIntent = PendingIntent.getActivity(_context, 0, notificationIntent, 0);
        // The id is the title's hash, so a new notification with the same title replaces the
        // earlier one; for example, every CleanService notice uses the same title string and so
        // shares one slot.
        getNotificationManager(_context).notify(title.hashCode(), n);
  }
}
