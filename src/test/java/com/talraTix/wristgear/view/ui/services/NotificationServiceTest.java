/*
 * Feeds notifications straight into NotificationService.onNotificationPosted and checks which ones
 * reach the connected watch, and with what text and type code, as read back through Watch. post()
 * builds each notification from a title, a text and extra flags, and lastMessage() returns the
 * last message recorded. Set-up connects the watch and fixes the default SMS package before the
 * service is created. The tests then vary the per-app switches, the notification flags, the
 * installed packages and the time passed on the main looper.
 */
package com.talraTix.wristgear.view.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephony;

import java.time.Duration;
import java.util.List;

import watchstub.Watch;

/** Notifications posted on the phone reach a connected Delta watch. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private Application app;
    private NotificationService service;

    @Before
    public void setUp() {
        app = PairedDeltaWatch.nearby();
        PairedDeltaWatch.connect(app);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.mms");
        // the system binds the listener once the user has granted notification access
        service = Robolectric.buildService(NotificationService.class).create().get();
    }

    @After
    public void tearDown() {
        PairedDeltaWatch.stop();
    }

    /**
     * The flags are OR-ed into the built notification so a test can mark it as a group summary or
     * ongoing; the package serves as both the package and the op package, with id 1 and the
     * current post time.
     */
    private void post(String pkg, String title, String text, int flags) {
        Notification n = new Notification.Builder(app, "chat")
                .setContentTitle(title).setContentText(text).build();
        n.flags |= flags;
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 1000, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    private CRPMessageInfo lastMessage() {
        return (CRPMessageInfo) Watch.got("message");
    }

    @Test
    public void aFacebookNotificationReachesTheWatch() {
        post("com.facebook.katana", "Alice", "See you at six", 0);

        // The watch text joins title and text with " : ", and 34 is the type code expected for
        // this package.
        assertEquals("Alice : See you at six", lastMessage().getMessage());
        assertEquals(34, lastMessage().getType());
    }

    @Test
    public void eachAppHasItsTypeAndTheTogglesAndFlagsHoldNotificationsBack() {
        post("com.twitter.android", "Bob", "tweet", 0);
        assertEquals(35, lastMessage().getType());
        post("com.instagram.android", "Carol", "liked", 0);
        assertEquals(6, lastMessage().getType());
        post("com.skype.raider", "Dan", "call me", 0);
        assertEquals(7, lastMessage().getType());
        // The count of messages so far is kept so the four posts below can be shown to add
        // nothing.
        int sent = Watch.gotAll("message").size();

        // switched off on the watch's notification screen
        SN88Constant.setApplistAppListIndex(app, "Twitter", false);
        post("com.twitter.android", "Bob", "muted", 0);
        // a group summary and an ongoing notification repeat what is already shown
        post("com.instagram.android", "Carol", "2 new", Notification.FLAG_GROUP_SUMMARY);
        post("com.skype.raider", "Dan", "in call", Notification.FLAG_ONGOING_EVENT);
        // other apps stay off until "Others" is switched on
        post("org.example.notes", "Note", "remember", 0);
        // None of the four posts was sent: not the switched-off app, the group summary, the
        // ongoing notification, or the package that no switch covers while Others is off.
        assertEquals(sent, Watch.gotAll("message").size());

        post("com.android.mms", "Frank", "on my way", 0);
        // The default SMS package set in set-up is sent with type 1.
        assertEquals(1, lastMessage().getType());
        SN88Constant.setApplistAppListIndex(app, "Others", true);
        PackageInfo notes = new PackageInfo();
        notes.packageName = "org.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        // With Others switched on and the package installed with a label, the same post is now
        // sent under type 128.
        shadowOf(app.getPackageManager()).installPackage(notes);
        post("org.example.notes", "Note", "remember", 0);
        assertEquals("Note : remember", lastMessage().getMessage());
        assertEquals(128, lastMessage().getType());
    }

    @Test
    public void whatsAppMessagesArrivingTogetherSendOnlyTheLastOne() {
        post("com.whatsapp", "Eve", "hi", 0);
        post("com.whatsapp", "Eve", "are you there?", 0);
        // Messages from this package are held back at first, so nothing is sent right after the
        // two posts.
        assertTrue(Watch.gotAll("message").isEmpty());

        // Idling three seconds of main-looper time releases the held message; the second post
        // replaced the first, so only the later text goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        List<Object> sent = Watch.gotAll("message");
        assertEquals(1, sent.size());
        assertEquals("Eve : are you there?", ((CRPMessageInfo) sent.get(0)).getMessage());
        assertEquals(4, ((CRPMessageInfo) sent.get(0)).getType());
    }

    @Test
    public void messagesFromTwoAppsArrivingTogetherAreBothSent() {
        post("com.whatsapp", "Eve", "hi", 0);
        post("com.google.android.apps.messaging", "Frank", "on my way", 0);
        // Both are held at first, but each app keeps its own pending message rather than one
        // replacing the other.
        assertTrue(Watch.gotAll("message").isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        List<Object> sent = Watch.gotAll("message");
        // After three seconds both go out in posting order, each with its own type code.
        assertEquals(2, sent.size());
        assertEquals("Eve : hi", ((CRPMessageInfo) sent.get(0)).getMessage());
        assertEquals(4, ((CRPMessageInfo) sent.get(0)).getType());
        assertEquals("Frank : on my way", ((CRPMessageInfo) sent.get(1)).getMessage());
        assertEquals(1, ((CRPMessageInfo) sent.get(1)).getType());
    }

    @Test
    public void withNoDefaultSmsAppOtherAppsStillReachTheWatch() {
        // a tablet without a default SMS app
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
        SN88Constant.setApplistAppListIndex(app, "Others", true);
        PackageInfo notes = new PackageInfo();
        notes.packageName = "org.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(notes);

        // With no default SMS package the other-app path still runs and sends type 128, as in the
        // earlier test.
        post("org.example.notes", "Note", "remember", 0);

        assertEquals("Note : remember", lastMessage().getMessage());
        assertEquals(128, lastMessage().getType());
    }
}
