/*
 * Posts one heads-up notification through the system NotificationManager that opens
 * NotificaActivity when tapped, and removes it again. show() caches the context and manager in
 * static fields, builds the notification, registers its channel on Android 8 and later, then posts
 * it under id 2. del() and deleteNotification() use that cached manager, so they do nothing until
 * show() has run.
 */
package com.bradavo.config.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bradavo.config.App;
import com.bradavo.config.NotificaActivity;
import com.bradavo.config.R;

public class Notifications extends Notification {
    private static NotificationManager notificationManager;
    private static NotificationChannel channel;//通知渠道，Android 8以后通知栏消息全部显示在这里面
    private static Notification noti;
    private static RemoteViews mRemoteViews;
    private static final String PUSH_CHANNEL_ID = "choco1080";

    private static Context context;
    /**
     * Every call reposts under the same id 2, so a new title and content replace the previous
     * notification instead of adding a second one.
     */
    public static void show(String title,String content) {
        context = App.getAppContext();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, NotificaActivity.class);
        intent.putExtra("type", 1);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The fixed request code 4 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls
        // and refreshes its extras.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        noti = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher_round)//设置通知栏小图标
                .setShowWhen(true)  //显示时间戳
                .setPriority(NotificationCompat.PRIORITY_HIGH)// 设置该通知优先级
                .setContentIntent(contentPendingIntent)//点击事件
                .setAutoCancel(true)// 通知在点击后就会自动清除
                .setOngoing(false)  //设置可清除

                .build();
        // The channel id must equal PUSH_CHANNEL_ID given to the builder, or Android 8+ has no
        // channel to show the notification in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(PUSH_CHANNEL_ID, context.getText(R.string.app_name).toString(),
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.enableVibration(true);          //启用震动
            channel.enableLights(true);             //启用指示灯
            channel.setSound(null, null);           //静音
            channel.setBypassDnd(true);             //设置绕过免打扰模式
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.canShowBadge();
            channel.getGroup();
            // The channel is built at default importance but raised to high here, before it is
            // registered.
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);//设置通知重要，横幅，取代setPriority
            if (notificationManager != null) notificationManager.createNotificationChannel(channel);
        }
        if (notificationManager != null)notificationManager.notify(2, noti);
    }

    public static void  del() {
        if (notificationManager != null)
            notificationManager.cancel(2);
    }
    /**
     * Builds a RemoteViews for the given layout and keeps it in mRemoteViews; getContentViews()
     * does the same with the big layout.
     */
    private static RemoteViews getContentView() {
        mRemoteViews = new RemoteViews("com.bradavo.qiaokeapp", R.layout.activity_notification);
        return mRemoteViews;
    }
    private static RemoteViews getContentViews() {
        mRemoteViews = new RemoteViews("com.bradavo.qiaokeapp", R.layout.activity_bignotification);
        return mRemoteViews;
    }



    /**
     * Uses the app_name resource id as request code; intents with different actions still yield
     * distinct PendingIntents.
     */
    private static PendingIntent getActivityPendingIntent(String action) {
        Intent i = new Intent(action);
        PendingIntent intent = PendingIntent.getBroadcast(context, R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
        return intent;
    }

    /**
     * Cancels id 1, not the id 2 that show() posts and del() cancels.
     */
    public static void deleteNotification() {
        if (notificationManager!=null)
            notificationManager.cancel(1);
    }
}
