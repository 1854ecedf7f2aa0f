/*
 * Lists guide questions as text rows and reports a tap on a row to an AdapterListener as the
 * ITEM_ACTION code plus the row's position. Each bind stores the position as a tag on the row's
 * top layout. The holder's click handler reads that tag back, so the reported index is the one
 * from the latest bind.
 */
package com.talraTix.wristgear.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.core.AdapterListener;

import java.util.ArrayList;

public class PhoneProtectionGuideAdapter extends RecyclerView.Adapter<PhoneProtectionGuideAdapter.MyHolder> {
    /**
     * Action code passed as the first argument of adapterAction for a row tap.
     */
    public static final int ITEM_ACTION = 256;
    private Context context;
    private ArrayList<String> phoneList;
    private AdapterListener adapterListener;

    public PhoneProtectionGuideAdapter(ArrayList<String> phoneList, Context context, AdapterListener adapterListener) {
        this.phoneList = phoneList;
        this.context = context;
        this.adapterListener = adapterListener;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.protection_guide_adapter, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.questionstext.setText(phoneList.get(position));
        // Rebinding sets the tag again, so a recycled holder reports its new row, not the one it
        // showed before.
        holder.topLayout.setTag(position);
    }

    @Override
    public int getItemCount() {
        return phoneList.size();
    }

    /**
     * Kept as an inner class so the click handler can reach the adapter's adapterListener.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView arrow;
        private TextView questionstext;
        private LinearLayout topLayout;
        private View top_view;

        public MyHolder(View itemView) {
            super(itemView);
            arrow = itemView.findViewById(R.id.arrow);
            questionstext = itemView.findViewById(R.id.questions);
            topLayout = itemView.findViewById(R.id.toplayout);
            top_view = itemView.findViewById(R.id.top_view);
            topLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {


                case R.id.toplayout:
                    // The tag is the Integer stored in onBindViewHolder; the cast unboxes it to
                    // the row index.
                    int value = (int) view.getTag();
                    adapterListener.adapterAction(ITEM_ACTION, value);
                    break;
            }
        }
    }
}
