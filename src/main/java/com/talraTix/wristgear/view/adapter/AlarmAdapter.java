/*
 * Shows stored alarm records in a RecyclerView, one row per record, with the alarm time, a summary
 * of repeat days and an enable switch. The caller passes the list and a Context through
 * updateAlarmModels before rows bind, because binding needs that Context to look up the device
 * code that decides how the repeat string is read. Row taps and switch toggles are not handled
 * here; they go to the OnAdapterItemClickListener registered through
 * setOnAdapterItemClickListener, together with the record and its bind-time position.
 */
package com.talraTix.wristgear.view.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.model.db.AlarmModel;
import com.talraTix.wristgear.utils.TimeUtils;
import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;

import java.util.ArrayList;
import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ViewHolder> {

    /**
     * Rows, the item count and the click callbacks all come from this list. updateAlarmModels
     * replaces it by reference.
     */
    private List<AlarmModel> alarmModels = new ArrayList<>();
    private List<CRPAlarmClockInfo> crpAlarmClockInfos = new ArrayList<>();
    public Context mContext;

    private OnAdapterItemClickListener onAdapterItemClickListener;
    /**
     * Passed to SN80Constant.getDevice during binding, so updateAlarmModels must run before any
     * row binds.
     */
    Context context;

    public void updateAlarmModels(List<AlarmModel> alarmModels,Context context) {
        this.alarmModels = alarmModels;
        this.context = context;
        // Rebinds every row, because the new list may differ at any position.
        notifyDataSetChanged();
    }

    public void updateAlarmModelsdelta(List<CRPAlarmClockInfo> alarmModels) {
        this.crpAlarmClockInfos = alarmModels;
        notifyDataSetChanged();
    }

    /**
     * Indexes match the positions handed to the listener, so a callback position can be looked up
     * here as long as the list has not been replaced since binding.
     */
    public AlarmModel getItemAtPosition(int position) {
        return alarmModels.get(position);
    }

    @Override
    public int getItemCount() {

        Log.d("alarmadapter", "size:" + alarmModels.size());
        return alarmModels.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AlarmModel alarmModel = alarmModels.get(position);
        String time;
        // In 24-hour mode both parts are zero-padded, so hour 7 and minute 5 show as 07:05.
        // Otherwise the unpadded "7:5" string goes to TimeUtils for conversion.
        if (!DateFormat.is24HourFormat(holder.itemView.getContext())) {
            time = TimeUtils.convert24HourTo12HourFormat(alarmModel.hour + ":" + alarmModel.minute);
        } else {
            time = String.format("%02d", alarmModel.hour) + ":" + String.format("%02d", alarmModel.minute);
        }
        holder.alarmTimeTV.setText(time);

        String repeatDays ;
        // Device code 2 reads the repeat string Sunday-first from index 6 down to index 0. Any
        // other code reads index 0 as Monday through index 6 as Sunday.
        if(SN80Constant.getDevice(context)==2){

            repeatDays = setRepeatDaysdelta(alarmModel.repeat);

        }else {
            repeatDays = setRepeatDays(alarmModel.repeat);

        }
        Log.d("alarmadapter", "repeatDays->" + alarmModel.repeat);

        if (repeatDays != null && repeatDays.length() > 0) {
            // Each day adds four characters. A full week gives 28 characters with the last comma
            // at index 27, which shows as Everyday. Otherwise only the trailing comma is dropped,
            // so "1010000" becomes "Mon,Wed," and shows Mon,Wed. A null or all-zero string shows
            // No Repeat.
            if (repeatDays.lastIndexOf(",") == 27) holder.alarmRepeatDaysTV.setText("Everyday");
            else
                holder.alarmRepeatDaysTV.setText(repeatDays.substring(0, repeatDays.length() - 1));
        } else holder.alarmRepeatDaysTV.setText("No Repeat");
        // A recycled holder still carries the previous row's listener. It is detached first so
        // that setChecked does not report a toggle for that row.
        holder.alarmSwitch.setOnCheckedChangeListener(null);
        holder.alarmSwitch.setChecked(alarmModel.enable);

        // The listener must be registered before a row is tapped. The position passed on is the
        // one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdapterItemClickListener.onAdapterViewClick(holder.itemView, alarmModel,
                        position);
            }
        });
        holder.alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                onAdapterItemClickListener.onAlarmSwitchChanged(holder.itemView, alarmModel, position, isChecked);
            }
        });
    }

    /**
     * Needs at least seven characters, where a '1' marks a day; a shorter non-null string throws
     * StringIndexOutOfBoundsException. Returns the day names, each followed by a comma, or null
     * for null input.
     */
    private String setRepeatDays(String repeat) {
        StringBuilder repeatDays = new StringBuilder();
        if (repeat != null) {
            if (repeat.charAt(0) == '1') repeatDays.append("Mon,");
            if (repeat.charAt(1) == '1') repeatDays.append("Tue,");
            if (repeat.charAt(2) == '1') repeatDays.append("Wed,");
            if (repeat.charAt(3) == '1') repeatDays.append("Thu,");
            if (repeat.charAt(4) == '1') repeatDays.append("Fri,");
            if (repeat.charAt(5) == '1') repeatDays.append("Sat,");
            if (repeat.charAt(6) == '1') repeatDays.append("Sun,");
            return repeatDays.toString();
        } else return null;
    }

    /**
     * Same contract as setRepeatDays, but the string is read from its end, so names come out
     * Sunday first.
     */
    private String setRepeatDaysdelta(String repeat) {
        StringBuilder repeatDays = new StringBuilder();
        if (repeat != null) {
            if (repeat.charAt(6) == '1') repeatDays.append("Sun,");
            if (repeat.charAt(5) == '1') repeatDays.append("Mon,");
            if (repeat.charAt(4) == '1') repeatDays.append("Tue,");
            if (repeat.charAt(3) == '1') repeatDays.append("Wed,");
            if (repeat.charAt(2) == '1') repeatDays.append("Thu,");
            if (repeat.charAt(1) == '1') repeatDays.append("Fri,");
            if (repeat.charAt(0) == '1') repeatDays.append("Sat,");
            return repeatDays.toString();
        } else return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View mainGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_list_items, parent, false);
        return new ViewHolder(mainGroup);
    }

    /**
     * Looks up the three views once per inflated row, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView alarmTimeTV;
        private TextView alarmRepeatDaysTV;
        private SwitchCompat alarmSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            alarmTimeTV = itemView.findViewById(R.id.alarm_time);
            alarmRepeatDaysTV = itemView.findViewById(R.id.alarm_repeat_days);
            alarmSwitch = itemView.findViewById(R.id.alarm_switch);
        }
    }

    public interface OnAdapterItemClickListener {
        void onAdapterViewClick(View view, AlarmModel alarmModel, int currentPosition);

        void onAlarmSwitchChanged(View currentView, AlarmModel alarmModel, int currentPosition, boolean isSwitchOn);
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

}
