/*
 * Builds and posts the app's notifications, such as live-start alerts and download progress, all
 * on one channel. Both clear() and show() get the NotificationManager through getManager, which on
 * Android 8.0 and later creates the channel the first time it is missing, so there is always a
 * channel to post to. Config gathers the fields of one notification with chained setters. show()
 * copies them into a NotificationCompat builder and posts the result under the Config's id.
 */
package com.galridex.live.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galridex.live.GalriDexApplication;
import com.galridex.live.R;

/**
 * 通知栏：开播提醒、新版本下载进度
 */
public class NotificationUtils {

    /**
     * Channel id used both when the channel is created and by every builder in show(); a different
     * id would make getManager create a second channel.
     */
    private static final String CHANNEL_ID = "galridex";

    private static NotificationManager getManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 以上通知必须属于一个渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            // Created only when missing, so repeated calls just look it up; the channel is named
            // after the app and uses default importance.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }

    /**
     * 删除通知
     */
    public static void clear(int... ids) {
        // Uses the application context, so no Activity is needed; with no ids the loop does
        // nothing.
        NotificationManager manager = getManager(GalriDexApplication.getApplication());
        for (int id : ids) {
            manager.cancel(id);
        }
    }

    /**
     * 一条通知的内容，同一个 Config 可以改了再 show，没改的保持上次的值
     */
    public static class Config {
        /**
         * Key passed to notify(): a later show() with the same id replaces this notification, and
         * clear(id) removes it; defaults to 0.
         */
        private int id;
        private String ticker;
        private String contentTitle;
        private String contentText;
        /**
         * By default the notification is dismissed when tapped.
         */
        private boolean autoCancel = true;
        private boolean ongoing = false;
        /**
         * 进度最大值，-1 不显示进度条
         */
        private int max = -1;
        /**
         * Read only when max is 0 or more, as is indeterminate.
         */
        private int currentProgress;
        private boolean indeterminate;
        /**
         * Null leaves the notification with no tap action.
         */
        private PendingIntent intent;

        public Config setId(int id) {
            this.id = id;
            return this;
        }

        public Config setTicker(String ticker) {
            this.ticker = ticker;
            return this;
        }

        public Config setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Config setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Config setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Config setOngoing(boolean ongoing) {
            this.ongoing = ongoing;
            return this;
        }

        public Config setMax(int max) {
            this.max = max;
            return this;
        }

        public Config setCurrentProgress(int currentProgress) {
            this.currentProgress = currentProgress;
            return this;
        }

        public Config setIndeterminate(boolean indeterminate) {
            this.indeterminate = indeterminate;
            return this;
        }

        public Config setIntent(PendingIntent intent) {
            this.intent = intent;
            return this;
        }

        /**
         * 显示通知，相同 id 的通知会被替换
         */
        public void show(Context context) {
            // Every field is applied on each call, so a reused Config shows the last values set;
            // setWhen stamps the time of this call, so each progress update re-stamps the
            // notification.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.app)
                    .setTicker(ticker)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setAutoCancel(autoCancel)
                    .setOngoing(ongoing)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(intent);
            // A max of 0 or more shows a bar, e.g. max 100 and progress 40 fills 40%; a negative
            // max posts progress 0 of 0, which removes a bar that an earlier show() with this id
            // had added.
            if (max >= 0) {
                builder.setProgress(max, currentProgress, indeterminate);
            } else {
                builder.setProgress(0, 0, false);
            }
            getManager(context).notify(id, builder.build());
        }
    }
}
