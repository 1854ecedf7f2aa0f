/*
 * Lists selectable activities as icon-and-title rows, narrows them by a text query, and reports a
 * tapped row's title and position to a listener. The constructor copies the given list into
 * mRowItemsFilter, which remains the search source, while rowItems is what gets displayed and is
 * replaced by each filter result. A click listener must be set before any row is tapped, because a
 * tap calls it directly.
 */
package com.talraTix.wristgear.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.model.db.AddActivity;

import java.util.ArrayList;
import java.util.List;

public class AddNewActivityAdapter
        extends RecyclerView.Adapter<AddNewActivityAdapter.ViewHolder> implements Filterable {

    private List<AddActivity> rowItems;
    private final Context context;
    public boolean isClickable;
    /**
     * Snapshot of the initial items; filtering always reads from here, never from rowItems.
     */
    private final ArrayList<AddActivity> mRowItemsFilter = new ArrayList<>();
    private ValueFilter valueFilter;

    public AddNewActivityAdapter(Context context, List<AddActivity> rowItem) {
        this.rowItems = rowItem;
        this.context = context;
        // Keep the full list as the source the filter searches in
        if (rowItem != null) {
            mRowItemsFilter.addAll(rowItem);
        }
        // Creates the single filter instance up front; later getFilter calls reuse it.
        getFilter();
    }

    @NonNull
    @Override
    public AddNewActivityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_add_new_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(@NonNull AddNewActivityAdapter.ViewHolder viewHolder, int position) {
        final AddActivity rowItem = rowItems.get(position);
        viewHolder.imgActivity.setImageResource(rowItem.getIconImage());
        viewHolder.txtActivityName.setText(rowItem.getTitleText());
        // The reported position is within the currently shown list, which may be a filtered one.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickable = true;
                onAdapterItemClickListener.OnAdapterViewClick(viewHolder.itemView,
                        rowItem.getTitleText(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rowItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imgActivity;
        private final TextView txtActivityName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgActivity = itemView.findViewById(R.id.img_activity);
            txtActivityName = itemView.findViewById(R.id.txt_activity_name);
        }
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Case-sensitive substring match on titleText, so "Run" matches Running but "run" does
            // not; a null or empty query returns the snapshot list itself.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<AddActivity> filterList = new ArrayList<>();
                for (int i = 0; i < mRowItemsFilter.size(); i++)
                    if (mRowItemsFilter.get(i).titleText.contains(constraint)) {
                        filterList.add(mRowItemsFilter.get(i));
                    }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                filterResults.count = mRowItemsFilter.size();
                filterResults.values = mRowItemsFilter;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // The display list becomes the result; for an empty query this is the same snapshot
            // object the filter searches.
            rowItems = (List<AddActivity>) filterResults.values;
            notifyDataSetChanged();
        }

    }

    private OnAdapterItemClickListener onAdapterItemClickListener;

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    /**
     * Receives the tapped row view, its title text and its adapter position.
     */
    public interface OnAdapterItemClickListener {
        void OnAdapterViewClick(View v, String model, int pos);
    }
}
