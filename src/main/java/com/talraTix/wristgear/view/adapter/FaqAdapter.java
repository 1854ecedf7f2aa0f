/*
 * Shows an expandable FAQ list in which each row holds a question and its hidden answer, both
 * taken from two lists by the same position. Every bind collapses the answer and shows the down
 * arrow. A tap on the arrow toggles the answer and swaps the arrow image. On the first row only, a
 * tap on the question text toggles the answer as well.
 */
package com.talraTix.wristgear.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.MyHolder> {

    private ArrayList<String> questions;
    private ArrayList<String> answers;
    private Context context;

    /**
     * Both lists are read by the same position, and the item count follows questions, so answers
     * needs at least as many entries.
     */
    public FaqAdapter(ArrayList<String> questions, ArrayList<String> answers, Context context) {
        this.questions = questions;
        this.answers=answers;
        this.context=context;
    }
    @Override
    public FaqAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainMenu  = LayoutInflater.from(context).inflate(R.layout.faq_recycler_item, parent, false);

        return new FaqAdapter.MyHolder(mainMenu);
    }
    class MyHolder extends RecyclerView.ViewHolder
    {
        private TextView questionstext;
        private View top_view;
        private TextView answerstext;
        private ImageView arrow;
        public MyHolder(View itemView) {
            super(itemView);
            arrow= itemView.findViewById(R.id.arrow);
            questionstext = itemView.findViewById(R.id.questions);
            answerstext = itemView.findViewById(R.id.answers);
            top_view = itemView.findViewById(R.id.top_view);
        }
    }
    @Override
    public void onBindViewHolder(final FaqAdapter.MyHolder holder, final int position) {

        holder.questionstext.setText(questions.get(position));
        holder.answerstext.setText(answers.get(position));
        // Holders are recycled and the expanded state is not stored, so each bind starts
        // collapsed. An expanded answer collapses again once its row is rebound.
        holder.answerstext.setVisibility(View.GONE);
        holder.arrow.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.downarrow1));
        // Only the first row also toggles from the question text. Every row toggles from the
        // arrow.
        if(position ==0)
        {
            holder.questionstext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.answerstext.getVisibility() ==View.VISIBLE)
                    {
                        holder.answerstext.setVisibility(View.GONE);
                        holder.arrow.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.downarrow1));
                    }
                    else
                    {
                        holder.arrow.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.right_arrow1));
                        holder.answerstext.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        else
        {
            // Clears a listener a recycled holder may still carry from being bound at position 0.
            holder.questionstext.setOnClickListener(null);
        }
        // Visibility is read from the view itself, so each tap switches between shown with the
        // right arrow and hidden with the down arrow.
        holder.arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.answerstext.getVisibility() ==View.VISIBLE)
                {
                    holder.answerstext.setVisibility(View.GONE);
                    holder.arrow.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.downarrow1));                }
                else
                {
                    holder.arrow.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.right_arrow1));

                    holder.answerstext.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }
}
