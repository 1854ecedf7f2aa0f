/*
 * Android Service that rings the default ringtone at full ring volume and vibrates as soon as it
 * is created, and stops both when destroyed. State lives in static fields, so the service methods
 * and the static helpers share it. onCreate must set sContext before defaultCallMediaPlayer reads
 * it. The ring volume is saved in current before it is raised, and the stop path, the error path
 * and a background timer thread all restore it. The timer stops the ringing after RING_DURATION
 * even if the service is never destroyed.
 */
package com.talraTix.wristgear.SN88Universal.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

public class FindPhoneService extends Service {

    public static AudioManager mAudioManager;
    /**
     * Ring-stream volume saved just before it is raised to maximum; every restore path writes this
     * value back.
     */
    public static int current;
    /**
     * Application context set in onCreate; if defaultCallMediaPlayer runs before it is set, the
     * exception is caught in notifyPhone.
     */
    public static Context sContext;
    public static Vibrator mVibrator;
    public static Ringtone ringtone;
    public static final String TAG = "FindphoneService";
    /**
     * 10000 ms, used both as the vibration length and as the delay before the timer thread stops
     * the ringtone.
     */
    public static final long RING_DURATION = 10000L;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only works when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "got 1");
        // Must happen before notifyPhone(1), because defaultCallMediaPlayer uses sContext to get
        // system services.
        sContext = getApplicationContext();
        notifyPhone(1);

    }

    @Override
    public void onDestroy() {
        notifyPhone(0);
        super.onDestroy();

        Log.d(TAG, "got 0");
    }

    /**
     * 0 stops and restores, 1 starts ringing, and any other value does nothing.
     */
    public static void notifyPhone(int onOff) {
        if (onOff == 0) {
            // Both fields are non-null only after a ring has been started, so a stop request
            // before any ring changes nothing.
            if (ringtone != null && mVibrator != null) {
                ringtone.stop();
                mVibrator.cancel();
                mAudioManager.setStreamVolume(AudioManager.STREAM_RING, current, AudioManager.FLAG_SHOW_UI);

            }
        }
        if (onOff == 1) {
            // If starting fails after the volume was raised, the catch writes the saved volume
            // back, provided the audio manager was obtained.
            try {
                defaultCallMediaPlayer();
            } catch (Exception e) {
                e.printStackTrace();
                if (mAudioManager != null)
                    mAudioManager.setStreamVolume(AudioManager.STREAM_RING, current, AudioManager.FLAG_SHOW_UI);
            }
        }
    }

    public static void defaultCallMediaPlayer() {
        mAudioManager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);

        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Saved before the next line raises it. For example, with max 15 and current 7, the stream
        // is set to 15 and later restored to 7.
        current = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);

        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, max, AudioManager.FLAG_SHOW_UI);
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(sContext, ringtoneUri);

        if (ringtone.isPlaying()) {
            ringtone.stop();
        }
        ringtone.play();
        // The vibrator is looked up once and reused on later rings.
        if (mVibrator == null)
            mVibrator = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);

        if (mVibrator != null)
            mVibrator.vibrate(RING_DURATION);

        // Stop ringing and restore the ring volume after RING_DURATION
        new Thread(() -> {
            try {
                // If the thread is interrupted, it skips the rest of the wait and goes straight on
                // to stop and restore.
                Thread.sleep(RING_DURATION);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // This reads the static field when the thread wakes, so it acts on whichever ringtone
            // is current at that moment.
            if (ringtone.isPlaying()) {
                ringtone.stop();
            }
            // Restores the volume whether or not onDestroy has already restored it.
            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, current, AudioManager.FLAG_SHOW_UI);

        }).start();
    }
}
