/*
 * Shows the watch's feature list as rows of name and icon, and forwards a row tap only when
 * WatchHomeFragment.isClickable is true. When the flag is false, the tap is instead reported
 * through MainActivity.mListener, if one is set, with getConnectionStatus(4). The listener
 * receives the clicked View, and the caller can map it to a position and look up the entry with
 * getItemAtPosition.
 */
package com.talraTix.wristgear.view.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.model.data.Features;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.watch.WatchHomeFragment;

import java.util.ArrayList;
import java.util.List;

public class WatchFeaturesAdapter extends RecyclerView.Adapter<WatchFeaturesAdapter.ViewHolder> {

    private OnAdapterItemClickListener onAdapterItemClickListener;
    private List<Features> features = new ArrayList<>();
    public static String TAG = "WatchFeaturesAdapter";

    public WatchFeaturesAdapter(List<Features> features) {
        this.features = features;
    }

    /**
     * Throws from List.get when the position is outside the list.
     */
    public Features getItemAtPosition(int adapterPosition) {
        return features.get(adapterPosition);
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Features feature = features.get(position);
        holder.featureTV.setText(feature.getFeatureName());
        holder.featureIconTV.setImageResource(feature.getFeaturePic());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.watch_feature_list_items, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "isClickable :" + WatchHomeFragment.isClickable);
                // The static flag is read at click time, so a change to it applies to taps on rows
                // already on screen.
                if (WatchHomeFragment.isClickable) {
                    // No null check here, so setOnAdapterItemClickListener must be called before
                    // the flag lets taps through.
                    onAdapterItemClickListener.onAdapterViewClick(view);
                } else {
                    // MainActivity.mListener is static and may be unset, so it is checked before
                    // use.
                    if (MainActivity.mListener != null)
                        MainActivity.mListener.getConnectionStatus(4);
                }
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
        private ImageView featureIconTV;
        private TextView featureTV;

        ViewHolder(View itemView) {
            super(itemView);
            featureTV = itemView.findViewById(R.id.feature_name);
            featureIconTV = itemView.findViewById(R.id.feature_img);
        }
    }
}
