/*
 * Connects a Flash watch through PairedWatch, then drives the stub watch's music-control events
 * and checks what reaches the phone's AudioManager shadow. The volume is set to 10 and the
 * recorded media keys are cleared before connecting, so the volume report and the key list start
 * from known values.
 */
package com.talraTix.wristgear.SN88Universal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.talraTix.wristgear.PairedWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.List;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_MUSIC_CONTROL;
import watchstub.Watch;

/** The Flash watch's music keys become the phone's media keys. */
@RunWith(RobolectricTestRunner.class)
public class BtManagerMusicTest {

    @After
    public void tearDown() {
        // Hands Room's executor back even when an assertion fails, so later tests do not inherit
        // the executor set by PairedWatch.start.
        PairedWatch.stop();
    }

    @Test
    public void musicKeysOfTheWatchReachThePhonesPlayer() {
        Application app = PairedWatch.start();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        ShadowAudioManager shadowAudio = shadowOf(audio);
        shadowAudio.clearDispatchedMediaKeyEvents();
        PairedWatch.connectFlash(app);
        // on connecting, the watch learns the phone's music volume
        K6_DATA_TYPE_MUSIC_CONTROL volume = (K6_DATA_TYPE_MUSIC_CONTROL) Watch.got("music");
        assertEquals(10, volume.getType());
        assertEquals(60, volume.getData()[0]);

        // Going by the key assertions below, codes 6, 5 and 4 become play/pause, next and
        // previous, each sent as a down and an up event, which gives six keys.
        Watch.raise("RCVD_MUSIC_CONTROL_k6", 6);
        Watch.raise("RCVD_MUSIC_CONTROL_k6", 5);
        Watch.raise("RCVD_MUSIC_CONTROL_k6", 4);
        shadowOf(Looper.getMainLooper()).idle();

        List<KeyEvent> keys = shadowAudio.getDispatchedMediaKeyEvents();
        assertEquals(6, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(2).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, keys.get(4).getKeyCode());

        // Code 8 is expected to raise the music volume by one step, from 10 to 11.
        Watch.raise("RCVD_MUSIC_CONTROL_k6", 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
