/*
 * One Robolectric test of the App Notifications screen: it saves a paired Flash watch, installs a
 * package through the shadow package manager, opens WatchActivity straight on the notification
 * screen through the SCREEN extra, reads each row's name and switch, flips two switches and checks
 * the booleans written to the NotificationStatesPref preferences.
 */
package com.talraTix.wristgear.view.ui.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.view.ui.WatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The App Notifications screen chooses which apps' notifications go to the watch. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingFragmentTest {

    @Test
    public void switchesChooseTheAppsWhoseNotificationsGoToTheWatch() {
        Application app = RuntimeEnvironment.getApplication();
        App.mContext = app;
        SN80Constant.setWatchType(app, "Flash");
        app.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE).edit().putInt("CONNECTED_DEVICE", 3).commit();
        // A package with this name is installed so the screen shows its row; the other apps
        // checked below are never installed.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);

        // The SCREEN extra picks the screen without going through the watch tab.
        WatchActivity activity = Robolectric.buildActivity(WatchActivity.class, new Intent(app, WatchActivity.class)
                .putExtra(Constants.SCREEN, Constants.NOTIFICATION_SETTINGS_SCREEN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.notifications);
        // Rows exist as children only after measure and layout.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);

        List<String> names = new ArrayList<>();
        List<CompoundButton> switches = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
            switches.add(rows.getChildAt(i).findViewById(R.id.notification_switch));
        }
        // Four rows in this order; the installed package's row is third, index 2.
        assertEquals(List.of("Messages", "Incoming Call", "WhatsApp", "Others"), names);
        // Starting state: the installed app on, Others off.
        assertTrue(switches.get(2).isChecked());
        assertFalse(switches.get(3).isChecked());

        // performClick toggles each switch, which stores the new state.
        switches.get(2).performClick();
        switches.get(3).performClick();

        SharedPreferences states = app.getSharedPreferences(SN88Constant.NotificationStatesPref, Context.MODE_PRIVATE);
        // Each default is the opposite of the expected value, so a missing key fails the
        // assertion.
        assertFalse(states.getBoolean("WhatsApp", true));
        assertTrue(states.getBoolean("Others", false));
        // apps that are not installed are not forwarded
        assertFalse(states.getBoolean("Facebook", true));
        assertFalse(states.getBoolean("Gmail", true));
    }
}
