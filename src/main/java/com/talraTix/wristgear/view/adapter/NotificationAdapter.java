/*
 * Shows one row per app notification entry with the app's name, icon and a switch. The switch
 * state is read from and written to SN88Constant, keyed by the app name. onCreateViewHolder
 * inflates a row and sends a row click to the external listener. onBindViewHolder fills the row
 * and rebinds the switch, so a toggle saves the new value for the app that row currently shows.
 * The list passed in is held by reference, not copied, so the caller's later changes appear after
 * a notify call.
 */
package com.talraTix.wristgear.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.data.Notifications;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private OnAdapterItemClickListener onAdapterItemClickListener;
    /**
     * The empty list is only a default; the constructor replaces it with the caller's list.
     */
    private List<Notifications> notifications = new ArrayList<>();
    private Context mContext;
    public NotificationAdapter(List<Notifications> notifications, Context mContext) {
        this.notifications = notifications;
        this.mContext = mContext;
    }

    /**
     * Indexes straight into the list, so a position outside 0..size-1 throws from List.get.
     */
    public Notifications getItemAtPosition(int adapterPosition) {
        return notifications.get(adapterPosition);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Notifications notification = notifications.get(position);
        holder.appNameTV.setText(notification.getAppName());
        holder.appIconIV.setImageResource(notification.getAppIcon());
        // Detach the recycled holder's previous listener so setChecked does not update another app
        holder.notificationSwitch.setOnCheckedChangeListener(null);
        // The checked state lives in SN88Constant under the app name, so two rows with the same
        // name share one setting.
        holder.notificationSwitch.setChecked(SN88Constant.getAppListIndex(mContext,notification.getAppName()));
        Log.e("notifff",notification.getAppName()+"-->"+SN88Constant.getAppListIndex(mContext,notification.getAppName()));
        // The listener captures this bind's notification, so a toggle saves under the app the
        // holder shows now; the next bind swaps in a new listener.
        holder.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SN88Constant.setApplistAppListIndex(mContext,notification.getAppName(),b);
                Log.e("notifff",notification.getAppName()+"-->"+SN88Constant.getAppListIndex(mContext,notification.getAppName()));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_notification_list_items, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click calls the listener with no null check, so setOnAdapterItemClickListener
                // must run before any row can be clicked.
                onAdapterItemClickListener.onAdapterViewClick(view);
            }
        });

        return new ViewHolder(itemView);
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    public interface OnAdapterItemClickListener {
        void onAdapterViewClick(View view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIconIV;
        private TextView appNameTV;
        private SwitchCompat notificationSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            appNameTV = itemView.findViewById(R.id.app_name);
            appIconIV = itemView.findViewById(R.id.app_icon);
            notificationSwitch = itemView.findViewById(R.id.notification_switch);
        }
    }
}
