/*
 * Feeds a RecyclerView with a list of Number values, drawing the selected one in white and the
 * rest in light grey. setData copies the list and keeps the Context used for color lookup.
 * updataData marks one position as selected. Both methods then rebind every row. A click on any
 * row is passed as its View to the public callback, which has to be assigned before a row is
 * tapped.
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

public class GoalSliderAdapter extends RecyclerView.Adapter<SliderItemViewHolder> {
    private ArrayList<Number> data  = new ArrayList<>();
    private Context context;
    public Callback callback=null;
    private String unit;

    /**
     * Copies the caller's elements into the adapter's own list, so later adds or removes on the
     * caller's list do not show here. The Number objects themselves are shared, and updataData
     * changes them in place.
     */
    public void setData(ArrayList<Number> data, Context context) {
        this.context = context;
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Marks only the item at pos as selected and clears the flag on all others. A pos outside 0 to
     * size-1 leaves every item unselected. For example, pos 2 in a five-item list leaves only
     * index 2 white after the rebind.
     */
    public void updataData(int pos) {
        for (int i = 0; i < data.size(); i++) {
            if (i == pos) {
                data.get(i).setSelected(true);
            } else {
                data.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public SliderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goal_slider_items, parent, false);
        // The listener is set once per created view and receives only the clicked View, so the
        // callback gets no position.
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
        // context is only set by setData, so setData must run before the first bind.
        if (data.get(position).isSelected()) {
            holder.sliderTV.setTextColor(Color.WHITE);
        } else {
            holder.sliderTV.setTextColor(context.getResources().getColor(R.color.light_grey));
        }
        // Appending the empty string turns the int into its decimal text.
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
