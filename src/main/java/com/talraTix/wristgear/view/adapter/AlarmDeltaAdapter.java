/*
 * Shows alarm records read from the watch library as CRPAlarmClockInfo in a RecyclerView, one row
 * per record, with time, repeat days and an enable switch. The repeat mode is an int bitmask,
 * decoded by one of two bit layouts. The layout is picked from the CONNECTED_DEVICE shared
 * preference, read through the Context captured when holders are created. Row taps and switch
 * toggles are forwarded, with the record and its bind-time position, to the listener set through
 * setOnAdapterItemClickListener.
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
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.TimeUtils;
import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;

import java.util.ArrayList;
import java.util.List;

public class AlarmDeltaAdapter extends RecyclerView.Adapter<AlarmDeltaAdapter.ViewHolder> {

    /**
     * Source for the item count, binding and getItemAtPosition. updateAlarmModels replaces it by
     * reference.
     */
    private List<CRPAlarmClockInfo> crpAlarmClockInfos = new ArrayList<>();
    public Context mContext;

    private OnAdapterItemClickListener onAdapterItemClickListener;
    private OnAdapterItemClickListener onAdapterItemtimeListener1;

    public void updateAlarmModels(List<CRPAlarmClockInfo> alarmModels) {
        this.crpAlarmClockInfos = alarmModels;
        notifyDataSetChanged();
    }

    public CRPAlarmClockInfo getItemAtPosition(int position) {
        return crpAlarmClockInfos.get(position);
    }

    @Override
    public int getItemCount() {
        Log.d("alarmdeltaadapter", "size:" + crpAlarmClockInfos.size());
        return crpAlarmClockInfos.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CRPAlarmClockInfo alarmModel = crpAlarmClockInfos.get(position);
        String time;

        // In 24-hour mode both parts are zero-padded, so 9 and 30 show as 09:30. Otherwise the
        // unpadded "9:30" string goes to TimeUtils.
        if (!DateFormat.is24HourFormat(holder.itemView.getContext())) {
            time = TimeUtils.convert24HourTo12HourFormat(alarmModel.getHour() + ":" + alarmModel.getMinute());
        } else {
            time = String.format("%02d", alarmModel.getHour()) + ":" + String.format("%02d", alarmModel.getMinute());
        }
        Log.d("alarmdeltaadapter","time"+alarmModel.getHour()+alarmModel.getMinute());
        holder.alarmTimeTV.setText(time);

        String repeatDays ;
        // mContext is set in onCreateViewHolder, which runs before a holder is bound. A stored
        // value of 2 selects the Sunday-first bit layout. Any other value, including the default
        // 0, selects the Monday-first layout.
        if(PrefUtils.getSharedPreference(mContext).getInt("CONNECTED_DEVICE",0)==2){

            // setRepeatDaysdelta exists only in an int form, so getRepeatMode yields an int. That
            // also makes the int overload of setRepeatDays the one chosen in the else branch.
            repeatDays = setRepeatDaysdelta(alarmModel.getRepeatMode());

        }else {
            repeatDays = setRepeatDays(alarmModel.getRepeatMode());

        }
        Log.d("alarmdeltaadapter", "repeatDays" + alarmModel.getRepeatMode());

        if (repeatDays != null && repeatDays.length() > 0) {
            // The index-27 test matches only a full Monday-first week of 28 characters. The
            // Sunday-first path returns "Everyday," for 127 and "Today," for 0, and both lose
            // their comma in the else branch. Only the Monday-first path returns null, which shows
            // No Repeat.
            if (repeatDays.lastIndexOf(",") == 27) holder.alarmRepeatDaysTV.setText("Everyday");
            else
                holder.alarmRepeatDaysTV.setText(repeatDays.substring(0, repeatDays.length() - 1));
        } else holder.alarmRepeatDaysTV.setText("No Repeat");
        // Detaches the listener a recycled holder carries from its previous row, so that
        // setChecked does not report a toggle for that row.
        holder.alarmSwitch.setOnCheckedChangeListener(null);
        holder.alarmSwitch.setChecked(alarmModel.isEnable());

        // The listener must be registered before a row is tapped. The position passed on is the
        // one from this bind.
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
     * Each set bit maps to a name here, with 1 as Monday through 64 as Sunday, and 0 returns
     * null.
     */
    private String setRepeatDays(int repeat) {
        StringBuilder repeatDays = new StringBuilder();
        // Example: 5 is 1+4, giving "Mon,Wed,"; 127 gives all seven names.
        if (repeat != 0) {
            if ((repeat & 1) != 0) repeatDays.append("Mon,");
            if ((repeat & 2) != 0) repeatDays.append("Tue,");
            if ((repeat & 4) != 0) repeatDays.append("Wed,");
            if ((repeat & 8) != 0) repeatDays.append("Thu,");
            if ((repeat & 16) != 0) repeatDays.append("Fri,");
            if ((repeat & 32) != 0) repeatDays.append("Sat,");
            if ((repeat & 64) != 0) repeatDays.append("Sun,");
            return repeatDays.toString();
        } else return null;
    }

    /**
     * Bit 0 is Sunday through bit 6, Saturday. 14 is 2+4+8, giving Mon,Tue,Wed. 127 sets all seven
     * bits and becomes "Everyday". Any other value names each of its set bits.
     */
    private String setRepeatDaysdelta(int repeat) {
        StringBuilder repeatDays = new StringBuilder();
        if (repeat != 0) {
            if (repeat ==  14) repeatDays.append("Mon,Tue,Wed,");
            else if(repeat == 127) repeatDays.append("Everyday,");
            else {
            // Example: 65 is 1+64, giving "Sun,Sat,".
            if ((repeat & 1) != 0) repeatDays.append("Sun,");
            if ((repeat & 2) != 0) repeatDays.append("Mon,");
            if ((repeat & 4) != 0) repeatDays.append("Tue,");
            if ((repeat & 8) != 0) repeatDays.append("Wed,");
            if ((repeat & 16) != 0) repeatDays.append("Thu,");
            if ((repeat & 32) != 0) repeatDays.append("Fri,");
            if ((repeat & 64) != 0) repeatDays.append("Sat,");
            }
            return repeatDays.toString();
        } else
        {
            // Zero returns text rather than null, so a row on this path always shows a repeat
            // label.
            repeatDays.append("Today,");
            return repeatDays.toString();

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Uses a separate layout, which the holder reads through the ids alarm_time1 and
        // alarm_repeat_days1.
        View mainGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_delta_list_item, parent, false);
        return new ViewHolder(mainGroup);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView alarmTimeTV;
        private TextView alarmRepeatDaysTV;
        private SwitchCompat alarmSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            alarmTimeTV = itemView.findViewById(R.id.alarm_time1);
            alarmRepeatDaysTV = itemView.findViewById(R.id.alarm_repeat_days1);
            alarmSwitch = itemView.findViewById(R.id.alarm_switch);
        }
    }

    /**
     * Callbacks receive the library record itself, so the receiver can act on the device alarm
     * directly.
     */
    public interface OnAdapterItemClickListener {
        void onAdapterViewClick(View view, CRPAlarmClockInfo alarmModel, int currentPosition);

        void onAlarmSwitchChanged(View currentView, CRPAlarmClockInfo alarmModel, int currentPosition, boolean isSwitchOn);
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

}
