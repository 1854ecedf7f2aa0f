/*
 * Feeds a RecyclerView of Number values styled as a picker. The selected item is white with an
 * optional unit label, its direct neighbours take one grey and all other items take another.
 * setData copies the list and stores the Context and unit, updataData recomputes the selected and
 * next flags around one position, and both rebind every row. Row clicks are passed as the View to
 * the public callback.
 */
package com.talraTix.wristgear.view.ui.personal.slider;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;

import java.util.ArrayList;

public class SliderAdapter extends RecyclerView.Adapter<SliderItemViewHolder> {
    private ArrayList<Number> data  = new ArrayList<>();
    private Context context;
    public Callback callback=null;
    private String unit;

    /**
     * unit is read on every bind of a selected row and shown only beside that row.
     */
    public void setData(ArrayList<Number> data, Context context, String unit) {
        this.context = context;
        this.unit = unit;
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Each pass clears the current item's next flag, then sets the flags on the neighbours of pos
     * whenever i is not pos. A neighbour cleared on its own pass is therefore set again in that
     * same pass. For example, pos 2 in five items ends with index 2 selected, indexes 1 and 3
     * next, and indexes 0 and 4 plain.
     */
    public void updataData(int pos) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setNext(false);
            if (i == pos) {
                data.get(i).setSelected(true);
            } else {
                // At either end only the one existing neighbour is flagged: pos 0 marks index 1,
                // and the last pos marks the index before it.
                if (pos == 0) {
                    data.get(pos + 1).setNext(true);
                } else if (pos == data.size() - 1) {
                    data.get(pos - 1).setNext(true);
                } else {
                    data.get(pos + 1).setNext(true);
                    data.get(pos - 1).setNext(true);
                }
                data.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public SliderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_items, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onItemClicked(view);
            }
        });
        return new SliderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SliderItemViewHolder holder, int position) {
        if (data.get(position).isSelected()) {
            holder.sliderTV.setTextColor(Color.WHITE);
            holder.sliderTV.setTextSize(22);
            // An empty unit hides the label instead of showing blank text beside the value.
            if (!unit.equalsIgnoreCase("")) {
                holder.yrs.setVisibility(View.VISIBLE);
                holder.yrs.setText(unit);
            } else {
                holder.yrs.setVisibility(View.GONE);
            }
        } else {
            // Neighbours of the selection use unselected_ages, and every other unselected item
            // uses unselected_ages_2.
            if (!data.get(position).isNext()) {
                holder.sliderTV.setTextColor(context.getResources().getColor(R.color.unselected_ages_2));
            } else {
                holder.sliderTV.setTextColor(context.getResources().getColor(R.color.unselected_ages));
            }
            // Text size and label visibility are set in both branches because a recycled view
            // keeps whatever its previous bind left.
            holder.sliderTV.setTextSize(22);
            holder.yrs.setVisibility(View.GONE);
        }
        holder.sliderTV.setText(data.get(position).getNumber()+"");
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    public interface Callback {
        public void onItemClicked(View view);
    }

}
