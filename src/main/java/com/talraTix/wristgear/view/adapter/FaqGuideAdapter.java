/*
 * Lists question titles. A tap on a row's top layout reports ITEM_ACTION and the row's position to
 * the AdapterListener given to the constructor. Binding stores the current position as the
 * layout's tag, and the holder's click handler reads it back. That way one listener, set when the
 * holder is created, reports the right row after recycling.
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

public class FaqGuideAdapter extends RecyclerView.Adapter<FaqGuideAdapter.MyHolder> {

    private ArrayList<String> questions;

    private Context context;
    /**
     * Action code passed to AdapterListener.adapterAction with each row tap, together with the
     * tapped position.
     */
    public static final int ITEM_ACTION = 256;
    private AdapterListener adapterListener;
    int questionPostion;

    public FaqGuideAdapter(ArrayList<String> questions, Context context, AdapterListener adapterListener) {
        this.questions = questions;
        this.context=context;
        this.adapterListener = adapterListener;
    }

    @Override
    public FaqGuideAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainMenu = LayoutInflater.from(context).inflate(R.layout.faq_vidoe_adapter, parent, false);

        return new MyHolder(mainMenu);
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener

    {
        private TextView questionstext;
        private View top_view;
        private ImageView arrow;
        private LinearLayout topLayout;

        public MyHolder(View itemView) {
            super(itemView);
            arrow= itemView.findViewById(R.id.arrow);
            questionstext = itemView.findViewById(R.id.questions);
            topLayout = itemView.findViewById(R.id.toplayout);
            top_view = itemView.findViewById(R.id.top_view);
            // The holder itself is the click listener, registered once per inflated row rather
            // than on every bind.
            topLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if(view.getId() ==R.id.toplayout)
            {
                // The tag holds the position set at the last bind, so a recycled holder reports
                // its current row. The cast unboxes the Integer stored there.
                int tagged = (Integer) view.getTag();
                adapterListener.adapterAction(ITEM_ACTION,tagged);
            }
        }
    }

    @Override
    public void onBindViewHolder(final FaqGuideAdapter.MyHolder holder, final int position) {

        holder.questionstext.setText(questions.get(position));
        // Autoboxed to Integer. onClick reads it back to report this position.
        holder.topLayout.setTag( position);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

}
