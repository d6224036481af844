/*
 * Turns a Firebase data push into a stored record and a system notification, by way of a second
 * round trip to the app's server. onMessageReceived parses the push payload and hands it to
 * sendPushNotification, which reads the push fields and POSTs them with Volley to a details
 * endpoint under the R.string.url base. The server's reply supplies the full notice or
 * advertisement content. That content is saved through DatabaseHelper as "not clicked", used to
 * build the Intent opened when the notification is tapped, and shown by MyNotificationManager with
 * or without an image. Failures at each stage are logged and, where possible, toasted rather than
 * rethrown.
 */
package global.eye.technospectra.notification;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import global.eye.technospectra.AdvertisementActivity;
import global.eye.technospectra.NoticeBoardActivity;
import global.eye.technospectra.R;
import global.eye.technospectra.SingleNoticeAdvActivity;
import global.eye.technospectra.database.DatabaseHelper;
import global.eye.technospectra.database.Notification;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Pushes with an empty data map, such as notification-only messages, are ignored entirely.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // The payload map is turned into text and parsed as JSON, so sendPushNotification
                // succeeds only if the push carries a "data" key whose value parses as a JSON
                // object; any failure at this stage is only logged.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                sendPushNotification(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    /**
     * Reads seven push fields, each of them required because getString throws when a key is
     * missing, then queues an asynchronous POST. The method returns before the server answers, and
     * all further work happens in the Volley listeners.
     */
    private void sendPushNotification(JSONObject json) {
        Log.e(TAG, "Notification JSON " + json.toString());

        // Each of these is assigned exactly once inside the try, which makes them effectively
        // final, so the getParams override below can capture them.
        String title,message,action,notificationId,imageUrlMain,created_by_usertype,created_by_user;
        try {
            JSONObject data = json.getJSONObject("data");
            title = data.getString("title");
            message = data.getString("message");
            imageUrlMain = data.getString("image");
            action = data.getString("activityAction");
            notificationId = data.getString("NotificationId");
            created_by_usertype = data.getString("created_by_usertype");
            created_by_user = data.getString("created_by_user");
            // The endpoint name is appended directly to the string resource, so that resource must
            // already end with a path separator.
            String url = getString(R.string.url) + "wGetNoticeOrAdvNotificationDetails.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // These locals shadow the push fields of the same names, so from here
                            // on title, message, action and notificationId come from the server's
                            // reply. imageUrlMain is not shadowed and still holds the push's image
                            // value.
                            String title,message,action,notificationId,name,logo,mobile,noticeTitle,noticeDescription,dateOfPromotion,path_banner_logo_one,path_banner_logo_two,path_video_thumb_one,path_video_thumb_two,path_video_one,path_video_two,path_file_one,path_file_two,url_link_one,url_link_two;
                            Log.e(TAG,"Notification 2n response "+response);
                            Intent resultIntent;
                            try {
                                 // The reply must be a JSON object whose "data" object holds every
                                 // key read below; a missing key throws JSONException, which skips
                                 // both saving and notifying and lands in the catch that shows a
                                 // toast.
                                 JSONObject jsonObject = new JSONObject(response);
                                JSONObject data = jsonObject.getJSONObject("data");
                                title = data.getString("title");
                                mobile = data.getString("mobile");
                                message = data.getString("message");
                                data.getString("image");
                                action = data.getString("action");
                                notificationId = data.getString("notificationId");
                                name = data.getString("name");
                                logo = data.getString("logo");
                                noticeTitle = data.getString("notice_title");
                                noticeDescription = data.getString("notice_description");
                                dateOfPromotion = data.getString("published_date");
                                path_banner_logo_one = data.getString("path_banner_one");
                                path_banner_logo_two = data.getString("path_banner_two");
                                path_video_thumb_one = data.getString("path_video_thumb_one");
                                path_video_thumb_two = data.getString("path_video_thumb_two");
                                path_video_one = data.getString("path_video_one");
                                path_video_two = data.getString("path_video_two");
                                path_file_one = data.getString("path_file_one");
                                path_file_two = data.getString("path_file_two");
                                url_link_one = data.getString("url_link_one");
                                url_link_two = data.getString("url_link_two");
                                String tag = data.getString("tag");
                                DatabaseHelper databaseHelper = new DatabaseHelper(MyFirebaseMessagingService.this);
                                // The Notification object only gathers the parsed values, so they
                                // can be read back in insertNotification's argument order.
                                Notification notif = new Notification();
                                notif.setName(name);
                                notif.setTitle(title);
                                notif.setMobile(mobile);
                                notif.setDesc(message);
                                notif.setAction(action);
                                // "Not Selected" marks a push aimed at a list screen rather than
                                // one item. Any other value must parse as an int; one that does
                                // not, say "12a", throws NumberFormatException and ends handling
                                // through the catch below.
                                if (!notificationId.equalsIgnoreCase("Not Selected")) notif.setNotificationId(Integer.parseInt(notificationId));
                                notif.setLogo(logo);
                                notif.setImg1(path_banner_logo_one);
                                notif.setImg2(path_banner_logo_two);
                                notif.setNoticeTitle(noticeTitle);
                                notif.setThumbnail1(path_video_thumb_one);
                                notif.setThumbnail2(path_video_thumb_two);
                                notif.setVideo1(path_video_one);
                                notif.setVideo2(path_video_two);
                                notif.setHyperlink1(url_link_one);
                                notif.setHyperlink2(url_link_two);
                                notif.setFile1(path_file_one);
                                notif.setFile2(path_file_two);
                                notif.setPublishDate(dateOfPromotion);
                                notif.setTag(tag);
                                // Every record is saved with the click state "not clicked". The
                                // returned long is reused below, both as the "notificationId"
                                // extra and as an argument to the notification manager.
                                long noticeId = databaseHelper.insertNotification(
                                        notif.getNotificationId(),
                                        notif.getName(),
                                        notif.getTitle(),
                                        notif.getMobile(),
                                        notif.getNoticeTitle(),
                                        notif.getDesc(),
                                        notif.getAction(),
                                        "not clicked",
                                        notif.getLogo(),
                                        notif.getPublishDate(),
                                        notif.getImg1(),
                                        notif.getImg2(),
                                        notif.getThumbnail1(),
                                        notif.getThumbnail2(),
                                        notif.getVideo1(),
                                        notif.getVideo2(),
                                        notif.getFile1(),
                                        notif.getFile2(),
                                        notif.getHyperlink1(),
                                        notif.getHyperlink2(),
                                        notif.getTag());
                                MyNotificationManager manager = new MyNotificationManager(getApplicationContext());
                                // With "Not Selected", an action of "Notice" in any letter case
                                // opens NoticeBoardActivity and every other action opens
                                // AdvertisementActivity, with no extras. Any other id opens
                                // SingleNoticeAdvActivity with the whole item passed as extras.
                                if (notificationId.equalsIgnoreCase("Not Selected")) {
                                    if (action.equalsIgnoreCase("Notice")) {
                                        resultIntent = new Intent(getApplicationContext(), NoticeBoardActivity.class);
                                    } else {
                                        resultIntent = new Intent(getApplicationContext(), AdvertisementActivity.class);
                                    }
                                } else {
                                    resultIntent = new Intent(getApplicationContext(), SingleNoticeAdvActivity.class);
                                    // The two id extras have similar names but different values:
                                    // "notificationId" carries the long returned by
                                    // insertNotification, while "NoticeId" carries the server's id
                                    // text.
                                    resultIntent.putExtra("notificationId", noticeId);
                                    resultIntent.putExtra("NoticeId", notificationId);
                                    resultIntent.putExtra("logo", logo);
                                    resultIntent.putExtra("name", name);
                                    resultIntent.putExtra("action", action);
                                    resultIntent.putExtra("title", noticeTitle);
                                    resultIntent.putExtra("mobile", mobile);
                                    resultIntent.putExtra("published_date", dateOfPromotion);
                                    resultIntent.putExtra("tag", tag);
                                    resultIntent.putExtra("description", noticeDescription);
                                    resultIntent.putExtra("path_banner_one", path_banner_logo_one);
                                    resultIntent.putExtra("path_banner_two", path_banner_logo_two);
                                    resultIntent.putExtra("path_video_thumb_one", path_video_thumb_one);
                                    resultIntent.putExtra("path_video_thumb_two", path_video_thumb_two);
                                    resultIntent.putExtra("path_video_one", path_video_one);
                                    resultIntent.putExtra("path_video_two", path_video_two);
                                    resultIntent.putExtra("url_link_one", url_link_one);
                                    resultIntent.putExtra("url_link_two", url_link_two);
                                    resultIntent.putExtra("path_file_one", path_file_one);
                                    resultIntent.putExtra("path_file_two", path_file_two);
                                }
                                Log.e("url",imageUrlMain);
                                // An empty image string from the push selects the small
                                // notification; any other value, even one that is not a valid URL,
                                // is passed to showCollegeNotification as the image.
                                if (imageUrlMain.equals("") || imageUrlMain.equals(null)) {
                                    Log.e("url1",imageUrlMain);
                                    // The last argument is random: from 0 to 1999 here, but from 0
                                    // to 999 in the image branch.
                                    manager.showSmallNotification(title, message, resultIntent, noticeId, new Random().nextInt(2000));
                                } else {
                                    Log.e("url2",imageUrlMain);
                                    manager.showCollegeNotification(title,message,imageUrlMain,resultIntent,noticeId,new Random().nextInt(1000));
                                }
                            } catch (Exception e) {
                                // Volley calls its response listeners on the main thread, so this
                                // Toast needs no Handler, unlike the one in the outer catch.
                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                Log.e(TAG,"Notification 2n exp "+e.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error listener only reports the failure; nothing is saved and no
                    // notification is shown when the request fails.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e(TAG,"Notification 2n error "+error.getMessage());
                    // no network response exists for timeouts or missing connectivity
                    if (error.networkResponse != null) {
                        Log.e(TAG,"Notification 2n error "+error.networkResponse.allHeaders);
                    }
                }
            })

            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // These values are sent as form fields in the POST body. They are the push's
                    // own values, captured when the request was built, not values from the
                    // server's reply.
                    Map<String, String> map = new HashMap<>();
                    map.put("created_by_usertype", created_by_usertype);
                    map.put("created_by_user", created_by_user);
                    map.put("activityAction",action);
                    map.put("NotificationId",notificationId);
                    map.put("title",title);
                    map.put("message",message);
                    map.put("image_url",imageUrlMain);
                    return map;
                }
            };
            // A new request queue is created for each push, with this service as its Context.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);

        } catch (final JSONException e) {
            // This runs on the service's worker thread, which has no Looper for a Toast, so the
            // toast is shown from the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Only a JSONException thrown while reading the push fields reaches this
                    // catch; errors inside the listeners are handled there.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
}

}
