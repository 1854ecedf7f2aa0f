/*
 * Feeds three scan results to ScanResultsAdapter, two of them for the same address, and checks the
 * count. It then lays the adapter out in a RecyclerView to read the row views, and taps the first
 * row to check what the click listener receives.
 */
package com.talraTix.wristgear.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.model.data.ScanData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanResultsAdapterTest {

    @Test
    public void listsEachAddressOnceShowsPairErrorAndReportsTaps() {
        ScanResultsAdapter adapter = new ScanResultsAdapter();
        adapter.addScanResult(new ScanData(null, "SN88", "AA:01", -60, false));
        adapter.addScanResult(new ScanData(null, "SN88 Pro", "AA:02", -70, false));
        ScanData again = new ScanData(null, "SN88", "AA:01", -50, false);
        // Same address as the first result, with a different signal value.
        adapter.addScanResult(again);
        // AA:01 appears only once, so three additions give two rows.
        assertEquals(2, adapter.getItemCount());

        again.setPairError(true);
        adapter.updateScanResult(again);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // The list is measured and laid out by hand at 480×800 because it has no window; only then
        // does it create row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("AA:01", ((TextView) row.findViewById(R.id.device_address)).getText().toString());
        // Row 0 is AA:01, whose pair error was set before the update.
        assertEquals(View.VISIBLE, row.findViewById(R.id.pair_error).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.pair_error).getVisibility());

        ScanData[] tapped = new ScanData[1];
        // A one-element array lets the lambda store the tapped item.
        adapter.setOnAdapterItemClickListener((view, scanData) -> tapped[0] = scanData);
        row.performClick();
        // assertSame: the listener gets the later AA:01 object itself, not an equal copy.
        assertSame(again, tapped[0]);
    }
}
