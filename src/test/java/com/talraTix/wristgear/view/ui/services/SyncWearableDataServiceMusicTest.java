/*
 * Checks that operation events raised by the connected watch become media key presses on the
 * phone's audio manager, and that which key each one gives depends on whether music is playing.
 * pressed() idles the main looper, keeps only the key-down codes of the dispatched media key
 * events and then clears them, so each check sees only the presses made since the one before.
 */
package com.talraTix.wristgear.view.ui.services;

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

import java.util.ArrayList;
import java.util.List;

import watchstub.Watch;

/** The Delta watch's play/pause, previous and next become the phone's media keys. */
@RunWith(RobolectricTestRunner.class)
public class SyncWearableDataServiceMusicTest {

    @After
    public void tearDown() {
        // Undoes what PairedWatch.start() and connectDelta() set up inside the test.
        PairedWatch.stop();
    }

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
        Application app = PairedWatch.start();
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        PairedWatch.connectDelta(app);
        // Events dispatched while connecting are cleared so that only the operations below are
        // counted.
        audio.clearDispatchedMediaKeyEvents();

        // nothing playing: play/pause starts the music, previous and next have no track to skip
        Watch.raise("operation", 0);
        Watch.raise("operation", 1);
        Watch.raise("operation", 2);
        // Of the three operations, only 0 yields a key, and that key is play.
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY), pressed(audio));

        audio.setIsMusicActive(true);
        Watch.raise("operation", 2);
        Watch.raise("operation", 1);
        Watch.raise("operation", 0);
        // With music active, 2 gives next, 1 gives previous and 0 gives pause, in the order they
        // were raised.
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PAUSE),
                pressed(audio));
    }
}
