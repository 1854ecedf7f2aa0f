package com.talraTix.wristgear.view.ui.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.ArrayList;
import java.util.List;

import watchstub.Watch;

/** J16 for the Delta watch: its play/pause, previous and next become the phone's media keys. */
@RunWith(RobolectricTestRunner.class)
public class SyncWearableDataServiceMusicTest {

    private static final String MAC = "C0:00:00:00:00:01";

    private static List<Integer> pressed(ShadowAudioManager audio) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> codes = new ArrayList<>();
        for (KeyEvent key : audio.getDispatchedMediaKeyEvents()) {
            if (key.getAction() == KeyEvent.ACTION_DOWN) codes.add(key.getKeyCode());
        }
        audio.clearDispatchedMediaKeyEvents();
        return codes;
    }

    @Test
    public void operationsOfTheWatchPlayPauseAndSkipTracks() {
        Application app = RuntimeEnvironment.getApplication();
        App.mContext = app;
        Watch.reset();
        Watch.addWatch("SN80", MAC, -50);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SN80Constant.setWatchType(app, "Delta");
        SN80Constant.setMacAddress(app, MAC);
        app.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE).edit().putInt("CONNECTED_DEVICE", 2).commit();
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        Robolectric.buildService(SyncWearableDataService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(SN80Constant.DEVICE_CONNECT));
        shadowOf(Looper.getMainLooper()).idle();
        audio.clearDispatchedMediaKeyEvents();

        // nothing playing: play/pause starts the music, previous and next have no track to skip
        Watch.raise("operation", 0);
        Watch.raise("operation", 1);
        Watch.raise("operation", 2);
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY), pressed(audio));

        audio.setIsMusicActive(true);
        Watch.raise("operation", 2);
        Watch.raise("operation", 1);
        Watch.raise("operation", 0);
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PAUSE),
                pressed(audio));
    }
}
