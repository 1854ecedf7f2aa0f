/*
 * Holds the value and unit TextViews of one slider row. They are looked up by id once, when the
 * row is created, so both adapters can restyle them on every bind.
 */
package com.talraTix.wristgear.view.ui.personal.slider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;

class SliderItemViewHolder extends RecyclerView.ViewHolder{
    public TextView sliderTV,yrs;

    public SliderItemViewHolder(View itemView) {
        super(itemView);

        sliderTV = (TextView) itemView.findViewById(R.id.tv_item);
        yrs = (TextView) itemView.findViewById(R.id.yrs);
    }
}
