/*
 * Drives the app in fixed steps. Each step advances the main looper by 250 ms of clock and starts
 * any services the app asked for. It then answers a new permission request, follows the activities
 * the app started, and captures or acts on the window on top. A step is quiet when none of these
 * changed anything and no taps are left. The run ends after 24 quiet steps in a row, or after 1200
 * steps in all. The field current is the activity treated as on top; permission answers, results
 * from system screens and captures all go to it.
 */
package com.talraTix.wristgear.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import watchstub.Watch;

/**
 * The host's part of a phone, for {@link RunApp} (not a test: no *Test name). The application is created from the
 * manifest; the activity of the manifest's MAIN/LAUNCHER filter is resolved through the package manager and started;
 * the main looper runs, every activity the app starts is started in turn, and each screen and dialog the app shows is
 * saved as target/screens/NN-Name.png with its visible texts printed. The phone has Bluetooth on and the watches of
 * {@link #setUpWatches()} nearby. The user answers as a first-time user who agrees: OK on dialogs, Allow on
 * permission prompts and on the notification-access and Bluetooth settings the app opens; -Dtaps=id,id#row,... taps
 * those views (by resource id name; #n taps row n of a list) in order, as they appear.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppWindow {
    /**
     * With MAX_STEPS this caps a run at 1200 × 250 ms = 300 s of looper clock.
     */
    private static final int STEP_MS = 250;
    /**
     * 24 × 250 ms = 6 s of looper clock with nothing new before the run ends.
     */
    private static final int QUIET_STEPS = 24;
    private static final int MAX_STEPS = 1200;
    /**
     * Limits saved images; the two-digit counter in the file name keeps them in order.
     */
    private static final int MAX_SHOTS = 60;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screens system property overrides the output folder.
     */
    private final File dir = new File(System.getProperty("screens", "target/screens"));
    /**
     * Only the head is tried, and it is removed only once its view is found in the top window, so
     * each tap waits for its screen.
     */
    private final Deque<String> taps = new ArrayDeque<>();
    /**
     * Signatures of windows already saved, so returning to an identical screen saves nothing new.
     */
    private final Set<String> shown = new HashSet<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private ActivityController<? extends Activity> current;
    /**
     * Starts empty, so the first window always counts as changed.
     */
    private String lastShot = "";
    /**
     * Compared by identity: getLastRequestedPermission keeps returning the same request object
     * until the app makes a new one.
     */
    private Object answeredRequest;
    private int shots;

    @Test
    public void run() throws Exception {
        // The empty check is needed because "".split(",") yields one empty string, which would
        // become a tap that never matches.
        String given = System.getProperty("taps", "");
        if (!given.isEmpty()) {
            taps.addAll(Arrays.asList(given.split(",")));
        }
        dir.mkdirs();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        setUpWatches();

        // The package manager resolves the manifest's MAIN/LAUNCHER activity; a null intent would
        // throw on the next line.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launcher.getComponent().getClassName());
        start(launcher);
        int quiet = 0;
        for (int step = 0; step < MAX_STEPS && quiet < QUIET_STEPS; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            // idleFor only moves the looper clock; real time is what lets other threads deliver
            // their results.
            Thread.sleep(20); // lets the app's network and worker threads answer
            // The non-short-circuit | runs all four every step; with || a service start would skip
            // capturing the window in that step.
            boolean changed = runServices() | answerPermissions() | followStartedActivities() | showTopWindow();
            // Pending taps hold the counter at zero, so the run keeps stepping, up to MAX_STEPS,
            // until their views appear.
            quiet = changed || !taps.isEmpty() ? 0 : quiet + 1;
        }
        System.out.println(shots + " screens saved in " + dir.getAbsolutePath()
                + (taps.isEmpty() ? "" : "; taps never reached: " + taps));
    }

    /** Two watches nearby, one of each family, and what they measured over the last two days. */
    private static void setUpWatches() {
        Watch.addWatch("SN80 Delta", "C0:00:00:00:00:01", -50);
        Watch.addWatch("SN88 Flash", "C0:00:00:00:00:02", -60, 5);
        long hour = 3600_000L;
        // Rounds down to the whole hour, so 10:37 becomes 10:00 and every sample below falls on an
        // hour.
        long now = System.currentTimeMillis() / hour * hour;
        // Thirty-six hourly samples, from 36 h before now to 1 h before. For h = 36: 36 % 7 = 1
        // gives 340 and 250, 36 % 5 = 1 gives 13, and the heart rate is 64 + 252 % 30 = 76.
        for (int h = 36; h > 0; h--) {
            long t = now - h * hour;
            Watch.addSteps(t, 300 + 40 * (h % 7), 220 + 30 * (h % 7), 12 + h % 5);
            Watch.addHeartRate(t, 64 + (h * 7) % 30);
        }
        // Four back-to-back segments start 12 h before now: 0–2 h, 2–4 h, 4 h to 4 h 20 min
        // (1,200,000 ms), and 4 h 20 min to 7 h.
        long night = now - 12 * hour;
        Watch.addSleep(night, night + 2 * hour, 1);
        Watch.addSleep(night + 2 * hour, night + 4 * hour, 2);
        Watch.addSleep(night + 4 * hour, night + 4 * hour + 1_200_000L, 0);
        Watch.addSleep(night + 4 * hour + 1_200_000L, night + 7 * hour, 1);
        Watch.addBloodOxygen(now - hour, 97);
        Watch.addBloodPressure(now - hour, 118, 76);
        Watch.battery = 80;
    }

    /**
     * Follows the platform's order: pause the old activity, set up the new one, then stop the old
     * one, or fully tear it down if it called finish.
     */
    private void start(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> previous = current;
        // A finishing activity is not paused here because its pause happens in the teardown chain
        // below.
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        // setup takes the new activity through create, start, resume and visible in one call.
        current = Robolectric.buildActivity(cls, intent).setup();
        if (previous != null) {
            if (previous.get().isFinishing()) {
                previous.pause().stop().destroy();
            } else {
                previous.stop();
            }
        }
    }

    /** Services the app starts are created and given the start intent; stopped ones are destroyed. */
    private boolean runServices() {
        boolean any = false;
        Intent intent;
        // Drains the queued start intents; the first start of a class creates it, and later starts
        // reuse that instance.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
                System.out.println("service started: " + name);
            }
            // withIntent makes onStartCommand see this start's intent rather than the one the
            // service was built with.
            service.withIntent(intent).startCommand(0, 1);
        }
        // Stops of services never started here are ignored and do not count as a change.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                any = true;
                service.destroy();
                System.out.println("service stopped: " + intent.getComponent().getClassName());
            }
        }
        return any;
    }

    /** A runtime permission prompt: the user allows all that is asked. */
    private boolean answerPermissions() {
        // Only requests made by the current activity are seen.
        ShadowActivity.PermissionsRequest request = shadowOf(current.get()).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            return false;
        }
        answeredRequest = request;
        System.out.println("permission prompt: allowed " + Arrays.toString(request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so every
        // entry reads as granted.
        int[] results = new int[request.requestedPermissions.length];
        // Granting only changes later permission checks; the activity's callback is called here by
        // hand.
        current.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Activities of the app are started; a system screen the app opens answers as the user would. */
    private boolean followStartedActivities() throws Exception {
        boolean any = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Permission prompts are answered from the activity shadow in answerPermissions, so
            // they are not counted here.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                continue; // the prompt itself: answerPermissions
            }
            any = true;
            ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
            // An intent that resolves to nothing, or to another package, is treated as a system
            // screen.
            if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                start(next);
            } else {
                systemScreen(next);
            }
        }
        return any;
    }

    private void systemScreen(Intent intent) {
        // String.valueOf turns a null action into "null", so the equals checks below cannot throw.
        String action = String.valueOf(intent.getAction());
        // Every screen except the Bluetooth one returns CANCELED, including notification access
        // after its setting is written.
        int result = Activity.RESULT_CANCELED;
        if (action.equals(BluetoothAdapter.ACTION_REQUEST_ENABLE)) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            result = Activity.RESULT_OK;
        } else if (action.equals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")) {
            // The secure setting holds the component names of the enabled notification listeners.
            Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                    notificationListener());
        }
        System.out.println("system screen: " + action + " -> back to the app");
        // Delivered to the current activity as the result of a startActivityForResult with this
        // intent.
        shadowOf(current.get()).receiveResult(intent, result, null);
    }

    private String notificationListener() {
        try {
            // GET_SERVICES fills info.services; the names are joined with ":", and no matching
            // service gives an empty string.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            List<String> names = new ArrayList<>();
            for (android.content.pm.ServiceInfo service : info.services) {
                if ("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE".equals(service.permission)) {
                    names.add(new ComponentName(app, service.name).flattenToString());
                }
            }
            return String.join(":", names);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves the top window when it changed, then taps what the run asked for, or OK on a dialog. */
    private boolean showTopWindow() throws Exception {
        // The latest dialog may already be dismissed, so isShowing decides whether the dialog or
        // the activity is on top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogOnTop = dialog != null && dialog.isShowing();
        View root = dialogOnTop ? dialog.getWindow().getDecorView() : current.get().getWindow().getDecorView();
        Object window = dialogOnTop ? dialog : current.get();
        String name = dialogOnTop ? current.get().getClass().getSimpleName() + "-dialog"
                : current.get().getClass().getSimpleName();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        // Window identity plus visible texts: the same activity with new text counts as a new
        // screen, and two windows with equal texts stay distinct.
        String signature = System.identityHashCode(window) + texts.toString();
        boolean changed = !signature.equals(lastShot);
        if (changed && shown.add(signature) && shots < MAX_SHOTS) {
            lastShot = signature;
            shots++;
            // For example, the third capture taken while a dialog is over MainActivity is named
            // 03-MainActivity-dialog.png.
            File png = new File(dir, String.format("%02d-%s.png", shots, name));
            save(root, png);
            System.out.println("== screen " + png.getName() + "\n   " + String.join("\n   ", texts));
        }
        // A pending tap takes precedence over pressing OK on a dialog.
        if (!taps.isEmpty() && tap(root, taps.peek())) {
            System.out.println("tap: " + taps.poll());
            return true;
        }
        // The platform and AppCompat AlertDialog are separate classes, so each is checked; the
        // positive button is pressed whatever its label.
        if (dialogOnTop && dialog instanceof AlertDialog && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            System.out.println("dialog: OK");
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            return true;
        }
        if (dialogOnTop && dialog instanceof androidx.appcompat.app.AlertDialog
                && ((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            System.out.println("dialog: OK");
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            return true;
        }
        // Fallback for a dialog built from the app's own layout, which has no positive button.
        View ok = dialogOnTop ? okButton(root) : null;
        if (ok != null) {
            System.out.println("dialog: OK");
            ok.performClick();
            return true;
        }
        // With no tap and no press, the step counts as active only if a new window was seen.
        return changed;
    }

    /** In a dialog of the app's own layout: the clickable view that says OK (or holds the text that says it). */
    private static View okButton(View view) {
        // Hidden subtrees are skipped, so an OK in a view that is not shown is never pressed.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase("ok")) {
            // Climbs from the text to its first clickable ancestor, so a label inside a clickable
            // layout presses the layout.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View ok = okButton(group.getChildAt(i));
                if (ok != null) {
                    return ok;
                }
            }
        }
        return null;
    }

    private boolean tap(View root, String target) {
        // "list#2" splits into "list" and row 2; getIdentifier returns 0 for an unknown name,
        // which is treated as not found.
        String[] parts = target.split("#");
        int id = app.getResources().getIdentifier(parts[0], "id", app.getPackageName());
        View view = id == 0 ? null : topmost(root, id);
        if (view == null) {
            return false;
        }
        if (parts.length > 1) {
            // A non-numeric row throws NumberFormatException and ends the run.
            int row = Integer.parseInt(parts[1]);
            // The row is a child index in the group as it is laid out now; an index past the last
            // child leaves the tap waiting.
            if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() <= row) {
                return false;
            }
            view = ((ViewGroup) view).getChildAt(row);
        }
        view.performClick(); // false for a view with no click listener, such as a check box, that still took the tap
        return true;
    }

    /** The shown view with this id that is drawn last, i.e. on top (fragments added over others reuse ids). */
    private static View topmost(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        // Later matches in child order replace earlier ones, so the last match found in the tree
        // is kept.
        View found = view.getId() == id ? view : null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View inner = topmost(group.getChildAt(i), id);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and line breaks are flattened so each text prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private void save(View root, File png) throws Exception {
        int w = app.getResources().getDisplayMetrics().widthPixels;
        int h = app.getResources().getDisplayMetrics().heightPixels;
        // A window that has not been laid out yet is measured, at most display size, and laid out
        // at the origin.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // Bitmap.createBitmap rejects zero width or height, hence the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Without a fill, the parts the views don't draw would stay transparent in ARGB_8888.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
