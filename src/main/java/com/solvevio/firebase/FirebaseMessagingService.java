/*
 * Turns incoming push messages into system notifications that open a landing screen with the
 * pushed link. onMessageReceived URL-decodes the title, message, link_url, img_url and record_id
 * data fields, fills in defaults, and passes them to showLandingNotification, which builds the
 * landing Intent and hands off to showNotificationMessage. On API 26 and above, notifications are
 * posted to the "aritaum_push" channel, so createPushChannel has to run before any push arrives.
 * The record id becomes the notification's identity, so a push with a repeated id replaces the
 * notification already shown.
 */
package com.solvevio.firebase;

import app.helpers.UiHelper;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.solvevio.R;
import com.solvevio.activity.MessageUrlLandingOnlyActivity;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.google.firebase.messaging.RemoteMessage;

import io.ralvotro.core.http.ConnectionWrapper;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * The decoded link and record id go in as extras; CLEAR_TOP with SINGLE_TOP lets a landing
     * activity already on top of the stack receive the new Intent instead of a second copy being
     * stacked.
     */
    private void showLandingNotification(String title, String messageText, String unescapeValue, String img_url, String push_id) {

        final Intent intent = new Intent(this, MessageUrlLandingOnlyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("PUSH_LINK_TITLE_DATA", title);
        intent.putExtra("PUSH_LINK_URL_DATA", unescapeValue);
        intent.putExtra("PUSH_LINK_RECORD_ID", push_id);
        intent.putExtra("PUSH_LINK_TYPE", getResources().getString(R.string.str_push_link_type));

        showNotificationMessage(this, title, messageText, img_url, push_id, intent);

    }

    /**
     * Does nothing below API 26. The group is created before the channel so that setGroup names a
     * group that already exists. The channel id must match the one passed to Notification.Builder
     * in showNotificationMessage. Calling this again with the same ids re-registers the group and
     * channel rather than adding duplicates.
     */
    public static void createPushChannel(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannelGroup mPushChannelGroup =
                    new NotificationChannelGroup("aritaum_push_message",
                            "알림 유형");

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {

                notificationManager.createNotificationChannelGroup(mPushChannelGroup);
            }

            NotificationChannel channel = new NotificationChannel(
                    "aritaum_push",
                    context.getString(R.string.notification_channel_message_title),
                    NotificationManager.IMPORTANCE_HIGH
            );

            channel.setDescription(context.getString(R.string.notification_channel_message_description));

            channel.setGroup("aritaum_push_message");  // 알림 메시지

            channel.setLightColor(CommonUtil.getInstance().getColor(context, R.color.color_ee2d7a));

            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (notificationManager != null) {

                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Runs once per received push. Any field missing from the payload keeps its initial value, so
     * a push with no data still produces a notification titled "Aritaum" with a null message.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {

            Logger.LogD("From: " + remoteMessage.getFrom());

            String title = "Aritaum";
            String message = null;
            String unescapeValue = null;
            String img_url = null;
            // Starts empty rather than with the placeholder because the placeholder is only
            // assigned inside the data branch; a push with no data reaches notify with "", which
            // is posted under tag "" and id 0.
            String recordID = "";

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {

                Logger.LogD("Message data payload: " + remoteMessage.getData());

                //          메시지에서 key 값으로 title<String> 의 value 값을 가져옴
                if (remoteMessage.getData().containsKey("title")) {

                    // Every payload value is URL-decoded as UTF-8; a malformed escape throws
                    // IllegalArgumentException, which the catch below logs, skipping the push.
                    title = URLDecoder.decode(remoteMessage.getData().get("title"), "UTF-8");
                }

                //          메시지에서 key 값으로 message<String> 의 value 값을 가져옴
                if (remoteMessage.getData().containsKey("message")) {

                    message = URLDecoder.decode(remoteMessage.getData().get("message"), "UTF-8");
                }

                //          메시지에서 key 값으로 link_url<String> 의 value 값을 가져옴
                if (remoteMessage.getData().containsKey("link_url")) {

                    unescapeValue = URLDecoder.decode(remoteMessage.getData().get("link_url"), "UTF-8");
                }

                // 이미지 URL
                if (remoteMessage.getData().containsKey("img_url")) {

                    img_url = URLDecoder.decode(remoteMessage.getData().get("img_url"), "UTF-8");
                }

                //          메시지에서 key 값으로 record_id<String> 의 value 값을 가져옴
                if (remoteMessage.getData().containsKey("record_id")) {

                    recordID = URLDecoder.decode(remoteMessage.getData().get("record_id"), "UTF-8");
                }

                Logger.LogD("title   : " + title);
                Logger.LogD("message   : " + message);
                Logger.LogD("link_url  : " + unescapeValue);
                Logger.LogD("img_url   : " + img_url);
                Logger.LogD("push_id   : " + recordID);

                // 레코드 ID가 없으면 기본값 설정
                if (!StringValidator.getInstance().isValidString(recordID)) {

                    // Every push without a usable record id shares this tag, and therefore shares
                    // id 0, so each such push replaces the previous one.
                    recordID = "not_unique_id_value";
                }
            }

            //notification
            {
                // Runs whether or not a data payload was present.
                showLandingNotification(title, message, unescapeValue, img_url, recordID);
            }
        }
        catch (UnsupportedEncodingException | IllegalArgumentException e) { e.printStackTrace(); }
    }

    /**
     * Only logs the new registration token before deferring to the superclass; nothing here stores
     * it.
     */
    @Override
    public void onNewToken(String token) {

        UiHelper.logVerbose("FCM onNewToken ", token);

        super.onNewToken(token);
    }

    /**
     * Runs on the thread that delivered the message, and the image download below blocks that
     * thread until it finishes. Any failure, whether from the network, a bad URL or the system
     * service, is caught at the end and no notification is posted.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showNotificationMessage(Context ctx, String title, String message, String img_url, String push_id, Intent landingIntent) {

        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            builder = new Notification.Builder(ctx, "aritaum_push");

        } else { builder = new Notification.Builder(ctx); }

        if (ctx != null) {

            try {

                // The request code is the current time in whole seconds. Two pushes at 1000.2 s
                // and 1000.9 s both get code 1000, and their Intents differ only in extras, so
                // FLAG_UPDATE_CURRENT rewrites the first PendingIntent and both notifications open
                // the second link.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, (int) (System.currentTimeMillis() / 1000), landingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification;

                // With an image, the collapsed text becomes a fixed string resource and the pushed
                // message appears only as the big-picture summary line.
                if (StringValidator.getInstance().isValidString(img_url)) {

                    URL url = new URL(img_url);

                    // The cast assumes an http or https URL; any other scheme throws
                    // ClassCastException, which the outer catch swallows, so the notification is
                    // dropped.
                    URLConnection connection = ConnectionWrapper.wrap((HttpURLConnection) url.openConnection());

                    connection.connect();

                    BufferedInputStream input = new BufferedInputStream(connection.getInputStream());

                    Bitmap pic = BitmapFactory.decodeStream(input);

                    input.close();

                    Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();

                    bigPictureStyle.setBigContentTitle(title).setSummaryText(message).bigLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).bigPicture(pic);

                    builder.setStyle(bigPictureStyle);

                    // Samsung devices get the full launcher icon as the small icon, and all other
                    // brands get the separate ic_launcher_noti icon.
                    notification = builder
                            .setColor(getResources().getColor(R.color.color_ee2d7a))
                            .setContentTitle(title)
                            .setContentText(getResources().getString(R.string.notification_content_text))
                            .setTicker(getResources().getString(R.string.notification_ticker))
                            .setSmallIcon(
                                    Build.BRAND.equals("samsung") ? R.mipmap.ic_launcher : R.mipmap.ic_launcher_noti
                            )
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setContentIntent(resultPendingIntent)
                            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(true)
                            .build();
                }
                else {

                    // Without an image, BigTextStyle lets an expanded notification show the whole
                    // message instead of a single truncated line.
                    notification = builder
                            .setColor(getResources().getColor(R.color.color_ee2d7a))
                            .setContentTitle(title)
                            .setContentText(message)
                            .setTicker(getResources().getString(R.string.notification_ticker))
                            .setSmallIcon(
                                    Build.BRAND.equals("samsung") ? R.mipmap.ic_launcher : R.mipmap.ic_launcher_noti
                            )
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setContentIntent(resultPendingIntent)
                            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(true)
                            .setStyle(new Notification.BigTextStyle().bigText(message))
                            .build();
                }

                // hide the system "right_icon" view in the notification layout
                int rightIconResId = getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());

                // getIdentifier returns 0 when the platform has no "right_icon" id. The view is
                // changed only when that id exists and the notification actually carries content
                // RemoteViews.
                if (rightIconResId != 0 && notification.contentIntent != null && notification.contentView != null) {

                    notification.contentView.setViewVisibility(rightIconResId, View.INVISIBLE);
                }

                NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);

                if (notificationManager != null) {

                    // Numeric record ids become the notification id directly ("42" posts as id 42
                    // with no tag). Anything else becomes the tag with id 0 ("abc" posts as tag
                    // "abc", id 0). In both cases a later push with the same record id replaces
                    // the earlier notification.
                    boolean isInteger = true;

                    try { Integer.parseInt(push_id); }
                    catch (NumberFormatException e) { isInteger = false; }

                    if (isInteger) {

                        notificationManager.notify(Integer.parseInt(push_id), notification);
                    }
                    else {

                        // String.valueOf also covers a null push_id, which parseInt rejects with
                        // NumberFormatException, so the notification is posted under the tag
                        // "null".
                        notificationManager.notify(String.valueOf(push_id), 0, notification);
                    }
                }
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
