package com.talraTix.wristgear.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.model.data.ScanData;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches found by the scan on the pairing screen, one row per address. A row shows the name,
 * the address and, when the last try to pair with it failed, the pair error.
 */
public class ScanResultsAdapter extends RecyclerView.Adapter<ScanResultsAdapter.ViewHolder> {

    private OnAdapterItemClickListener onAdapterItemClickListener;
    private final List<ScanData> scanResults = new ArrayList<>();

    /**
     * A watch seen again during a scan replaces its own row, so each address is listed once.
     */
    public void addScanResult(ScanData scanData) {
        int position = indexOf(scanData.getAddress());
        if (position >= 0) {
            scanResults.set(position, scanData);
            notifyItemChanged(position);
        } else {
            scanResults.add(scanData);
            notifyItemInserted(scanResults.size() - 1);
        }
    }

    /**
     * Redraws the row of this address, for instance after its pair error was set. An address that
     * is not listed is ignored.
     */
    public void updateScanResult(ScanData scanData) {
        int position = indexOf(scanData.getAddress());
        if (position >= 0) {
            scanResults.set(position, scanData);
            notifyItemChanged(position);
        }
    }

    private int indexOf(String address) {
        for (int i = 0; i < scanResults.size(); i++) {
            if (scanResults.get(i).getAddress().equals(address)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScanData scanData = scanResults.get(position);
        holder.deviceName.setText(scanData.getDeviceName());
        holder.deviceAddress.setText(scanData.getAddress());
        holder.pairError.setVisibility(scanData.getIsPairError() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_result_item, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (onAdapterItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onAdapterItemClickListener.onAdapterViewClick(view, scanResults.get(position));
                }
            }
        });
        return holder;
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    public interface OnAdapterItemClickListener {
        void onAdapterViewClick(View view, ScanData scanData);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView deviceName;
        private TextView deviceAddress;
        private TextView pairError;

        ViewHolder(View itemView) {
            super(itemView);
            deviceName = itemView.findViewById(R.id.device_name);
            deviceAddress = itemView.findViewById(R.id.device_address);
            pairError = itemView.findViewById(R.id.pair_error);
        }
    }
}
