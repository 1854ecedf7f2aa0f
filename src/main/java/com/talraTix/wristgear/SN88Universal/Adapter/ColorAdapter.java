/*
 * Shows ColorScroll entries as tinted circles in a RecyclerView and lets a tap select one. Binding
 * tints a circle with the entry's color code and shows the highlight layout only when the entry is
 * flagged selected. A tap clears every other flag through updateAdapter, rebinds all rows, then
 * hands the entry to the fragment's onColorSelection. The list is kept by reference, so the flags
 * written here change the caller's objects.
 */
package com.talraTix.wristgear.SN88Universal.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Models.ColorScroll;
import com.talraTix.wristgear.view.ui.watch.watchface.CustomWatchFacesFragment;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {

    private ArrayList<ColorScroll> colorScrolls;
    Holder mHolder;
    private Context _context;

    private CustomWatchFacesFragment mListener;
    private static final String TAG="ColorAdapter";

    public ColorAdapter(Context context, ArrayList<ColorScroll> colorScrolls, CustomWatchFacesFragment customWatchFacesFragment) {
        _context = context;
        this.colorScrolls = colorScrolls;

        // Calls size() here, so a null list fails at construction rather than at the first bind.
        Log.d(TAG,"size"+colorScrolls.size());
        this.mListener=customWatchFacesFragment;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.colorlist,parent,false);
        mHolder = new Holder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {


        final ColorScroll mPos=colorScrolls.get(position);

        // mutate() gives this row its own drawable state; without it, tinting could change the
        // shared cached circle and recolor other rows.
        Drawable wrapped = DrawableCompat.wrap(AppCompatResources.getDrawable(_context, R.drawable.cicle_image).mutate());
        DrawableCompat.setTint(wrapped, mPos.getColorCode());
        holder.childImage.setImageDrawable(wrapped);






        // The listener captures the position as bound; notifyDataSetChanged in updateAdapter
        // rebinds every row, so listeners are refreshed after each tap.
        holder.childImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


              // Flags are updated before the fragment is told, so the fragment already sees the
              // new selection.
              updateAdapter(position);
              mListener.onColorSelection(mPos);



            }
        });

        // Both branches are needed because holders are recycled; a row once shown as selected
        // would otherwise keep its highlight.
        if(mPos.isSelected()){
            holder.parentRel.setVisibility(View.VISIBLE);
        }else{
            holder.parentRel.setVisibility(View.GONE);
        }

    }

    /**
     * For three items and highlightItem 1, the flags become false, true, false; an index outside
     * the list clears them all.
     */
    private void updateAdapter(int highlightItem) {
        for (int i = 0; i < colorScrolls.size(); i++) {
            /*
             * Match the position of adapter
             * with the position of the item clicked.
             * */
            if (i == highlightItem) {
                colorScrolls.get(i).setSelected(true);
            } else {
                colorScrolls.get(i).setSelected(false);
            }
        }
        /*
         * After updating the list
         * with new values
         * notify the adapter.
         * */
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colorScrolls.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private RelativeLayout parentRel;
        private ImageView childImage;


        public Holder(View itemView) {
            super(itemView);
            parentRel =itemView.findViewById(R.id.parentRel);
            childImage =itemView.findViewById(R.id.childImage);


        }
    }


}
