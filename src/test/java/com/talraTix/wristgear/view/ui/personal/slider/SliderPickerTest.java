/*
 * Builds an age picker outside the app's fragments: a plain Activity showing
 * fragment_age_selection, with a SliderLayoutManager and a SliderAdapter over Number items for
 * ages 13 to 90. The test replaces the layout manager's callback so it both marks the position
 * through the adapter and records it. After each smooth scroll the test checks that the last
 * reported position is the target and that this item is the selected one.
 */
package com.talraTix.wristgear.view.ui.personal.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The personal-data pickers: the value scrolled to the centre is the one reported and shown
 * as selected, the last one included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SliderPickerTest {

    @Test
    public void pickerSelectsTheValueItCentres() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.fragment_age_selection);
        RecyclerView picker = activity.findViewById(R.id.rv_horizontal_picker);
        // The same side padding as the selection fragments: half the width less half an item.
        float density = activity.getResources().getDisplayMetrics().density;
        // For example, a 320 px wide screen at density 1 gives 160 − 32 = 128 px on each side,
        // which lets the first and last items reach the centre.
        int padding = activity.getResources().getDisplayMetrics().widthPixels / 2 - Math.round(32 * density);
        picker.setPadding(padding, 0, padding, 0);

        ArrayList<Number> ages = new ArrayList<>();
        // Ages 13 to 90 inclusive make 78 items, so position 11 is age 24 and the last position,
        // 77, is age 90.
        for (int i = 13; i < 91; i++) {
            ages.add(new Number(i, false, false));
        }
        SliderLayoutManager layoutManager = new SliderLayoutManager(activity);
        picker.setLayoutManager(layoutManager);
        SliderAdapter adapter = new SliderAdapter();
        picker.setAdapter(adapter);
        adapter.setData(ages, activity, "yrs");
        List<Integer> reported = new ArrayList<>();
        // The selection asserted below comes from the updataData call made here; the list only
        // records what was reported.
        layoutManager.callback = position -> {
            adapter.updataData(position);
            reported.add(position);
        };

        picker.smoothScrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only the last report is checked, because positions passed on the way may be reported
        // too.
        assertEquals(11, (int) reported.get(reported.size() - 1));
        assertTrue(ages.get(11).isSelected());

        // The last item is checked on its own because it sits at the end of the list, where only
        // the side padding lets it reach the centre.
        picker.smoothScrollToPosition(ages.size() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ages.size() - 1, (int) reported.get(reported.size() - 1));
        assertTrue(ages.get(ages.size() - 1).isSelected());
        // Selecting the new item must also clear the mark on the item selected before.
        assertFalse(ages.get(11).isSelected());
    }
}
