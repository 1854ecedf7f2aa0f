/*
 * Draws one cell per day of a month, with the day number as text and a donut ring for that day's
 * progress. The ring's scale depends on the static flag SleepAnalysysMonth.isSn88, which is read
 * at each bind. updateMonthDays swaps in a new day list and rebinds every cell.
 */
package com.talraTix.wristgear.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.model.data.MonthDays;
import com.talraTix.wristgear.view.ui.streaks.SleepAnalysysMonth;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.List;

public class SleepAnalysisMonthAdapter extends RecyclerView.Adapter<SleepAnalysisMonthAdapter.ViewHolder> {

    private OnAdapterItemClickListener onAdapterItemClickListener;
    private List<MonthDays> monthDays;
    private Context context;

    private static final String TAG = "SleepAnalysisAdapter";

    public SleepAnalysisMonthAdapter(Context context, List<MonthDays> monthDays) {
        this.monthDays = monthDays;
        this.context = context;
        Log.d(TAG, "monthdays" + monthDays.size());
    }

    /**
     * Holds the given list by reference and calls notifyDataSetChanged, so every visible cell is
     * rebound and the ring scale is chosen again from the current flag.
     */
    public void updateMonthDays(List<MonthDays> monthDays1) {
        monthDays = new ArrayList<>();
        monthDays = monthDays1;
        Log.d(TAG, "monthdays_second  : " + monthDays.size());
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_sleep_analysis_month, viewGroup, false);
        final ViewHolder holder1 = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return holder1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // Only the ring maximum differs between the branches: a progress of 50 fills half the ring
        // under a max of 100 but only about 6% under 840, since the ring shows progress as a share
        // of max.
        if (SleepAnalysysMonth.isSn88) {// 88 Data
            // Concatenating with an empty string hands setText a String, so the day value is shown
            // as written.
            viewHolder.dayLevel.setText("" + monthDays.get(i).getDay());
            viewHolder.donutProgress.setMax(100);
            viewHolder.donutProgress.setProgress(monthDays.get(i).getProgress());
        } else {
            viewHolder.dayLevel.setText("" + monthDays.get(i).getDay());
            viewHolder.donutProgress.setMax(840);
            viewHolder.donutProgress.setProgress(monthDays.get(i).getProgress());

        }
    }

    @Override
    public int getItemCount() {
        // Reads the field, so the count follows whichever list updateMonthDays set last.
        return monthDays.size();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    public interface OnAdapterItemClickListener {
        void onAdapterViewClick(int adapterPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private DonutProgress donutProgress;
        private TextView dayLevel;

        public ViewHolder(View view) {
            super(view);
            donutProgress = view.findViewById(R.id.donut_progress);
            dayLevel = view.findViewById(R.id.dayLabel);
        }
    }
}
