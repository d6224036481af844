/*
 * Builds and posts system notifications in three ways, all of which open push_notify when tapped.
 * showBigNotification downloads an image on the calling thread and shows it as a big picture.
 * showSmallNotification needs no network and uses the bundled logo as its large icon.
 * showCollegeNotification hands the download to the SendNotification AsyncTask and posts from its
 * onPostExecute. Each path builds a PendingIntent keyed by NOTIFICATION_ID, builds the
 * notification on CHANNEL_ID, and creates that channel on Android O and later before calling
 * notify. All of them share the context and the channel fields.
 */
package global.eye.technospectra.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;

import global.eye.technospectra.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MyNotificationManager {
    /**
     * Context used for resources, for the notification system service and for every PendingIntent,
     * including those built inside SendNotification.
     */
    private Context mCtx;

    /**
     * Channel id, visible name and importance are shared by every builder and by the channel that
     * each posting path registers on Android O and later. Registering the same id again does not
     * throw, so each call may recreate it.
     */
    String CHANNEL_ID = "TechnoSpectra";
    CharSequence name = "TechnoSpectra";
    int importance = NotificationManager.IMPORTANCE_DEFAULT;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * Blocks on the network through getBitmapFromURL, so it must run off the main thread, where
     * Android rejects network calls. The image argument is appended to the server_file_path string
     * resource; with a path of P and an image of "a.png", the URL fetched is P + "a.png".
     */
    public void showBigNotification(String title, String message, String image, Intent push_notify, long when, int NOTIFICATION_ID) {
        Notification notification = null;
        // Using NOTIFICATION_ID as the request code keeps PendingIntents for different ids apart.
        // FLAG_UPDATE_CURRENT makes a second post with the same id replace the earlier intent's
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, NOTIFICATION_ID, push_notify, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmap = getBitmapFromURL(mCtx.getResources().getString(R.string.server_file_path) + image);
        int bit_size = 120;
        // The downloaded image is scaled without filtering to 120 by 120 pixels and used as both
        // the big picture and the large icon. Without an image the notification shows none.
        Bitmap imageSmall = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, bit_size, bit_size, false);
        //1 Big picture
        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        bigPicStyle.setBigContentTitle(title);
        // Html.fromHtml strips markup only for the expanded summary; setContentText below still
        // receives the raw message.
        bigPicStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPicStyle.bigPicture(imageSmall);
        notification = new NotificationCompat.Builder(mCtx, CHANNEL_ID)
                .setTicker(title)
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setStyle(bigPicStyle)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(imageSmall)
                .setContentText(message)
                .setChannelId(CHANNEL_ID).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Hide the small icon shown next to the large icon
            final int layoutId = mCtx.getResources().getIdentifier("right_icon", "id",
                    android.R.class.getPackage().getName());
            // getIdentifier returns 0 when the platform has no "right_icon" id, and then no view
            // is touched.
            if (layoutId != 0) {
                // Each RemoteViews field can be null depending on the style and platform, so each
                // one is checked before it is changed.
                if (notification.contentView != null) {
                    notification.contentView.setViewVisibility(layoutId, View.INVISIBLE);
                }
                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setViewVisibility(layoutId, View.INVISIBLE);
                }
                if (notification.bigContentView != null) {
                    notification.bigContentView.setViewVisibility(layoutId, View.INVISIBLE);
                }
            }
        }

        NotificationManager mNotificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Needs no network, so it can run on any thread. The logo is decoded from resources and scaled
     * without filtering to 128 by 128 pixels for the large icon.
     */
    public void showSmallNotification(String title, String message, Intent push_notify, long when, int NOTIFICATION_ID) {
        Notification notification = null;

        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, NOTIFICATION_ID, push_notify, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle bigTxtStyle = new NotificationCompat.BigTextStyle();
        bigTxtStyle.setBigContentTitle(title);
        bigTxtStyle.bigText(message);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mCtx, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setTicker(title)
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.logo), 128, 128, false))
                .setContentText(message)
                .setChannelId(CHANNEL_ID);
        notification = builder.build();
        NotificationManager mNotificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Returns at once; the notification appears only after the background download finishes and
     * onPostExecute runs on the main thread. The URL is built the same way as in
     * showBigNotification and is logged before use.
     */
    public void showCollegeNotification(String title, String message, String image, Intent push_notify, long when, int NOTIFICATION_ID) {
        Log.e("showCollegeNotification", mCtx.getResources().getString(R.string.server_file_path) + image);
        String image_url = mCtx.getResources().getString(R.string.server_file_path) + image;
        SendNotification sendNotification = new SendNotification(mCtx, NOTIFICATION_ID, title, message, push_notify, image_url);
        sendNotification.execute();

    }

    /**
     * Returns null on any IOException, which includes a malformed URL. decodeStream also returns
     * null when the bytes are not an image, so callers must accept a null bitmap.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }

    }

    /**
     * Non-static inner task, so it reads the outer CHANNEL_ID, name and importance. Its own mCtx
     * field hides the outer one. It must be created and executed on the main thread for
     * onPostExecute to post there.
     */
    private class SendNotification extends AsyncTask<String, Void, Bitmap> {
        Context mCtx;
        int NOTIFICATION_ID;
        String title, message;
        Intent intent;
        String image_url;

        public SendNotification(Context mCtx, int NOTIFICATION_ID, String title, String message, Intent intent, String image_url) {
            this.mCtx = mCtx;
            this.NOTIFICATION_ID = NOTIFICATION_ID;
            this.title = title;
            this.message = message;
            this.intent = intent;
            this.image_url = image_url;

        }

        /**
         * Ignores its varargs parameter and downloads from image_url alone, off the main thread.
         */
        @Override

        protected Bitmap doInBackground(String... strings) {
            try {
                URL url = new URL(image_url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                return BitmapFactory.decodeStream(input);

            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }

            // Reached after either caught exception, so the notification is still posted, just
            // without a large icon.
            return null;
        }

        /**
         * bitmap is null when the download failed, and is passed on unchanged as the large icon.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Any exception while posting is printed rather than thrown, which keeps a failure
            // from crashing the main thread.
            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.BigTextStyle bigTxtStyle = new NotificationCompat.BigTextStyle();
                bigTxtStyle.setBigContentTitle(title);
                bigTxtStyle.bigText(message);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(mCtx, CHANNEL_ID)
                        .setSmallIcon(R.drawable.logo)
                        .setTicker(title)
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(bitmap)
                        .setContentText(message)
                        .setChannelId(CHANNEL_ID);
                Notification notification = builder.build();
                NotificationManager mNotificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
                // Uses the same id as the PendingIntent, so a later post with this id replaces
                // this notification.
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
