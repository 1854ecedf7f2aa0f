/*
 * Robolectric tests for the help screens: the FAQ list of FaqActivity, the guide tab leading to
 * GuideActivity, and UserManualActivity. Each test sets the watch type and connected-device value
 * with pairedWith, may cut the network with offline or LocalServer.unreachable, then builds the
 * activity and polls the laid-out questions with await until they match. Within a test the order
 * matters: a first online load keeps the FAQs, and a later load without the server must show the
 * same ones. setUp clears the static AppDatabase instance and points App.mContext at the
 * Robolectric application before each test.
 */
package com.talraTix.wristgear.view.ui.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.webService.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import com.github.barteksc.pdfviewer.PDFView;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Help: the FAQs of the paired watch from the server, kept for use without a network (the built-in ones when
 * none were kept), and the background-protection guide.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    /**
     * One LocalServer for the whole class, started before the first test and stopped after the
     * last.
     */
    private static LocalServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start("stubs/server");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        App.mContext = app;
        AppDatabase.Instance = null; // this test's own database
    }

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, ConnectivityManager reports the phone as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private void pairedWith(String watchType, int connectedDevice) {
        // Pairs used here are "Flash"/3 and "Delta"/2, as pairing stores them, and "Delta"/0 for a
        // watch of no family.
        SN80Constant.setWatchType(app, watchType);
        app.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE).edit()
                .putInt("CONNECTED_DEVICE", connectedDevice).commit();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The rows of a page's list, laid out as on a phone screen. */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> page) {
        // The page is found by type among the fragments now added; the first match wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                RecyclerView rows = fragment.getView().findViewById(R.id.recyclerView);
                rows.measure(0, 0);
                // Without measure and layout the list has no child views; the tall area lets rows
                // far down the list be created as well.
                rows.layout(0, 0, 1000, 20000);
                return rows;
            }
        }
        // Thrown rather than returning null; inside await this ends the test at once instead of
        // retrying, so the page must already exist at the first poll.
        throw new AssertionError("no " + page.getSimpleName());
    }

    /**
     * The Flash FAQs the server answers with, in the order the list must show them.
     */
    private static final List<String> FLASH_FAQS = List.of("How do I pair my Flash watch?",
            "Why are my steps not updating?", "How do I change the watch face?");

    private static List<String> questions(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only rows that were laid out as children are read, not the adapter's data.
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.questions)).getText().toString());
        }
        return texts;
    }

    @Test
    public void faqsOfThePairedWatchComeFromTheServerAndStayForUseWithoutANetwork() throws Exception {
        pairedWith("Flash", 3);

        FaqActivity online = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // The server answer comes on another thread, so the list is polled.
        await(() -> questions(list(online, FaqFragment.class)).equals(FLASH_FAQS));

        offline();
        // This second activity has no network, so it can only show the FAQs kept by the first.
        FaqActivity offline = Robolectric.buildActivity(FaqActivity.class).setup().get();
        await(() -> questions(list(offline, FaqFragment.class)).equals(FLASH_FAQS));
    }

    /** Online, but the server cannot be reached: the kept FAQs are shown. */
    @Test
    public void keptFaqsAreShownWhenTheServerCannotBeReached() throws Exception {
        pairedWith("Flash", 3);
        // The first load is online and keeps the Flash FAQs for the load below.
        FaqActivity first = Robolectric.buildActivity(FaqActivity.class).setup().get();
        await(() -> questions(list(first, FaqFragment.class)).equals(FLASH_FAQS));

        try (AutoCloseable unreachable = LocalServer.unreachable()) {
            FaqActivity again = Robolectric.buildActivity(FaqActivity.class).setup().get();
            await(() -> questions(list(again, FaqFragment.class)).equals(FLASH_FAQS));
        }
    }

    @Test
    public void withNoKeptFaqsTheBuiltInOnesOfTheWatchTypeAreShown() throws Exception {
        // Delta, offline and with a fresh database: no FAQs were kept, so the built-in list must
        // be used.
        pairedWith("Delta", 2);
        offline();

        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();

        // The adapter may be set after creation, so its presence is awaited before counting.
        await(() -> list(activity, FaqFragment.class).getAdapter() != null);
        // The count comes from the adapter, so it covers rows not laid out.
        assertEquals(31, list(activity, FaqFragment.class).getAdapter().getItemCount());
        assertEquals("Unable to connect the watch Delta with the phone", questions(list(activity, FaqFragment.class)).get(0));
    }

    @Test
    public void guideShowsTheStepsForThePhoneBrand() throws Exception {
        pairedWith("Flash", 3);
        offline();
        FaqActivity help = Robolectric.buildActivity(FaqActivity.class).setup().get();
        ((TabLayout) help.findViewById(R.id.tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();

        list(help, FaqGuideFragment.class).getChildAt(0).findViewById(R.id.toplayout).performClick();
        // The guide opens from this activity, so its own start queue is read.
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView brands = list(guide, ProtectionGuideFragment.class);
        // The second brand row is checked by label and then tapped.
        assertEquals("Huawei", ((TextView) brands.getChildAt(1).findViewById(R.id.questions)).getText().toString());
        brands.getChildAt(1).findViewById(R.id.toplayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView firstStep = guide.findViewById(R.id.txt_auto_one);
        // Compared with the string resource, so a changed text in resources keeps the test valid.
        assertEquals(guide.getString(R.string.txt_auto_one_huawei), firstStep.getText().toString());
    }

    /** The user manual of the paired watch family opens from the app's assets; with no watch family it stays empty. */
    @Test
    public void userManualOfThePairedWatchOpens() {
        pairedWith("Flash", 3);
        PDFView flash = Robolectric.buildActivity(UserManualActivity.class).setup().get().findViewById(R.id.pdfView);
        // The manual is read when the activity is set up; the assertion expects a one-page
        // document for the Flash family.
        assertEquals(1, flash.getPageCount());

        pairedWith("Delta", 2);
        PDFView delta = Robolectric.buildActivity(UserManualActivity.class).setup().get().findViewById(R.id.pdfView);
        assertEquals(1, delta.getPageCount());

        pairedWith("Delta", 0);
        PDFView none = Robolectric.buildActivity(UserManualActivity.class).setup().get().findViewById(R.id.pdfView);
        // With connected device 0 no manual is loaded and the viewer reports -1 pages.
        assertEquals(-1, none.getPageCount());
    }
}
