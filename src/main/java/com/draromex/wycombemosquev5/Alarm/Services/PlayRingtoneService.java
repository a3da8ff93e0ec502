/*
 * Sounds a prayer alarm for a start intent that carries a request code, a notification id and an
 * alarm type. onStartCommand reads the prayer's chosen sound from preferences by request code and
 * builds the message from the jamaat reminder offset. It then puts the service in the foreground
 * and plays one of four things: the default alarm tone, one of two bundled adhan resources, or an
 * adhaan streamed by MediaPlayer from a stored URL list. The ringtone and player fields persist
 * across start commands on the same instance, and onDestroy stops both.
 */
package com.draromex.wycombemosquev5.Alarm.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.draromex.wycombemosquev5.Activities.Main.HomeActivity;
import com.draromex.wycombemosquev5.Alarm.Receivers.NotificationActionReceiver;
import com.draromex.wycombemosquev5.Notifications.Helper.NotificationHelper;
import com.draromex.wycombemosquev5.R;
import com.draromex.wycombemosquev5.Utils.PrefConfig;
import com.draromex.wycombemosquev5.Utils.SharedPref;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayRingtoneService extends Service {

    /**
     * Set to the service itself in onCreate, before any start command reads it.
     */
    Context context;
    SharedPref sp;
    Uri soundURI;
    /**
     * rc is the request code from the start intent and picks the prayer. position is that prayer's
     * sound choice: 0 is the default alarm tone, 1 and 2 are bundled adhans, and higher values
     * index the stored adhaan URL list.
     */
    int rc, position;
    String msg;
    Ringtone ringtone;

    private boolean isRingtonePlaying = false;

    /**
     * Created once per service instance and reused across alarms through reset. It is released
     * only in onDestroy.
     */
    MediaPlayer player = new MediaPlayer();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service runs only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        sp = new SharedPref(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // rc must be set before getAlarmSoundPosition runs, since that method reads the field
        // rather than a parameter.
        rc = intent.getIntExtra("requestCode", -1);
        int noti_id = intent.getIntExtra("noti_id",0);
        String alarm_type = intent.getStringExtra("alarm_type");
        position = getAlarmSoundPosition(sp);

        SharedPref sharedPref = new SharedPref(context);

        // Only the five jamaat alarm types map to a key. Any other type yields null, and the
        // message then says the prayer begins now.
        String key = returnSelectedSpinnerPosition(alarm_type);

        if (key != null) {
            String time = getSelectedSpinnerTime(context, sharedPref, key);
            msg = alarm_type + " will begins in " + time + " minutes.";
        } else {
            msg = alarm_type + " begins now.";
        }

        // On Android O and later, any notification posted under noti_id is cancelled and the
        // service goes foreground under id 2 with an ongoing notification carrying the Stop
        // action. Earlier versions go foreground with a blank notification under id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            clearNotification(context, noti_id);
            startMyOwnForeground(msg, alarm_type, noti_id);
        }
        else
            startForeground(1, new Notification());

        // Each start command chooses its sound afresh, whatever an earlier alarm on this instance
        // chose.
        soundURI = null;
        isRingtonePlaying = false;

        // Position 0 leaves soundURI null, so the default alarm tone plays below. For jamaat
        // alarms it also posts a separate notification whose message is rebuilt from the offset:
        // "0" reads "begins now" and "10" reads "will begins in 10 minutes".
        if (position == 0)
        {
            if (key != null) {
                String time = getSelectedSpinnerTime(context, sharedPref, key);
                if (time.equals("0")) {
                    msg = alarm_type + " begins now.";
                } else if (Integer.parseInt(time) > 0) {
                    msg = alarm_type + " will begins in " + time + " minutes.";
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showNotificationAPI26(context, alarm_type, msg);
                } else {
                    showNotification(context, alarm_type, msg);
                }
            }
        }
        else if (position == 1)
            soundURI = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.adhan);
        else if (position == 2)
            soundURI = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.adhan_fajr);
        else
        {
            // The list is indexed directly by position, so entries below 3 are never read here.
            List<String> urlsList = new ArrayList<>(PrefConfig.getAdhaanUrlsList(context));
            String url = urlsList.get(position);

            // While the stream is on its way, this flag makes the ringtone started below stop at
            // once, leaving only the streamed adhaan. A stream that can't be opened leaves the
            // ringtone sounding.
            isRingtonePlaying = playAdhaanFromURL(url);
        }

        // A ringtone still sounding for an earlier alarm is stopped before it is replaced.
        if (ringtone != null)
            ringtone.stop();
        // With no chosen sound URI (position 0, or an adhaan being streamed), the default alarm
        // tone is used and the notification under noti_id is cancelled again.
        if (soundURI!=null)
            ringtone = RingtoneManager.getRingtone(this,soundURI);
        else {
            clearNotification(context, noti_id);
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        }
        ringtone.play();

        if (isRingtonePlaying)
            ringtone.stop();

        // If the process is killed, the system does not restart the service to redeliver this
        // alarm.
        return START_NOT_STICKY;
    }

    /**
     * The stream is prepared in the background and starts once it is ready. Returns false when it
     * can't be opened; a stream that fails later sounds the default alarm tone instead.
     */
    private boolean playAdhaanFromURL(String url) {
        // Any failure while setting the source, such as a malformed URL, is caught and reported as
        // false.
        try {
            // The player may still hold an earlier alarm's stream.
            player.reset();
            // The stream plays on the music stream, so media volume governs it rather than alarm
            // volume.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            // Returning true marks the error as handled, so the player's completion listener is
            // not called.
            player.setOnErrorListener((mp, what, extra) -> {
                ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
                ringtone.play();
                return true;
            });
            player.prepareAsync();
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    private void startMyOwnForeground(String msg, String alarm_type, int noti_id) {
        // The channel id is fixed, so every alarm shares one channel and keeps the settings from
        // its first creation.
        String NOTIFICATION_CHANNEL_ID = "com.idialogics.wycombemosque";
        String channelName = "Set Alarm Service";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance shows the ongoing notification with its Stop action. Creating a
            // channel whose id already exists does not change its importance, so it only applies
            // on first creation.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager!=null) {
                manager.createNotificationChannel(chan);
            }

            Intent intent = new Intent(context, NotificationActionReceiver.class);
            intent.setAction("stop_action");
            // noti_id rides on the broadcast and doubles as the request code. Each alarm therefore
            // gets its own PendingIntent, and a repeat for the same noti_id updates the extras in
            // place.
            intent.putExtra("noti_id", noti_id);
            PendingIntent pIntent;
            // From Android S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pIntent = PendingIntent.getBroadcast(context, noti_id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                pIntent = PendingIntent.getBroadcast(context, noti_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.logo_purple)
                    .setContentTitle(alarm_type)
                    .setContentText(msg)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .addAction (R.drawable.ic_add, "Stop", pIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build();

            // The fixed id 2 means a later alarm replaces this notification rather than adding
            // another.
            startForeground(2, notification);
        }
    }

    /**
     * Request codes 1 to 4 read the Fajr, Dhuhr, Asr and Maghrib sound settings. Every other code,
     * including the -1 given for a missing extra, reads the Isha setting.
     */
    private Integer getAlarmSoundPosition(SharedPref sp) {
        Integer position = null;

        switch (rc) {
            case 1:
                position = sp.getInt("fajr_ringtone_sound_id");
                break;
            case 2:
                position = sp.getInt("dhuhr_ringtone_sound_id");
                break;
            case 3:
                position = sp.getInt("asr_ringtone_sound_id");
                break;
            case 4:
                position = sp.getInt("maghrib_ringtone_sound_id");
                break;
            default:
                position = sp.getInt("isha_ringtone_sound_id");
                break;
        }

        return position;
    }

    private void showNotificationAPI26(Context context, String title, String message) {
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intent = new Intent(context, HomeActivity.class);

        // Tapping the notification opens HomeActivity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        else
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationHelper notificationHelper = new NotificationHelper(this);
        Notification.Builder notification = notificationHelper.getNotification(title, message, notificationSound, resultPendingIntent);

        notification.setWhen(System.currentTimeMillis());
        notification.setShowWhen(true);

        // A random id means each alarm adds a new notification rather than replacing an earlier
        // one.
        notificationHelper.getManager().notify(new Random().nextInt(), notification.build());
    }

    private void showNotification(Context context, String title, String message) {
        Intent myIntent = new Intent(context, HomeActivity.class);
        // Reached only below Android O, where flags 0 is accepted without stating mutability.
        PendingIntent pending = PendingIntent.getActivity(context, 0, myIntent, 0);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // No channel id is given, since channels do not exist below Android O, the only place this
        // runs.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.logo_purple)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(notificationSound)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pending);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
        // A random id here too, so each call adds a new notification.
        managerCompat.notify(new Random().nextInt(), builder.build());
    }

    private void clearNotification(Context context, int noti_id){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that has no notification has no effect.
        notificationManager.cancel(noti_id);
    }

    /**
     * Maps the alarm type text to the preference key holding that jamaat's reminder offset choice.
     * Other types get null.
     */
    private String returnSelectedSpinnerPosition(String type) {
        switch (type) {
            case "Fajr Jamaat":
                return "fajr_jamaat_position";
            case "Dhuhr Jamaat":
                return "dhuhr_jamaat_position";
            case "Asr Jamaat":
                return "asr_jamaat_position";
            case "Maghrib Jamaat":
                return "maghrib_jamaat_position";
            case "Isha Jamaat":
                return "isha_jamaat_position";
            default:
                break;
        }
        return null;
    }

    private String getSelectedSpinnerTime(Context context, SharedPref sharedPref, String key) {
        String time = null;
        // The stored value indexes the snooze string array. Indexes 0 to 5 are read, and any other
        // index leaves time null.
        int position = sharedPref.getInt(key);

        String[] snoozeTimes = context.getResources().getStringArray(R.array.snooze);

        switch (position) {
            case 0:
                // Splitting on " mins" keeps the text before it, so an entry "10 mins" gives "10".
                time = snoozeTimes[0].split(" mins")[0];
                break;
            case 1:
                time = snoozeTimes[1].split(" mins")[0];
                break;
            case 2:
                time = snoozeTimes[2].split(" mins")[0];
                break;
            case 3:
                time = snoozeTimes[3].split(" mins")[0];
                break;
            case 4:
                time = snoozeTimes[4].split(" mins")[0];
                break;
            case 5:
                time = snoozeTimes[5].split(" mins")[0];
                break;
        }

        return time;
    }

    /**
     * Stops both sources, since either the ringtone or the streamed player may be sounding. The
     * player is released, which stops it in any state.
     */
    @Override
    public void onDestroy() {
        ringtone.stop();
        player.release();
    }
}
